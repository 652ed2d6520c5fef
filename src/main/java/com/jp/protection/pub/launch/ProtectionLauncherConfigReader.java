package com.jp.protection.pub.launch;

import dev.PbeCipher;
import dev.util.StreamUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.HexFormat;

/**
 * Reads a launcher configuration: a serialized {@link ProtectionLauncherConfig}, encrypted ({@link PbeCipher})
 * with a password made of the key and the secret, or plain when the encryption is skipped.
 */
public class ProtectionLauncherConfigReader {
  /**
   * Without a key and secret only plain configurations can be read, so setSkipEncryption(true) is
   * needed.
   */
  public ProtectionLauncherConfigReader() {
  }

  public ProtectionLauncherConfigReader(String aKey, byte[] aSecret) {
    fKey = aKey;
    fSecret = aSecret;
  }

  public void setSkipEncryption(boolean aSkipEncryption) {
    fSkipEncryption = aSkipEncryption;
  }

  public ProtectionLauncherConfig read(File aFile) throws IOException {
    InputStream inputStream = new FileInputStream(aFile);
    try {
      return read(inputStream);
    } finally {
      inputStream.close();
    }
  }

  /**
   * @throws IOException if the stream is not a launcher configuration of this reader's form
   */
  public ProtectionLauncherConfig read(InputStream anInputStream) throws IOException {
    // The whole stream is read into memory before decrypting.
    byte[] bytes = StreamUtil.readB(anInputStream);
    try {
      if (!fSkipEncryption)
        bytes = new PbeCipher(composePassword()).decrypt(bytes);
      ObjectInputStream objectInputStream = new ObjectInputStream(new ByteArrayInputStream(bytes));
      return (ProtectionLauncherConfig) objectInputStream.readObject();
    } catch (Exception ex) {
      throw new IOException("Not a " + (fSkipEncryption ? "plain" : "encrypted") + " launcher configuration: " + ex, ex);
    }
  }

  protected String composePassword() {
    if (fKey == null || fSecret == null)
      throw new IllegalStateException("No key and secret to decrypt with");
    // Example: key "ab" and secret bytes 0x0F, 0xA0 give the password "ab0fa0", since the hex is
    // lowercase.
    return fKey + HexFormat.of().formatHex(fSecret);
  }

  protected String fKey;
  protected byte[] fSecret;
  protected boolean fSkipEncryption;
}
