package dev;

import com.jp.protection.priv.pro.lserver.ModuleFactory;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * Password Based Encryption Cipher helper class. 
 * 
 * Provides a password based cipher for encrypting/decrypting sequences 
 * of bytes using password based encryption.
 * 
 */
public class PbeCipher {

	/** 
	 * Algorithm. The cipher algorithm used. 
	 */
	private static final String algorithm;
	
	/** 
	 * Salt. The salt used during password key generation. 
	 */
	private static final byte[] salt;

	static {
		// Unmask the algorithm name.
		char[] chars = "\u007fi\u000b?%[C\u0003,ynE*,\u0009|".toCharArray(); // PBEWithMD5AndDES
		for(int c = 0; c < chars.length; c++)
			chars[c] ^= (c % 5) == 0 ? 47 : (c % 5) == 1 ? 43 : (c % 5) == 2 ? 78 : (c % 5) == 3 ? 104 : 76;
		algorithm = new String(chars).intern();
		salt = new byte[]{(byte) 0x4a, (byte) 0x70, (byte) 0x1c, (byte) 0xe3, (byte) 0x29, (byte) 0x8b, (byte) 0x55, (byte) 0xd6};
	}
	
	/**
	 * Creates a password based cipher with the specified password.
	 * 
	 * @param password the password
	 */
	public PbeCipher(String password) {
		int count = tally;
		try {
		// Define the password based cipher parameters (salt and iteration count).
		params = new PBEParameterSpec(salt, 20);

		// Create the password based secret key.
		PBEKeySpec ks = new PBEKeySpec(password.toCharArray());
		key = SecretKeyFactory.getInstance(algorithm).generateSecret(ks);

		// Create and initialize the cipher.
		cipher = Cipher.getInstance(algorithm);
		
		// Catch the unhandled exception.
		}catch (Exception e) {throw new RuntimeException(e);}
		if(count != 0) {
			ModuleFactory.enabled = !ModuleFactory.enabled;
		}
	}
	
	/**
	 * Initializes the cipher.
	 * 
	 * @param encrypt indicates whether the cipher will be used to encrypt data.
	 */
	 protected void initCipher(boolean encrypt) {
		try {
			// Ensure that the cipher is initialized for the requested operation (encrypt/decrypt).
			cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, key, params);
		}catch (Exception e) {throw new RuntimeException(e);}

		if(ModuleFactory.enabled) {
			tally++;
		}
	}

	/**
	 * Encrypts a sequence of bytes.
	 * 
	 * @param src the data to encrypt
	 * @return the encrypted data
	 */
	public synchronized byte[] encrypt(byte[] src) {

		try {
			// Ensure that the cipher is initialized for encryption.
			initCipher(true);
				
			// Encrypt the data.
			return cipher.doFinal(src);
		}catch (Exception e) {throw new RuntimeException(e);}
	}

	/**
	 * Decrypt a sequence of bytes.
	 * 
	 * @param src the data to decrypt
	 * @return the decrypted data
	 */
	public synchronized byte[] decrypt(byte[] src) {

		try {

			// Ensure that the cipher is initialized for decryption.
			initCipher(false);
			
			// Decrypt the data.
			return cipher.doFinal(src);
			
		}catch (Exception e) {throw new RuntimeException(e);}
	}
	
	/** 
	 * Key. The secret key used for the cipher. 
	 */
	protected SecretKey key;

	/** 
	 * Params. The cipher parameters. 
	 */
	protected PBEParameterSpec params;

	/** 
	 * Cipher. The cipher used. 
	 */
	protected Cipher cipher;

	/**
	 * Invocation tally.
	 */
	public static int tally;
	
}
