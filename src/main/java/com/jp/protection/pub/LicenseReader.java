package com.jp.protection.pub;

import com.jp.protection.utils.LicenseUtils;

import dev.util.StreamUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Reads the License of a product: from the file <code>licenseFolder/licenseFileName</code> (under the user's home
 * when <code>userHomeRelative</code>), else from the class path resource <code>licenseResourceFolder/licenseFileName</code>.
 * The License is parsed into a {@link LicenseImpl} and its signature verified with the product's public key
 * (<code>decryptKeyBytes</code>, X.509 encoded) and the <code>securityAlgorithm</code>: a License which cannot be
 * parsed or verified is corrupted.
 * <p>
 * Fires the reader events, and calls the LicenseReaderIssueResolver when the License is missing or corrupted.
 * All file, resource and write I/O goes through the stream methods, which subclasses override to keep the
 * License elsewhere.
 */
public class LicenseReader {
  public static final int ALGORITHM_DSA = 1;
  public static final int ALGORITHM_RSA = 2;

  public static final String BACKUP_EXTENSION = ".bak";

  public LicenseReader() {
  }

  public License getLicense() {
    return getLicense(true);
  }

  /**
   * @param aResolve whether the issue resolver is called when the License is missing or corrupted
   * @return the License, or <code>null</code> if there is none that can be read
   */
  public License getLicense(boolean aResolve) {
    boolean missing;
    synchronized (this) { // not held while the resolver runs: its wizard stores the License on its own thread
      // A License once read is cached and returned without rereading; only removeLicense clears
      // the cache.
      if (fLicense != null)
        return fLicense;
      // Only a missing stream counts as missing; a stream that cannot be parsed or verified counts
      // as corrupted.
      missing = !readLicense();
    }
    // Runs outside the lock so the resolver can store a License through updateLicense; the retry
    // passes false, so the resolver runs at most once per call.
    if (fLicense == null && aResolve && fLicenseReaderIssueResolver != null) {
      boolean resolved = missing ? fLicenseReaderIssueResolver.resolveLicenseMissing(this) :
          fLicenseReaderIssueResolver.resolveLicenseCorrupted(this);
      if (resolved)
        return getLicense(false);
    }
    return fLicense;
  }

  /**
   * @return <code>false</code> if the License is missing
   */
  protected boolean readLicense() {
    fireLicenseAboutToRead();
    // Taken before reading, so events name the file location even when the resource was read.
    String location = getLicenseFileLocation();
    InputStream inputStream = getLicenseInputStream();
    if (inputStream == null) {
      fireLicenseMissing(location);
      return false;
    }
    byte[] bytes = null;
    try {
      // Bytes are kept when only close fails; a failed read leaves them null and the License is
      // reported corrupted.
      try {
        bytes = StreamUtil.readB(inputStream);
      } finally {
        inputStream.close();
      }
    } catch (IOException ex) {
      // unreadable: corrupted
    }
    LicenseImpl license = bytes != null ? parseLicense(bytes) : null;
    if (license == null) {
      fireLicenseCorrupted(location);
    } else {
      license.setLicenseLocation(location);
      fLicense = license;
      fLicenseBytes = bytes;
      // Each successful read is backed up, including one read from the resource.
      backupLicense(license, bytes);
      fireLicenseAvailable(location);
    }
    // true also for a corrupted License, so the resolver is asked to resolve a corruption, not a
    // missing License.
    return true;
  }

  /**
   * @return the License, or <code>null</code> if the bytes are not a License verified by the product's key
   */
  protected LicenseImpl parseLicense(byte[] aBytes) {
    try {
      Properties properties = new Properties();
      properties.load(new ByteArrayInputStream(aBytes));
      // A verified License whose values are malformed makes the constructor throw, and is returned
      // as null like any corrupted License.
      return verify(properties) ? new LicenseImpl(properties) : null;
    } catch (Exception ex) {
      return null;
    }
  }

  /**
   * @return whether the vendor's signature of the License properties is verified by the product's key
   */
  protected boolean verify(Properties aProperties) {
    String signature = aProperties.getProperty(LicenseImpl.SIGNATURE);
    // Without a signature or a key nothing verifies, so a reader with no key accepts no License.
    if (signature == null || fDecryptKeyBytes == null)
      return false;
    try {
      // Any algorithm value other than ALGORITHM_RSA uses DSA.
      boolean rsa = fSecurityAlgorithm == ALGORITHM_RSA;
      PublicKey key = KeyFactory.getInstance(rsa ? "RSA" : "DSA").generatePublic(new X509EncodedKeySpec(fDecryptKeyBytes));
      Signature verifier = Signature.getInstance(rsa ? "SHA256withRSA" : "SHA256withDSA");
      verifier.initVerify(key);
      verifier.update(LicenseImpl.composeText(aProperties).getBytes(StandardCharsets.UTF_8));
      // The MIME decoder skips line breaks, so the signature may be wrapped; a decoding error
      // yields false.
      return verifier.verify(Base64.getMimeDecoder().decode(signature));
    } catch (Exception ex) {
      return false;
    }
  }

  /**
   * Stores a new License, which must be a License verified by the product's key; the previous one is backed up.
   *
   * @throws IOException if the bytes are not a verified License or cannot be written
   */
  public synchronized void updateLicense(byte[] aLicenseBytes) throws IOException {
    // Parsed and verified before anything is written, so bad bytes never replace the stored
    // License.
    LicenseImpl license = parseLicense(aLicenseBytes);
    if (license == null)
      throw new IOException("The license is corrupted");
    // The previous License is backed up before the file is overwritten; backupLicense skips
    // upgrades.
    if (fLicense != null)
      backupLicense(fLicense, fLicenseBytes);
    OutputStream outputStream = getLicenseOutputStream();
    try {
      outputStream.write(aLicenseBytes);
    } finally {
      outputStream.close();
    }
    // Reached only after a complete write; if writing throws, the cached License stays the
    // previous one.
    String location = getLicenseFileLocation();
    license.setLicenseLocation(location);
    fLicense = license;
    fLicenseBytes = aLicenseBytes;
    fireLicenseUpdated(location);
  }

  public synchronized void removeLicense() {
    File file = getLicenseFile();
    // A missing file is not an error; the backup file is left in place.
    if (file != null && file.exists() && !file.delete())
      throw new IllegalStateException("Unable to remove the license: " + file);
    fLicense = null;
    fLicenseBytes = null;
    fireLicenseRemoved(getLicenseFileLocation());
  }

  /**
   * Keeps a copy of a License which is not an upgrade, so that an upgrade can later be checked against it.
   */
  protected void backupLicense(License aLicense, byte[] aLicenseBytes) {
    // Upgrades are not backed up, so the backup holds the last License that is not an upgrade; a
    // failed backup is ignored.
    if (fPerformLicenseBackups && aLicense.getLicenseKind() != License.KIND_UPGRADE) {
      try {
        OutputStream outputStream = getBackupLicenseOutputStream();
        // A subclass returns null to keep no backup.
        if (outputStream != null) {
          try {
            outputStream.write(aLicenseBytes);
          } finally {
            outputStream.close();
          }
        }
      } catch (IOException ex) {
        // no backup
      }
    }
  }

  public byte[] getLicenseBytes() {
    // Reads without calling the resolver; null when no License can be read.
    if (fLicense == null)
      getLicense(false);
    return fLicenseBytes;
  }

  /**
   * @return the License file, or <code>null</code> if no file name is set
   */
  public File getLicenseFile() {
    return fLicenseFileName != null ? LicenseUtils.getFile(fLicenseFolder, fLicenseFileName, fUserHomeRelative) : null;
  }

  public String getLicenseFileLocation() {
    File file = getLicenseFile();
    // null when no file name is set.
    return file != null ? file.getPath() : getLicenseFileName();
  }

  /**
   * @return the License file stream, else the License resource stream, else <code>null</code>
   */
  public InputStream getLicenseInputStream() {
    InputStream result = getLicenseFileInputStream();
    // The file takes precedence; the resource is read only when the file cannot be opened.
    return result != null ? result : getLicenseResourceInputStream();
  }

  public InputStream getLicenseFileInputStream() {
    return openFile(getLicenseFile());
  }

  public InputStream getLicenseResourceInputStream() {
    if (fLicenseResourceFolder == null || fLicenseFileName == null)
      return null;
    // The leading slash makes the resource name absolute from the class path root, not from this
    // class's package. Example: "lic" or "/lic/" with "a.lic" gives "/lic/a.lic".
    String folder = fLicenseResourceFolder.startsWith("/") ? fLicenseResourceFolder : "/" + fLicenseResourceFolder;
    return getClass().getResourceAsStream(folder.endsWith("/") ? folder + fLicenseFileName : folder + '/' + fLicenseFileName);
  }

  public OutputStream getLicenseOutputStream() throws IOException {
    return createFile(getLicenseFile());
  }

  protected File getBackupLicenseFile() {
    File file = getLicenseFile();
    return file != null ? new File(file.getPath() + BACKUP_EXTENSION) : null;
  }

  public InputStream getBackupLicenseInputStream() {
    return openFile(getBackupLicenseFile());
  }

  protected OutputStream getBackupLicenseOutputStream() throws IOException {
    return createFile(getBackupLicenseFile());
  }

  private static InputStream openFile(File aFile) {
    try {
      // A missing or unreadable file gives null so the caller falls back to the resource.
      return aFile != null && aFile.canRead() ? new FileInputStream(aFile) : null;
    } catch (IOException ex) {
      return null;
    }
  }

  private static OutputStream createFile(File aFile) throws IOException {
    if (aFile == null)
      throw new IOException("The license file name is not set");
    // The absolute file always has a parent, even for a bare file name.
    File folder = aFile.getAbsoluteFile().getParentFile();
    if (!folder.isDirectory() && !folder.mkdirs())
      throw new IOException("Unable to create " + folder);
    return new FileOutputStream(aFile);
  }

  public String getProductID() {
    return fProductID;
  }

  public void setProductID(String aProductID) {
    fProductID = aProductID;
  }

  public String getLicenseFolder() {
    return fLicenseFolder;
  }

  public void setLicenseFolder(String aLicenseFolder) {
    fLicenseFolder = aLicenseFolder;
  }

  public String getLicenseFileName() {
    return fLicenseFileName;
  }

  public void setLicenseFileName(String aLicenseFileName) {
    fLicenseFileName = aLicenseFileName;
  }

  public String getLicenseResourceFolder() {
    return fLicenseResourceFolder;
  }

  public void setLicenseResourceFolder(String aLicenseResourceFolder) {
    fLicenseResourceFolder = aLicenseResourceFolder;
  }

  public boolean isUserHomeRelative() {
    return fUserHomeRelative;
  }

  public void setUserHomeRelative(boolean aUserHomeRelative) {
    fUserHomeRelative = aUserHomeRelative;
  }

  public byte[] getDecryptKeyBytes() {
    return fDecryptKeyBytes;
  }

  public void setDecryptKeyBytes(byte[] aDecryptKeyBytes) {
    fDecryptKeyBytes = aDecryptKeyBytes;
  }

  public int getSecurityAlgorithm() {
    return fSecurityAlgorithm;
  }

  public void setSecurityAlgorithm(int aSecurityAlgorithm) {
    fSecurityAlgorithm = aSecurityAlgorithm;
  }

  public void setPerformLicenseBackups(boolean aPerformLicenseBackups) {
    fPerformLicenseBackups = aPerformLicenseBackups;
  }

  public void setLicenseReaderIssueResolver(LicenseReaderIssueResolver aLicenseReaderIssueResolver) {
    fLicenseReaderIssueResolver = aLicenseReaderIssueResolver;
  }

  public void addLicenseReaderListener(LicenseReaderListener aListener) {
    fLicenseReaderListeners.addIfAbsent(aListener);
  }

  protected void fireLicenseAboutToRead() {
    for (LicenseReaderListener listener : fLicenseReaderListeners)
      listener.licenseAboutToRead(this, fProductID);
  }

  protected void fireLicenseMissing(String aLocation) {
    for (LicenseReaderListener listener : fLicenseReaderListeners)
      listener.licenseMissing(this, aLocation);
  }

  protected void fireLicenseCorrupted(String aLocation) {
    for (LicenseReaderListener listener : fLicenseReaderListeners)
      listener.licenseCorrupted(this, aLocation);
  }

  protected void fireLicenseAvailable(String aLocation) {
    for (LicenseReaderListener listener : fLicenseReaderListeners)
      listener.licenseAvailable(this, aLocation);
  }

  protected void fireLicenseRemoved(String aLocation) {
    for (LicenseReaderListener listener : fLicenseReaderListeners)
      listener.licenseRemoved(this, aLocation);
  }

  protected void fireLicenseUpdated(String aLocation) {
    for (LicenseReaderListener listener : fLicenseReaderListeners)
      listener.licenseUpdated(this, aLocation);
  }

  protected String fProductID;
  protected String fLicenseFolder;
  protected String fLicenseFileName;
  protected String fLicenseResourceFolder;
  protected boolean fUserHomeRelative;
  protected byte[] fDecryptKeyBytes;
  /**
   * RSA unless set otherwise; the value picks both the key factory and the signature algorithm.
   */
  protected int fSecurityAlgorithm = ALGORITHM_RSA;
  protected boolean fPerformLicenseBackups = true;
  protected LicenseReaderIssueResolver fLicenseReaderIssueResolver;
  /**
   * Cached License; fLicenseBytes always holds the bytes it was parsed from.
   */
  protected License fLicense;
  protected byte[] fLicenseBytes;
  protected CopyOnWriteArrayList<LicenseReaderListener> fLicenseReaderListeners = new CopyOnWriteArrayList<LicenseReaderListener>();
}
