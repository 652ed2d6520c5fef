package com.jp.protection.gui.dialogs;

import com.jp.protection.gui.dialogs.panes.LicenseLocationWizardPane;
import com.jp.protection.pub.LicenseReader;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.pro.integration.LicensingFacade;
import com.jp.protection.pub.pro.integration.LicensingFacadeProvider;
import com.jp.protection.pub.pro.integration.LicensingFacadeResult;

import dev.gui.wizard.InternetConnectionWizardPane;
import dev.gui.wizard.MessageWizardPane;
import dev.gui.wizard.ProgressWizardPane;
import dev.gui.wizard.WizardDialog;
import dev.gui.wizard.WizardPane;

import java.awt.Component;
import java.io.IOException;
import java.util.ResourceBundle;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The base of the license wizards: the product, the LicenseReader that stores a new License (it accepts only a
 * License of the product, verified by the product's key), the vendor's LicensingFacade, and the License file
 * chosen on a {@link LicenseLocationWizardPane}.
 */
public class BasicLicenseWizard extends WizardDialog {
  static ResourceBundle res = ResourceBundle.getBundle("com.jp.protection.gui.dialogs.Res"); //$NON-NLS-1$

  public BasicLicenseWizard(Component anOwner) {
    super(anOwner);
  }

  public ProductInfo getProductInfo() {
    return fProductInfo;
  }

  public void setProductInfo(ProductInfo aProductInfo) {
    fProductInfo = aProductInfo;
  }

  public LicenseReader getLicenseReader() {
    return fLicenseReader;
  }

  public void setLicenseReader(LicenseReader aLicenseReader) {
    fLicenseReader = aLicenseReader;
  }

  /**
   * @return the LicensingFacade of the default registered provider
   * @throws IllegalStateException if no provider is registered or its facade cannot be had
   */
  public LicensingFacade getLicensingFacade() {
    // The init operation's status follows this call, so the progress pane shows running, done or
    // failed.
    fInitOperation.setStatus(ProgressWizardPane.Operation.STATUS_RUNNING);
    try {
      LicensingFacadeProvider provider = LicensingFacadeProvider.getDefaultProvider();
      // This exception is caught below like any other RuntimeException, so the status becomes
      // failed before it propagates.
      if (provider == null) {
        throw new IllegalStateException(res.getString("No_Licensing_Service")); //$NON-NLS-1$
      }
      LicensingFacade result = provider.getLicensingFacade();
      fInitOperation.setStatus(ProgressWizardPane.Operation.STATUS_DONE);
      return result;
    } catch (RuntimeException ex) {
      fInitOperation.setStatus(ProgressWizardPane.Operation.STATUS_FAILED);
      throw ex;
    }
  }

  /**
   * Stores the License through the LicenseReader, which refuses a License that it does not accept.
   *
   * @return whether the License is stored; if not, the user is told why
   */
  protected boolean saveLicense(byte[] aLicenseBytes) {
    // The LicenseReader decides whether it accepts the bytes; an IOException becomes a message to
    // the user and a false result.
    fSaveLicenseOperation.setStatus(ProgressWizardPane.Operation.STATUS_RUNNING);
    try {
      getLicenseReader().updateLicense(aLicenseBytes);
      fSaveLicenseOperation.setStatus(ProgressWizardPane.Operation.STATUS_DONE);
      return true;
    } catch (IOException ex) {
      fSaveLicenseOperation.setStatus(ProgressWizardPane.Operation.STATUS_FAILED);
      error(res.getString("Unable_to_save_license") + "\n" + ex.getMessage()); //$NON-NLS-1$
      return false;
    }
  }

  protected InternetConnectionWizardPane createInternetConnectionWizardPane() {
    return new InternetConnectionWizardPane();
  }

  /**
   * Shows the message of a result that was accepted without a License.
   */
  protected void initMessagePane(MessageWizardPane aMessageWizardPane, LicensingFacadeResult aResult) {
    aMessageWizardPane.setNameText(getTitle());
    aMessageWizardPane.setDescriptionText(res.getString("Request_Accepted")); //$NON-NLS-1$
    aMessageWizardPane.setMessage(aResult.getMessage());
  }

  /**
   * Stores the License file chosen on a LicenseLocationWizardPane; otherwise finishes the active pane.
   */
  protected int doFinish() {
    // readLicense has already told the user when it returns null. The result is 1 only when the
    // file was both read and stored.
    if (fActiveWizardPane instanceof LicenseLocationWizardPane) {
      byte[] licenseBytes = ((LicenseLocationWizardPane) fActiveWizardPane).readLicense();
      return licenseBytes != null && saveLicense(licenseBytes) ? 1 : 0;
    }
    return super.doFinish();
  }

  /**
   * The static counter is shared by all license wizards. It goes up around the modal run and comes
   * down in finally even when the run throws.
   */
  public boolean executeModal() {
    fgExecuting.incrementAndGet();
    try {
      return super.executeModal();
    } finally {
      fgExecuting.decrementAndGet();
    }
  }

  /**
   * The panes read the License, and so check it, also when they are shown before the wizard is.
   */
  public void setActiveWizardPane(WizardPane aWizardPane) {
    // Counted as well because a subclass shows its first pane before executeModal. While a pane is
    // set inside the modal run, the counter is 2, which is why a counter is used rather than a
    // flag.
    fgExecuting.incrementAndGet();
    try {
      super.setActiveWizardPane(aWizardPane);
    } finally {
      fgExecuting.decrementAndGet();
    }
  }

  /**
   * @return whether a license wizard is open or shows a pane: the issue resolvers then open no other wizard
   */
  public static boolean isExecuting() {
    return fgExecuting.get() > 0;
  }

  /**
   * This is a static counter, so any open license wizard blocks the issue resolvers of every
   * product.
   */
  private static final AtomicInteger fgExecuting = new AtomicInteger();
  protected ProductInfo fProductInfo;
  protected LicenseReader fLicenseReader;
  protected ProgressWizardPane.Operation fInitOperation =
      new ProgressWizardPane.Operation(res.getString("Init_OP_Name"), res.getString("Init_OP_Descr")); //$NON-NLS-1$ //$NON-NLS-2$
  protected ProgressWizardPane.Operation fSaveLicenseOperation =
      new ProgressWizardPane.Operation(res.getString("Save_OP_Name"), res.getString("Save_OP_Descr")); //$NON-NLS-1$ //$NON-NLS-2$
}
