package me.NorviZo.TeamspeakBroadcast.Commands;

import me.NorviZo.TeamspeakBroadcast.Messages;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * Handles /tsinfo. The online count and version shown are the ones captured when Messages first
 * loaded.
 */
public class TSInfo_CMD implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
        if(sender.hasPermission("tsb.info")){
            sender.sendMessage(Messages.Prefix.getMsg() + " " + Messages.Info.getMsg());
        }
        else {sender.sendMessage(Messages.Prefix.getMsg() + " " + Messages.No_permissions.getMsg());}
        return false;
    }
}
