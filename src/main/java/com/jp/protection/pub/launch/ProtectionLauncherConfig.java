package com.jp.protection.pub.launch;

import com.jp.protection.pub.LicenseReader;
import com.jp.protection.pub.ProductInfo;

import java.io.Serializable;

/**
 * What a ProtectionLauncher needs to read and check the License of a product: the product, its public key
 * and security algorithm, and where its License file is.
 *
 * @see ProtectionLauncherConfigReader
 */
public class ProtectionLauncherConfig implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * The key bytes are kept as given, not copied, and getDecryptKeyBytes hands out the same array.
   */
  public ProtectionLauncherConfig(ProductInfo aProductInfo, byte[] aDecryptKeyBytes, int aSecurityAlgorithm) {
    fProductInfo = aProductInfo;
    fDecryptKeyBytes = aDecryptKeyBytes;
    fSecurityAlgorithm = aSecurityAlgorithm;
  }

  public ProductInfo getProductInfo() {
    return fProductInfo;
  }

  public byte[] getDecryptKeyBytes() {
    return fDecryptKeyBytes;
  }

  /**
   * @return one of the <code>LicenseReader.ALGORITHM_*</code> values
   */
  public int getSecurityAlgorithm() {
    return fSecurityAlgorithm;
  }

  public String getLicenseFolder() {
    return fLicenseFolder;
  }

  public String getLicenseFileName() {
    return fLicenseFileName;
  }

  public boolean isUserHomeRelative() {
    return fUserHomeRelative;
  }

  /**
   * Until this is called, folder and file name are null and the path is not relative to the user
   * home.
   */
  public void setLicenseFile(String aLicenseFolder, String aLicenseFileName, boolean aUserHomeRelative) {
    fLicenseFolder = aLicenseFolder;
    fLicenseFileName = aLicenseFileName;
    fUserHomeRelative = aUserHomeRelative;
  }

  protected ProductInfo fProductInfo;
  protected byte[] fDecryptKeyBytes;
  protected int fSecurityAlgorithm = LicenseReader.ALGORITHM_RSA;
  protected String fLicenseFolder;
  protected String fLicenseFileName;
  protected boolean fUserHomeRelative;
}
