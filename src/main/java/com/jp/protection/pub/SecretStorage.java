package com.jp.protection.pub;

/**
 * A hidden property store on this machine: activation state, use counts, first use dates.
 *
 * @see FileSecretStorage
 */
public interface SecretStorage {
  public void load();

  public void save();

  public String getProperty(String aName, String aDefaultValue);

  /**
   * LicenseHostPro calls save right after each set.
   */
  public void setProperty(String aName, String aValue);
}
