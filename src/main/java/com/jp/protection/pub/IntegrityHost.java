/*
 * Checks that a set of classpath resources still match an expected digest. Each entry name is
 * resolved to a stream by this class's resource loader, and its bytes are fed in order through the
 * selected Digest strategy (CRC32, SHA-1 or MD5). The result is then compared byte for byte with
 * the stored check digest. A CRC given as a long becomes a check digest through
 * calculateDigest(long), the same encoding CRC32Digest returns, so both sides compare as arrays.
 * The computed digest is cached in fDigestBytes until resetDigest clears it.
 */
package com.jp.protection.pub;

import com.jp.protection.utils.CustomCRC32;
import com.jp.protection.utils.CustomMessageDigest;

import dev.util.StreamUtil;

import java.io.InputStream;
import java.math.BigInteger;
import java.util.Arrays;

public class IntegrityHost {
  /**
   * Derives the check digest from aCRC at once; for example a CRC of 255 becomes {0x00, 0xFF},
   * because BigInteger keeps a sign byte.
   */
  public IntegrityHost(String[] aDigestEntries, long aCRC) {
    this();
    fDigestEntries = aDigestEntries;
    fCRC = aCRC;
    fCheckDigest = calculateDigest(fCRC);
  }

  public IntegrityHost(String[] aDigestEntries, byte[] aCheckDigest) {
    this();
    fDigestEntries = aDigestEntries;
    fCheckDigest = aCheckDigest;
  }

  /**
   * fAlgorithm starts at -1, so this call always counts as a change and installs a CRC32Digest;
   * without it fDigest would stay null.
   */
  public IntegrityHost() {
    setAlgorithm(ALGORITHM_DEFAULT);
  }

  public int getAlgorithm() {
    return fAlgorithm;
  }

  /**
   * Returns null for any value other than the three ALGORITHM_ constants.
   */
  public static String getAlgorithmStr(int anAlgorithm) {
    String result = null;

    switch (anAlgorithm) {
      case ALGORITHM_CRC32:
        result = "CRC32";
        break;
      case ALGORITHM_SHA_1:
        result = "SHA-1";
        break;
      case ALGORITHM_MD5:
        result = "MD5";
        break;
    }

    return result;
  }

  /**
   * The digest object is replaced only when the value differs, so repeating the current algorithm
   * keeps the accumulated state. Unknown values throw IllegalArgumentException.
   */
  public void setAlgorithm(int aAlgorithm) {
    if (fAlgorithm != aAlgorithm) {
      fAlgorithm = aAlgorithm;
      switch (fAlgorithm) {
        case ALGORITHM_CRC32:
          fDigest = new CRC32Digest();
          break;
        case ALGORITHM_SHA_1:
          fDigest = new MessageDigest("SHA-1");
          break;
        case ALGORITHM_MD5:
          fDigest = new MessageDigest("MD5");
          break;
        default:
          throw new IllegalArgumentException("Invalid algorithm: " + aAlgorithm);
      }
    }
  }

  public long getCRC() {
    return fCRC;
  }

  /**
   * Keeps fCheckDigest in step with fCRC; assigning fCRC by itself would leave the old check
   * digest in place.
   */
  public void setCRC(long aCRC) {
    fCRC = aCRC;
    fCheckDigest = calculateDigest(fCRC);
  }

  public String[] getCRCEntries() {
    return fDigestEntries;
  }

  public String[] getDigestEntries() {
    return fDigestEntries;
  }

  public void setCRCEntries(String[] aDigestEntries) {
    fDigestEntries = aDigestEntries;
  }

  public void setDigestEntries(String[] aDigestEntries) {
    fDigestEntries = aDigestEntries;
  }

  public boolean check() {
    return check(fDigestEntries, fCheckDigest);
  }

  public static boolean checkStatic(String[] aDigestEntries, long anCRC) {
    return (new IntegrityHost()).check(aDigestEntries, anCRC);
  }

  /**
   * anAlgorithm must be one of the ALGORITHM_ constants, or setAlgorithm throws before any entry
   * is read.
   */
  public static boolean checkStatic(String[] aDigestEntries, byte[] aCheckDigest, int anAlgorithm) {
    IntegrityHost host = new IntegrityHost();
    host.setAlgorithm(anAlgorithm);
    return host.check(aDigestEntries, aCheckDigest);
  }

  public static boolean checkStatic(String[] aDigestEntries, byte[] aCheckDigest) {
    return checkStatic(aDigestEntries, aCheckDigest, ALGORITHM_CRC32);
  }

  protected boolean check(String[] aDigestEntries, long anCRC) {
    return check(aDigestEntries, calculateDigest(anCRC));
  }

  /**
   * I/O failures are caught inside calculateDigest. This method therefore never throws for them
   * and compares whatever digest was built before the failure.
   */
  protected boolean check(String[] aDigestEntries, byte[] aCheckDigest) {
    calculateDigest(aDigestEntries);
    return Arrays.equals(getDigest(), aCheckDigest);
  }

  /**
   * The cache must be cleared, or getDigest would keep returning the previous result.
   */
  public void resetDigest() {
    fDigestBytes = null;
    fDigest.reset();
  }

  public void updateDigest(byte[] aBytes) {
    fDigest.update(aBytes);
  }

  /**
   * The value is computed on the first call and reused. Later updateDigest calls do not change
   * what is returned until resetDigest runs.
   */
  public byte[] getDigest() {
    if (fDigestBytes == null)
      fDigestBytes = fDigest.getDigest();
    return fDigestBytes;
  }

  /**
   * Entry order changes the digest. An entry whose stream is null is skipped, and an exception
   * ends the loop, leaving a digest over the entries before it.
   */
  protected void calculateDigest(String[] aDigestEntries) {
    resetDigest();
    if (aDigestEntries != null && aDigestEntries.length > 0) {
      try {
        for (int i = 0; i < aDigestEntries.length; i++) {
          String crcEntry = aDigestEntries[i];
          InputStream inputStream = getEntryStream(crcEntry);
          if (inputStream != null) {
            try {
              updateDigest(StreamUtil.readB(inputStream));
            } finally {
              inputStream.close();
            }
          } else
            error("Unable to get digest entry: " + crcEntry);
        }
      } catch (Exception ex) {
        error(ex);
      }
    }
  }

  /**
   * Computes a standalone CRC of one array and does not touch fDigest.
   */
  protected long calculate(byte[] aBytes) {
    CustomCRC32 crc32 = new CustomCRC32();
    crc32.reset();
    crc32.proceed(aBytes);
    return crc32.getCRC();
  }

  /**
   * "com/x/A.class" becomes "/com/x/A.class". "WEB-INF/classes/com/x/A.class" gains the slash,
   * then loses the WEB-INF prefix, giving the same path. A null name throws, and calculateDigest
   * catches that.
   */
  protected InputStream getEntryStream(String crcEntry) {
    if (!crcEntry.startsWith("/"))
      crcEntry = "/".concat(crcEntry);
    if (crcEntry.startsWith(WEB_INF))
      crcEntry = crcEntry.substring(WEB_INF.length(), crcEntry.length());
    return getClass().getResourceAsStream(crcEntry);
  }

  /**
   * For example, com.jp.Foo$Bar gives "com/jp/Foo$Bar.class", a form getEntryStream accepts.
   */
  public static String toResourceName(Class aClass) {
    return aClass.getName().replace('.', '/') + ".class";
  }

  public boolean isVerbose() {
    return fVerbose;
  }

  public void setVerbose(boolean aVerbose) {
    fVerbose = aVerbose;
  }

  protected void error(String aMessage) {
    if (isVerbose())
      System.err.println(aMessage);
  }

  protected void error(Throwable ex) {
    if (isVerbose())
      ex.printStackTrace();
  }

  public byte[] getCheckDigest() {
    return fCheckDigest;
  }

  public void setCheckDigest(byte[] aCheckDigest) {
    fCheckDigest = aCheckDigest;
  }

  /**
   * Gives minimal two's-complement bytes, so 0 becomes {0x00} and -1 becomes {0xFF}.
   */
  protected static byte[] calculateDigest(long aCRC) {
    return BigInteger.valueOf(aCRC).toByteArray();
  }

  public static final int ALGORITHM_CRC32 = 1;
  public static final int ALGORITHM_SHA_1 = 2;
  public static final int ALGORITHM_MD5 = 3;
  public static final int ALGORITHM_DEFAULT = ALGORITHM_CRC32;

  protected static final String WEB_INF = "/WEB-INF/classes";

  protected String[] fDigestEntries;
  protected long fCRC = -1L;
  protected byte[] fCheckDigest;

  /**
   * -1 matches no ALGORITHM_ constant, which forces the first setAlgorithm call to build a digest.
   */
  protected int fAlgorithm = -1;
  protected Digest fDigest;
  protected byte[] fDigestBytes;

  protected boolean fVerbose = false;

  protected static interface Digest {
    void reset();

    void update(byte[] aBytes);

    byte[] getDigest();
  }

  protected static class CRC32Digest implements Digest {
    public void reset() {
      fCustomCRC32.reset();
    }

    public void update(byte[] aBytes) {
      fCustomCRC32.proceed(aBytes);
    }

    /**
     * The CRC is encoded the same way as a long check digest, so Arrays.equals can match the two.
     */
    public byte[] getDigest() {
      return calculateDigest(fCustomCRC32.getCRC());
    }

    private CustomCRC32 fCustomCRC32 = new CustomCRC32();
  }

  protected static class MessageDigest implements Digest {
    public MessageDigest(String anAlgorithm) {
      fMessageDigest = CustomMessageDigest.getInstance(anAlgorithm);
    }

    public void reset() {
      fMessageDigest.reset();
    }

    public void update(byte[] aBytes) {
      fMessageDigest.update(aBytes);
    }

    public byte[] getDigest() {
      return fMessageDigest.getDigest();
    }

    protected CustomMessageDigest fMessageDigest;
  }
}
