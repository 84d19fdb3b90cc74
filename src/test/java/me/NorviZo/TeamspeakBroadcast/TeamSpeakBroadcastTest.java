/*
 * Tests the plug-in end to end: before each test a TeamSpeakQueryServer starts on a free port with
 * Alice and Bob joined. start then writes a config derived from the bundled one and enables the
 * plug-in from target/classes through ServerConsole. Two static sinks collect the evidence:
 * System.out, where the query server prints each query line and text message, and a Bukkit logger
 * handler, which also gets console replies.
 */
package me.NorviZo.TeamspeakBroadcast;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubs.ServerConsole;
import stubs.TeamSpeakQueryServer;

// Runs the plug-in in the server console against a ServerQuery stand-in on a free port.
class TeamSpeakBroadcastTest {

    static final String PREFIX = "§7[§bTSB§7] ";
    static final File BUNDLED = new File("src/main/resources/config.yml");
    /**
     * Matches the data folder ServerConsole gives the plug-in, plugins plus the name from
     * plugin.yml.
     */
    static final File CONFIG = new File("plugins/TeamSpeakBroadcast/config.yml");
    static final ByteArrayOutputStream teamSpeakOutput = new ByteArrayOutputStream();
    /**
     * Thread-safe, since messages may be logged from threads other than the test's.
     */
    static final List<String> log = new CopyOnWriteArrayList<>();
    TeamSpeakQueryServer teamSpeak;
    ServerConsole console;

    static {
        // Auto-flush makes each line printed by the query server's threads visible to received at
        // once.
        System.setOut(new PrintStream(teamSpeakOutput, true));
        Bukkit.getLogger().addHandler(new Handler() {
            public void publish(LogRecord record) { log.add(record.getMessage()); }
            public void flush() {}
            public void close() {}
        });
    }

    @BeforeEach
    void startTeamSpeak() throws Exception {
        teamSpeakOutput.reset();
        log.clear();
        // Port 0 lets the system pick a free port, which start then reads with getPort.
        teamSpeak = new TeamSpeakQueryServer(0);
        teamSpeak.join("Alice");
        teamSpeak.join("Bob");
    }

    // Writes the bundled config, pointed at the stand-in and changed by the pairs given, then starts the console.
    String start(String... changes) throws Exception {
        // The text 10011 in the bundled config is replaced with the query server's actual port.
        String config = read(BUNDLED).replace("10011", "" + teamSpeak.getPort());
        // changes are old, new pairs and replace changes every occurrence, so start("enabled:
        // true", "enabled: false") turns all such lines off.
        for (int i = 0; i < changes.length; i += 2) config = config.replace(changes[i], changes[i + 1]);
        CONFIG.getParentFile().mkdirs();
        Files.write(CONFIG.toPath(), config.getBytes(UTF_8));
        console = new ServerConsole(new File("target/classes"));
        return config;
    }

    static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), UTF_8);
    }

    boolean received(String line) {
        // The trailing newline makes the match end where a printed line ends.
        return new String(teamSpeakOutput.toByteArray()).contains(line + "\n");
    }

    long logged(String line) {
        return log.stream().filter(line::equals).count();
    }

    @Test
    void enableWritesConfigOnceAndLogsIn() throws Exception {
        CONFIG.delete();
        new ServerConsole(new File("target/classes")).stop();
        assertEquals(read(BUNDLED), read(CONFIG));
        String config = start("serveradmin", "tester", "query_name: TeamSpeakBroadcast", "query_name: Relay");
        assertEquals(config, read(CONFIG));
        assertTrue(received("query: login tester password"));
        assertTrue(received("query: use sid=1"));
        assertTrue(received("query: clientupdate client_nickname=Relay"));
    }

    @Test
    void oldConfigIsRefused() throws Exception {
        // Removing the version line is expected to give one refusal message and, on enable, one
        // notice that no query was opened.
        start("Version: 1", "");
        assertEquals(1, logged("PLEASE DELETE YOUR OLD CONFIG!!!"));
        assertEquals(1, logged("No query opened... Nothing here to close..."));
    }

    @Test
    void broadcastGoesToTeamSpeakByMode() throws Exception {
        // Each row pairs a BroadCastMode value with the target the query server prints; CHANNEL
        // without an id is expected to fall back to the server.
        String[][] modes = {{"Server", "server"}, {"CHANNEL:5", "channel 5"}, {"CHANNEL", "server"}, {"CLIENTS", "Alice"}};
        for (int i = 0; i < modes.length; i++) {
            // BC-Server is true for the first three rows and false for CLIENTS, hence three
            // in-game broadcasts against four confirmations.
            start("BroadCastMode: SERVER", "BroadCastMode: " + modes[i][0], "BC-Server: true", "BC-Server: " + (i < 3));
            // Row 1 uses the broadcast alias; dispatchCommand splits on runs of whitespace, so the
            // double space reaches the plug-in as two separate words.
            console.dispatchCommand(ServerConsole.CONSOLE, (i == 1 ? "broadcast" : "bc") + " Hello  world");
            // For CHANNEL:5 the printed channel is the one the query connection was moved to with
            // clientmove.
            assertTrue(received("text to " + modes[i][1] + ": " + PREFIX + "Hello world"), modes[i][0]);
            console.stop();
        }
        assertTrue(received("text to Bob: " + PREFIX + "Hello world"));
        assertEquals(1, logged(PREFIX + "§cNo Channel ID specified! Sending server message!"));
        assertEquals(4, logged(PREFIX + "§aYour message was sent to TeamSpeak."));
        assertEquals(3, logged(PREFIX + "§7TeamSpeak broadcast: §fHello world"));
    }

    @Test
    void tsinfoShowsTheTeamSpeakServer() throws Exception {
        start();
        console.dispatchCommand(ServerConsole.CONSOLE, "tsinfo");
        teamSpeak.join("Carol");
        console.dispatchCommand(ServerConsole.CONSOLE, "tsinfo");
        assertEquals(1, logged(PREFIX + "§7Clients online: §b2§7, version: §b" + TeamSpeakQueryServer.VERSION));
        assertEquals(1, logged(PREFIX + "§7Clients online: §b3§7, version: §b" + TeamSpeakQueryServer.VERSION));
    }

    @Test
    void joiningClientIsGreetedWhenEnabled() throws Exception {
        String greeting = "text to Carol: Welcome to our TeamSpeak server!";
        start();
        teamSpeak.join("Carol");
        // The greeting follows a server event on another thread, so it is polled for up to 5
        // seconds (50 × 100 ms).
        for (int i = 0; i < 50 && !received(greeting); i++) Thread.sleep(100);
        console.stop();
        start("enabled: true", "enabled: false");
        teamSpeak.join("Dave");
        // No greeting is awaited here, so a fixed wait gives one time to appear before its absence
        // is checked.
        Thread.sleep(1500);
        assertTrue(received(greeting));
        assertFalse(received("text to Dave: Welcome to our TeamSpeak server!"));
    }

    @Test
    void disableQuitsTheQuery() throws Exception {
        start();
        console.stop();
        assertTrue(received("query: quit"));
        assertEquals(1, logged("Closing query..."));
    }

    @Test
    void wrongUseSendsNothingToTeamSpeak() throws Exception {
        start();
        // A sender with no permission whose replies land in the same log as the console's.
        CommandSender player = new CommandSender() {
            public void sendMessage(String message) { log.add(message); }
            public boolean hasPermission(String name) { return false; }
        };
        console.dispatchCommand(ServerConsole.CONSOLE, "bc");
        console.dispatchCommand(player, "bc Hello");
        console.dispatchCommand(player, "tsinfo");
        assertEquals(1, logged(PREFIX + "§cUsage: /bc <message>"));
        assertEquals(2, logged(PREFIX + "§cYou do not have permission to do this."));
        assertFalse(new String(teamSpeakOutput.toByteArray()).contains("sendtextmessage"));
    }
}
