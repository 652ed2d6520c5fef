/*
 * A confirmation step for license deactivation. Next is enabled only when the user ticks a
 * checkbox and the license host allows deactivation. Pressing Next deactivates through the
 * LicenseHostPro of the owning LicenseDeactivationWizard, stores the returned deactivation key on
 * the wizard, and then checks the resulting license state. When option bit 4 is set and that state
 * is not 5, an error is shown and -none- is returned. Finishing from this step is never offered.
 */
package com.jp.protection.gui.dialogs.pro.panes;

import com.jp.protection.gui.dialogs.pro.LicenseDeactivationWizard;
import com.jp.protection.pub.License;
import com.jp.protection.pub.pro.LicenseHostPro;

import dev.gui.wizard.WizardDialog;
import dev.gui.wizard.WizardPane;
import dev.gui.wizard.WizardPaneHeader;
import dev.lang.BitTools;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class LicenseDeactivationWizardPane
    extends WizardPane
    implements ActionListener {
  static ResourceBundle res = ResourceBundle.getBundle(
      "com.jp.protection.gui.dialogs.pro.Res");
  WizardPaneHeader pnlWizardHeader = new WizardPaneHeader();
  JCheckBox chkConfirmation = new JCheckBox();
  JLabel lblNote = new JLabel();
  JPanel pnlFill = new JPanel();
  public static final String NAME = "LicenseDeactivationWizardPane";

  public LicenseDeactivationWizardPane() {
    try {
      setName(NAME);
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  protected LicenseHostPro getLicenseHost() {
    return ( (LicenseDeactivationWizard) fWizardDialog).getLicenseHost();
  }

  /**
   * Deactivation happens inside next itself, before the state check, so the key is stored on the
   * wizard even when the error path is taken. Otherwise the result is the pane's configured
   * fNextPaneName.
   */
  public String next() {
    String result = fNextPaneName;
    LicenseHostPro licenseHost = getLicenseHost();
    String deactivationKey = licenseHost.deactivateLicense();
    ( (LicenseDeactivationWizard) fWizardDialog).setDeactivationKey(
        deactivationKey);
    License license = licenseHost.getLicense(false);
    // stay on this pane when the license is still not deactivated and option bit 4 is set
    if ( (license.getLicenseState() != 5) &&
        BitTools.checkBit(fOptions, 4)) {
      WizardDialog.error(this, res.getString("Unable_to_deactivate"));
      result = "-none-";
    }

    return result;
  }

  /**
   * Both conditions are required: ticking the box alone does not enable Next while the host
   * refuses deactivation.
   */
  public boolean canNext() {
    return chkConfirmation.isSelected() &&
        getLicenseHost().canDeactivateLicense();
  }

  private void jbInit() throws Exception {
    // Fixed preferred size of 370x220, the same 370-pixel width used by the customer pane.
    setPreferredSize(new Dimension(370, 220));
    chkConfirmation.addActionListener(this);
    setLayout(new GridBagLayout());
    lblIcon.setIcon(UIManager.getIcon("OptionPane.informationIcon"));
    pnlWizardHeader.setDescriptionText(res.getString(
        "DeactivationWizardPane_Descr"));
    pnlWizardHeader.setNameText(res.getString("DeactivationWizardPane_Name"));
    chkConfirmation.setText(res.getString("chkConfirmation_Text"));
    lblNote.setRequestFocusEnabled(true);
    // HTML lets the note wrap and shows the second bundle string in red after a blank line.
    lblNote.setText("<html>" + res.getString("lblNote_Text") +
                    "<br><br>" + "<font color=red>" +
                    res.getString("lblNote_Text2") + "</font></html>");
    lblNote.setVerticalAlignment(SwingConstants.TOP);
    pnlFill.setMinimumSize(new Dimension(0, 0));
    pnlFill.setPreferredSize(new Dimension(0, 0));
    add(pnlWizardHeader,
        new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                               GridBagConstraints.HORIZONTAL,
                               new Insets(0, 0, 0, 0), 0, 0));
    add(chkConfirmation,
        new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
                               GridBagConstraints.LINE_START,
                               GridBagConstraints.NONE, new Insets(15, 5, 0, 0),
                               0, 0));
    // The note sits in column 1 beside the icon in column 0, both in row 1; the checkbox lies
    // below in row 2 across both columns.
    add(lblNote,
        new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                               GridBagConstraints.LINE_START,
                               GridBagConstraints.HORIZONTAL,
                               new Insets(15, 5, 0, 0), 0, 0));
    add(pnlFill,
        new GridBagConstraints(1, 3, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER,
                               GridBagConstraints.VERTICAL,
                               new Insets(0, 0, 0, 0), 0, 0));
    add(lblIcon,
        new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                               GridBagConstraints.FIRST_LINE_START,
                               GridBagConstraints.NONE, new Insets(15, 5, 0, 0),
                               0, 0));
  }

  public boolean canFinish() {
    return false;
  }

  public int finish() {
    return 0;
  }

  /**
   * Only the confirmation checkbox is listened to; each toggle calls update so the pane can
   * reflect the new state.
   */
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == chkConfirmation) {
      update();
    }
  }

  public int getOptions() {
    return fOptions;
  }

  /**
   * Unlike the activation pane, setting options changes no UI here; the mask is only read by next.
   */
  public void setOptions(int aOptions) {
    fOptions = aOptions;
  }

  /**
   * Option mask checked in next, starting at LicenseDeactivationWizard.DEFAULT_OPTIONS.
   */
  protected int fOptions = LicenseDeactivationWizard.DEFAULT_OPTIONS;
  JLabel lblIcon = new JLabel();
}
