package dev.kit.appshell.mconsole;

import java.util.ArrayList;
import java.util.List;

/**
 * What the management console works on: its server connections.
 */
public class ConsoleModel {

    protected final List<ServerConnection> fServerConnections = new ArrayList<ServerConnection>();

    public List<ServerConnection> getServerConnections() {
        // The live list is returned; the dashboard adds and removes connections in place.
        return fServerConnections;
    }
}
