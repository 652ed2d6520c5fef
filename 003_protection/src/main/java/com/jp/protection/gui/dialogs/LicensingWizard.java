package com.jp.protection.gui.dialogs;

import com.jp.protection.pub.LicenseReader;
import com.jp.protection.pub.ProductInfo;

import java.awt.Component;

/**
 * The licensing wizard of a product: how the user gets a License (evaluation, extended evaluation, serial
 * number). This holds the wizard's settings, which the ProtectionFactory initializes.
 */
public class LicensingWizard {
  public LicensingWizard(Component anOwner) {
    fOwner = anOwner;
  }

  public void setLicenseReader(LicenseReader aLicenseReader) {
    fLicenseReader = aLicenseReader;
  }

  public void setProductInfo(ProductInfo aProductInfo) {
    fProductInfo = aProductInfo;
  }

  /**
   * @param aRequestExtEvaluation whether an extended evaluation License is offered
   */
  public void setRequestExtEvaluation(boolean aRequestExtEvaluation) {
    fRequestExtEvaluation = aRequestExtEvaluation;
  }

  /**
   * @param aRequestEvalEnabled whether an evaluation License may be requested
   */
  public void setRequestEvalEnabled(boolean aRequestEvalEnabled) {
    fRequestEvalEnabled = aRequestEvalEnabled;
  }

  protected Component fOwner;
  protected LicenseReader fLicenseReader;
  protected ProductInfo fProductInfo;
  protected boolean fRequestExtEvaluation;
  protected boolean fRequestEvalEnabled;
}
