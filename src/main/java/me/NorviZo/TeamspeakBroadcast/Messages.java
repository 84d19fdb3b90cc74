package me.NorviZo.TeamspeakBroadcast;

import org.bukkit.ChatColor;

/**
 * Every constant is built once, when this enum is first used, so config text is read then and not
 * refreshed later.
 */
public enum Messages {

    No_permissions(ChatColor.translateAlternateColorCodes('&', TSB.getYml().getString("Message.No-permissions"))),
    Prefix(ChatColor.translateAlternateColorCodes('&', TSB.getYml().getString("Message.Prefix"))),
    Sucess(ChatColor.translateAlternateColorCodes('&',TSB.getYml().getString("Message.Sucess"))),
    Usage(ChatColor.translateAlternateColorCodes('&', TSB.getYml().getString("Message.Usage"))),
    /**
     * This text skips the & colour translation and goes to TeamSpeak as written.
     */
    onJoin(TSB.getYml().getString("Events.onJoin.message")),

    /**
     * TSInfo_CMD fills %online% and %version% from the TeamSpeak server at each use.
     */
    Info(ChatColor.translateAlternateColorCodes('&', TSB.getYml().getString("Message.Info"))),
    ServerBC(ChatColor.translateAlternateColorCodes('&', TSB.getYml().getString("Message.BC-on-server")));




    private String msg;

    Messages(String msg){
        this.msg = msg;
    }
    public String getMsg(){
        return this.msg;
    }



}
