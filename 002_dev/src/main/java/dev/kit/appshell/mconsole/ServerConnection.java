package dev.kit.appshell.mconsole;

import java.rmi.server.RMIClientSocketFactory;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * A licensing server the console manages: its address and user, kept in the console's preferences, and the socket
 * factory its connections use.
 */
public class ServerConnection {

    protected static final String NODE_NAME = "serverConnections";

    protected static final String HOST_KEY = "host";

    protected static final String PORT_KEY = "port";

    protected static final String USER_KEY = "user";

    protected String fHost;

    protected int fPort;

    protected String fUser;

    protected RMIClientSocketFactory fClientSocketFactory;

    public ServerConnection(String host, int port, String user) {
        fHost = host;
        fPort = port;
        fUser = user;
    }

    public String getHost() {
        return fHost;
    }

    public int getPort() {
        return fPort;
    }

    public String getUser() {
        return fUser;
    }

    public RMIClientSocketFactory getClientSocketFactory() {
        return fClientSocketFactory;
    }

    public void setClientSocketFactory(RMIClientSocketFactory clientSocketFactory) {
        fClientSocketFactory = clientSocketFactory;
    }

    /**
     * Reads the connections saved by {@link #toPreferences(Preferences, List)}, in their order.
     */
    public static Collection<ServerConnection> fromPreferences(Preferences preferences) {
        List<ServerConnection> connections = new ArrayList<ServerConnection>();
        try {
            if (preferences.nodeExists(NODE_NAME)) {
                Preferences node = preferences.node(NODE_NAME);
                for (int i = 0; node.nodeExists(String.valueOf(i)); i++) {
                    Preferences entry = node.node(String.valueOf(i));
                    connections.add(new ServerConnection(entry.get(HOST_KEY, null), entry.getInt(PORT_KEY, 0), entry.get(USER_KEY, null)));
                }
            }
        } catch (BackingStoreException e) {
            e.printStackTrace();
        }
        return connections;
    }

    /**
     * Replaces the saved connections with the given ones.
     */
    public static void toPreferences(Preferences preferences, List<ServerConnection> connections) {
        try {
            if (preferences.nodeExists(NODE_NAME)) {
                preferences.node(NODE_NAME).removeNode();
            }
            Preferences node = preferences.node(NODE_NAME);
            for (int i = 0; i < connections.size(); i++) {
                ServerConnection connection = connections.get(i);
                Preferences entry = node.node(String.valueOf(i));
                entry.put(HOST_KEY, connection.getHost());
                entry.putInt(PORT_KEY, connection.getPort());
                if (connection.getUser() != null) {
                    entry.put(USER_KEY, connection.getUser());
                }
            }
            preferences.flush();
        } catch (BackingStoreException e) {
            e.printStackTrace();
        }
    }
}
