/*
 * Keeps the secret Properties as one entry inside a jar file. loadImpl opens the jar returned by
 * getFile and reads fEntryName through a password-based decrypting stream or a plainer decoding
 * stream. The result replaces fProperties. saveImpl lays the in-memory values over a fresh load,
 * encodes them the same way into memory, and writes them back as that entry with
 * JarUtil.updateJar. The base stream accessors are disabled, so all I/O runs through these two
 * methods. Provider holds the same settings, creates instances and renders Java source that
 * rebuilds the provider.
 */
package com.jp.protection.pub;

import dev.util.JarUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class JarFileSecretStorage extends FileSecretStorage {
  public JarFileSecretStorage() {
  }

  /**
   * This form turns strong encryption on and the lock file off.
   */
  public JarFileSecretStorage(String aFolder, String aFileName, boolean aUserHomeRelative,
                              String anEntryName) {
    this(aFolder, aFileName, aUserHomeRelative, true, false, anEntryName);
  }

  public JarFileSecretStorage(String aFolder, String aFileName, boolean aUserHomeRelative,
                              boolean aUseStrongEncryption,
                              boolean aUseLockFile, String anEntryName) {
    super(aFolder, aFileName, aUserHomeRelative, aUseStrongEncryption, aUseLockFile);
    fEntryName = anEntryName;
  }

  public String getEntryName() {
    return fEntryName;
  }

  public void setEntryName(String aEntryName) {
    fEntryName = aEntryName;
  }

  /**
   * This throws so that no base-class path can read the jar as a plain stream.
   */
  protected InputStream getInputStream() {
    throw new UnsupportedOperationException("getInputStream()");
  }

  protected OutputStream getOutputStream() {
    throw new UnsupportedOperationException("getOutputStream()");
  }

  /**
   * An unreadable file or a missing entry leaves fProperties and the loaded flag unchanged.
   * Exceptions go only to error.
   */
  protected void loadImpl() {
    try {
      InputStream inputStream = null;

      File file = getFile();
      if (file.canRead()) {
        JarFile jarFile = new JarFile(file);
        try {
          JarEntry jarEntry = jarFile.getJarEntry(fEntryName);
          if (jarEntry != null) {
            inputStream = jarFile.getInputStream(jarEntry);
            // The encoding choice must mirror saveImpl. With strong encryption, the password is
            // composed from the jar file itself.
            if (!isSkipEncryption() && isUseStrongEncryption())
              inputStream = new DecryptInputStream(inputStream, composePassword(file));
            else if (!isSkipEncryption())
              inputStream = new DecodeInputStream(inputStream);
          }

          if (inputStream != null) {
            try {
              // Clearing first makes sure keys absent from the entry do not survive the load.
              if (fProperties == null)
                fProperties = new Properties();
              fProperties.clear();
              fProperties.load(inputStream);
              setLoaded(true);
              setDirty(false);
            } finally {
              inputStream.close();
            }
          }
        } finally {
          jarFile.close();
        }
      }
    } catch (Exception ex) {
      error(ex);
    }
  }

  protected void saveImpl() {
    if (isDirty()) {
      // In-memory values are snapshotted, reloaded from disk, then laid back on top, so local
      // values win and other keys survive. For example, disk {a=1,b=2} with memory {a=9} stores
      // {a=9,b=2}.
      Properties props = new Properties();
      props.putAll(fProperties);
      loadImpl();
      fProperties.putAll(props);

      ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

      // The whole encoded entry is built in memory before the jar is touched.
      OutputStream outputStream = byteArrayOutputStream;

      if (!isSkipEncryption()) {
        if (isUseStrongEncryption())
          outputStream = new EncryptOutputStream(outputStream, composePassword(getFile()));
        else
          outputStream = new EncodeOutputStream(outputStream);
      }

      if (outputStream != null) {
        try {
          fProperties.store(outputStream, null);
          // Closing before toByteArray pushes any bytes the encoding stream still holds into the
          // array.
          outputStream.close();
          File file = getFile();
          // If the file exists but is not writable, nothing is written and no error is reported.
          if (!file.exists() || file.canWrite()) {
            file.getParentFile().mkdirs();
            byte[] bytes = byteArrayOutputStream.toByteArray();
            JarUtil.updateJar(file, new InputStream[]{new ByteArrayInputStream(bytes)},
                new String[]{fEntryName});
          }
        } catch (Exception ex) {
          error(ex);
        }
      }
    }
  }

  protected String fEntryName;

  public static class Provider extends FileSecretStorage.Provider {
    public Provider() {
    }

    public Provider(String aFolder, String aFileName, boolean aUserHomeRelative,
                    boolean aUseStrongEncryption,
                    boolean aUseLockFile, String anEntryName) {
      fFolder = aFolder;
      fFileName = aFileName;
      fUserHomeRelative = aUserHomeRelative;
      fUseStrongEncryption = aUseStrongEncryption;
      fUseLockFile = aUseLockFile;
      fEntryName = anEntryName;
    }

    /**
     * For example, ("cfg", "s.dat", true, true, false, "data/x") renders new
     * JarFileSecretStorage.Provider("cfg", "s.dat", true, true, false, "data/x"). A null folder
     * prints as an unquoted null.
     */
    public String getInstantiationStr() {
      return INSTANTIATION_FORMAT.format(
          new Object[]{
              fFolder != null ? '\"' + fFolder + '\"' : null,
              fFileName,
              fUserHomeRelative ? Boolean.TRUE : Boolean.FALSE,
              fUseStrongEncryption ? Boolean.TRUE : Boolean.FALSE,
              fUseLockFile ? Boolean.TRUE : Boolean.FALSE,
              fEntryName
          }
      );
    }

    public String toString() {
      String result = super.toString();
      // The entry name is appended to the base text; the result is null when the base returns
      // null.
      return result != null ? result + '/' + fEntryName: null;
    }

    public SecretStorage create() {
      return new JarFileSecretStorage(fFolder, fFileName, fUserHomeRelative, fUseStrongEncryption, fUseLockFile, fEntryName);
    }

    public String getType() {
      return TYPE;
    }

    public String getEntryName() {
      return fEntryName;
    }

    public void setEntryName(String aEntryName) {
      fEntryName = aEntryName;
    }

    public static final long serialVersionUID = 1L;
    private static final MessageFormat INSTANTIATION_FORMAT = new MessageFormat("new JarFileSecretStorage.Provider({0}, \"{1}\", {2}, {3}, {4}, \"{5}\")");
    public static final String TYPE = "Jar File";

    protected String fEntryName;
  }
}
