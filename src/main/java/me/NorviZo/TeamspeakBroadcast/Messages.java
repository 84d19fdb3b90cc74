package me.NorviZo.TeamspeakBroadcast;

import me.NorviZo.TeamspeakBroadcast.Mechaniken.TeamSpeak3;

import org.bukkit.ChatColor;

/**
 * Every constant is built once, when this enum is first used, so config text and TeamSpeak figures
 * are read then and not refreshed later.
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
     * %online% and %version% are filled from the TeamSpeak server when the enum first loads, so
     * later calls return those same numbers.
     */
    Info(ChatColor.translateAlternateColorCodes('&', TSB.getYml().getString("Message.Info"))
            .replace("%online%",String.valueOf(TeamSpeak3.api.getServerInfo().getClientsOnline()))
            .replace("%version%", TeamSpeak3.api.getServerInfo().getVersion())),
    ServerBC(ChatColor.translateAlternateColorCodes('&', TSB.getYml().getString("Message.BC-on-server")));




    private String msg;

    Messages(String msg){
        this.msg = msg;
    }
    public String getMsg(){
        return this.msg;
    }



}
