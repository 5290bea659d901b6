/*
 * Uploads the rotated log files to a server as one JSON array and reports the outcome to a single
 * observer. execute stores the session values and starts a JFileCombiner, which joins the contents
 * of the matching files with commas. The combiner callback wraps the result in brackets, builds an
 * Authorization header and posts it through a one-slot JHttpTaskManager. The HTTP callback reads
 * the error field from the body and reports success only for error 0 with a 2xx status. Every path
 * that reports to the observer also releases the static semaphore taken in execute.
 */
package id.co.raltatec.android.tracker;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import id.co.raltatec.android.common.NAppUtils;
import id.co.raltatec.android.common.NCryptoUtils;
import id.co.raltatec.android.common.NDateTimeUtils;
import id.co.raltatec.android.common.NLog;
import id.co.raltatec.android.common.TError;
import id.co.raltatec.android.file.JFileCombiner;
import id.co.raltatec.android.file.MFileCombinerObserver;
import id.co.raltatec.android.net.http.JHttpPostRequest;
import id.co.raltatec.android.net.http.JHttpRequest;
import id.co.raltatec.android.net.http.JHttpResponse;
import id.co.raltatec.android.net.http.JHttpTaskManager;
import id.co.raltatec.android.net.http.MHttpTaskManagerListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.Semaphore;

/**
 * JJsonLogFileSender is a file sender which sends the contents of its log file into a JSON-offline-application server.
 * 
 *
 */

public class JJsonLogFileSender {
	
	private static final String KTag = "JJsonLogFileSender";
	
	/**
	 * Static, so every sender in the process shares it. execute takes it without waiting, and each
	 * reported outcome releases it.
	 */
	private static Semaphore mMutex 	= new Semaphore(1);
			
	/**
	 * Recreated on each execute, so a combine always starts from a fresh instance.
	 */
	private JFileCombiner			 		mFileCombiner;
	private Context 				 		mContext;	
	private final String			 		mUrl;
	private String					 		mLogBaseFilename;
	private String							mAppName;
	
	private MJsonLogFileSenderObserver	mObserver;
	/**
	 * Set just before the POST is queued and cleared in the HTTP callbacks. While it is true, a
	 * combine result is dropped, with no report and no release.
	 */
	private boolean						mSendingLog = false;
	private int							mAppId;
	private String						mUserId;
	private	String						mLocaleId;
	/**
	 * Both values are copied in execute and written into the new= and sid= fields of the
	 * Authorization value.
	 */
	private byte							mSessionStatus;
	private long							mSessionId;

	/**
	 * A JJsonLogFileSender constructor.
	 * @param aContext the application context
	 * @param aLogBaseFilename a base filename of the log files
	 * @param aURL the destination URL to send the log files to
	 */
	public JJsonLogFileSender(Context aContext, 
			String aLogBaseFilename, String aURL, int aAppId, String aAppName, String aUserId, String aLocaleId, MJsonLogFileSenderObserver aObserver) {	
		
		mContext          = aContext;
		mLogBaseFilename  = aLogBaseFilename;
		mUrl              = aURL;		
		mObserver 		  = aObserver;
		mAppName		  = aAppName;
		mAppId			  = aAppId;
		mUserId			  = aUserId;
		mLocaleId		  = aLocaleId;
		
		// Slot 0 is the only one used. The listener field initializer runs before this constructor
		// body, so mHttpManagerObserver is already set here.
		mHttpManager = new JHttpTaskManager(1, mHttpManagerObserver);
	}
	
	/**
	 * Concatenates the values in argument order with no separators, appends a fixed literal and
	 * returns NCryptoUtils.Md5 of the result. For example, package a.b, app X and version 3 give a
	 * string that starts with a.bX3.
	 */
	private static String generateSignature(String aPackageName, String aAppName, int aVersionCode, String aDeviceId, String aAndroidId, String aOSVersion, long aUnixTime) {
		String unHashedString = String.format("%s%s%d%s%s%s%dSIGNATURE_SALT", aPackageName, aAppName, aVersionCode, aDeviceId, aAndroidId, aOSVersion, aUnixTime);
		
		return NCryptoUtils.Md5(unHashedString);
	}
	
	/**
	 * Builds a semicolon-separated key=value list of app, device, user and session fields, ending
	 * with the signature, then URL-encodes it as UTF-8. The same tim value feeds both the
	 * signature and the tim field, so the two agree. If encoding throws, the exception is logged
	 * and an empty string is returned.
	 */
	private String generateAuthorizationValue() {
		String aid 		= NAppUtils.GetPackageName(mContext);
		int	   ver 		= NAppUtils.GetVersionCode(mContext);
		String did 		= NAppUtils.GetDeviceModel();
		String duid		= NAppUtils.GetAndroidId(mContext);
		String osv		= String.valueOf(NAppUtils.GetOsVersion());
		long   tim		= NDateTimeUtils.GetCurrentDateTime();
		String key 		= generateSignature(aid, mAppName, ver, did, duid, osv, tim);
		String authorization = "";
		
		try {
			authorization = URLEncoder.encode(String.format(
					"aid=%d;app=%s;icu=%s;ver=%d;did=%s;uid=%s;osv=android:%s;new=%d;sid=%d;tim=%d;key=%s", 
						mAppId, 
						mAppName,
						mLocaleId,
						ver,
						did,
						mUserId,
						osv,
						mSessionStatus,
						mSessionId,
						tim, 
						(key == null ? "null" : key)),
					"UTF-8");
		} catch (Exception e) {
			NLog.d(KTag, "Exception raised when encoding authorization");
		}
		
		return authorization;
	}
	
	/**
	 * Applies from the next Authorization value this sender builds.
	 */
	public void setUserId(String aUserId) {
		mUserId = aUserId;
	}
		
	/**
	 * Stores the session values for the header, then starts an asynchronous combine whose result
	 * arrives in mFileCombinerObserver.
	 */
	public void execute(byte aSessionStatus, long aSessionId) {
		mSessionId = aSessionId;
		mSessionStatus = aSessionStatus;				

		// Takes the permit without blocking, and execute continues whether or not the permit was
		// free.
		mMutex.tryAcquire();
		// The pattern is the base name, a dot and one or more digits. For base log, it describes
		// log.1 or log.12 but not log itself.
		mFileCombiner = new JFileCombiner(mContext, mFileCombinerObserver, mLogBaseFilename + "[\\.][0-9]+", ",");
		mFileCombiner.execute();					
	}
	
	/**
	 * Errors, null content and empty content are each reported and release the semaphore.
	 * Otherwise, if no send is in flight, the bytes are wrapped and posted.
	 */
	private MFileCombinerObserver mFileCombinerObserver = new MFileCombinerObserver() {
		
		@Override
		public void onComplete(JFileCombiner aTraveller, TError aError, byte[] aBytes) {			
			if (aError != TError.KErrNone) {
				if(mObserver != null) {
					NLog.d(KTag, "Something is wrong - aError: " + aError.Number());
					mObserver.onComplete(JJsonLogFileSender.this, aError);					
				}				
				// Released outside the observer check, so the permit is freed even when nobody is
				// told.
				mMutex.release();
			} else {				
				// Null and empty content both mean there is nothing to send, and both are reported
				// as KErrNotFound.
				if (aBytes == null) {
					NLog.d(KTag, "Null bytes content found");
					if (mObserver != null)
						mObserver.onComplete(JJsonLogFileSender.this, TError.KErrNotFound);
					
					mMutex.release();
				} else if (aBytes.length == 0) {
					NLog.d(KTag, "Zero bytes content found");
					if (mObserver != null)
						mObserver.onComplete(JJsonLogFileSender.this, TError.KErrNotFound);
					
					mMutex.release();					
				} else if(!mSendingLog) {
					try {
						// Decodes with the platform default charset, and the text is re-encoded as
						// UTF-8 for the request body.
						String preProcessedData   = new String(aBytes);
						String authorizationValue = generateAuthorizationValue();
						// If each file holds one JSON object, the brackets turn {"a":1},{"b":2}
						// into the array [{"a":1},{"b":2}].
						String validData		  = String.format("[%s]", preProcessedData);					
						NLog.d(KTag, "Combining complete. Sending with content: " + validData);	
						JHttpRequest req = new JHttpPostRequest(mUrl, validData.getBytes("UTF-8"));
						req.AdditionalHeaders().put("Authorization", authorizationValue);
						NLog.d(KTag, "Combining complete. Sending with authorization header");	
						
						// Set before Execute, so any combine result that arrives meanwhile is
						// ignored.
						mSendingLog = true;
						
						// send
						mHttpManager.SetPckg(0, req);
						mHttpManager.Execute(0, false, 500, 1000);		
					} catch (UnsupportedEncodingException e) {
						// getBytes("UTF-8") is the only call here that can throw this exception,
						// and the failure is reported as KErrNotSupported.
						NLog.d(KTag, "Unsupported Encoding Exception raised");
						if (mObserver != null)
							mObserver.onComplete(JJsonLogFileSender.this, TError.KErrNotSupported);
						mMutex.release();
					} catch (OutOfMemoryError e) {
						// Building the payload strings for a large log can exhaust memory; this is
						// reported as KErrNoMemory rather than crashing the callback.
						NLog.d(KTag, "OutOfMemoryError raised");
						if (mObserver != null)
							mObserver.onComplete(JJsonLogFileSender.this, TError.KErrNoMemory);
						mMutex.release();
					}				
				}
			}
		}
	};
	
	private JHttpTaskManager mHttpManager;
	
	private MHttpTaskManagerListener mHttpManagerObserver = new MHttpTaskManagerListener() {
		@Override
		public void OnComplete(JHttpTaskManager aManager, int aIndex, JHttpResponse aResponse) {
			// Cleared first, so a later combine can send again whichever branch follows.
			mSendingLog = false;
			
			// A missing response is reported as KErrGeneral.
			if (aResponse == null) {
				NLog.d(KTag, "mHttpManagerObserver::OnComplete - aResponse is null");
				if (mObserver != null)
					mObserver.onComplete(JJsonLogFileSender.this, TError.KErrGeneral);
				mMutex.release();
			} else {
				NLog.d(KTag, "mHttpManagerObserver::OnComplete - aResponse.StatusCode(): " + aResponse.StatusCode());

				if(aResponse.Content() == null) {
					NLog.d(KTag, "mHttpManagerObserver::OnComplete - aResponse.Content() is null");
					if (mObserver != null)
						mObserver.onComplete(JJsonLogFileSender.this, TError.KErrGeneral);
					mMutex.release();
				} else {					
				    // Decoded with the platform default charset before Gson parses it.
				    String responseContent = new String(aResponse.Content());	
				    
					NLog.d(KTag, "mHttpManagerObserver::OnComplete - aResponse.Content(): " + responseContent);
					NLog.d(KTag, "mHttpManagerObserver::OnComplete - aResponse.Content().length: " + aResponse.Content().length );
					NLog.d(KTag, "mHttpManagerObserver::OnComplete - aResponse.ContentType(): " + aResponse.ContentType());
					
					// Stays 0 when the body parses to null and the status is non-negative, so the
					// outcome then rests on the status code alone.
					int error = 0;
					
					Gson gson = new Gson();
					
					try {
						// Only the error field is mapped, and an absent field leaves it at 0. Gson
						// returns null for an empty body.
						BaseResponse br = gson.fromJson(responseContent, BaseResponse.class);
						
						// A null parse with a non-negative status falls through to the status
						// check below.
						if (br != null) {
							error = br.getError();
						} else {
							// When parsing gives null and the status is negative, KErrNotFound is
							// reported and the callback returns early.
							if ( aResponse.StatusCode() < 0) {
								NLog.d(KTag, "exception occurs because of the resulting gson object is null.");
								
								if(mObserver != null)
									mObserver.onComplete(JJsonLogFileSender.this, TError.KErrNotFound);
								
								mMutex.release();
								
								return;
							}
						}
						
					} catch(JsonSyntaxException e) {
						// Malformed JSON is reported as KErrCorrupt without checking the status
						// code.
						NLog.d(KTag, "exception occurs because of: " + e.getMessage());
						if(mObserver != null)
							mObserver.onComplete(JJsonLogFileSender.this, TError.KErrCorrupt);
					
						mMutex.release();
						
						return;
					}
					
					NLog.d(KTag, "mHttpManagerObserver::OnComplete - error code: " + error);
					
					// Success lets the tracker delete the rotated files that were just sent; a
					// server error or an HTTP error status keeps them for the next send.
					boolean accepted = error == 0 && aResponse.StatusCode() >= 200 && aResponse.StatusCode() < 300;
					// For example, error 0 with status 200 gives KErrNone, while error 0 with
					// status 500, or error 3 with status 200, gives KErrGeneral.
					if (mObserver != null)
						mObserver.onComplete(JJsonLogFileSender.this, accepted ? TError.KErrNone : TError.KErrGeneral);
					
					mMutex.release();
				}
				
			}
		}

		@Override
		public void OnProgress(JHttpTaskManager aManager, int aIndex, double aPercentage) {
		}

		@Override
		public void OnCancelled(JHttpTaskManager aManager, int aIndex) {
			// A cancelled send lets a later combine send again, and the tracker is told.
			mSendingLog = false;
			if (mObserver != null)
				mObserver.onComplete(JJsonLogFileSender.this, TError.KErrCancel);
			mMutex.release();
		}
		
	};

}
