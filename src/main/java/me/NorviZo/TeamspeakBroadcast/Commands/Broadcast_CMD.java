/*
 * Handles the broadcast command by joining its arguments into one message and sending it to
 * TeamSpeak in the way the BroadCastMode config value selects. It then confirms to the sender and,
 * when enabled, repeats the message in Minecraft chat. Sending goes through the static TeamSpeak3
 * helpers, so the query connection must already be open. Config values come from TSB and message
 * texts from Messages.
 */
package me.NorviZo.TeamspeakBroadcast.Commands;

import me.NorviZo.TeamspeakBroadcast.Mechaniken.TeamSpeak3;
import me.NorviZo.TeamspeakBroadcast.Messages;
import me.NorviZo.TeamspeakBroadcast.TSB;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class Broadcast_CMD implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if(sender.hasPermission("tsb.bc")){
            if(args.length >= 1){
                // The arguments are rejoined with single spaces, so args {"Hello", "all"} give
                // "Hello all".
                String msg = args[0];
                for(int x = 1; x < args.length; x++){
                    msg += " " + args[x];
                }
                // SERVER is matched ignoring case, but the CHANNEL check below is case-sensitive.
                // Any other value, such as "channel:5", falls to the last branch.
                if(TSB.getYml().getString("BroadCastMode").equalsIgnoreCase("SERVER")) {
                    TeamSpeak3.sendServerMessage(Messages.Prefix.getMsg() + " " + msg);
                }else if (TSB.getYml().getString("BroadCastMode").startsWith("CHANNEL")){
                    try {
                        // "CHANNEL:5" splits into "CHANNEL" and "5" and goes to channel 5. Plain
                        // "CHANNEL" or a non-numeric id falls back to a server message.
                        String[] s = TSB.getYml().getString("BroadCastMode").split(":");
                        TeamSpeak3.sendChannelMessage(Integer.parseInt(s[1]), Messages.Prefix.getMsg() + " " + msg);
                    }catch (ArrayIndexOutOfBoundsException | NumberFormatException e){
                        sender.sendMessage(Messages.Prefix.getMsg() + " §cNo Channel ID specified! Sending server message!");
                        TeamSpeak3.sendServerMessage(Messages.Prefix.getMsg() + " " + msg);
                    }
                }
                else {
                    // Sends the message privately to each client the server lists at this moment.
                    TeamSpeak3.sendAllPrivateMessage(Messages.Prefix.getMsg() + " " + msg);
                }
                // The confirmation is sent after the TeamSpeak send returns, whichever branch ran.
                sender.sendMessage(Messages.Prefix.getMsg() + " " +Messages.Sucess.getMsg());


                if(TSB.isBroadcastOnServer()){
                    Bukkit.broadcastMessage(Messages.Prefix.getMsg() + " " +  Messages.ServerBC.getMsg().replace("%message%", msg));
                }


            }else {
                sender.sendMessage(Messages.Prefix.getMsg() + " " + Messages.Usage.getMsg());
            }
        }else {
            sender.sendMessage(Messages.Prefix.getMsg() + " " + Messages.No_permissions.getMsg());
        }

        // Always returns true, so Bukkit never prints the command's own usage text; wrong use is
        // reported through Messages.Usage instead.
        return true;
    }
}
