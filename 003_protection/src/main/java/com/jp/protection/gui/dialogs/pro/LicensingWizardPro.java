package com.jp.protection.gui.dialogs.pro;

import com.jp.protection.gui.dialogs.LicensingWizard;

import java.awt.Component;

/**
 * The licensing wizard of the PRO protection.
 */
public class LicensingWizardPro extends LicensingWizard {
  public LicensingWizardPro(Component anOwner) {
    super(anOwner);
  }
}
