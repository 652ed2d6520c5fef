/*
 * Once the license is deactivated locally, offers the two ways to tell the vendor. activate uses
 * the option bits given to setOptions, and whether licensing providers are registered, to decide
 * which radio buttons show. next leads to the internet connection pane or to the offline
 * deactivation pane, and finishing is allowed only for the online choice.
 */
package com.jp.protection.gui.dialogs.pro.panes;

import com.jp.protection.gui.dialogs.pro.LicenseDeactivationWizard;
import com.jp.protection.pub.pro.integration.LicensingFacadeProvider;

import dev.gui.wizard.InternetConnectionWizardPane;
import dev.gui.wizard.WizardPane;
import dev.gui.wizard.WizardPaneHeader;
import dev.lang.BitTools;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * After the local deactivation: how to notify the vendor, online (option 1, when a licensing service is
 * registered) or offline (option 2). There is no way back: the License is deactivated already.
 */
public class NotifyVendorDeactivationWizardPane extends WizardPane implements ActionListener {
  static ResourceBundle res = ResourceBundle.getBundle("com.jp.protection.gui.dialogs.pro.Res"); //$NON-NLS-1$
  public static final String NAME = "LicenseDeactivationWizardNotifyVendorPane"; //$NON-NLS-1$

  public NotifyVendorDeactivationWizardPane() {
    setName(NAME);
    setLayout(new GridBagLayout());
    putClientProperty("topicID", "deactivation_assistant/notify"); //$NON-NLS-1$ //$NON-NLS-2$
    pnlWizardHeader.setNameText(res.getString("NotifyVendorPane_Name")); //$NON-NLS-1$
    pnlWizardHeader.setDescriptionText(res.getString("NotifyVendorPane_Descr")); //$NON-NLS-1$
    rbtnNotifyOnline.setText(res.getString("rbtnNotifyOnline_Text")); //$NON-NLS-1$
    rbtnNotifyOffline.setText(res.getString("rbtnNotifyOffline_Text")); //$NON-NLS-1$
    rbtnNotifyOnline.addActionListener(this);
    rbtnNotifyOffline.addActionListener(this);
    fButtonGroup.add(rbtnNotifyOnline);
    fButtonGroup.add(rbtnNotifyOffline);
    add(pnlWizardHeader, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                                                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    add(rbtnNotifyOnline, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START,
                                                 GridBagConstraints.NONE, new Insets(15, 5, 0, 0), 0, 0));
    add(rbtnNotifyOffline, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START,
                                                  GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
    // The empty panel in a far row takes all spare height, so the header and buttons stay at the
    // top.
    add(new JPanel(), new GridBagConstraints(0, 10, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER,
                                             GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
  }

  /**
   * A bit set of LicenseDeactivationWizard options; it is read only in activate, so it must be set
   * before the pane is shown.
   */
  public void setOptions(int anOptions) {
    fOptions = anOptions;
  }

  public void activate(String aBackPaneName) {
    super.activate(aBackPaneName);
    // Online needs both a registered facade provider and the online bit; for example, options with
    // only the offline bit show the offline button alone.
    rbtnNotifyOnline.setVisible(LicensingFacadeProvider.hasProviders() && BitTools.checkBit(fOptions, LicenseDeactivationWizard.OPTION_DEACTIVATE_ONLINE));
    // If neither button shows (options 0), the offline one is still selected, but canBack, canNext
    // and canFinish all return false.
    rbtnNotifyOffline.setVisible(BitTools.checkBit(fOptions, LicenseDeactivationWizard.OPTION_DEACTIVATE_OFFLINE));
    (rbtnNotifyOnline.isVisible() ? rbtnNotifyOnline : rbtnNotifyOffline).setSelected(true);
  }

  public boolean canBack() {
    return false;
  }

  public boolean canNext() {
    return rbtnNotifyOnline.isVisible() || rbtnNotifyOffline.isVisible();
  }

  public String next() {
    return rbtnNotifyOnline.isSelected() ? InternetConnectionWizardPane.NAME : OfflineDeactivationWizardPane.NAME;
  }

  /**
   * Online can be finished here directly; the offline route must go on to the next pane.
   */
  public boolean canFinish() {
    return rbtnNotifyOnline.isVisible() && rbtnNotifyOnline.isSelected();
  }

  /**
   * @return 1 to notify the vendor online now
   */
  public int finish() {
    return canFinish() ? 1 : 0;
  }

  /**
   * Each radio click calls update, so the pane's state follows the new choice.
   */
  public void actionPerformed(ActionEvent e) {
    update();
  }

  protected int fOptions;
  protected WizardPaneHeader pnlWizardHeader = new WizardPaneHeader();
  protected JRadioButton rbtnNotifyOnline = new JRadioButton();
  protected JRadioButton rbtnNotifyOffline = new JRadioButton();
  protected ButtonGroup fButtonGroup = new ButtonGroup();
}
