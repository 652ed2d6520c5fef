/*
 * Turns a ProtectionLauncherConfig into a working LicenseReader and LicenseHost. The constructor
 * only stores the config and owner component; init builds the reader from the config, builds a
 * host over it through ProtectionFactoryPro, and attaches issue resolvers to both.
 */
package com.jp.protection.pub.launch;

import com.jp.protection.pub.LicenseHost;
import com.jp.protection.pub.LicenseReader;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.ProtectionFactory;
import com.jp.protection.pub.pro.ProtectionFactoryPro;

import java.awt.Component;

/**
 * Sets up the License reading and checking of a product from its ProtectionLauncherConfig: the LicenseReader,
 * the LicenseHostPro and their issue resolvers.
 */
public class ProtectionLauncher {
  public ProtectionLauncher(ProtectionLauncherConfig aLauncherConfig, Component anOwner) {
    fLauncherConfig = aLauncherConfig;
    fOwner = anOwner;
  }

  /**
   * Order matters: the reader is fully configured before the host is built over it, and the
   * resolvers are created last because each one is given the reader or host it serves.
   */
  public void init() {
    ProductInfo productInfo = fLauncherConfig.getProductInfo();
    fLicenseReader = createLicenseReader();
    fLicenseReader.setProductID(productInfo.getID());
    fLicenseReader.setDecryptKeyBytes(fLauncherConfig.getDecryptKeyBytes());
    fLicenseReader.setSecurityAlgorithm(fLauncherConfig.getSecurityAlgorithm());
    // Always the Pro factory, whatever the config holds, so the host and its resolver come from
    // ProtectionFactoryPro's hooks.
    ProtectionFactory factory = new ProtectionFactoryPro();
    fLicenseHost = factory.createLicenseHost(fLicenseReader, null);
    fLicenseReader.setLicenseReaderIssueResolver(factory.createLicenseReaderIssueResolver(fLicenseReader, fOwner, productInfo));
    fLicenseHost.setLicenseHostIssueResolver(factory.createLicenseHostIssueResolver(fLicenseHost, fOwner, productInfo));
  }

  /**
   * @return a reader of the License file the configuration names
   */
  protected LicenseReader createLicenseReader() {
    // Sets only the file location; init applies the product ID, key and algorithm afterwards.
    LicenseReader result = new LicenseReader();
    result.setLicenseFolder(fLauncherConfig.getLicenseFolder());
    result.setLicenseFileName(fLauncherConfig.getLicenseFileName());
    result.setUserHomeRelative(fLauncherConfig.isUserHomeRelative());
    return result;
  }

  /**
   * Null until init has run, as is the host.
   */
  public LicenseReader getLicenseReader() {
    return fLicenseReader;
  }

  public LicenseHost getLicenseHost() {
    return fLicenseHost;
  }

  protected ProtectionLauncherConfig fLauncherConfig;
  protected Component fOwner;
  protected LicenseReader fLicenseReader;
  protected LicenseHost fLicenseHost;
}
