package dev.kit.appshell.mconsole.gui;

import dev.gui.actions.BasicAction;
import dev.kit.appshell.AppFrame;
import dev.kit.appshell.actions.ActionGroup;
import dev.kit.appshell.mconsole.ServerConnection;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.Timer;

/**
 * A screen of the console's main window: the window shows it in its content area while its sidebar page is
 * selected, with its name and large icons on the page. It shows the server connection dashboard and its own
 * dashboards, in a column or a row, and refreshes them from the connected server every two seconds.
 */
public class SummaryManagementScreen extends JPanel {

    static final long serialVersionUID = 1L;

    /**
     * The timer delay is in milliseconds, so 2000 gives a refresh every two seconds.
     */
    protected static final int REFRESH_DELAY = 2000;

    protected AppFrame fAppFrame;

    protected final List<Dashboard> fDashboards = new ArrayList<Dashboard>();

    protected final JPanel fDashboardsPanel = new JPanel();

    protected ServerConnectionDashboard fServerConnectionDashboard;

    /**
     * A Swing timer fires on the event dispatch thread, so refresh() touches the dashboards there.
     * It stays idle until build() starts it.
     */
    protected final Timer fRefreshTimer = new Timer(REFRESH_DELAY, e -> refresh());

    public SummaryManagementScreen() {
        super(new BorderLayout());
        // Dashboards are stacked in a column until an OrientationAction replaces this layout.
        fDashboardsPanel.setLayout(new BoxLayout(fDashboardsPanel, BoxLayout.Y_AXIS));
    }

    public String getScreenName() {
        return "Summary";
    }

    /**
     * Adds a dashboard below (or beside) the ones added before; call before {@link #build(AppFrame)}.
     */
    public void addDashboard(Dashboard dashboard) {
        fDashboards.add(dashboard);
    }

    /**
     * Builds the screen for the window that shows it: the server connection dashboard of the application's
     * connections, then the dashboards added.
     */
    public void build(AppFrame appFrame) {
        fAppFrame = appFrame;
        fServerConnectionDashboard = new ServerConnectionDashboard(appFrame.getApplication());
        fServerConnectionDashboard.setExpanded(true);
        // A change of connection refreshes at once instead of waiting up to two seconds for the
        // next tick.
        fServerConnectionDashboard.addPropertyChangeListener("connection", e -> refresh());
        // The connection dashboard goes in first, so it always leads the column or row.
        fDashboardsPanel.add(fServerConnectionDashboard);
        for (Dashboard dashboard : fDashboards) {
            fDashboardsPanel.add(dashboard);
        }
        JPanel top = new JPanel(new BorderLayout());
        // In NORTH the dashboards keep their preferred height instead of stretching to fill the
        // scroll viewport.
        top.add(fDashboardsPanel, BorderLayout.NORTH);
        add(new JScrollPane(top), BorderLayout.CENTER);
        fRefreshTimer.start();
    }

    public ServerConnectionDashboard getServerConnectionDashboard() {
        return fServerConnectionDashboard;
    }

    /**
     * Reads the dashboards from the connected server; when a read fails, the connection is closed.
     */
    public void refresh() {
        // This must not run before build(), which creates the connection dashboard. The timer and
        // the listener are only started there.
        ServerConnection connection = fServerConnectionDashboard.getConnection();
        try {
            for (Dashboard dashboard : fDashboards) {
                dashboard.refresh(connection);
            }
        } catch (RuntimeException e) {
            fServerConnectionDashboard.connectionLost(e);
        }
    }

    /**
     * Adds the actions that lay the dashboards out in a row or in a column to the group.
     */
    public void addDashboardsOrientationActions(ActionGroup group) {
        group.add(new OrientationAction("Dashboards in a Row", BoxLayout.X_AXIS));
        group.add(new OrientationAction("Dashboards in a Column", BoxLayout.Y_AXIS));
    }

    /**
     * Called when the screen is shown: a screen adds its actions to the window here.
     */
    public void onActivate() {
    }

    /**
     * Called when another screen is shown: a screen removes its actions here.
     */
    public void onDeactivate() {
    }

    /**
     * @return the icon of the screen's sidebar page
     */
    public Icon getLargeIcon() {
        return null;
    }

    /**
     * @return the icon of the page while the mouse is over it, or null for the large icon
     */
    public Icon getLargeRolloverIcon() {
        return null;
    }

    class OrientationAction extends BasicAction {

        static final long serialVersionUID = 1L;

        final int fAxis;

        OrientationAction(String label, int axis) {
            setLabel(label);
            fAxis = axis;
        }

        @Override
        public void performAction(Object source, String event) {
            // A BoxLayout is tied to one container and one axis, so a new one is set. Revalidate
            // then lays the dashboards out again.
            fDashboardsPanel.setLayout(new BoxLayout(fDashboardsPanel, fAxis));
            fDashboardsPanel.revalidate();
            fDashboardsPanel.repaint();
        }
    }
}
