/*
 * The value every LicensingFacade call returns: it is set once through the constructor and read
 * through getters, and IssueResolverSupport stores the License bytes only when getResult() equals
 * RESULT_OK and the bytes are not null.
 */
package com.jp.protection.pub.pro.integration;

/**
 * The answer of the LicensingFacade: the result (1 = success), the License, and a message.
 */
public class LicensingFacadeResult {
  public static final int RESULT_OK = 1;

  public LicensingFacadeResult(int aResult, byte[] aLicenseBytes, String aMessage, int aDeliveryType) {
    fResult = aResult;
    fLicenseBytes = aLicenseBytes;
    fMessage = aMessage;
    fDeliveryType = aDeliveryType;
  }

  public int getResult() {
    return fResult;
  }

  /**
   * Returns the array that is held, not a copy.
   */
  public byte[] getLicenseBytes() {
    return fLicenseBytes;
  }

  public String getMessage() {
    return fMessage;
  }

  public int getDeliveryType() {
    return fDeliveryType;
  }

  protected int fResult;
  protected byte[] fLicenseBytes;
  protected String fMessage;
  protected int fDeliveryType;
}
