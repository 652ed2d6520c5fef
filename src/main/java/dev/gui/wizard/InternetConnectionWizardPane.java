/*
 * Shows a header and a note before a network request. Finish is always enabled and finish returns
 * 1, so the dialog closes with result 1; this pane does no work itself.
 */
package dev.gui.wizard;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * The last pane before the wizard connects to a service over the Internet: Finish connects.
 */
public class InternetConnectionWizardPane extends WizardPane {
  /**
   * The card name the WizardDialog stores and shows this pane by, and the name other panes give to
   * reach it.
   */
  public static final String NAME = "InternetConnectionWizardPane";

  public InternetConnectionWizardPane() {
    setName(NAME);
    setLayout(new BorderLayout());
    pnlWizardHeader.setNameText("Internet Connection");
    pnlWizardHeader.setDescriptionText("The wizard is ready to send your request over the Internet.");
    // Top alignment and a border keep the note just under the header.
    lblNote.setVerticalAlignment(SwingConstants.TOP);
    lblNote.setBorder(BorderFactory.createEmptyBorder(15, 5, 0, 0));
    add(pnlWizardHeader, BorderLayout.NORTH);
    add(lblNote, BorderLayout.CENTER);
  }

  public boolean canFinish() {
    return true;
  }

  public int finish() {
    return 1;
  }

  /**
   * Field initializers run before the constructor body, so these exist when the constructor uses
   * them.
   */
  protected WizardPaneHeader pnlWizardHeader = new WizardPaneHeader();
  protected JLabel lblNote = new JLabel("<html>Make sure that this computer is connected to the Internet, then click Finish.</html>");
}
