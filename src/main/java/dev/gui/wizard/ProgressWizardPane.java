package dev.gui.wizard;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A wizard pane that runs operations when it is shown and lists them with their status. Subclasses start the
 * work in {@link #start()}, set each operation's status as it goes, and stop it in {@link #stop()}.
 */
public class ProgressWizardPane extends WizardPane {
  public ProgressWizardPane() {
    setLayout(new BorderLayout());
    pnlOperations.setBorder(BorderFactory.createEmptyBorder(15, 5, 0, 0));
    JPanel pnlTop = new JPanel(new BorderLayout());
    pnlTop.add(pnlOperations, BorderLayout.NORTH);
    add(pnlWizardHeader, BorderLayout.NORTH);
    add(pnlTop, BorderLayout.CENTER);
  }

  public void addOperation(Operation anOperation) {
    // Each operation takes two grid rows: its name above its description, with the status label
    // spanning both rows in column 0. The third operation added starts at row 4.
    int row = fOperations.size() * 2;
    pnlOperations.add(anOperation.lblStatus, new GridBagConstraints(0, row, 1, 2, 0.0, 0.0, GridBagConstraints.FIRST_LINE_START,
                                                                    GridBagConstraints.NONE, new Insets(0, 0, 8, 10), 0, 0));
    pnlOperations.add(anOperation.lblName, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0, GridBagConstraints.LINE_START,
                                                                  GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    pnlOperations.add(anOperation.lblDescription, new GridBagConstraints(1, row + 1, 1, 1, 1.0, 0.0, GridBagConstraints.LINE_START,
                                                                         GridBagConstraints.HORIZONTAL, new Insets(0, 0, 8, 0), 0, 0));
    fOperations.add(anOperation);
  }

  /**
   * Starts the operations when the pane is shown.
   */
  public void activate(String aBackPaneName) {
    // start() runs each time the pane is shown, not only the first time; its return value is
    // ignored here.
    super.activate(aBackPaneName);
    start();
  }

  /**
   * Sets every operation waiting; subclasses then start the work.
   *
   * @return whether the work was started
   */
  public boolean start() {
    for (Operation operation : fOperations) {
      operation.setStatus(Operation.STATUS_WAITING);
    }
    return true;
  }

  /**
   * Stops the work.
   *
   * @return whether it was stopped
   */
  public boolean stop() {
    return true;
  }

  /**
   * @return the question asked before the work is cancelled, or <code>null</code> to cancel without asking
   */
  protected String getCancelPrompt() {
    return "Do you want to stop?";
  }

  /**
   * Back stays disabled even when a back pane name is recorded.
   */
  public boolean canBack() {
    return false;
  }

  protected WizardPaneHeader pnlWizardHeader = new WizardPaneHeader();
  protected JPanel pnlOperations = new JPanel(new GridBagLayout());
  protected java.util.List<Operation> fOperations = new java.util.ArrayList<Operation>();

  /**
   * An operation shown on a progress pane, with its status.
   */
  public static class Operation {
    public static final int STATUS_WAITING = 1, STATUS_RUNNING = 2, STATUS_DONE = 3, STATUS_FAILED = 4;

    public Operation(String aName, String aDescription) {
      lblName.setText(aName);
      lblName.setFont(lblName.getFont().deriveFont(Font.PLAIN));
      lblDescription.setText(aDescription);
      lblDescription.setFont(lblDescription.getFont().deriveFont(Font.PLAIN));
      // A new operation shows Waiting once the queued update runs, not on return from the
      // constructor.
      setStatus(STATUS_WAITING);
    }

    /**
     * @param aStatus one of the <code>STATUS_*</code> values; may be set from any thread
     */
    public void setStatus(final int aStatus) {
      // The label change is queued on the event dispatch thread, so a worker thread may call this;
      // the change shows later, not on return.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          // The status indexes STATUS_TEXTS directly: 0 shows an empty label, and a value outside
          // 0 to 4 throws when the queued task runs.
          lblStatus.setText(STATUS_TEXTS[aStatus]);
          // Only a running operation's name is bold; any other status makes it plain again.
          lblName.setFont(lblName.getFont().deriveFont(aStatus == STATUS_RUNNING ? Font.BOLD : Font.PLAIN));
        }
      });
    }

    protected static final String[] STATUS_TEXTS = {"", "Waiting", "Running...", "Done", "Failed"};
    protected JLabel lblStatus = new JLabel();
    protected JLabel lblName = new JLabel();
    protected JLabel lblDescription = new JLabel();
  }
}
