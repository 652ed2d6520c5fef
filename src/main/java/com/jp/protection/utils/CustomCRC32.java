package com.jp.protection.utils;

import java.util.zip.CRC32;

/**
 * CRC32 checksum of the bytes proceeded since the last reset.
 */
public class CustomCRC32 {
  public void reset() {
    fCRC32.reset();
  }

  public void proceed(byte[] aBytes) {
    // Adds to the running checksum. Bytes from every call count until reset.
    fCRC32.update(aBytes);
  }

  public long getCRC() {
    return fCRC32.getValue();
  }

  /**
   * Reset brings it back to the checksum of no bytes, which is 0.
   */
  private final CRC32 fCRC32 = new CRC32();
}
