/*
 * Checks the MGUtils helpers under Robolectric: the MD5 of strings and files, a JSON map signed
 * over its sorted keys, a file copy checked against the source's digest, and the key hash and
 * public key read from the package signature. It also checks that WebViewLayout holds a web view
 * filling its width.
 */
package com.selnelin.rzjft;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.Signature;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.interfaces.RSAPublicKey;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MGUtilsTest {
	/** A self-signed test certificate (RSA 1024, CN=Test), DER in Base64. */
	static final String CERT = "MIIBvjCCASegAwIBAgIIBTBsHUMhx50wDQYJKoZIhvcNAQELBQAwDzENMAsGA1UEAxMEVGVzdDAgFw0yNjEyMTIxNzEyMDJaGA8yMTI2MTExODE3MTIwMlowDzENMAsGA1UEAxMEVGVzdDCBnzANBgkqhkiG9w0BAQEFAAOBjQAwgYkCgYEAnxA//S2Juh1z4/PTNkh6XVsccLeyAKAuVWSFkVP3qhy+RMnB0myLFT1gxDvS+E/cD8K+oFQbZv2pZno2ZX8pquK4onB5phPOQMGtkiUDU2ubswm8XtCcYS9Cr6a6l7lRm1OEMzPBOEi3l73fX1Olbxix/JN8DgK0aqqGjWAH96ECAwEAAaMhMB8wHQYDVR0OBBYEFGMpDgKjQ5s3Mr72duin+zzoHkdTMA0GCSqGSIb3DQEBCwUAA4GBAAUW+t+r2FXkSMfbia1cC8QuMjixo62pUFKiDrAYblxM08Q5FqwlssAI2vJ3DDj8+ZJ64w2shUzNchXIuPJbA6PSIrmjbXa+Q3DFZ/PppOekcXFyTr/zpYesWPXVGW55J86c4BIYns6AP730UZMg3WLSLHmNkR8rFP1bjCJ0EZzP";

	@Test
	public void hashesAndSignedJson() throws Exception {
		// The standard MD5 test vector for "hello"; this shows getMD5Str returns 32 lower-case hex
		// digits.
		assertEquals("5d41402abc4b2a76b9719d911017c592", MGUtils.getMD5Str("hello"));
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", "42");
		params.put("amount", 250);
		// The existing "sign" entry is left out of the signed text and replaced in the result.
		params.put("sign", "old");
		JSONObject signed = MGUtils.getSignedJson(params);
		// For {uid:42, amount:250, sign:old}, the text is the keys in sorted order joined as
		// key=value with &, with the literal key text appended: "amount=250&uid=42YOUR_SIGN_KEY".
		assertEquals(MGUtils.getMD5Str("amount=250&uid=42YOUR_SIGN_KEY"), signed.getString("sign"));
		assertEquals("42", signed.getString("uid"));
	}

	@Test
	public void copyIsCheckedAgainstTheSourceDigest() throws Exception {
		File dir = RuntimeEnvironment.getApplication().getFilesDir();
		File source = new File(dir, "a.bin");
		FileOutputStream out = new FileOutputStream(source);
		out.write("game data".getBytes("UTF-8"));
		out.close();
		// The copy's folder does not exist yet, so copyFile must create it.
		File target = new File(dir, "copy/b.bin");
		assertTrue(MGUtils.copyFile(source, target));
		assertEquals(MGUtils.getFileMD5(source), MGUtils.getFileMD5(target));
		// A missing source makes copyFile return false rather than throw.
		assertFalse(MGUtils.copyFile(new File(dir, "missing"), target));
		// deleteFile removes the folder even though it still holds b.bin.
		MGUtils.deleteFile(target.getParentFile());
		assertFalse(target.getParentFile().exists());
	}

	@Test
	public void keyHashAndPublicKeyComeFromThePackageSignature() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		byte[] cert = Base64.decode(CERT, Base64.DEFAULT);
		// Replaces the package signatures in the shadow package manager, so MGUtils reads this
		// certificate.
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
				new Signature[] { new Signature(cert) };
		// "SHA" in MessageDigest is SHA-1, and Base64.DEFAULT adds a trailing newline, so
		// getAppKeyHash must use the same digest and flags to match.
		String expectedHash = Base64.encodeToString(MessageDigest.getInstance("SHA").digest(cert), Base64.DEFAULT);
		assertEquals(expectedHash, MGUtils.getAppKeyHash(context));
		RSAPublicKey key = (RSAPublicKey) CertificateFactory.getInstance("X.509")
				.generateCertificate(new java.io.ByteArrayInputStream(cert)).getPublicKey();
		// The public key is returned as its RSA modulus in decimal.
		assertEquals(key.getModulus().toString(), MGUtils.getAppPublicKey(context));
	}

	@Test
	public void webViewLayoutHoldsAFullSizeWebView() {
		com.zensara.sdk.webview.WebViewLayout layout = new com.zensara.sdk.webview.WebViewLayout(RuntimeEnvironment.getApplication());
		// The web view carries the resource id shown, so findViewById returns the same instance as
		// getWebView.
		assertSame(layout.getWebView(), layout.findViewById(R.attr.mediaRouteControllerSecondaryTextStyle));
		assertEquals(android.view.ViewGroup.LayoutParams.MATCH_PARENT, layout.getWebView().getLayoutParams().width);
	}
}
