// Stand-in for the Bukkit API: only the members that TeamSpeakBroadcast and the server console call.
package org.bukkit;

import java.util.logging.Logger;

import org.bukkit.plugin.PluginManager;

public final class Bukkit {

    private static final Logger logger = Logger.getLogger("Minecraft");
    private static final PluginManager pluginManager = new PluginManager();

    public static Logger getLogger() {
        return logger;
    }

    public static PluginManager getPluginManager() {
        return pluginManager;
    }

    // With no player online, the console shows what is broadcast.
    public static void broadcastMessage(String message) {
        logger.info(message);
    }
}
