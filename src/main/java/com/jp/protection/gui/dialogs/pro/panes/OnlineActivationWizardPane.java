package com.jp.protection.gui.dialogs.pro.panes;

import java.util.ResourceBundle;

/**
 * The customer data sent with an online activation request.
 */
public class OnlineActivationWizardPane extends CustomerWizardPane {
  /**
   * Texts of the pane come from this bundle; a missing key throws MissingResourceException when
   * the pane is built.
   */
  static ResourceBundle res = ResourceBundle.getBundle("com.jp.protection.gui.dialogs.pro.Res"); //$NON-NLS-1$
  public static final String NAME = "OnlineActivationWizardPane"; //$NON-NLS-1$

  public OnlineActivationWizardPane() {
    setName(NAME);
    setNameText(res.getString("OnlineActivationPane_Name")); //$NON-NLS-1$
    setDescriptionText(res.getString("OnlineActivationPane_Descr")); //$NON-NLS-1$
    putClientProperty("topicID", "activation_assistant/online"); //$NON-NLS-1$ //$NON-NLS-2$
  }
}
