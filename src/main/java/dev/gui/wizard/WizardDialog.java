package dev.gui.wizard;

import dev.gui.AbstractDialog;
import dev.gui.HelpSupport;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * A modal wizard: panes known by their names, shown one at a time, with Back, Next, Finish and Cancel. Next goes to
 * the pane that the active pane names; Finish closes the wizard with the modal result 1 when the active pane
 * finishes; Cancel (or closing the window) stops a running progress pane and closes it with the result 0.
 */
public class WizardDialog extends AbstractDialog implements ActionListener {
  public WizardDialog(Component anOwner) {
    // Owned by the frame that holds the component, or by the shared frame JOptionPane uses when
    // there is none.
    super(JOptionPane.getFrameForComponent(anOwner));
    setModal(true);
    // Closing the window goes through cancel(), so a running progress pane gets its prompt and
    // stop() just as with Cancel.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        cancel();
      }
    });
    lblIcon.setVerticalAlignment(SwingConstants.TOP);
    lblIcon.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 0));
    pnlPanes.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
    getContentPane().add(lblIcon, BorderLayout.LINE_START);
    getContentPane().add(pnlPanes, BorderLayout.CENTER);
    // The buttons appear in the action panel in this order.
    for (JButton button : new JButton[] {btnHelp, btnBack, btnNext, btnFinish, btnCancel}) {
      button.addActionListener(this);
      getActionPanel().add(button);
    }
  }

  public void setWizardIcon(Icon anIcon) {
    lblIcon.setIcon(anIcon);
  }

  public void addWizardPane(WizardPane aWizardPane) {
    // Panes are keyed by name, so a later pane with the same name replaces the earlier one in the
    // map.
    fWizardPanes.put(aWizardPane.getName(), aWizardPane);
    pnlPanes.add(aWizardPane, aWizardPane.getName());
    aWizardPane.setWizardDialog(this);
  }

  public WizardPane getWizardPane(String aName) {
    return fWizardPanes.get(aName);
  }

  public WizardPane getActiveWizardPane() {
    return fActiveWizardPane;
  }

  /**
   * Shows the pane; Back returns to the pane's back pane.
   */
  public void setActiveWizardPane(WizardPane aWizardPane) {
    // The active pane is set before activate() so that an update() the pane triggers while
    // activating sees the new pane.
    fActiveWizardPane = aWizardPane;
    ((CardLayout) pnlPanes.getLayout()).show(pnlPanes, aWizardPane.getName());
    // The pane is activated with the back pane it already holds; Next records that before calling
    // here.
    aWizardPane.activate(aWizardPane.getBackPaneName());
    update();
  }

  /**
   * Enables the buttons as the active pane allows.
   */
  public void update() {
    if (fActiveWizardPane != null) {
      btnBack.setEnabled(fActiveWizardPane.canBack());
      btnNext.setEnabled(fActiveWizardPane.canNext());
      btnFinish.setEnabled(fActiveWizardPane.canFinish());
      // Enter presses Next while it is enabled, otherwise Finish.
      getRootPane().setDefaultButton(btnNext.isEnabled() ? btnNext : btnFinish);
    }
  }

  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == btnBack) {
      WizardPane backPane = getWizardPane(fActiveWizardPane.getBackPaneName());
      if (backPane != null) {
        setActiveWizardPane(backPane);
      }
    } else if (e.getSource() == btnNext) {
      // A null name, or a name of no registered pane, leaves the wizard on the current pane.
      String next = fActiveWizardPane.next();
      WizardPane nextPane = next != null ? getWizardPane(next) : null;
      if (nextPane != null) {
        // Back from the next pane returns to this one.
        nextPane.setBackPaneName(fActiveWizardPane.getName());
        setActiveWizardPane(nextPane);
      }
    } else if (e.getSource() == btnFinish) {
      // Only a result of 1 closes the wizard; anything else keeps it open on the same pane.
      if (doFinish() == 1) {
        setModalResult(1);
        setVisible(false);
      }
    } else if (e.getSource() == btnCancel) {
      cancel();
    } else if (e.getSource() == btnHelp) {
      // The active pane's help topic is used first; the dialog's own topic only when the pane has
      // none.
      Object topic = fActiveWizardPane.getClientProperty("topicID");
      HelpSupport.showHelp(this, (String) (topic != null ? topic : ((JComponent) getContentPane()).getClientProperty("topicID")));
    }
  }

  /**
   * Finishes the active pane.
   *
   * @return 1 if the wizard is finished
   */
  protected int doFinish() {
    return fActiveWizardPane.finish();
  }

  /**
   * Stops the running operation of a progress pane (if the user confirms its cancel prompt) and closes the wizard.
   */
  protected void cancel() {
    // Only a progress pane asks first; any other pane closes at once.
    if (fActiveWizardPane instanceof ProgressWizardPane) {
      ProgressWizardPane progressPane = (ProgressWizardPane) fActiveWizardPane;
      String prompt = progressPane.getCancelPrompt();
      // Answering No, or closing the prompt, keeps the wizard open and the work running.
      if (prompt != null && JOptionPane.showConfirmDialog(this, prompt, getTitle(), JOptionPane.YES_NO_OPTION)
                            != JOptionPane.YES_OPTION) {
        return;
      }
      // The result of stop() is not checked; the wizard closes either way.
      progressPane.stop();
    }
    setModalResult(0);
    setVisible(false);
  }

  public int getModalResult() {
    return getResult();
  }

  public void setModalResult(int aModalResult) {
    setResult(aModalResult);
  }

  /**
   * Shows the wizard (at its first pane unless another is active) and waits until it is closed.
   *
   * @return whether the wizard was finished
   */
  public boolean executeModal() {
    // The first pane added is shown first, since the map keeps insertion order.
    if (fActiveWizardPane == null && !fWizardPanes.isEmpty()) {
      setActiveWizardPane(fWizardPanes.values().iterator().next());
    }
    // Reset so that a wizard shown again reports 0 unless it is finished this time.
    setModalResult(0);
    pack();
    centerDialog();
    // Blocks here until the modal dialog is hidden by Finish or Cancel.
    setVisible(true);
    return getModalResult() == 1;
  }

  public void error(String aMessage) {
    error(this, aMessage);
  }

  /**
   * Reports an exception that the user is told about in other words.
   */
  public void error(Throwable aThrowable) {
    // Only prints the stack trace; nothing is shown to the user here.
    aThrowable.printStackTrace();
  }

  /**
   * Shows an error message, on the event dispatch thread, and waits until the user closes it.
   */
  public static void error(final Component aParent, final String aMessage) {
    Runnable showMessage = new Runnable() {
      public void run() {
        Window window = aParent instanceof Window ? (Window) aParent :
                        aParent != null ? SwingUtilities.getWindowAncestor(aParent) : null;
        // The message takes the title of the dialog around the parent, or no title when the parent
        // is in no dialog.
        String title = window instanceof Dialog ? ((Dialog) window).getTitle() : null;
        JOptionPane.showMessageDialog(aParent, aMessage, title, JOptionPane.ERROR_MESSAGE);
      }
    };
    // On the event dispatch thread the message is shown directly, since invokeAndWait would throw
    // there.
    if (SwingUtilities.isEventDispatchThread()) {
      showMessage.run();
    } else {
      try {
        // Blocks the calling thread until the user closes the message; an interrupt or a failure
        // while showing it is only printed.
        SwingUtilities.invokeAndWait(showMessage);
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }

  protected WizardPane fActiveWizardPane;
  protected Map<String, WizardPane> fWizardPanes = new LinkedHashMap<String, WizardPane>();
  protected JPanel pnlPanes = new JPanel(new CardLayout());
  protected JLabel lblIcon = new JLabel();
  protected JButton btnHelp = new JButton("Help");
  protected JButton btnBack = new JButton("< Back");
  protected JButton btnNext = new JButton("Next >");
  protected JButton btnFinish = new JButton("Finish");
  protected JButton btnCancel = new JButton("Cancel");
}
