/* Stand-in for the maker's utility library (com.cynoro.util), which can't be had: only the members the connector calls. */
package com.cynoro.util.encrypter;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import com.cynoro.util.configuration.ConfigurationParametersManager;
import com.cynoro.util.configuration.MissingConfigurationParameterException;
import com.cynoro.util.exceptions.InternalErrorException;

/**
 * Encrypts texts with AES under the key named by the parameter "StringEncrypter/key" (a key made
 * for this process when it is missing), giving URL-safe Base64.
 */
public final class StringEncrypter {

	private static final String KEY_PARAMETER = "StringEncrypter/key";
	private static SecretKeySpec key;

	private StringEncrypter() {
	}

	public static String encrypt(String plain) throws InternalErrorException {
		if (plain == null) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, getKey());
			byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
			return Base64.getUrlEncoder().withoutPadding().encodeToString(encrypted);
		} catch (GeneralSecurityException e) {
			throw new InternalErrorException(e);
		}
	}

	private static synchronized SecretKeySpec getKey() throws GeneralSecurityException {
		if (key == null) {
			String secret;
			try {
				secret = ConfigurationParametersManager.getParameter(KEY_PARAMETER);
			} catch (MissingConfigurationParameterException e) {
				secret = Long.toString(new java.security.SecureRandom().nextLong());
			}
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(secret.getBytes(StandardCharsets.UTF_8));
			key = new SecretKeySpec(digest, 0, 16, "AES");
		}
		return key;
	}
}
