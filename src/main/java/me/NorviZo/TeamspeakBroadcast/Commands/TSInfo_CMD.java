/*
 * Reports TeamSpeak server status to a sender who holds tsb.info by filling the Info message
 * template from a live query.
 */
package me.NorviZo.TeamspeakBroadcast.Commands;

import com.github.theholywaffle.teamspeak3.api.wrapper.VirtualServerInfo;

import me.NorviZo.TeamspeakBroadcast.Mechaniken.TeamSpeak3;
import me.NorviZo.TeamspeakBroadcast.Messages;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * Handles /tsinfo. The online count and version shown are read from the TeamSpeak server at each
 * use.
 */
public class TSInfo_CMD implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
        if(sender.hasPermission("tsb.info")){
            // Uses the shared api opened in TeamSpeak3.startTeamSpeakQuery; if the query was never
            // started, api is null and this line throws.
            VirtualServerInfo info = TeamSpeak3.api.getServerInfo();
            sender.sendMessage(Messages.Prefix.getMsg() + " " + Messages.Info.getMsg()
                    .replace("%online%",String.valueOf(info.getClientsOnline()))
                    .replace("%version%", info.getVersion()));
        }
        else {sender.sendMessage(Messages.Prefix.getMsg() + " " + Messages.No_permissions.getMsg());}
        return true;
    }
}
