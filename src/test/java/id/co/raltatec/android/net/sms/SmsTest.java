/*
 * Exercises JSmsSender under Robolectric. After Open and Send, the text must reach the shadow
 * SmsManager with its number and body. Status broadcasts on the SMS_SENT and SMS_DELIVERED actions
 * must reach the observer as TError results. Close must stop further callbacks, and a sender built
 * with no observer must still send.
 */
package id.co.raltatec.android.net.sms;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

import id.co.raltatec.android.common.TError;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class SmsTest {
	@Test
	public void sendHandsTheMessageOverAndReportsSentAndDelivered() {
		Context context = RuntimeEnvironment.getApplication();
		final List<String> results = new ArrayList<String>();
		JSmsSender sender = new JSmsSender(context, new JSmsRequest("+6281234", "REG GAME"), new MSmsObserver() {
			@Override
			public void OnSending(JSmsSender aSender, TError aError) {
				results.add("sent " + aError);
			}

			@Override
			public void OnDelivery(JSmsSender aSender, TError aError) {
				results.add("delivered " + aError);
			}
		});
		sender.Open();
		sender.Send();
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("+6281234", sms.getDestinationAddress());
		assertEquals("REG GAME", sms.getText());

		// An ordered broadcast lets the test set the result code; RESULT_OK is expected to arrive
		// as KErrNone and RESULT_CANCELED as KErrCancel.
		context.sendOrderedBroadcast(new Intent("SMS_SENT"), null, null, null, Activity.RESULT_OK, null, null);
		context.sendOrderedBroadcast(new Intent("SMS_DELIVERED"), null, null, null, Activity.RESULT_CANCELED, null, null);
		// Broadcasts are dispatched on the paused main looper, so it must be idled before the
		// results are read.
		Wait.idle(10);
		assertEquals(java.util.Arrays.asList("sent KErrNone", "delivered KErrCancel"), results);
		sender.Close();
		// Sent after Close, this broadcast must not reach the observer, so the count stays at two.
		context.sendBroadcast(new Intent("SMS_SENT"));
		Wait.idle(10);
		assertEquals(2, results.size());

		// A sender built without an observer sends all the same and takes its results quietly.
		JSmsSender quiet = new JSmsSender(context, new JSmsRequest("+6281234", "STOP"));
		quiet.Open();
		quiet.Send();
		assertEquals("STOP", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
		context.sendOrderedBroadcast(new Intent("SMS_SENT"), null, null, null, Activity.RESULT_OK, null, null);
		context.sendOrderedBroadcast(new Intent("SMS_DELIVERED"), null, null, null, Activity.RESULT_OK, null, null);
		Wait.idle(10);
		quiet.Close();
	}
}
