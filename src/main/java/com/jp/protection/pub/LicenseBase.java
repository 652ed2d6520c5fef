package com.jp.protection.pub;

import java.util.Date;

/**
 * The basic values of a License: what it is for, of which type, and for how long.
 *
 * @see License
 */
public interface LicenseBase {
  /**
   * License types: evaluation, extended evaluation and commercial
   */
  public static final int TYPE_EVALUATION = 1,
      TYPE_EXTENDED_EVALUATION = 2,
      TYPE_COMMERCIAL = 3;

  public String getLicenseNumber();

  /**
   * One of the TYPE_* values; LicenseImpl counts both evaluation types as evaluation when deciding
   * which features are supported.
   */
  public int getLicenseType();

  public int getLicenseOptions();

  public String getProduct();

  public String getProductEdition();

  public int getProductMajorVersion();

  public int getProductMinorVersion();

  public int getNumberCopies();

  public int getUserLicensingModel();

  public Date getLicenseIssueDate();

  /**
   * @return the last day the License may be used, or <code>null</code> if it never expires
   */
  public Date getLicenseExpireDate();
}
