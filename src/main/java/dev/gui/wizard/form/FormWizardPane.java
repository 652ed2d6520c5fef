package dev.gui.wizard.form;

import dev.gui.wizard.WizardPane;

import java.awt.Component;
import java.awt.GridBagLayout;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

/**
 * A wizard pane holding a form, laid out with a GridBagLayout. Its fields check their values through their
 * {@link InputVerifier}s.
 */
public class FormWizardPane extends WizardPane {
  public FormWizardPane() {
    setLayout(new GridBagLayout());
  }

  /**
   * @return whether every field's value is accepted by its input verifier; the first that is not gets the focus
   */
  public boolean checkValid() {
    // Only the pane's direct children are checked; fields nested in sub-panels are not.
    for (Component component : getComponents()) {
      InputVerifier verifier = component instanceof JComponent ? ((JComponent) component).getInputVerifier() : null;
      if (verifier != null && !verifier.verify((JComponent) component)) {
        // Stops at the first field that fails, so later fields are not checked.
        component.requestFocusInWindow();
        return false;
      }
    }
    return true;
  }
}
