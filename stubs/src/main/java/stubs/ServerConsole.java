// Stand-in for a Bukkit server's console, the host's part and no more: it loads one plug-in (a jar
// or a classes folder) as its plugin.yml says, enables it, runs each console line as a command and
// disables it on "stop" or at the end of input.
package stubs;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class ServerConsole {

    // The console holds every permission; what it is told goes to the log.
    public static final CommandSender CONSOLE = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            Bukkit.getLogger().info(message);
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    };

    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final JavaPlugin plugin;

    public ServerConsole(File source) throws Exception {
        // The plug-in's own classes come from its source first, so each load starts afresh.
        URLClassLoader loader = new URLClassLoader(new URL[] {source.toURI().toURL()}, getClass().getClassLoader()) {
            @Override
            protected synchronized Class<?> loadClass(String className, boolean resolve) throws ClassNotFoundException {
                Class<?> c = findLoadedClass(className);
                if (c == null && !className.startsWith("org.bukkit.") && findResource(className.replace('.', '/') + ".class") != null) {
                    c = findClass(className);
                }
                return c != null ? c : super.loadClass(className, resolve);
            }
        };
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        for (Object command : ((Map<?, ?>) description.get("commands")).keySet()) {
            commands.put(command.toString(), new PluginCommand());
        }
        String name = description.get("name").toString();
        plugin = (JavaPlugin) loader.loadClass(description.get("main").toString()).getDeclaredConstructor().newInstance();
        plugin.init(new File("plugins", name), commands);
        try {
            plugin.setEnabled(true);
        } catch (Throwable e) {
            Bukkit.getLogger().log(Level.SEVERE, "Error occurred while enabling " + name, e);
        }
    }

    // Runs one line "command [args...]" for the sender; an exception is logged.
    public void dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
            return;
        }
        try {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (Throwable e) {
            Bukkit.getLogger().log(Level.SEVERE, "An internal error occurred while performing command " + commandLine, e);
        }
    }

    public void stop() {
        plugin.setEnabled(false);
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%6$s%n");
        ServerConsole console = new ServerConsole(new File(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            if (!line.trim().isEmpty()) console.dispatchCommand(CONSOLE, line);
        }
        console.stop();
        System.exit(0);
    }
}
