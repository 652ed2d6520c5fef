package dev.kit.appshell.mconsole.gui;

import dev.kit.appshell.AppExtension;
import dev.kit.appshell.ServiceRegistry;
import dev.kit.appshell.mconsole.ConsoleModel;

import java.awt.HeadlessException;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;

/**
 * A management console application: its model of server connections, services, extensions, preferences node and
 * look and feel. Subclasses say where connections are kept and which looks and feels there are.
 */
public abstract class PowerConsoleMain {

    /**
     * Null until a subclass calls initializeApplication; the help lookup reads it from here.
     */
    private static PowerConsoleMain application;

    protected final String fName;

    protected ConsoleModel consoleModel = new ConsoleModel();

    protected ServiceRegistry serviceRegistry = new ServiceRegistry();

    protected Preferences preferencesNode;

    protected final List<AppExtension> fExtensions = new ArrayList<AppExtension>();

    /**
     * @param name the name of the application's preferences node
     */
    public PowerConsoleMain(String name) {
        fName = name;
    }

    /**
     * @return the running application: the one last initialized
     */
    public static PowerConsoleMain getApplication() {
        return application;
    }

    public ConsoleModel getConsoleModel() {
        return consoleModel;
    }

    public ServiceRegistry getServiceRegistry() {
        return serviceRegistry;
    }

    public void addExtension(AppExtension extension) {
        fExtensions.add(extension);
    }

    public List<AppExtension> getExtensions() {
        return fExtensions;
    }

    public Preferences getPreferences() {
        if (preferencesNode == null) {
            // Created on first use under the user root, named after the application.
            preferencesNode = Preferences.userRoot().node(fName);
        }
        return preferencesNode;
    }

    /**
     * Installs the looks and feels, applies the stored one and loads the saved server connections.
     */
    public void initializeApplication() throws HeadlessException {
        // Set first, so anything started while initializing already finds this application.
        application = this;
        installLookAndFeels();
        // The looks and feels are installed before the stored one is applied by class name.
        setLookAndFeel(getLookAndFeelName());
        reloadServerConnections();
    }

    public abstract void installLookAndFeels();

    public abstract String getLookAndFeelName();

    /**
     * Applies the look and feel of the class name; a failure leaves the current one.
     */
    public void setLookAndFeel(String lookAndFeelName) {
        // Any failure is printed and the current look and feel stays.
        try {
            UIManager.setLookAndFeel(lookAndFeelName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void applyLookAndFeel(LookAndFeel lookAndFeel) {
        try {
            UIManager.setLookAndFeel(lookAndFeel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract void reloadServerConnections();

    public abstract void saveServerConnections();

    /**
     * Shows the About box.
     */
    public abstract void macAbout();

    /**
     * Saves the server connections and the preferences, and ends the program.
     */
    public void exit() {
        // Saves before the flush, and both before System.exit, since nothing runs after it.
        saveServerConnections();
        try {
            getPreferences().flush();
        } catch (BackingStoreException e) {
            e.printStackTrace();
        }
        System.exit(0);
    }
}
