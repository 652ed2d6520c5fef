package com.jp.protection.utils;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.prefs.Preferences;

/**
 * Helpers of the protection classes.
 */
public class LicenseUtils {
  private LicenseUtils() {
  }

  /**
   * @return the file <code>aFolder/aFileName</code>, under the user's home when <code>aUserHomeRelative</code>
   */
  public static File getFile(String aFolder, String aFileName, boolean aUserHomeRelative) {
    // With aUserHomeRelative false and no folder, the parent is null and the file is relative to
    // the working directory.
    File folder = aFolder != null ? new File(aFolder) : null;
    if (aUserHomeRelative)
      folder = new File(System.getProperty("user.home"), aFolder != null ? aFolder : "");
    return new File(folder, aFileName);
  }

  /**
   * @return the SHA-1 digest of the bytes, in hexadecimal
   */
  public static String getDigest(byte[] aBytes) {
    try {
      // Lowercase hex of the 20 SHA-1 bytes, so always 40 characters.
      return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(aBytes));
    } catch (NoSuchAlgorithmException ex) {
      // Every Java platform must provide SHA-1, so this path is not expected to run.
      throw new IllegalStateException(ex);
    }
  }

  /**
   * @return the node keeping the customer data entered for a product
   */
  public static Preferences getCustomerPreferences(String aProductID) {
    // Kept per user, under this package's node, then customers, then the product ID.
    return Preferences.userNodeForPackage(LicenseUtils.class).node("customers").node(aProductID);
  }

  /**
   * @param aValues hexadecimal values such as MAC addresses (<code>00:1A:2B:3C:4D:5E</code> or <code>00-1A-...</code>),
   *                separated by commas, semicolons or blanks
   * @return the values as numbers
   */
  public static long[] toLongs(String aValues) {
    // Null input throws NullPointerException. Blank input gives an empty array.
    String values = aValues.trim();
    if (values.length() == 0)
      return new long[0];
    String[] items = values.split("[,;\\s]+");
    long[] result = new long[items.length];
    for (int i = 0; i < items.length; i++)
      result[i] = Long.parseUnsignedLong(items[i].replaceAll("[:.-]", ""), 16);
    return result;
  }
}
