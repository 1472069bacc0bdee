/*
 * Encrypts and decrypts short strings with AES under a key derived from a seed string, carrying
 * the ciphertext as unwrapped Base64.
 */
package com.telrelix.PaymentSdkV2.util;

import android.util.Base64;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 本地钻石数的加解密，AES，密钥由种子生成
 */
public class EncryptUtil {

	/**
	 * Any failure returns "" instead of throwing. decryptText with the same seed turns the output
	 * back into the text.
	 */
	public static String encryptText(String seed, String text) {
		try {
			byte[] encrypted = getCipher(seed, Cipher.ENCRYPT_MODE).doFinal(text.getBytes("UTF-8"));
			return Base64.encodeToString(encrypted, Base64.NO_WRAP);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 不能解密时返回""
	 * */
	public static String decryptText(String seed, String text) {
		try {
			byte[] decrypted = getCipher(seed, Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.NO_WRAP));
			return new String(decrypted, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static Cipher getCipher(String seed, int mode) throws Exception {
		// The key is the first 16 bytes of the seed's SHA-256 digest, giving a 128-bit key that is
		// the same for the same seed.
		byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(seed.getBytes("UTF-8")), 16);
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key, "AES"));
		return cipher;
	}
}
