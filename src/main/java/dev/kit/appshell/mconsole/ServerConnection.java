package dev.kit.appshell.mconsole;

import com.jp.protection.priv.pro.lserver.mx.ManagementSupport;

import dev.PbeCipher;
import dev.entities.ServerEntity;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.rmi.server.RMIClientSocketFactory;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.management.JMX;
import javax.management.MBeanServerConnection;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

/**
 * A licensing server the console manages: its address, user and password, kept in the console's preferences (the
 * password encrypted), and the socket factory its connections use. Connected, it reaches the server's management
 * beans through the JMX connector that the server binds in its RMI registry.
 */
public class ServerConnection implements ServerEntity {

    protected static final String NODE_NAME = "serverConnections";

    protected static final String HOST_KEY = "host";

    protected static final String PORT_KEY = "port";

    protected static final String USER_KEY = "user";

    protected static final String PASSWORD_KEY = "password";

    /** The key of the encrypted password; connections saved before it keep theirs in plain text under PASSWORD_KEY. */
    protected static final String ENCRYPTED_PASSWORD_KEY = "encryptedPassword";

    /** The password of the cipher of the saved passwords. */
    protected static final String CIPHER_PASSWORD = "dev.kit.appshell.mconsole.ServerConnection";

    protected String fHost;

    protected int fPort;

    protected String fUser;

    protected String fPassword;

    protected RMIClientSocketFactory fClientSocketFactory;

    protected JMXConnector fConnector;

    protected MBeanServerConnection fMBeanServerConnection;

    public ServerConnection(String host, int port, String user, String password) {
        fHost = host;
        fPort = port;
        fUser = user;
        fPassword = password;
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

    public String getPassword() {
        return fPassword;
    }

    public RMIClientSocketFactory getClientSocketFactory() {
        return fClientSocketFactory;
    }

    public void setClientSocketFactory(RMIClientSocketFactory clientSocketFactory) {
        fClientSocketFactory = clientSocketFactory;
    }

    /**
     * Connects to the server's JMX connector as the user, over the client socket factory's sockets.
     *
     * @throws IOException when the server cannot be reached
     * @throws SecurityException when the server refuses the user or password
     */
    public void connect() throws IOException {
        Map<String, Object> environment = new HashMap<String, Object>();
        // The credentials go as a two-element array of user and password.
        environment.put(JMXConnector.CREDENTIALS, new String[] { fUser, fPassword });
        if (fClientSocketFactory != null) {
            // Only when a factory is set are the registry lookups made over its sockets.
            environment.put("com.sun.jndi.rmi.factory.socket", fClientSocketFactory);
        }
        JMXServiceURL url = new JMXServiceURL("service:jmx:rmi:///jndi/rmi://" + fHost + ":" + fPort + "/" + ManagementSupport.CONNECTOR_NAME);
        JMXConnector connector = JMXConnectorFactory.connect(url, environment);
        try {
            fMBeanServerConnection = connector.getMBeanServerConnection();
        } catch (IOException e) {
            // Closing here keeps a half-opened connector from staying open when the bean
            // connection cannot be got.
            connector.close();
            throw e;
        }
        // Set only after success, so isConnected stays false after any failure.
        fConnector = connector;
    }

    public boolean isConnected() {
        return fConnector != null;
    }

    public void disconnect() {
        if (fConnector != null) {
            try {
                fConnector.close();
            } catch (IOException e) {
                // the server is gone already
            }
            // Cleared even when close failed, so the connection counts as closed either way.
            fConnector = null;
            fMBeanServerConnection = null;
        }
    }

    /**
     * @return a proxy of the server's management bean of the object name, whose calls go over the connection
     */
    public <T> T getMBean(String objectName, Class<T> type) {
        try {
            return JMX.newMBeanProxy(fMBeanServerConnection, new ObjectName(objectName), type);
        } catch (MalformedObjectNameException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * @return the message of the innermost cause of a failed connect or call, the one a user can read
     */
    public static String reason(Throwable e) {
        // The second test stops on an exception that is its own cause. Example: an IOException
        // wrapping a ConnectException "Connection refused" gives "Connection refused"; a
        // message-less cause gives its simple class name.
        while (e.getCause() != null && e.getCause() != e) {
            e = e.getCause();
        }
        return e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName();
    }

    @Override
    public String toString() {
        // Example: "user@localhost:9999", or "localhost:9999" with no user.
        return (fUser != null ? fUser + "@" : "") + fHost + ":" + fPort;
    }

    /**
     * Reads the connections saved by {@link #toPreferences(Preferences, List)}, in their order.
     */
    public static Collection<ServerConnection> fromPreferences(Preferences preferences) {
        List<ServerConnection> connections = new ArrayList<ServerConnection>();
        try {
            if (preferences.nodeExists(NODE_NAME)) {
                Preferences node = preferences.node(NODE_NAME);
                // Entries are child nodes "0", "1", ...; reading stops at the first missing index.
                for (int i = 0; node.nodeExists(String.valueOf(i)); i++) {
                    Preferences entry = node.node(String.valueOf(i));
                    String encrypted = entry.get(ENCRYPTED_PASSWORD_KEY, null);
                    // A missing port reads as 0; a missing user or password stays null.
                    connections.add(new ServerConnection(entry.get(HOST_KEY, null), entry.getInt(PORT_KEY, 0), entry.get(USER_KEY, null),
                            encrypted != null ? new String(new PbeCipher(CIPHER_PASSWORD).decrypt(Base64.getDecoder().decode(encrypted)),
                                    StandardCharsets.UTF_8) : entry.get(PASSWORD_KEY, null)));
                }
            }
        } catch (BackingStoreException e) {
            // A store failure is printed and the connections read so far are returned.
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
                // Dropping the whole node keeps stale entries out: saving two after three would
                // otherwise leave entry "2", which fromPreferences would read back.
                preferences.node(NODE_NAME).removeNode();
            }
            Preferences node = preferences.node(NODE_NAME);
            for (int i = 0; i < connections.size(); i++) {
                ServerConnection connection = connections.get(i);
                Preferences entry = node.node(String.valueOf(i));
                entry.put(HOST_KEY, connection.getHost());
                entry.putInt(PORT_KEY, connection.getPort());
                // Preferences.put refuses null values, so a missing user or password is left out
                // and reads back as null.
                if (connection.getUser() != null) {
                    entry.put(USER_KEY, connection.getUser());
                }
                if (connection.getPassword() != null) {
                    // Passwords are written only in encrypted form, UTF-8 bytes encrypted then
                    // Base64 encoded, as fromPreferences expects.
                    entry.put(ENCRYPTED_PASSWORD_KEY, Base64.getEncoder().encodeToString(
                            new PbeCipher(CIPHER_PASSWORD).encrypt(connection.getPassword().getBytes(StandardCharsets.UTF_8))));
                }
            }
            // Flushing writes the replaced entries to the backing store now instead of leaving it
            // to the store.
            preferences.flush();
        } catch (BackingStoreException e) {
            e.printStackTrace();
        }
    }
}
