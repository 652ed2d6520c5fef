/*
 * The first step of the activation wizard. It lets the user pick online activation, offline
 * activation or choosing a license location, and routes to the matching next pane. Which choices
 * appear is driven by the fOptions bit mask, which updateOptions applies whenever a dialog is
 * attached or the options change; the first visible choice is preselected. The online route also
 * reads the current license's options from the LicenseActivationWizard's license host, to decide
 * between moving on and finishing right here.
 */
package com.jp.protection.gui.dialogs.pro.panes;

import com.jp.protection.gui.dialogs.pro.LicenseActivationWizard;
import com.jp.protection.pub.License;
import com.jp.protection.pub.pro.integration.LicensingFacadeProvider;

import dev.gui.wizard.WizardDialog;
import dev.gui.wizard.WizardPane;
import dev.gui.wizard.WizardPaneHeader;
import dev.lang.BitTools;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class LicenseActivationWizardPane
    extends WizardPane {
  static ResourceBundle res = ResourceBundle.getBundle(
      "com.jp.protection.gui.dialogs.pro.Res");
  public static final String NAME = "LicenseActivationWizardPane";

  public LicenseActivationWizardPane() {
    // The name is set before jbInit, so it holds even if building the layout throws.
    setName(NAME);
    try {
      jbInit();
      putClientProperty("topicID", "activation_assistant/home");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  WizardPaneHeader pnlWizardHeader = new WizardPaneHeader();
  JRadioButton rbtnActivateOnline = new JRadioButton();
  JRadioButton rbtnActivateOffline = new JRadioButton();
  ButtonGroup fButtonGroup = new ButtonGroup();
  JPanel pnlFill = new JPanel();
  GridBagLayout gridBagLayout = new GridBagLayout();

  private void jbInit() throws Exception {
    setLayout(gridBagLayout);
    pnlWizardHeader.setDescriptionText(res.getString(
        "ActivationWizardPane_Descr"));
    pnlWizardHeader.setNameText(res.getString("ActivationWizardPane_Name"));
    // Online is preselected by default; updateOptions may move the selection later.
    rbtnActivateOnline.setSelected(true);
    rbtnActivateOnline.setText(res.getString("rbtnActivateOnline_Text"));
    rbtnActivateOnline.addActionListener(new
                                         LicenseActivationWizardPane_rbtnActivateOnline_actionAdapter(
        this));
    rbtnActivateOffline.setText(res.getString("rbtnActivateOffline_Text"));
    rbtnActivateOffline.addActionListener(new
                                          LicenseActivationWizardPane_rbtnActivateOffline_actionAdapter(
        this));
    rbtnChooseLicense.setText(res.getString("rbtnChooseLicense_Text"));
    rbtnChooseLicense.addActionListener(new
                                        LicenseActivationWizardPane_rbtnChooseLicense_actionAdapter(this));

    // Grouping makes the three buttons mutually exclusive, so next sees at most one of them
    // selected.
    fButtonGroup.add(rbtnActivateOnline);
    fButtonGroup.add(rbtnActivateOffline);
    fButtonGroup.add(rbtnChooseLicense);
    add(pnlWizardHeader,
        new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                               GridBagConstraints.HORIZONTAL,
                               new Insets(0, 0, 0, 0), 0, 0));
    add(rbtnActivateOnline,
        new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0,
                               GridBagConstraints.LINE_START,
                               GridBagConstraints.NONE, new Insets(15, 5, 0, 0),
                               0, 0));
    add(rbtnActivateOffline,
        new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
                               GridBagConstraints.LINE_START,
                               GridBagConstraints.NONE, new Insets(0, 5, 0, 0),
                               0, 0));
    add(rbtnChooseLicense,
        new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0,
                               GridBagConstraints.LINE_START,
                               GridBagConstraints.NONE, new Insets(0, 5, 0, 0),
                               0, 0));
    // The filler sits at row 10 and absorbs extra height; rows 4 to 9 are empty, so the buttons
    // stay near the top.
    add(pnlFill,
        new GridBagConstraints(1, 10, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER,
                               GridBagConstraints.VERTICAL,
                               new Insets(0, 0, 0, 0), 0, 0));
  }


  /**
   * Visibility and selection are recomputed at attach time, after the base class has stored the
   * dialog.
   */
  public void setWizardDialog(WizardDialog aWizardDialog) {
    super.setWizardDialog(aWizardDialog);
    updateOptions();
  }

  /**
   * Next is possible while any choice is visible; with all three hidden the user cannot move on.
   */
  public boolean canNext() {
    return (rbtnActivateOnline.isVisible() || rbtnActivateOffline.isVisible() || rbtnChooseLicense.isVisible());
  }

  /**
   * Routes by the selected button. For online, bit 4 of the license options selects
   * OnlineActivationWizardPane when set and InternetConnectionWizardPane when clear. Offline goes
   * to OfflineActivationWizardPane and choose-license goes to LicenseLocationWizardPane. Returns
   * null if no button is selected.
   */
  public String next() {
    String result = null;
    if (rbtnActivateOnline.isSelected()) {
      License license = ((LicenseActivationWizard) getWizardDialog()).
          getLicenseHost().getLicense();
      result = BitTools.checkBit(license.getLicenseOptions(), 4) ?
          "OnlineActivationWizardPane" :
          "InternetConnectionWizardPane";
    } else if (rbtnActivateOffline.isSelected()) {
      result = "OfflineActivationWizardPane";
    } else if (rbtnChooseLicense.isSelected()) {
      result = "LicenseLocationWizardPane";
    }

    return result;
  }

  /**
   * Finishing is allowed only for online activation with license option bit 4 clear. That is the
   * same case in which next returns InternetConnectionWizardPane.
   */
  public boolean canFinish() {
    boolean result = false;
    if (rbtnActivateOnline.isSelected()) {
      License license = ((LicenseActivationWizard) getWizardDialog()).
          getLicenseHost().getLicense();
      result = !BitTools.checkBit(license.getLicenseOptions(), 4);
    }

    return result;
  }

  /**
   * Mirrors canFinish: returns 1 for online activation with option bit 4 clear, and 0 for every
   * other case.
   */
  public int finish() {
    int result = 0;
    if (rbtnActivateOnline.isSelected()) {
      License license = ((LicenseActivationWizard) getWizardDialog()).
          getLicenseHost().getLicense();
      result = !BitTools.checkBit(license.getLicenseOptions(), 4) ? 1 : 0;
    }

    return result;
  }

  /**
   * Each radio handler only asks the dialog to update, so the dialog can refresh for the new
   * selection.
   */
  void rbtnActivateOnline_actionPerformed(ActionEvent e) {
    getWizardDialog().update();
  }

  void rbtnActivateOffline_actionPerformed(ActionEvent e) {
    getWizardDialog().update();
  }

  public void rbtnChooseLicense_actionPerformed(ActionEvent e) {
    getWizardDialog().update();
  }

  public int getOptions() {
    return fOptions;
  }

  /**
   * Skips the work when the mask is unchanged; otherwise visibility and selection are recomputed.
   */
  public void setOptions(int aOptions) {
    if (fOptions != aOptions) {
      fOptions = aOptions;
      updateOptions();
    }
  }

  /**
   * Example: a mask with only the offline and choose-license bits set hides the online button and
   * selects offline. If every button ends up hidden, the previous selection is left as it was.
   */
  protected void updateOptions() {
    // online activation is offered only when a licensing provider is available
    rbtnActivateOnline.setVisible(LicensingFacadeProvider.hasProviders() &&
                                  BitTools.checkBit(fOptions, LicenseActivationWizard.OPTION_ACTIVATE_ONLINE));
    rbtnActivateOffline.setVisible(BitTools.checkBit(fOptions, LicenseActivationWizard.OPTION_ACTIVATE_OFFLINE));
    rbtnChooseLicense.setVisible(BitTools.checkBit(fOptions, LicenseActivationWizard.OPTION_CHOOSE_LICENSE));
    if (rbtnActivateOnline.isVisible()) {
      rbtnActivateOnline.setSelected(true);
    } else if (rbtnActivateOffline.isVisible()) {
      rbtnActivateOffline.setSelected(true);
    } else if (rbtnChooseLicense.isVisible()) {
      rbtnChooseLicense.setSelected(true);
    }
  }

  /**
   * Bit mask of the OPTION_* flags from LicenseActivationWizard, starting at DEFAULT_OPTIONS.
   */
  protected int fOptions = LicenseActivationWizard.DEFAULT_OPTIONS;

  /**
   * Declared below jbInit but, like every field initializer, assigned before the constructor body
   * runs, so jbInit can use it.
   */
  JRadioButton rbtnChooseLicense = new JRadioButton();

  /**
   * The issue name and description are simply the header's texts, which lets callers replace the
   * default strings taken from the bundle.
   */
  public String getIssueDescription() {
    return pnlWizardHeader.getDescriptionText();
  }

  public void setIssueDescription(String aDescription) {
    pnlWizardHeader.setDescriptionText(aDescription);
  }

  public String getIssueName() {
    return pnlWizardHeader.getNameText();
  }

  public void setIssueName(String aValue) {
    pnlWizardHeader.setNameText(aValue);
  }

}

/**
 * Forwards clicks on the online button to the pane's handler; the two sibling adapters below do
 * the same for the other buttons.
 */
class LicenseActivationWizardPane_rbtnActivateOnline_actionAdapter
    implements java.awt.event.ActionListener {
  LicenseActivationWizardPane adaptee;

  LicenseActivationWizardPane_rbtnActivateOnline_actionAdapter(
      LicenseActivationWizardPane adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.rbtnActivateOnline_actionPerformed(e);
  }
}


class LicenseActivationWizardPane_rbtnActivateOffline_actionAdapter
    implements java.awt.event.ActionListener {
  LicenseActivationWizardPane adaptee;

  LicenseActivationWizardPane_rbtnActivateOffline_actionAdapter(
      LicenseActivationWizardPane adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.rbtnActivateOffline_actionPerformed(e);
  }
}


class LicenseActivationWizardPane_rbtnChooseLicense_actionAdapter
    implements java.awt.event.ActionListener {
  LicenseActivationWizardPane adaptee;

  LicenseActivationWizardPane_rbtnChooseLicense_actionAdapter(
      LicenseActivationWizardPane adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.rbtnChooseLicense_actionPerformed(e);
  }
}
