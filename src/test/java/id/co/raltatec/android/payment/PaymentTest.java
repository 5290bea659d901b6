/*
 * Drives the payment executors under Robolectric, recording each IPaymentResult callback as its
 * error and message joined by a space. Mimopay credit and voucher payments are expected to end as
 * a user cancel, and Coda credit with the gateway's cancel code. The Google Wallet executor goes
 * through a store result, a cancel and an owned purchase that is consumed. Signature checks use
 * matching and mismatched data and keys.
 */
package id.co.raltatec.android.payment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;

import com.android.vending.billing.IabHelper;
import com.android.vending.billing.Purchase;

import id.co.raltatec.android.common.TError;
import id.co.raltatec.android.payment.google.GoogleWalletPaymentExecutor;
import id.co.raltatec.android.payment.google.GoogleWalletSignatureVerification;
import id.co.raltatec.android.payment.google.IGoogleWalletPaymentListener;
import id.co.raltatec.android.payment.mimopay.JMimopayConnector;
import id.co.raltatec.android.payment.mimopay.MimopayStatus;

import java.security.InvalidParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final List<String> results = new ArrayList<String>();
	/**
	 * JUnit builds a new test-class instance for each test, so results starts empty in every test.
	 */
	private final IPaymentResult result = new IPaymentResult() {
		@Override
		public void onTransactionComplete(TError aError, String aMessage) {
			results.add(aError + " " + aMessage);
		}
	};

	@Test
	public void mimopayCreditAndVouchersAnswerUnpaid() {
		JPaymentExecutor executor = JPaymentExecutor.getInstance(false);
		executor.payUsingXlCredit(context, result, "u1", "trx 1", "gem");
		executor.payUsingTelkomselCredit(context, result, "u1", "trx-2", "gem");
		// The phone number has surrounding spaces, yet this call must end with the same result as
		// the others.
		executor.payUsingTelkomselCreditSilentMode(context, result, "u1", "trx-3", "gem", "5000", " 0812 ");
		executor.payUsingSmartfrenVoucher(context, result, "u1", "trx-4", "gem", "V1");
		executor.payUsingXlVoucher(context, result, "u1", "trx-5", "gem", "V2");
		executor.payUsingSevelinVoucher(context, result, "u1", "trx-6", "gem", "V3");
		assertEquals(6, results.size());
		for (String r : results) assertEquals("KErrAbort UserCancelled", r);

		// payUsingCreditL must reject a voucher procedure with InvalidParameterException; reaching
		// fail means it did not.
		try {
			JMimopayConnector.getInstance(context, false, result).payUsingCreditL("u1", "trx", "gem", PaymentProcedure.KVoucherXl);
			fail("a voucher procedure is no credit");
		} catch (InvalidParameterException expected) {
		}
		assertEquals(TError.KErrBadName, MimopayStatus.ToCommonError("ErrorInvalidPhoneNumber"));
		// A status name with no mapping falls back to KErrGeneral.
		assertEquals(TError.KErrGeneral, MimopayStatus.ToCommonError("SomethingNew"));
	}

	@Test
	public void codaCreditReachesTheCallerWithTheGatewaysCode() {
		JPaymentExecutor executor = JPaymentExecutor.getInstance(true);
		executor.payUsingIndosatCredit(context, result, "trx-7", "gem", "Gem", 5000);
		executor.payUsingEsiaCredit(context, result, "trx-8", "gem", "Gem", 5000);
		assertEquals(2, results.size());
		assertEquals("KErrGeneral 137 - Payment cancelled by user", results.get(0));
	}

	/** Records each state and, for an owned purchase, consumes it as the caller would. */
	class Wallet implements IGoogleWalletPaymentListener {
		final List<String> states = new ArrayList<String>();

		@Override
		public boolean onPaymentState(GoogleWalletPaymentExecutor aExecutor, byte aWalletState, TError aError, Purchase aPurchase) {
			states.add(aWalletState + " " + aError + (aPurchase == null ? "" : " " + aPurchase.getOrderId()));
			// An owned purchase arrives with KErrAlreadyExists; consuming it here is what must
			// empty the inventory checked at the end of the test.
			if (aWalletState == EGwStatePurchaseComplete && aError == TError.KErrAlreadyExists) {
				aExecutor.consumePendingPurchase(aPurchase);
			}
			return true;
		}
	}

	@Test
	public void googlePurchaseFailsAndAPendingOneIsConsumed() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Wallet wallet = new Wallet();
		GoogleWalletPaymentExecutor executor = GoogleWalletPaymentExecutor.getInstance(activity, "key", "gem", "payload", wallet);
		executor.execute();
		// execute must start the store screen for a result under ACTIVITY_REQUEST_CODE, the code
		// handleActivityResult routes on.
		ShadowActivity.IntentForResult store = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(GoogleWalletPaymentExecutor.ACTIVITY_REQUEST_CODE, store.requestCode);
		// A request code that is not the executor's is refused with false.
		assertFalse(executor.handleActivityResult(1, Activity.RESULT_OK, null));
		assertTrue(executor.handleActivityResult(store.requestCode, Activity.RESULT_OK, null));
		// States are recorded as numbers; an OK result with no data must end in state 2 with
		// KErrGeneral, after state 4 with KErrNotFound.
		assertEquals(java.util.Arrays.asList("0 KErrNone", "1 KErrNone", "4 KErrNotFound", "2 KErrGeneral"), wallet.states);

		// A cancelled store screen is the user's own choice and is not reported.
		executor.execute();
		executor.handleActivityResult(GoogleWalletPaymentExecutor.ACTIVITY_REQUEST_CODE, Activity.RESULT_CANCELED, null);
		assertEquals(7, wallet.states.size());

		// With the product already owned, no store result is handed in; the recorded states and
		// the emptied inventory come from execute and the listener's consume alone.
		IabHelper.sInventory.addPurchase(new Purchase("gem", "GPA.1", 1000, 0));
		wallet.states.clear();
		executor.execute();
		assertEquals(java.util.Arrays.asList("0 KErrNone", "1 KErrNone", "4 KErrAlreadyExists GPA.1",
				"2 KErrAlreadyExists GPA.1", "3 KErrAlreadyExists GPA.1"), wallet.states);
		assertNull(IabHelper.sInventory.getPurchase("gem"));
		executor.dispose();
	}

	@Test
	public void signaturesVerifyOnlyForTheSignedDataAndItsKey() throws Exception {
		// Signs a small JSON purchase record with a fresh 1024-bit RSA key using SHA1withRSA, then
		// Base64-encodes the public key and signature, the forms verify takes.
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair pair = generator.generateKeyPair();
		String publicKey = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.DEFAULT);
		String data = "{\"orderId\":\"GPA.1\",\"productId\":\"gem\"}";
		Signature signer = Signature.getInstance("SHA1withRSA");
		signer.initSign(pair.getPrivate());
		signer.update(data.getBytes());
		String signature = Base64.encodeToString(signer.sign(), Base64.DEFAULT);

		assertTrue(GoogleWalletSignatureVerification.verify(publicKey, data, signature));
		// Changed data, another key, or a key string that is neither generated key must each make
		// verify return false.
		assertFalse(GoogleWalletSignatureVerification.verify(publicKey, data.replace("gem", "gold"), signature));
		String otherKey = Base64.encodeToString(generator.generateKeyPair().getPublic().getEncoded(), Base64.DEFAULT);
		assertFalse(GoogleWalletSignatureVerification.verify(otherKey, data, signature));
		assertFalse(GoogleWalletSignatureVerification.verify("bm90IGEga2V5", data, signature));
	}
}
