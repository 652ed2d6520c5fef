package dev.gui.wizard;

import javax.swing.JPanel;

/**
 * A pane of a {@link WizardDialog}, known there by its name. It tells the dialog which pane comes next
 * ({@link #next()}), whether the user may go on or finish, and what finishing does.
 */
public class WizardPane extends JPanel {
  public WizardDialog getWizardDialog() {
    return fWizardDialog;
  }

  public void setWizardDialog(WizardDialog aWizardDialog) {
    fWizardDialog = aWizardDialog;
  }

  public void setNextPaneName(String aNextPaneName) {
    fNextPaneName = aNextPaneName;
  }

  public String getBackPaneName() {
    return fBackPaneName;
  }

  public void setBackPaneName(String aBackPaneName) {
    fBackPaneName = aBackPaneName;
  }

  /**
   * Called when the pane is shown.
   *
   * @param aBackPaneName the pane that Back returns to
   */
  public void activate(String aBackPaneName) {
    fBackPaneName = aBackPaneName;
  }

  /**
   * @return the name of the pane that Next goes to; a name of no pane (such as "-none-") stays on this one
   */
  public String next() {
    return fNextPaneName;
  }

  public boolean canBack() {
    // Back is enabled only while a back pane name is recorded, whether or not a pane has that
    // name.
    return fBackPaneName != null;
  }

  public boolean canNext() {
    // Next is enabled for any non-null name, even one of no pane; pressing it then does nothing.
    return fNextPaneName != null;
  }

  public boolean canFinish() {
    return false;
  }

  /**
   * @return 1 if the wizard is finished
   */
  public int finish() {
    return 0;
  }

  /**
   * Updates the wizard's buttons after a change on the pane.
   */
  public void update() {
    // A pane not yet added to a dialog has none, and then this does nothing.
    if (fWizardDialog != null) {
      fWizardDialog.update();
    }
  }

  public void error(String aMessage) {
    WizardDialog.error(this, aMessage);
  }

  protected WizardDialog fWizardDialog;
  protected String fNextPaneName;
  protected String fBackPaneName;
}
