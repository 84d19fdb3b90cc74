/*
 * Holds a single query connection to a TeamSpeak server in static fields and offers static helpers
 * that the commands use to send text through it. startTeamSpeakQuery must run first: it connects,
 * logs in, picks the virtual server and registers a listener, and until then api and query are
 * null. The listener acts only on client joins, greeting each joining client privately when that
 * event is enabled in the config. closeTeamspeakQuery ends the connection when the plugin stops.
 */
package me.NorviZo.TeamspeakBroadcast.Mechaniken;

import com.github.theholywaffle.teamspeak3.TS3Api;
import com.github.theholywaffle.teamspeak3.TS3Config;
import com.github.theholywaffle.teamspeak3.TS3Query;
import com.github.theholywaffle.teamspeak3.api.event.ChannelCreateEvent;
import com.github.theholywaffle.teamspeak3.api.event.ChannelDeletedEvent;
import com.github.theholywaffle.teamspeak3.api.event.ChannelDescriptionEditedEvent;
import com.github.theholywaffle.teamspeak3.api.event.ChannelEditedEvent;
import com.github.theholywaffle.teamspeak3.api.event.ChannelMovedEvent;
import com.github.theholywaffle.teamspeak3.api.event.ChannelPasswordChangedEvent;
import com.github.theholywaffle.teamspeak3.api.event.ClientJoinEvent;
import com.github.theholywaffle.teamspeak3.api.event.ClientLeaveEvent;
import com.github.theholywaffle.teamspeak3.api.event.ClientMovedEvent;
import com.github.theholywaffle.teamspeak3.api.event.PrivilegeKeyUsedEvent;
import com.github.theholywaffle.teamspeak3.api.event.ServerEditedEvent;
import com.github.theholywaffle.teamspeak3.api.event.TS3Listener;
import com.github.theholywaffle.teamspeak3.api.event.TextMessageEvent;
import com.github.theholywaffle.teamspeak3.api.wrapper.Client;

import java.util.logging.Level;

import me.NorviZo.TeamspeakBroadcast.Messages;
import me.NorviZo.TeamspeakBroadcast.TSB;

public class TeamSpeak3  {

    /**
     * Set by startTeamSpeakQuery and read by each send helper here and by TSInfo_CMD; calls made
     * before that see null.
     */
    public static TS3Api api = null;
    public static TS3Query query = null;


    public static void startTeamSpeakQuery(){
        final TS3Config config = new TS3Config();
        config.setHost(TSB.getQuery_host());
        // The Debug config flag turns on the library's full logging; otherwise its logging is off.
        if(TSB.isDebug()) {
            config.setDebugLevel(Level.ALL);
        }else {
            config.setDebugLevel(Level.OFF);
        }
        config.setQueryPort(TSB.getQuery_port());

        query = new TS3Query(config);
        query.connect();

        api = query.getApi();

        // Login happens after connect and before the virtual server is selected, and the nickname
        // and events are set after that, so they act on the selected server.
        api.login(TSB.getQuery_user(), TSB.getQuery_password());

        api.selectVirtualServerById(TSB.getVirtual_server_id());

        api.setNickname(TSB.getQuery_name());

        regListener();
    }

    public static void regListener(){
        // Subscribes to every event type, though each handler below except onClientJoin has an
        // empty body.
        api.registerAllEvents();
        api.addTS3Listeners(new TS3Listener() {
            @Override
            public void onTextMessage(TextMessageEvent e) {

            }

            @Override
            public void onClientJoin(ClientJoinEvent e) {


                // The flag and the text are read from config at load time; unlike the other
                // message texts, Messages.onJoin is not colour-translated.
                if(TSB.isOnJoin()) {
                    api.sendPrivateMessage(e.getClientId(), Messages.onJoin.getMsg());
                }


            }

            @Override
            public void onClientLeave(ClientLeaveEvent e) {

            }

            @Override
            public void onServerEdit(ServerEditedEvent e) {

            }

            @Override
            public void onChannelEdit(ChannelEditedEvent e) {

            }

            @Override
            public void onChannelDescriptionChanged(ChannelDescriptionEditedEvent e) {

            }

            @Override
            public void onClientMoved(ClientMovedEvent e) {

            }

            @Override
            public void onChannelCreate(ChannelCreateEvent e) {

            }

            @Override
            public void onChannelDeleted(ChannelDeletedEvent e) {

            }

            @Override
            public void onChannelMoved(ChannelMovedEvent e) {

            }

            @Override
            public void onChannelPasswordChanged(ChannelPasswordChangedEvent e) {

            }

            @Override
            public void onPrivilegeKeyUsed(PrivilegeKeyUsedEvent e) {

            }
        });
    }

    public static void sendServerMessage(String msg){
        api.sendServerMessage(msg);
    }
    public static void sendChannelMessage(int cid, String msg){
        api.sendChannelMessage(cid, msg);
    }
    public static void sendAllPrivateMessage(String msg){
        // The client list is fetched once per call, so a client joining during the loop is not
        // messaged; one message is sent per listed client.
        for(Client cl : api.getClients()){
            api.sendPrivateMessage(cl.getId(), msg);
        }
    }


    public static void closeTeamspeakQuery(){
        // Throws NullPointerException when no query was started; TSB.onDisable catches that case.
        query.exit();
    }





}
