package dev.kit.appshell.mconsole.gui;

import dev.kit.appshell.AppFrame;

import java.awt.BorderLayout;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * A screen of the console's main window: the window shows it in its content area while its sidebar page is
 * selected, with its name and large icons on the page.
 */
public class SummaryManagementScreen extends JPanel {

    static final long serialVersionUID = 1L;

    protected AppFrame fAppFrame;

    public SummaryManagementScreen() {
        super(new BorderLayout());
    }

    public String getScreenName() {
        return "Summary";
    }

    /**
     * Builds the screen for the window that shows it.
     */
    public void build(AppFrame appFrame) {
        fAppFrame = appFrame;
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
}
