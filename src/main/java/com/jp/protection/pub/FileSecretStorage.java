/*
 * Keeps a set of string properties in one file. The file is loaded lazily on the first getProperty
 * or setProperty, and is written back only by save, and only when something changed. load and save
 * each run under the object's monitor and, when the lock file is enabled, under an exclusive lock
 * on a sibling file with the .lock extension. Reading goes from the file stream through
 * DecryptInputStream (PBE with a path-derived password) or DecodeInputStream (Base64), or through
 * neither when encryption is skipped, into Properties; writing mirrors this with the output
 * streams. Failures are printed by error and never thrown to the caller.
 */
package com.jp.protection.pub;

import com.jp.protection.utils.LicenseUtils;

import dev.PbeCipher;
import dev.util.StreamUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.StandardOpenOption;
import java.util.Base64;
import java.util.Properties;

/**
 * SecretStorage in a file: <code>folder/fileName</code>, under the user's home when <code>userHomeRelative</code>.
 * The properties are encrypted with a password composed from the file (strong encryption, {@link PbeCipher}),
 * or encoded. An optional lock file keeps two processes from loading and saving at the same time.
 */
public class FileSecretStorage implements SecretStorage {
  public static final String LOCK_EXTENSION = ".lock";

  /**
   * Leaves the folder and file name null; strong encryption stays on by its field default, and the
   * lock file stays off.
   */
  public FileSecretStorage() {
  }

  public FileSecretStorage(String aFolder, String aFileName, boolean aUserHomeRelative,
                           boolean aUseStrongEncryption, boolean aUseLockFile) {
    fFolder = aFolder;
    fFileName = aFileName;
    fUserHomeRelative = aUserHomeRelative;
    fUseStrongEncryption = aUseStrongEncryption;
    fUseLockFile = aUseLockFile;
  }

  public File getFile() {
    return LicenseUtils.getFile(fFolder, fFileName, fUserHomeRelative);
  }

  public synchronized void load() {
    Closeable lock = lock();
    try {
      loadImpl();
    } finally {
      unlock(lock);
    }
  }

  public synchronized void save() {
    Closeable lock = lock();
    try {
      saveImpl();
    } finally {
      unlock(lock);
    }
  }

  /**
   * The first access loads the file; a failed load leaves isLoaded false, so each later call tries
   * to load again.
   */
  public synchronized String getProperty(String aName, String aDefaultValue) {
    if (!isLoaded())
      load();
    return fProperties.getProperty(aName, aDefaultValue);
  }

  /**
   * Marks the storage dirty; nothing reaches the file until save is called.
   */
  public synchronized void setProperty(String aName, String aValue) {
    if (!isLoaded())
      load();
    fProperties.setProperty(aName, aValue);
    setDirty(true);
  }

  /**
   * Returns the open channel that holds the lock, or null when the lock file is off or cannot be
   * opened; with a null lock, load or save still runs, unlocked. channel.lock() blocks until no
   * other process holds the lock.
   */
  protected Closeable lock() {
    if (!fUseLockFile)
      return null;
    try {
      File lockFile = new File(getFile().getPath() + LOCK_EXTENSION);
      lockFile.getAbsoluteFile().getParentFile().mkdirs();
      FileChannel channel = FileChannel.open(lockFile.toPath(), StandardOpenOption.CREATE, StandardOpenOption.WRITE);
      channel.lock();
      return channel;
    } catch (IOException ex) {
      error(ex);
      return null;
    }
  }

  /**
   * Closing the channel releases its lock; null is accepted for the unlocked case.
   */
  protected void unlock(Closeable aLock) {
    try {
      if (aLock != null)
        aLock.close();
    } catch (IOException ex) {
      error(ex);
    }
  }

  protected InputStream getInputStream() throws IOException {
    File file = getFile();
    // A missing or unreadable file yields null, which loadImpl treats as an empty storage.
    return file.canRead() ? new FileInputStream(file) : null;
  }

  protected OutputStream getOutputStream() throws IOException {
    File file = getFile();
    file.getAbsoluteFile().getParentFile().mkdirs();
    // FileOutputStream truncates the file at once, before any property is written.
    return new FileOutputStream(file);
  }

  protected void loadImpl() {
    try {
      InputStream inputStream = getInputStream();
      // Cleared only after the stream is opened, so an exception from getInputStream keeps the
      // earlier properties; a missing file leaves them empty.
      fProperties.clear();
      if (inputStream != null) {
        try {
          // The stream chain must match how the file was saved: strong encryption, Base64, or
          // plain text when encryption is skipped.
          if (!isSkipEncryption())
            inputStream = isUseStrongEncryption() ? new DecryptInputStream(inputStream, composePassword(getFile())) :
                new DecodeInputStream(inputStream);
          fProperties.load(inputStream);
        } finally {
          inputStream.close();
        }
      }
      // Reached after a full read, or when there is no file; an exception skips it and leaves the
      // loaded flag as it was.
      setLoaded(true);
      setDirty(false);
    } catch (Exception ex) {
      error(ex);
    }
  }

  protected void saveImpl() {
    // A clean storage writes nothing, so a save after only reads leaves the file untouched.
    if (isDirty()) {
      try {
        OutputStream outputStream = getOutputStream();
        if (!isSkipEncryption())
          outputStream = isUseStrongEncryption() ? new EncryptOutputStream(outputStream, composePassword(getFile())) :
              new EncodeOutputStream(outputStream);
        try {
          fProperties.store(outputStream, null);
        } finally {
          // Closing makes EncryptOutputStream encrypt its buffer and write it, and makes
          // EncodeOutputStream write the final Base64 block.
          outputStream.close();
        }
        // Cleared only after a successful write; a failure keeps the storage dirty, so the next
        // save tries again.
        setDirty(false);
      } catch (Exception ex) {
        error(ex);
      }
    }
  }

  /**
   * @return the password of the strong encryption, bound to the file's path
   */
  protected String composePassword(File aFile) {
    // The password is a digest of the absolute path's UTF-8 bytes, so the same content under
    // another path is decrypted with another password.
    return LicenseUtils.getDigest(aFile.getAbsolutePath().getBytes(StandardCharsets.UTF_8));
  }

  protected void error(Throwable ex) {
    System.err.println("Secret storage " + getFile() + ": " + ex);
  }

  public boolean isUseStrongEncryption() {
    return fUseStrongEncryption;
  }

  public boolean isSkipEncryption() {
    return fSkipEncryption;
  }

  public void setSkipEncryption(boolean aSkipEncryption) {
    fSkipEncryption = aSkipEncryption;
  }

  public boolean isLoaded() {
    return fLoaded;
  }

  public void setLoaded(boolean aLoaded) {
    fLoaded = aLoaded;
  }

  public boolean isDirty() {
    return fDirty;
  }

  public void setDirty(boolean aDirty) {
    fDirty = aDirty;
  }

  protected String fFolder;
  protected String fFileName;
  protected boolean fUserHomeRelative;
  protected boolean fUseStrongEncryption = true;
  protected boolean fUseLockFile;
  protected boolean fSkipEncryption;
  protected boolean fLoaded;
  protected boolean fDirty;
  protected Properties fProperties = new Properties();

  /**
   * Reads what {@link EncryptOutputStream} wrote.
   */
  public static class DecryptInputStream extends FilterInputStream {
    /**
     * The whole encrypted content is read and decrypted in the constructor; later reads come from
     * the plain bytes in memory.
     */
    public DecryptInputStream(InputStream anInputStream, String aPassword) throws IOException {
      super(new ByteArrayInputStream(new PbeCipher(aPassword).decrypt(readAll(anInputStream))));
    }

    private static byte[] readAll(InputStream anInputStream) throws IOException {
      try {
        return StreamUtil.readB(anInputStream);
      } finally {
        anInputStream.close();
      }
    }
  }

  /**
   * Encrypts all that is written, and writes it to the underlying stream on close.
   */
  public static class EncryptOutputStream extends FilterOutputStream {
    public EncryptOutputStream(OutputStream anOutputStream, String aPassword) {
      // Buffers all plain bytes in memory, because the cipher takes the whole content at once when
      // the stream is closed.
      super(new ByteArrayOutputStream());
      fOutputStream = anOutputStream;
      fPassword = aPassword;
    }

    /**
     * Writes the array straight to the buffer instead of using FilterOutputStream's
     * one-byte-at-a-time default.
     */
    public void write(byte[] aBytes, int anOffset, int aLength) throws IOException {
      out.write(aBytes, anOffset, aLength);
    }

    public void close() throws IOException {
      try {
        fOutputStream.write(new PbeCipher(fPassword).encrypt(((ByteArrayOutputStream) out).toByteArray()));
      } finally {
        // The underlying stream is closed even when encryption or the write fails.
        fOutputStream.close();
      }
    }

    protected OutputStream fOutputStream;
    protected String fPassword;
  }

  /**
   * Reads what {@link EncodeOutputStream} wrote.
   */
  public static class DecodeInputStream extends FilterInputStream {
    public DecodeInputStream(InputStream anInputStream) {
      // The MIME decoder accepts the line breaks that the MIME encoder inserts.
      super(Base64.getMimeDecoder().wrap(anInputStream));
    }
  }

  /**
   * Encodes all that is written (Base64): a plain encoding, not an encryption.
   */
  public static class EncodeOutputStream extends FilterOutputStream {
    public EncodeOutputStream(OutputStream anOutputStream) {
      // Closing this stream closes the wrapping encoder, which writes the last padded block and
      // closes the underlying stream.
      super(Base64.getMimeEncoder().wrap(anOutputStream));
    }

    public void write(byte[] aBytes, int anOffset, int aLength) throws IOException {
      out.write(aBytes, anOffset, aLength);
    }
  }

  /**
   * Creates a FileSecretStorage; serializable.
   */
  public static class Provider implements Serializable {
    public static final long serialVersionUID = 1L;

    /**
     * Without arguments the names stay null and every flag is false, strong encryption included.
     */
    public Provider() {
    }

    public Provider(String aFolder, String aFileName, boolean aUserHomeRelative, boolean aUseStrongEncryption,
                    boolean aUseLockFile) {
      fFolder = aFolder;
      fFileName = aFileName;
      fUserHomeRelative = aUserHomeRelative;
      fUseStrongEncryption = aUseStrongEncryption;
      fUseLockFile = aUseLockFile;
    }

    /**
     * @return the storage's path, or <code>null</code> if it has no file name
     */
    public String toString() {
      // Example: folder conf and file name app.dat give conf/app.dat; a null folder gives app.dat.
      return fFileName != null ? (fFolder != null ? fFolder + '/' : "") + fFileName : null;
    }

    public SecretStorage create() {
      // Each call makes a new, unloaded storage; storages made by one Provider share no properties
      // in memory.
      return new FileSecretStorage(fFolder, fFileName, fUserHomeRelative, fUseStrongEncryption, fUseLockFile);
    }

    protected String fFolder;
    protected String fFileName;
    protected boolean fUserHomeRelative;
    protected boolean fUseStrongEncryption;
    protected boolean fUseLockFile;
  }
}
