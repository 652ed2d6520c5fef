/*
 * Opens the JavaHelp viewer. The broker is created on first use from the application's help set
 * and kept for later calls; without a help set, the call does nothing.
 */
package dev.kit.appshell.jh;

import dev.gui.HelpSupport;

import java.awt.Component;

import javax.help.HelpBroker;
import javax.help.HelpSet;

/**
 * Shows help in the JavaHelp viewer on the application's help set.
 */
public class AppHelpProvider implements HelpSupport.Provider {

    protected HelpBroker fHelpBroker;

    public void showHelp(Component owner, String helpId) {
        if (fHelpBroker == null) {
            HelpSet helpSet = HelpSetService.getApplicationHelpSet();
            if (helpSet == null) {
                return;
            }
            fHelpBroker = helpSet.createHelpBroker();
        }
        // A null or unknown id leaves the viewer on its current page.
        if (helpId != null && fHelpBroker.getHelpSet().getCombinedMap().isValidID(helpId, fHelpBroker.getHelpSet())) {
            fHelpBroker.setCurrentID(helpId);
        }
        fHelpBroker.setDisplayed(true);
    }
}
