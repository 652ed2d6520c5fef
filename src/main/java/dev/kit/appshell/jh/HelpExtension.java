/*
 * Adds a Contents action to the main window's help menu group, with mnemonic C and the F1
 * accelerator.
 */
package dev.kit.appshell.jh;

import dev.gui.HelpSupport;
import dev.gui.actions.BasicAction;
import dev.kit.appshell.AppExtension;
import dev.kit.appshell.AppFrame;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * Adds Help ▸ Contents (F1) to the main window.
 */
public class HelpExtension implements AppExtension {

    public void install(final AppFrame appFrame) {
        BasicAction contents = new BasicAction() {
            @Override
            public void performAction(Object source, String event) {
                // Passes no help id, with the application frame as owner.
                HelpSupport.showHelp(appFrame.getFrame(), null);
            }
        };
        contents.setLabel("Contents");
        contents.setMnemonic(KeyEvent.VK_C);
        contents.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
        appFrame.MENU_HELP_ACTION_GROUP.add(contents);
    }
}
