/*
 * Checks a password-based cipher round trip: the sealed bytes do not show the plain text, the same
 * password restores it, and decrypting with another password throws a RuntimeException.
 */
package dev;

import static org.junit.Assert.*;

import org.junit.Test;

public class PbeCipherTest {

	@Test
	public void encryptsAndDecryptsBack() throws Exception {
		byte[] plain = "licence secret".getBytes("UTF-8");
		byte[] sealed = new PbeCipher("pw").encrypt(plain);
		assertFalse(new String(sealed, "ISO-8859-1").contains("licence"));
		assertArrayEquals(plain, new PbeCipher("pw").decrypt(sealed));
		try {
			new PbeCipher("other").decrypt(sealed);
			fail("decrypted with the wrong password");
		} catch (RuntimeException expected) {
		}
	}
}
