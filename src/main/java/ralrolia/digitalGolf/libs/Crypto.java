package ralrolia.digitalGolf.libs;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts login data for the score service: AES-128/CBC/PKCS5 with the first 16 bytes of the
 * passphrase's SHA-256 as key; the Base64 text holds the random IV followed by the cipher text.
 */
public class Crypto {
	private final SecretKeySpec key;

	public Crypto(String passphrase) {
		try {
			byte[] hash = MessageDigest.getInstance("SHA-256").digest(passphrase.getBytes("UTF-8"));
			key = new SecretKeySpec(Arrays.copyOf(hash, 16), "AES");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public String encryptAsBase64(byte[] clear) throws Exception {
		byte[] iv = new byte[16];
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
		byte[] encrypted = cipher.doFinal(clear);
		byte[] out = new byte[iv.length + encrypted.length];
		System.arraycopy(iv, 0, out, 0, iv.length);
		System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
		return Base64.encodeToString(out, Base64.NO_WRAP);
	}
}
