package dev.gui;

import javax.swing.JPanel;

/**
 * Panel that holds a row of actions or a header of a dialog.
 */
public class ActionPanel extends JPanel {
}
