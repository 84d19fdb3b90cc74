// Stand-in for a TeamSpeak 3 server's ServerQuery interface on loopback: it answers, from its own
// state, the commands that TeamSpeakBroadcast's query library sends. Its voice clients are added by
// typing "join <nickname>" on its console.
package stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.concurrent.CopyOnWriteArrayList;

public class TeamSpeakQueryServer {

    public static final String VERSION = "3.0.13.8 [Build: stand-in]";
    private static final String OK = "error id=0 msg=ok";
    private static final String PLAIN = "\\ /|\n\r\t\b\f\u0007\u000B";
    private static final String ESCAPED = "\\s/pnrtbfav";

    private final ServerSocket serverSocket;
    private final Map<Integer, String> clients = new LinkedHashMap<>();
    // Each query connection, with the channel it is in; those that registered for server events.
    private final Map<PrintWriter, String> channels = new HashMap<>();
    private final List<PrintWriter> serverEventListeners = new CopyOnWriteArrayList<>();
    private int nextClientId = 1;

    public TeamSpeakQueryServer(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try {
                while (true) {
                    Socket socket = serverSocket.accept();
                    new Thread(() -> serve(socket)).start();
                }
            } catch (IOException e) {
                System.out.println(e);
            }
        }).start();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public synchronized void join(String nickname) {
        int clid = nextClientId++;
        clients.put(clid, nickname);
        System.out.println(nickname + " joined as client " + clid);
        for (PrintWriter out : serverEventListeners) {
            out.println("notifycliententerview cfid=0 ctid=1 reasonid=0 clid=" + clid + " client_nickname=" + escape(nickname));
        }
    }

    private void serve(Socket socket) {
        PrintWriter out = null;
        try (Socket s = socket; BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8))) {
            out = new PrintWriter(new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8), true);
            out.println("TS3\n\rWelcome, stand-in here.\n\r");
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                if (line.trim().isEmpty()) continue;
                System.out.println("query: " + line);
                String[] words = line.trim().split(" ");
                Map<String, String> parameters = new HashMap<>();
                for (String word : words) {
                    int equals = word.indexOf('=');
                    if (equals > 0) parameters.put(word.substring(0, equals), unescape(word.substring(equals + 1)));
                }
                out.println(answer(out, words[0], parameters));
                if (words[0].equals("quit")) break;
            }
        } catch (IOException e) {
            System.out.println(e);
        }
        serverEventListeners.remove(out);
    }

    private synchronized String answer(PrintWriter out, String command, Map<String, String> parameters) {
        switch (command) {
            case "login":
            case "clientupdate":
            case "quit":
                return OK;
            case "use":
                return "1".equals(parameters.get("sid")) ? OK : "error id=1024 msg=invalid\\sserverID";
            case "servernotifyregister":
                if ("server".equals(parameters.get("event"))) serverEventListeners.add(out);
                return OK;
            case "clientlist":
                if (clients.isEmpty()) return "error id=1281 msg=database\\sempty\\sresult\\sset";
                StringJoiner list = new StringJoiner("|", "", "\n" + OK);
                clients.forEach((clid, nickname) -> list.add("clid=" + clid + " client_nickname=" + escape(nickname)));
                return list.toString();
            case "serverinfo":
                return "virtualserver_clientsonline=" + clients.size() + " virtualserver_version=" + escape(VERSION) + "\n" + OK;
            case "clientmove":
                if (!"0".equals(parameters.get("clid"))) return "error id=512 msg=invalid\\sclientID";
                channels.put(out, parameters.get("cid"));
                return OK;
            case "sendtextmessage":
                String target = parameters.get("target");
                switch (String.valueOf(parameters.get("targetmode"))) {
                    case "3": target = "server"; break;
                    case "2": target = "channel " + channels.getOrDefault(out, "1"); break;
                    case "1": target = clients.get(Integer.valueOf(target)); break;
                    default: target = null;
                }
                if (target == null) return "error id=512 msg=invalid\\starget";
                System.out.println("text to " + target + ": " + parameters.get("msg"));
                return OK;
            default:
                return "error id=256 msg=command\\snot\\sfound";
        }
    }

    private static String escape(String text) {
        StringBuilder out = new StringBuilder();
        for (char c : text.toCharArray()) {
            int i = PLAIN.indexOf(c);
            out.append(i < 0 ? String.valueOf(c) : "\\" + ESCAPED.charAt(i));
        }
        return out.toString();
    }

    private static String unescape(String text) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            int code = text.charAt(i) == '\\' && i + 1 < text.length() ? ESCAPED.indexOf(text.charAt(++i)) : -1;
            out.append(code < 0 ? text.charAt(i) : PLAIN.charAt(code));
        }
        return out.toString();
    }

    public static void main(String[] args) throws IOException {
        TeamSpeakQueryServer server = new TeamSpeakQueryServer(args.length > 0 ? Integer.parseInt(args[0]) : 10011);
        System.out.println("ServerQuery stand-in on 127.0.0.1:" + server.getPort() + ", version " + VERSION + ". Type: join <nickname>");
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        for (String line = console.readLine(); line != null; line = console.readLine()) {
            String[] words = line.trim().split("\\s+", 2);
            if (words[0].equals("join") && words.length == 2) server.join(words[1]);
        }
    }
}
