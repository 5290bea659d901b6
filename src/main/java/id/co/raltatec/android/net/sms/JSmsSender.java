/*
 * Sends one text message through the platform SmsManager and reports its sent and delivered
 * results to an MSmsObserver. Open registers two broadcast receivers on the stored context for the
 * sent and delivered actions. Send hands SmsManager pending broadcasts with those same actions,
 * and the system's broadcasts then reach the receivers, which map result codes to TError values.
 * Call Open before Send to get results, and Close afterwards.
 */
package id.co.raltatec.android.net.sms;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;

import id.co.raltatec.android.common.TError;

public class JSmsSender {

	/**
	 * Action strings shared by the pending intents built in Send and the filters registered in
	 * Open; both sides must use the same string or results never arrive.
	 */
	private static final String KSmsSent = "SMS_SENT";
	private static final String KSmsDelivered = "SMS_DELIVERED";
	
	private Context iContext;
	/**
	 * The request Send uses; null until a constructor or SetSmsRequest sets it, and Send throws
	 * while it is null.
	 */
	protected JSmsRequest iSmsRequest;
	/**
	 * Read when each broadcast arrives, so SetListener affects later results; while null, both
	 * receivers return without doing anything.
	 */
	protected MSmsObserver iObserver;
	
    /**
     * Receives the sent broadcast; a sender without an observer ignores it.
     */
    private BroadcastReceiver mSmsSendingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
             if (iObserver == null)
                  return;
             // result of the send attempt
        	int rc = getResultCode();
             // Maps the send result, for example RESULT_ERROR_RADIO_OFF to
             // KErrHardwareNotAvailable; any code not listed reports KErrUnknown.
             switch(rc){
             case Activity.RESULT_OK:
                  iObserver.OnSending(JSmsSender.this, TError.KErrNone); 
                  break;
             case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                  iObserver.OnSending(JSmsSender.this, TError.KErrGeneral);
                  break;
             case SmsManager.RESULT_ERROR_RADIO_OFF:
                  iObserver.OnSending(JSmsSender.this, TError.KErrHardwareNotAvailable);             
                  break;
             case SmsManager.RESULT_ERROR_NULL_PDU:
                  iObserver.OnSending(JSmsSender.this, TError.KErrCorrupt);               
                  break;
             case SmsManager.RESULT_ERROR_NO_SERVICE:
                  iObserver.OnSending(JSmsSender.this, TError.KErrNotSupported);               
                  break;
             default:
                  iObserver.OnSending(JSmsSender.this, TError.KErrUnknown);               
                  break;
             }
        }
    };
    
    /**
     * Receives the delivered broadcast, whose result depends on the recipient's acknowledgement;
     * as with sending, a sender without an observer ignores it.
     */
    private BroadcastReceiver mSmsDeliveryReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context arg0, Intent arg1) {
             if (iObserver == null)
                  return;
             // Android will send a result code based on the recipants device ACK.
        	 int rc = getResultCode();
             // Only OK and CANCELED are told apart; any other code reports KErrUnknown.
             switch(rc){
             case Activity.RESULT_OK:
            	 	 iObserver.OnDelivery(JSmsSender.this, TError.KErrNone);
                  break;
             case Activity.RESULT_CANCELED:
            	 	 iObserver.OnDelivery(JSmsSender.this, TError.KErrCancel);
                  break;
             default:
            	 	 iObserver.OnDelivery(JSmsSender.this, TError.KErrUnknown);
                  break; 
             }
        }
    }; 
    
	public JSmsSender (Context aContext, JSmsRequest aSmsRequest, MSmsObserver aObserver) {
		iContext = aContext;
		iSmsRequest = aSmsRequest;
		iObserver = aObserver;
	}
	
	public JSmsSender (Context aContext, JSmsRequest aSmsRequest) {
		iContext = aContext;
		iSmsRequest = aSmsRequest;
		iObserver = null;
	}
	
	public JSmsSender (Context aContext, MSmsObserver aObserver) {
		iContext = aContext;
		iSmsRequest = null;
		iObserver = aObserver;
	}
	

	/**
	 * Returns this so the call can be chained, as in new JSmsSender(ctx, req).SetListener(obs).
	 */
	public JSmsSender SetListener(MSmsObserver aObserver){
		iObserver = aObserver;
		return this;
	}
	
	/**
	 * Must run before Send, or the sent and delivered broadcasts find no registered receiver and
	 * the observer is never called.
	 */
	public void Open () {
		  iContext.registerReceiver(mSmsSendingReceiver, new IntentFilter(KSmsSent));
		  iContext.registerReceiver(mSmsDeliveryReceiver, new IntentFilter(KSmsDelivered));
	}
	
	/**
	 * Android's unregisterReceiver throws IllegalArgumentException for a receiver that is not
	 * registered, so pair each Close with an earlier Open.
	 */
	public void Close () {
		  iContext.unregisterReceiver(mSmsSendingReceiver);
		  iContext.unregisterReceiver(mSmsDeliveryReceiver);
	}
	
	public void Send () throws NullPointerException {
		if (iSmsRequest == null)
			throw new NullPointerException("sms request is null");
		
		SmsManager sms = SmsManager.getDefault();
        // A null service-centre address makes SmsManager use the device default. Both pending
        // intents use request code 0 and no flags and carry only an action, so the receivers learn
        // the outcome but not which message it belongs to.
        sms.sendTextMessage(iSmsRequest.DestinationAddress(), null, iSmsRequest.Message(),
        		PendingIntent.getBroadcast(iContext, 0, new Intent(KSmsSent), 0),
        		PendingIntent.getBroadcast(iContext, 0, new Intent(KSmsDelivered), 0));	
        }
	
	public void SetSmsRequest (JSmsRequest aRequest) {
		iSmsRequest = aRequest;
	}
	
	/**
	 * Replaces the stored request before sending, so a later no-argument Send repeats this
	 * request.
	 */
	public void Send (JSmsRequest aRequest) {
		SetSmsRequest(aRequest);
		Send();
	}
	
}
