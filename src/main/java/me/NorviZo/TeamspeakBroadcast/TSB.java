/*
 * Plugin entry point that loads config.yml into static fields, registers the commands and opens
 * the TeamSpeak query. onEnable writes the bundled config on first run and then reads it. A config
 * without a Version key disables the plugin before any command or connection is set up. The static
 * getters let the commands, the TeamSpeak3 helpers and the Messages enum read settings without a
 * plugin instance, and they return the defaults below until config has run.
 */
package me.NorviZo.TeamspeakBroadcast;

import java.io.File;

import me.NorviZo.TeamspeakBroadcast.Commands.Broadcast_CMD;
import me.NorviZo.TeamspeakBroadcast.Commands.TSInfo_CMD;
import me.NorviZo.TeamspeakBroadcast.Mechaniken.TeamSpeak3;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class TSB extends JavaPlugin {

    private static String query_name = null;
    private static int query_port = 0;
    private static String query_user = null;
    private static String query_password = null;
    private static String query_host = null;
    /**
     * Set before the Version check, so getYml is non-null even when the plugin then disables
     * itself; Messages reads its texts from here on first use.
     */
    private static YamlConfiguration yml = null;
    /**
     * These defaults stay in place when the config lacks Version, and the query is then never
     * started.
     */
    private static int virtual_server_id = 1;
    private static boolean debug = false;
    private static boolean broadcastOnServer = false;
    private static boolean onJoin = false;

    @Override
    public void onEnable(){
        Bukkit.getLogger().info("[TeamSpeakBroadcast] enabled!");
        generateConfig();
        // disablePlugin inside config() leaves isEnabled false, so this return skips the commands
        // and the connection.
        if(!isEnabled()) return;
        // bc and broadcast each get their own Broadcast_CMD; it keeps no state, so both act the
        // same.
        getCommand("bc").setExecutor(new Broadcast_CMD());
        getCommand("broadcast").setExecutor(new Broadcast_CMD());
        getCommand("tsinfo").setExecutor(new TSInfo_CMD());


        TeamSpeak3.startTeamSpeakQuery();

    }
    @Override
    public void onDisable(){
        Bukkit.getLogger().info("[TeamSpeakBroadcast] disabled!");
       // If onEnable stopped early, query is still null and the close call throws
       // NullPointerException, which is caught and logged instead.
       try {
           TeamSpeak3.closeTeamspeakQuery();
           Bukkit.getLogger().info("Closing query...");
       } catch (NullPointerException e){
           Bukkit.getLogger().info("No query opened... Nothing here to close...");
       }

    }

    private void generateConfig(){
        if(!this.getDataFolder().exists()) this.getDataFolder().mkdir();
        File file = new File(this.getDataFolder() + "/config.yml");
        if(file.exists()){
            config();
        }else {
            // Copies config.yml from the plugin jar; the replace flag makes no difference here,
            // since this runs only when no file exists.
            saveResource("config.yml", true);
            config();
        }
    }

    private void config(){
        File file = new File(this.getDataFolder() + "/config.yml");
        YamlConfiguration y = YamlConfiguration.loadConfiguration(file);
        yml = y;
        // The Version key marks a config in the current layout. Without it, every field keeps its
        // default and this plugin is disabled.
        if(y.contains("Version")) {
            // Missing keys read as null, 0 or false, so an absent query_port gives port 0.
            query_name = y.getString("TeamSpeak.query_name");
            query_port = y.getInt("TeamSpeak.query_port");
            query_password = y.getString("TeamSpeak.query_password");
            query_user = y.getString("TeamSpeak.query_user");
            query_host = y.getString("TeamSpeak.query_host");
            virtual_server_id = y.getInt("TeamSpeak.virtual_server_id");
            debug = y.getBoolean("Debug");
            broadcastOnServer = y.getBoolean("BC-Server");
            onJoin = y.getBoolean("Events.onJoin.enabled");
        }else {
            Bukkit.getLogger().info("PLEASE DELETE YOUR OLD CONFIG!!!");
            Bukkit.getPluginManager().disablePlugin(this);
        }
    }

    public static YamlConfiguration getYml(){
        return yml;
    }
    public static String getQuery_name(){
        return query_name;
    }
    public static int getQuery_port(){
        return query_port;
    }
    public static String getQuery_user(){
        return query_user;
    }
    public static String getQuery_password(){
        return query_password;
    }
    public static String getQuery_host(){
        return query_host;
    }
    public static int getVirtual_server_id(){
        return virtual_server_id;
    }
    public static boolean isDebug(){
        return debug;
    }
    public static boolean isBroadcastOnServer(){
        return broadcastOnServer;
    }
    public static boolean isOnJoin(){
        return onJoin;
    }

}
