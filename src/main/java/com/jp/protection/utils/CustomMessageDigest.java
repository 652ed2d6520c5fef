/*
 * Wraps a java.security.MessageDigest: callers feed bytes with update and read the hash with
 * getDigest, which also resets the digest for the next message.
 */
package com.jp.protection.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Message digest ("SHA-1", "MD5") of the bytes updated since the last reset.
 */
public class CustomMessageDigest {
  protected CustomMessageDigest(MessageDigest aMessageDigest) {
    fMessageDigest = aMessageDigest;
  }

  public static CustomMessageDigest getInstance(String anAlgorithm) {
    try {
      return new CustomMessageDigest(MessageDigest.getInstance(anAlgorithm));
    } catch (NoSuchAlgorithmException ex) {
      // The checked NoSuchAlgorithmException becomes an unchecked IllegalArgumentException naming
      // the algorithm.
      throw new IllegalArgumentException("Invalid algorithm: " + anAlgorithm);
    }
  }

  public void reset() {
    fMessageDigest.reset();
  }

  public void update(byte[] aBytes) {
    fMessageDigest.update(aBytes);
  }

  public byte[] getDigest() {
    return fMessageDigest.digest();
  }

  private final MessageDigest fMessageDigest;
}
