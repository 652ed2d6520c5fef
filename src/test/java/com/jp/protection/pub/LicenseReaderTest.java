/*
 * Builds a LicenseReader on a temporary folder with a freshly generated RSA public key.
 * ProtectionFactoryPro wraps the reader in a LicenseHostPro, and both get headless resolvers. The
 * reader's resolver writes which issue it saw into resolved and then delegates, and host events go
 * to a Recorder that the tests search by prefix. One test leaves the license file absent; the
 * other writes unreadable bytes and then a properties file whose signature cannot verify.
 */
package com.jp.protection.pub;

import static org.junit.Assert.*;

import com.jp.protection.pub.pro.LicenseHostPro;
import com.jp.protection.pub.pro.ProtectionFactoryPro;
import com.jp.protection.pub.pro.integration.HeadlessLicenseHostIssueResolver;
import com.jp.protection.pub.pro.integration.HeadlessLicenseReaderIssueResolver;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.KeyPairGenerator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A protected application set up as the README shows, on a machine whose License is missing or corrupted.
 */
public class LicenseReaderTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  final Recorder events = new Recorder();
  /**
   * A one-element array, so that the anonymous resolver can write to it and the test can read the
   * result.
   */
  final String[] resolved = new String[1];

  LicenseHostPro protect() throws Exception {
    LicenseReader reader = new LicenseReader();
    reader.setProductID("app");
    reader.setLicenseFolder(tmp.getRoot().getPath());
    reader.setLicenseFileName("app.lic");
    // A new key pair is made on each run and its private key is discarded, so no file in the
    // folder can carry a signature that verifies.
    reader.setDecryptKeyBytes(KeyPairGenerator.getInstance("RSA").generateKeyPair().getPublic().getEncoded());
    ProductInfo productInfo = new ProductInfo("app", "Application", null, 1, 0);
    LicenseHostPro host = (LicenseHostPro) new ProtectionFactoryPro().createLicenseHost(reader, events);
    reader.setLicenseReaderIssueResolver(new HeadlessLicenseReaderIssueResolver(productInfo, null) {
      public boolean resolveLicenseMissing(LicenseReader aSource) {
        resolved[0] = "missing";
        return super.resolveLicenseMissing(aSource);
      }

      public boolean resolveLicenseCorrupted(LicenseReader aSource) {
        resolved[0] = "corrupted";
        return super.resolveLicenseCorrupted(aSource);
      }
    });
    host.setLicenseHostIssueResolver(new HeadlessLicenseHostIssueResolver(productInfo, null));
    return host;
  }

  @Test
  public void missingLicenseIsReported() throws Exception {
    LicenseHostPro host = protect();
    assertFalse(host.checkLicense());
    assertNull(host.getLicense());
    assertEquals("missing", resolved[0]);
    assertTrue(events.has("License about to read: app"));
    assertTrue(events.has("License is missing: " + new File(tmp.getRoot(), "app.lic").getPath()));
  }

  @Test
  public void corruptedOrUnsignedLicenseIsReportedAndNotStored() throws Exception {
    LicenseHostPro host = protect();
    File file = new File(tmp.getRoot(), "app.lic");
    // Arbitrary bytes, which the host is expected to report as corrupted and hand to
    // resolveLicenseCorrupted.
    Files.write(file.toPath(), new byte[]{0, 1, 2, '\\', 'u'});
    assertFalse(host.checkLicense());
    assertEquals("corrupted", resolved[0]);
    assertTrue(events.has("License is corrupted: " + file.getPath()));

    // Well-formed license properties with a signature that cannot match the generated key. They
    // are encoded as ISO-8859-1, so each character becomes one byte.
    byte[] unsigned = (LicenseImpl.LICENSE_NUMBER + "=L-1\n" + LicenseImpl.PRODUCT + "=app\n" + LicenseImpl.LICENSE_TYPE
        + "=3\n" + LicenseImpl.SIGNATURE + "=AAAA\n").getBytes("ISO-8859-1");
    Files.write(file.toPath(), unsigned);
    // Once the signature check fails, no License is returned even though the file parses.
    assertNull(host.getLicense());
    try {
      // updateLicense must refuse the unsigned bytes with an IOException and must not fire the
      // License was updated event.
      host.getLicenseReader().updateLicense(unsigned);
      fail("an unsigned license was stored");
    } catch (IOException ex) {
      assertFalse(events.has("License was updated"));
    }
  }
}
