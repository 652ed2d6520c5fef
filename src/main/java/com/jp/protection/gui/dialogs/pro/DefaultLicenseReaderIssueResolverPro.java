package com.jp.protection.gui.dialogs.pro;

import com.jp.protection.gui.dialogs.DefaultLicenseReaderIssueResolver;
import com.jp.protection.pub.LicenseReader;
import com.jp.protection.pub.ProtectionFactory;
import com.jp.protection.pub.pro.ProtectionFactoryPro;

import java.awt.Component;

/**
 * The LicenseReaderIssueResolver of the PRO protection: its licensing wizard also gets the License of a serial
 * number.
 */
public class DefaultLicenseReaderIssueResolverPro extends DefaultLicenseReaderIssueResolver {
  public DefaultLicenseReaderIssueResolverPro(LicenseReader aLicenseReader, Component anOwner) {
    super(aLicenseReader, anOwner);
  }

  /**
   * Returning the PRO factory here is what makes the inherited resolver build the PRO licensing
   * wizard.
   */
  protected ProtectionFactory createProtectionFactory() {
    return new ProtectionFactoryPro();
  }
}
