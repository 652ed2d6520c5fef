/*
 * Shows a header and a scrollable, read-only message. Callers set the name, description and
 * message text. Finish is always enabled and returns 1, which closes the wizard.
 */
package dev.gui.wizard;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A wizard pane that shows a message; Finish closes the wizard.
 */
public class MessageWizardPane extends WizardPane {
  public static final String NAME = "MessageWizardPane";

  public MessageWizardPane() {
    setName(NAME);
    setLayout(new BorderLayout());
    // A non-editable, word-wrapping text area is made transparent, along with its scroll pane and
    // viewport, so the pane's background shows through and it reads like a label that can scroll.
    txtMessage.setEditable(false);
    txtMessage.setLineWrap(true);
    txtMessage.setWrapStyleWord(true);
    txtMessage.setOpaque(false);
    JScrollPane scrMessage = new JScrollPane(txtMessage);
    scrMessage.setBorder(BorderFactory.createEmptyBorder(15, 5, 0, 0));
    scrMessage.setOpaque(false);
    scrMessage.getViewport().setOpaque(false);
    add(pnlWizardHeader, BorderLayout.NORTH);
    add(scrMessage, BorderLayout.CENTER);
  }

  public void setNameText(String aName) {
    pnlWizardHeader.setNameText(aName);
  }

  public void setDescriptionText(String aDescription) {
    pnlWizardHeader.setDescriptionText(aDescription);
  }

  public void setMessage(String aMessage) {
    txtMessage.setText(aMessage);
    // Moving the caret to the start shows a long message from its top rather than scrolled to its
    // end.
    txtMessage.setCaretPosition(0);
  }

  public boolean canFinish() {
    return true;
  }

  /**
   * Returning 1 tells the WizardDialog to close with result 1.
   */
  public int finish() {
    return 1;
  }

  protected WizardPaneHeader pnlWizardHeader = new WizardPaneHeader();
  protected JTextArea txtMessage = new JTextArea(6, 30);
}
