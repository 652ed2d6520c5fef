package com.jp.protection.pub.pro;

import com.jp.protection.gui.dialogs.DefaultLicenseReaderIssueResolver;
import com.jp.protection.gui.dialogs.LicensingWizard;
import com.jp.protection.gui.dialogs.pro.DefaultLicenseHostIssueResolver;
import com.jp.protection.gui.dialogs.pro.DefaultLicenseReaderIssueResolverPro;
import com.jp.protection.gui.dialogs.pro.LicensingWizardPro;
import com.jp.protection.pub.License;
import com.jp.protection.pub.LicenseHost;
import com.jp.protection.pub.LicenseHostIssueResolver;
import com.jp.protection.pub.LicenseHostListener;
import com.jp.protection.pub.LicenseReader;
import com.jp.protection.pub.LicenseReaderIssueResolver;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.ProtectionFactory;

import java.awt.Component;

/**
 * The ProtectionFactoryPro is a factory to create the PRO license host,
 * the license reader and license host issue resolvers and the licensing wizard.
 * 
 */

public class ProtectionFactoryPro extends ProtectionFactory {

  @Override
  protected LicenseHost createLicenseHostInt(LicenseReader aLicenseReader,
      LicenseHostListener aLicenseHostListener) {
    return new LicenseHostPro(aLicenseReader, aLicenseHostListener);
  }

  /**
   * The resolver receives the product info after construction, because the constructor takes only
   * the reader and owner.
   */
  @Override
  protected LicenseReaderIssueResolver createLicenseReaderIssueResolverInt(LicenseReader aLicenseReader,
      Component aOwner, ProductInfo aProductInfo) {
    DefaultLicenseReaderIssueResolver result = new DefaultLicenseReaderIssueResolverPro(aLicenseReader, aOwner);
    result.setProductInfo(aProductInfo);
    return result;
  }

  @Override
  protected LicenseHostIssueResolver createLicenseHostIssueResolverInt(LicenseHost aLicenseHost,
      Component anOwner, ProductInfo aProductInfo) {
    DefaultLicenseHostIssueResolver result = new DefaultLicenseHostIssueResolver(aLicenseHost, anOwner);
    result.setProductInfo(aProductInfo);
    return result;
  }

  /**
   * Create default licensing wizard instance having the information
   * from the <code>aLicenseReader</code>. The new instance passed to the
   * <code>initLicensingWizard</code> for initialization.
   * 
   * @param aLicenseReader the license reader.
   * @param aOwner the owner component.
   * @param aProductInfo the product information.
   * @return the licensing wizard instance.
   */
  @Override
  protected LicensingWizard createLicensingWizardInt(LicenseReader aLicenseReader, 
      Component aOwner, ProductInfo aProductInfo) {
    LicensingWizardPro result = new LicensingWizardPro(aOwner);
    initLicensingWizard(result, aLicenseReader, aProductInfo);
    return result;
  }

  /**
   * Initialize the default licensing wizard to make it ready to use.
   * 
   * @param aLicensingWizard the licensing wizard to initialize.
   * @param aLicenseReader the license reader.
   * @param aProductInfo the product information.
   */
  @Override
  protected void initLicensingWizard(LicensingWizard aLicensingWizard, LicenseReader aLicenseReader,
      ProductInfo aProductInfo) {
    super.initLicensingWizard(aLicensingWizard, aLicenseReader, aProductInfo);
    // With no reader or no license, the wizard keeps the base settings.
    if ( aLicenseReader != null && aLicenseReader.getLicense() != null ) {
      License license = aLicenseReader.getLicense();
      // Extended evaluation is requested only for license types 1 or 2 in state 3.
      aLicensingWizard.setRequestExtEvaluation(
          (license.getLicenseType() == 1 
            || license.getLicenseType() == 2)
          && license.getLicenseState() == 3);
      // Requesting an evaluation is disabled only in state 2.
      aLicensingWizard.setRequestEvalEnabled( license.getLicenseState() != 2 );
    }
  }

}
