package dev.kit.appshell.jh;

import java.awt.AWTEvent;

import javax.help.CSH;
import javax.help.HelpSet;
import javax.swing.JComponent;

/**
 * Context-sensitive help: components without a help set of their own use the application's; their help ids are the
 * ones set on them.
 */
public class ContextHelpManager implements CSH.Manager {

    public HelpSet getHelpSet(Object comp, AWTEvent e) {
        if (comp instanceof JComponent && ((JComponent) comp).getClientProperty("HelpSet") != null) {
            // Returning null lets a component's own help set take precedence over the
            // application's.
            return null; // CSH then takes the component's own, set by CSH.setHelpSet
        }
        return HelpSetService.getApplicationHelpSet();
    }

    public String getHelpIDString(Object comp, AWTEvent e) {
        // A null id lets CSH fall back to the id set on the component.
        return null;
    }
}
