/*
 * Each public create method passes its arguments unchanged to a protected hook, so callers always
 * go through the public method while the hook decides the concrete type. By default the host is a
 * plain LicenseHost, the reader resolver is a DefaultLicenseReaderIssueResolver carrying the
 * product info, the host resolver is null, and the wizard is built for the owner component and
 * then wired to the reader and product.
 */
package com.jp.protection.pub;

import com.jp.protection.gui.dialogs.DefaultLicenseReaderIssueResolver;
import com.jp.protection.gui.dialogs.LicensingWizard;

import java.awt.Component;

/**
 * Creates the LicenseHost of a protected application, the default issue resolvers and the licensing wizard.
 * Subclasses change what is created by overriding the <code>*Int</code> methods.
 *
 * @see com.jp.protection.pub.pro.ProtectionFactoryPro
 */
public class ProtectionFactory {
  public LicenseHost createLicenseHost(LicenseReader aLicenseReader, LicenseHostListener aLicenseHostListener) {
    return createLicenseHostInt(aLicenseReader, aLicenseHostListener);
  }

  public LicenseReaderIssueResolver createLicenseReaderIssueResolver(LicenseReader aLicenseReader, Component anOwner,
                                                                     ProductInfo aProductInfo) {
    return createLicenseReaderIssueResolverInt(aLicenseReader, anOwner, aProductInfo);
  }

  public LicenseHostIssueResolver createLicenseHostIssueResolver(LicenseHost aLicenseHost, Component anOwner,
                                                                 ProductInfo aProductInfo) {
    return createLicenseHostIssueResolverInt(aLicenseHost, anOwner, aProductInfo);
  }

  public LicensingWizard createLicensingWizard(LicenseReader aLicenseReader, Component anOwner,
                                               ProductInfo aProductInfo) {
    return createLicensingWizardInt(aLicenseReader, anOwner, aProductInfo);
  }

  protected LicenseHost createLicenseHostInt(LicenseReader aLicenseReader, LicenseHostListener aLicenseHostListener) {
    return new LicenseHost(aLicenseReader, aLicenseHostListener);
  }

  protected LicenseReaderIssueResolver createLicenseReaderIssueResolverInt(LicenseReader aLicenseReader,
                                                                           Component anOwner, ProductInfo aProductInfo) {
    // The reader and owner go into the constructor; the product info is set through a setter right
    // after, before the resolver is returned.
    DefaultLicenseReaderIssueResolver result = new DefaultLicenseReaderIssueResolver(aLicenseReader, anOwner);
    result.setProductInfo(aProductInfo);
    return result;
  }

  /**
   * @return <code>null</code>: the basic LicenseHost's issues are left to the application
   */
  protected LicenseHostIssueResolver createLicenseHostIssueResolverInt(LicenseHost aLicenseHost, Component anOwner,
                                                                       ProductInfo aProductInfo) {
    return null;
  }

  protected LicensingWizard createLicensingWizardInt(LicenseReader aLicenseReader, Component anOwner,
                                                     ProductInfo aProductInfo) {
    // Construction and wiring are split, so overriding initLicensingWizard can add or change
    // settings on the default wizard without rebuilding it.
    LicensingWizard result = new LicensingWizard(anOwner);
    initLicensingWizard(result, aLicenseReader, aProductInfo);
    return result;
  }

  /**
   * Called on every wizard that createLicensingWizardInt builds, after construction and before it
   * is returned; it sets the wizard's reader and product info.
   */
  protected void initLicensingWizard(LicensingWizard aLicensingWizard, LicenseReader aLicenseReader,
                                     ProductInfo aProductInfo) {
    aLicensingWizard.setLicenseReader(aLicenseReader);
    aLicensingWizard.setProductInfo(aProductInfo);
  }
}
