/*
 * Saves a property through one SecretStorage and reads it through a second instance at the same
 * location. This runs for the file-backed and the jar-backed storages, with the fourth constructor
 * flag set to true and then to false. Further checks show that the saved file does not contain the
 * property name, that the same bytes copied under another name read as empty, and that the jar
 * keeps its manifest. A jar update that fails partway must leave the jar byte for byte as it was,
 * with no extra file in the folder.
 */
package com.jp.protection.pub;

import static org.junit.Assert.*;

import dev.util.JarUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SecretStorageTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * aLoaded is built before aStored saves, because arguments are evaluated first. The assertion
   * holds only if aLoaded reads the stored data after the save, not at construction.
   */
  static void storeAndLoad(SecretStorage aStored, SecretStorage aLoaded) {
    aStored.setProperty("useCount", "7");
    aStored.save();
    assertEquals("7", aLoaded.getProperty("useCount", null));
    assertNull(aLoaded.getProperty("other", null));
  }

  @Test
  public void fileStorageKeepsPropertiesEncryptedOrEncoded() throws Exception {
    String folder = tmp.getRoot().getPath();
    for (boolean strong : new boolean[]{true, false}) {
      storeAndLoad(new FileSecretStorage(folder, "s" + strong, false, strong, true),
          new FileSecretStorage.Provider(folder, "s" + strong, false, strong, true).create());
      // ISO-8859-1 maps every byte to one character, so contains searches the raw file content.
      String stored = new String(Files.readAllBytes(new File(folder, "s" + strong).toPath()), "ISO-8859-1");
      assertFalse(stored.contains("useCount"));
    }
    // Reads strue's bytes through a storage with another name and last flag, and expects no value
    // from them.
    FileSecretStorage wrongFile = new FileSecretStorage(folder, "copy", false, true, false);
    Files.copy(new File(folder, "strue").toPath(), wrongFile.getFile().toPath());
    assertNull(wrongFile.getProperty("useCount", null));
  }

  @Test
  public void jarStorageKeepsPropertiesInItsEntry() throws Exception {
    String folder = tmp.getRoot().getPath();
    Manifest manifest = new Manifest(); // an application's jar
    manifest.getMainAttributes().putValue("Manifest-Version", "1.0");
    manifest.getMainAttributes().putValue("Main-Class", "app.Main");
    // An empty jar with only a manifest, like an application's jar. The storages add their entries
    // next to it.
    new JarOutputStream(new FileOutputStream(new File(folder, "s.jar")), manifest).close();
    for (boolean strong : new boolean[]{true, false}) {
      // Each loop pass writes its own entry, etrue and then efalse, into the same jar; both are
      // checked below.
      storeAndLoad(new JarFileSecretStorage(folder, "s.jar", false, strong, false, "e" + strong),
          new JarFileSecretStorage.Provider(folder, "s.jar", false, strong, false, "e" + strong).create());
    }
    JarFileSecretStorage[] plain = new JarFileSecretStorage[2];
    for (int i = 0; i < plain.length; i++) {
      plain[i] = new JarFileSecretStorage(folder, "s.jar", false, false, false, "plain");
      // Both instances skip encryption, so the second reads exactly what the first saved under the
      // entry plain.
      plain[i].setSkipEncryption(true);
    }
    storeAndLoad(plain[0], plain[1]);
    try (JarFile jar = new JarFile(new File(folder, "s.jar"))) {
      assertNotNull(jar.getJarEntry("etrue"));
      assertNotNull(jar.getJarEntry("efalse"));
      // Updating entries must keep the existing manifest.
      assertEquals("app.Main", jar.getManifest().getMainAttributes().getValue("Main-Class"));
    }
    byte[] saved = Files.readAllBytes(new File(folder, "s.jar").toPath());
    try {
      // A stream that fails on its first read, so the update breaks while it is writing the entry.
      JarUtil.updateJar(new File(folder, "s.jar"), new InputStream[]{new InputStream() {
        public int read() throws IOException {
          throw new IOException("read error");
        }
      }}, new String[]{"etrue"});
      fail();
    } catch (IOException e) { // a failed update leaves the jar as it was
      assertArrayEquals(saved, Files.readAllBytes(new File(folder, "s.jar").toPath()));
      // Only s.jar is left in the folder, so the failed update left no temporary file behind.
      assertArrayEquals(new String[]{"s.jar"}, tmp.getRoot().list());
    }
  }
}
