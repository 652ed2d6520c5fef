/*
 * Lets the user add, delete, connect and disconnect the server connections held in the
 * application's console model, and reports each outcome in a status label. Connect, Disconnect and
 * connectionLost all go through setConnection, which records the connection in this dashboard and,
 * in shared mode, in a static field that every instance reads, then fires a "connection" property
 * change. New and Delete change the model's list and save it through the application.
 */
package dev.kit.appshell.mconsole.gui;

import dev.gui.BaseDialog;
import dev.gui.pane.EntityListPane;
import dev.gui.pane.IconListCellRenderer;
import dev.gui.pane.IconProvider;
import dev.kit.appshell.mconsole.ServerConnection;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * The dashboard of the server connections: the console's saved connections (New, Delete), the one connected
 * (Connect, Disconnect) and what became of the last attempt. In shared mode the connected server is the same for
 * the dashboards of all screens.
 */
public class ServerConnectionDashboard extends Dashboard implements IconProvider {

    static final long serialVersionUID = 1L;

    /**
     * One flag for every dashboard: while it is set, getConnection reads sSharedConnection instead
     * of fConnection, so switching it while connected changes what each dashboard reports.
     */
    protected static boolean sSharedMode;

    /**
     * The connection last set by any dashboard while shared mode was on.
     */
    protected static ServerConnection sSharedConnection;

    protected final PowerConsoleMain fApplication;

    /**
     * Still written in shared mode, so turning shared mode off brings back this dashboard's own
     * last connection.
     */
    protected ServerConnection fConnection;

    protected Icon fServerIcon;

    protected final JLabel fServerIconLabel = new JLabel();

    protected final JLabel fStatusLabel = new JLabel("Not connected");

    protected final ConnectionsPane fConnectionsPane = new ConnectionsPane();

    public ServerConnectionDashboard(PowerConsoleMain application) {
        // The content is a BorderLayout panel, which is why fContent.add below can place parts by
        // region.
        super("Server", new JPanel(new BorderLayout(8, 4)));
        fApplication = application;
        JPanel buttons = new JPanel(new GridLayout(0, 1, 4, 4));
        buttons.add(button("New...", e -> newConnection()));
        // With nothing selected the list gives null, and connect then returns at once.
        buttons.add(button("Connect", e -> connect(fConnectionsPane.getSelectedConnection())));
        buttons.add(button("Disconnect", e -> disconnect()));
        JPanel east = new JPanel(new BorderLayout());
        east.add(buttons, BorderLayout.NORTH);
        fServerIconLabel.setVerticalAlignment(JLabel.TOP);
        fContent.add(fServerIconLabel, BorderLayout.WEST);
        fContent.add(fConnectionsPane, BorderLayout.CENTER);
        fContent.add(east, BorderLayout.EAST);
        fContent.add(fStatusLabel, BorderLayout.SOUTH);
        // Fills the list from the console model as it stands now.
        fConnectionsPane.refresh();
    }

    protected static JButton button(String text, ActionListener listener) {
        JButton button = new JButton(text);
        button.addActionListener(listener);
        return button;
    }

    public static void setSharedMode(boolean sharedMode) {
        sSharedMode = sharedMode;
    }

    public void setServerIcon(Icon icon) {
        fServerIcon = icon;
        fServerIconLabel.setIcon(icon);
    }

    public Icon getServerIcon() {
        return fServerIcon;
    }

    public Icon getClientIcon() {
        return null;
    }

    /**
     * @return the connected server, or null
     */
    public ServerConnection getConnection() {
        // Both fields may be null, meaning no server is connected.
        return sSharedMode ? sSharedConnection : fConnection;
    }

    protected void setConnection(ServerConnection connection) {
        // Read before the fields change, so the event carries the previous value, which in shared
        // mode may have been set by another dashboard.
        ServerConnection old = getConnection();
        fConnection = connection;
        if (sSharedMode) {
            sSharedConnection = connection;
        }
        // Swing sends no event when old and new are equal and non-null, but it does send one when
        // both are null.
        firePropertyChange("connection", old, connection);
    }

    /**
     * Connects to the server in place of the one connected; the status tells the outcome.
     */
    public void connect(ServerConnection connection) {
        if (connection == null) {
            return;
        }
        // Closing the current server first means that a failed attempt leaves nothing connected.
        // Choosing the connected server again disconnects it and then reconnects.
        disconnect();
        try {
            connection.connect();
            fStatusLabel.setText("Connected to " + connection);
            // Set only after connect() returns, so getConnection never gives a server whose
            // connect threw.
            setConnection(connection);
        } catch (Exception e) {
            fStatusLabel.setText("Cannot connect to " + connection + ": " + ServerConnection.reason(e));
        }
    }

    public void disconnect() {
        ServerConnection connection = getConnection();
        // With nothing connected this does nothing, and the status text is kept.
        if (connection != null) {
            connection.disconnect();
            fStatusLabel.setText("Not connected");
            setConnection(null);
        }
    }

    /**
     * Called when a read from the connected server failed: the connection is closed.
     */
    public void connectionLost(Exception e) {
        // Captured before disconnect clears it; with nothing connected the message names null.
        ServerConnection connection = getConnection();
        // The lost-connection text below replaces the "Not connected" that disconnect writes.
        disconnect();
        fStatusLabel.setText("Connection to " + connection + " lost: " + ServerConnection.reason(e));
    }

    /**
     * Asks for the host, port, user and password of a new connection, and saves it with the others.
     */
    protected void newConnection() {
        JTextField host = new JTextField("localhost", 16);
        JTextField port = new JTextField("9999");
        JTextField user = new JTextField();
        JPasswordField password = new JPasswordField();
        JPanel fields = new JPanel(new GridLayout(0, 2, 6, 6));
        fields.add(new JLabel("Host:"));
        fields.add(host);
        fields.add(new JLabel("Port:"));
        fields.add(port);
        fields.add(new JLabel("User:"));
        fields.add(user);
        fields.add(new JLabel("Password:"));
        fields.add(password);
        fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // Any result other than 1 leaves the list unchanged.
        if (BaseDialog.showDialog(this, "New Connection", fields) != 1) {
            return;
        }
        List<ServerConnection> connections = fApplication.getConsoleModel().getServerConnections();
        try {
            // A port that is not an integer throws before add, so nothing is added and nothing is
            // saved.
            connections.add(new ServerConnection(host.getText().trim(), Integer.parseInt(port.getText().trim()),
                    user.getText().trim(), new String(password.getPassword())));
        } catch (NumberFormatException e) {
            fStatusLabel.setText("The port must be a number: " + port.getText());
            return;
        }
        // Save comes before reload, so the reload reads back the list that holds the new entry.
        fApplication.saveServerConnections();
        fApplication.reloadServerConnections();
        fConnectionsPane.refresh();
        // The new entry is the last element of the list read before the save.
        fConnectionsPane.selectEntity(connections.get(connections.size() - 1));
    }

    /**
     * The list of the console's connections; Delete removes the selected one from the saved connections.
     */
    protected class ConnectionsPane extends EntityListPane {

        static final long serialVersionUID = 1L;

        ConnectionsPane() {
            IconListCellRenderer renderer = new IconListCellRenderer();
            // The renderer asks this dashboard for icons, so setServerIcon changes the icon the
            // list shows.
            renderer.setIconProvider(ServerConnectionDashboard.this);
            entityList.setCellRenderer(renderer);
            entityList.setVisibleRowCount(3);
        }

        @Override
        protected List getEntities() {
            // The model's list itself, so refresh shows additions and removals made elsewhere in
            // the model.
            return fApplication.getConsoleModel().getServerConnections();
        }

        ServerConnection getSelectedConnection() {
            return (ServerConnection) entityList.getSelectedValue();
        }

        @Override
        protected void onDelete() {
            ServerConnection connection = getSelectedConnection();
            if (connection == null) {
                return;
            }
            // An identity test: the deleted entry is disconnected only if it is the exact object
            // connected, which in shared mode may have been connected by another dashboard.
            if (connection == getConnection()) {
                disconnect();
            }
            fApplication.getConsoleModel().getServerConnections().remove(connection);
            // Saved at once; unlike newConnection, it does not reload.
            fApplication.saveServerConnections();
            refresh();
        }
    }
}
