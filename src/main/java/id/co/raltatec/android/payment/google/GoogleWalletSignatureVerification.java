/*
 * Checks that a Base64 signature matches a string under a Base64-encoded RSA public key, using
 * SHA1withRSA. verify checks its inputs first, then builds the key with generatePublicKey, then
 * passes it to verifySignedData. Each failing step logs a message and returns false.
 */
package id.co.raltatec.android.payment.google;

import android.util.Base64;

import id.co.raltatec.android.common.NLog;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public class GoogleWalletSignatureVerification {
	private static final String TAG = "GoogleWalletSignatureVerification";
	private static final String KEY_FACTORY_ALGORITHM = "RSA";
	private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";
	
	/**
	 * Returns true only when the signature is non-empty, the key parses and the check passes. A
	 * null aSignedData returns false without logging, while an empty aSignedData is still
	 * verified.
	 */
	public static boolean verify(String aPublicKeyString, String aSignedData, String aSignature) {
		if (aSignedData == null) {
			return false;
		}
		if (aSignature == null || aSignature.length() <= 0) {
			NLog.d(TAG, "The signature is null or empty.");
			return false;
		} else {
			NLog.d(TAG, String.format("Verifying signature %s for %s...", aSignature, aSignedData));
			PublicKey key = generatePublicKey(aPublicKeyString);
			if (key == null) {
				NLog.e(TAG, "The public key is invalid.");
				return false;
			}
			if (!verifySignedData(key, aSignedData, aSignature)) {
				NLog.d(TAG, "Signature verification failed.");
				return false;
			}
		}
		NLog.d(TAG, "Signature verification succeeded");
		return true;
		
	}
	
	/**
	 * Decodes the text with the default Base64 flags (0) into DER bytes and parses them as an
	 * X.509 SubjectPublicKeyInfo RSA key. An unknown algorithm or a bad key spec is logged and
	 * returns null, which verify reports as an invalid key.
	 */
	public static PublicKey generatePublicKey(String aEncodedPublicKey) {
		PublicKey key = null;
		try {
			byte[] decodedByte = Base64.decode(aEncodedPublicKey, 0);
			KeyFactory keyFactory = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM);
			key = keyFactory.generatePublic(new X509EncodedKeySpec(decodedByte));
		} catch (NoSuchAlgorithmException e) {
			NLog.e(TAG, e.getMessage(), e);
		} catch (InvalidKeySpecException e) {
			NLog.e(TAG, e.getMessage(), e);
		}
		return key;
	}

	/**
	 * Feeds the signed data's bytes from String.getBytes into a SHA1withRSA verifier and checks
	 * them against the Base64-decoded signature. Any of the three caught exceptions is logged and
	 * leaves the result false.
	 */
	public static boolean verifySignedData(PublicKey aPublicKey, String aSignedData, String aSignature) {
		boolean verified = false;
		
		try {
			Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
			signature.initVerify(aPublicKey);
			signature.update(aSignedData.getBytes());
			if (signature.verify(Base64.decode(aSignature, 0))) {
				verified = true;
			}
		} catch (NoSuchAlgorithmException e) {
			NLog.e(TAG, e.getMessage(), e);
		} catch (InvalidKeyException e) {
			NLog.e(TAG, e.getMessage(), e);
		} catch (SignatureException e) {
			NLog.e(TAG, e.getMessage(), e);
		}
		
		return verified;
	}
}
