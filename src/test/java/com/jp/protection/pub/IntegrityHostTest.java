/*
 * Checks IntegrityHost against checksums computed in the test from the same class resources: a
 * CRC32 over two resources and a SHA-1 digest over one. Each checksum is tried once against the
 * right resources and once with a changed value or a different resource.
 */
package com.jp.protection.pub;

import static org.junit.Assert.*;

import java.io.InputStream;
import java.security.MessageDigest;
import java.util.zip.CRC32;

import org.junit.Test;

public class IntegrityHostTest {
  static byte[] bytes(String aResource) throws Exception {
    try (InputStream in = IntegrityHostTest.class.getResourceAsStream("/" + aResource)) {
      return in.readAllBytes();
    }
  }

  @Test
  public void acceptsMatchingAndRejectsChangedResources() throws Exception {
    // The second entry carries a /WEB-INF/classes/ prefix, but the CRC below is fed the resource
    // without it. The check must therefore find the prefixed entry under its plain class path.
    String[] entries = {IntegrityHost.toResourceName(License.class), "/WEB-INF/classes/" + IntegrityHost.toResourceName(LicenseHost.class)};
    CRC32 crc = new CRC32();
    // The CRC is updated in entry order, and a value one higher than the sum must fail.
    crc.update(bytes(entries[0]));
    crc.update(bytes(IntegrityHost.toResourceName(LicenseHost.class)));
    assertTrue(new IntegrityHost(entries, crc.getValue()).check());
    assertFalse(IntegrityHost.checkStatic(entries, crc.getValue() + 1));

    MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
    byte[] digest = sha1.digest(bytes(entries[0]));
    assertTrue(IntegrityHost.checkStatic(new String[]{entries[0]}, digest, IntegrityHost.ALGORITHM_SHA_1));
    // The same digest, checked against the bytes of another class, must not match.
    assertFalse(IntegrityHost.checkStatic(new String[]{IntegrityHost.toResourceName(LicenseReader.class)}, digest,
        IntegrityHost.ALGORITHM_SHA_1));
  }
}
