/*
 * Writes serialized ProtectionLauncherConfigs into an in-memory jar, each under the entry name
 * JarLauncherConfigStorage gives it. A listener records the events the storage fires when it loads
 * them back. A license entry is then matched to a config, a LicenseReader and a launcher. A second
 * test encrypts a serialized config with PbeCipher and reads it back with a
 * ProtectionLauncherConfigReader given a key and secret bytes.
 */
package com.jp.protection.pub.pro.ls;

import static org.junit.Assert.*;

import com.jp.protection.pub.LicenseReader;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.Recorder;
import com.jp.protection.pub.launch.ProtectionLauncher;
import com.jp.protection.pub.launch.ProtectionLauncherConfig;
import com.jp.protection.pub.launch.ProtectionLauncherConfigReader;
import com.jp.protection.pub.pro.LicenseHostProTest;

import dev.PbeCipher;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.Test;

public class JarLauncherConfigStorageTest {
  static byte[] serialize(Object anObject) throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
      out.writeObject(anObject);
    }
    return bytes.toByteArray();
  }

  static ProtectionLauncherConfig config(String anID, String anEdition, int aMajor, int aMinor) {
    // Every config carries the key bytes {1, 2} and the DSA algorithm, which the reader below must
    // take over.
    return new ProtectionLauncherConfig(new ProductInfo(anID, anID, anEdition, aMajor, aMinor), new byte[]{1, 2}, LicenseReader.ALGORITHM_DSA);
  }

  @Test
  public void loadsConfigsFromAJarAndFindsOneForALicenseEntry() throws Exception {
    ByteArrayOutputStream jar = new ByteArrayOutputStream();
    try (JarOutputStream out = new JarOutputStream(jar)) {
      // app is edition Pro, version 1.0; tool has no edition and is version 3.1.
      for (ProtectionLauncherConfig config : new ProtectionLauncherConfig[]{config("app", "Pro", 1, 0), config("tool", null, 3, 1)}) {
        out.putNextEntry(new JarEntry(new JarLauncherConfigStorage().getJarEntryName(config)));
        out.write(serialize(config));
      }
      // A non-config entry, which the load must skip: only app and tool raise added events.
      out.putNextEntry(new JarEntry("other/readme.txt"));
    }
    JarLauncherConfigStorage storage = new JarLauncherConfigStorage();
    List<String> events = new ArrayList<String>();
    storage.addLauncherConfigStorageListener(new LauncherConfigStorageListener() {
      public void launcherConfigAdded(LauncherConfigStorage aStorage, ProtectionLauncherConfig aConfig) {
        events.add("added " + aConfig.getProductInfo().getID());
      }

      public void launcherConfigRemoved(LauncherConfigStorage aStorage, ProtectionLauncherConfig aConfig) {
      }

      public void launcherConfigStorageLoaded(LauncherConfigStorage aStorage) {
        events.add("loaded");
      }

      public void launcherConfigStorageSaved(LauncherConfigStorage aStorage) {
      }
    });
    ProtectionLauncherConfigReader reader = new ProtectionLauncherConfigReader();
    // The configs were written without encryption, so the reader must skip decryption.
    reader.setSkipEncryption(true);
    storage.load(new ByteArrayInputStream(jar.toByteArray()), reader);
    // One added event per config in jar order, then a single loaded event after all entries.
    assertEquals("[added app, added tool, loaded]", events.toString());
    assertEquals(3, storage.getLauncherConfig("tool").getProductInfo().getMajorVersion());

    byte[] licenseBytes = {'x'};
    BasicLicenseStorage.Entry entry = new BasicLicenseStorage.Entry(LicenseHostProTest.license(
        "productEdition", "Pro", "productMajorVersion", "1", "productMinorVersion", "2"), licenseBytes);
    // The license is edition Pro, version 1.2. With true no config matches it; with false the app
    // config, Pro 1.0, is returned.
    assertNull(storage.getLauncherConfig(entry, true));
    assertEquals("app", storage.getLauncherConfig(entry, false).getProductInfo().getID());
    LicenseReader licenseReader = storage.getLicenseReader(entry, false);
    assertEquals(LicenseReader.ALGORITHM_DSA, licenseReader.getSecurityAlgorithm());
    // The reader takes its algorithm from the config and reads the license bytes straight from the
    // entry.
    assertArrayEquals(licenseBytes, licenseReader.getLicenseInputStream().readAllBytes());

    Recorder recorder = new Recorder();
    ProtectionLauncher launcher = storage.getLauncher(entry, null, false);
    // The listener is added after the launcher is built but before the license is read, so it sees
    // the corrupted event for the single byte x.
    launcher.getLicenseReader().addLicenseReaderListener(recorder);
    assertNull(launcher.getLicenseHost().getLicense(false));
    assertTrue(recorder.has("License is corrupted"));
  }

  @Test
  public void readsEncryptedConfigsWithKeyAndSecret() throws Exception {
    // Reading succeeds only if the reader builds the same passphrase from its key and secret. Here
    // that is the key followed by each secret byte as two lowercase hex digits: 10 gives 0a and -1
    // gives ff.
    byte[] encrypted = new PbeCipher("key" + "0aff").encrypt(serialize(config("app", null, 1, 0)));
    ProtectionLauncherConfigReader reader = new ProtectionLauncherConfigReader("key", new byte[]{10, -1});
    assertEquals("app", reader.read(new ByteArrayInputStream(encrypted)).getProductInfo().getID());
    try {
      // The same secret with another key must fail with an IOException.
      new ProtectionLauncherConfigReader("other", new byte[]{10, -1}).read(new ByteArrayInputStream(encrypted));
      fail("read with another key");
    } catch (IOException ex) {
      // refused
    }
  }
}
