/*
 * Logs an uncaught throwable with the process id, thread name and id, and the full stack trace,
 * then passes it to the default handler recorded for that thread by getInstance. After that it
 * binds SelneLinService and, once connected, posts to the service's handler a task that calls
 * setShouldServiceExit, unbinds, and delegates to the recorded handler again. The context and
 * handler map are static, so every getInstance call changes what later crashes use.
 */
package com.selnelin.framework.exception;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.selnelin.framework.service.SelneLinService;
import com.selnelin.framework.service.BindServiceInterface;
import com.selnelin.framework.utils.KLog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SelneLinUnCatchExceptionHandler implements Thread.UncaughtExceptionHandler {
	/**
	 * The single instance; getInstance only records state and returns it, without installing it as
	 * a handler.
	 */
	private static SelneLinUnCatchExceptionHandler uncatchExceptionHandler = new SelneLinUnCatchExceptionHandler();
	private static Context mContext = null;
	private Intent service;
	private ServiceConnection conn;
	private BindServiceInterface mService = null;
	/**
	 * Synchronized so puts from getInstance and reads in uncaughtException on different threads do
	 * not corrupt the map.
	 */
	private static Map<Thread, Thread.UncaughtExceptionHandler> handlerMap = Collections.synchronizedMap(new HashMap<Thread, Thread.UncaughtExceptionHandler>());
	/** The default handler that the last getInstance call found. */
	private static Thread.UncaughtExceptionHandler lastHandler = null;
	
	private SelneLinUnCatchExceptionHandler(){
		
	}
	
	/**
	 * Each call replaces the shared context and stores the current default handler against the
	 * calling thread; a thread that never called it is handed to the handler found last.
	 */
	public static SelneLinUnCatchExceptionHandler getInstance(Context context){
		mContext = context;
		lastHandler = Thread.getDefaultUncaughtExceptionHandler();
		handlerMap.put(Thread.currentThread(), lastHandler);
		return uncatchExceptionHandler;
	}
	
	@Override
	public void uncaughtException(final Thread thread, final Throwable ex) {
		// Chooses the handler recorded for the crashing thread, or lastHandler for threads that
		// never called getInstance; it is final so the service callback can use it.
		final Thread.UncaughtExceptionHandler previous = handlerMap.containsKey(thread) ? handlerMap.get(thread) : lastHandler;
		StackTraceElement[] errorStack = ex.getStackTrace();

		KLog.e(KLog.Tag.KINSIDE, "PID: " + android.os.Process.myPid() + "  name : \"" 

				+ thread.getName() + "\" id : \"" + thread.getId() + " \" cause: " + ex.toString());

		for (int i = 0; i < errorStack.length; i++) {

			KLog.e(KLog.Tag.KINSIDE, "        at " + errorStack[i].toString());

		}
		// Delegated once the crash is logged, since the old handler may end the process.
		if (previous != null) {
			previous.uncaughtException(thread, ex);
		}
		// The connection is kept in a field because the posted task unbinds with it.
		conn = new ServiceConnection() {

			@Override
			public void onServiceDisconnected(ComponentName name) {
				Log.e("Kinside", "ServiceConnection onServiceDisconnected");
				KLog.e(KLog.Tag.KINSIDE, "ServiceConnection onServiceDisconnected");
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				Log.e("Kinside", "ServiceConnection onServiceConnected");
				mService = (BindServiceInterface) service;
				mService.getServiceHandler().post(new Runnable() {
					public void run() {
						Log.e("Kinside", "setShouldServiceExit");
						mService.setShouldServiceExit();

						mContext.unbindService(conn);
						if (previous != null) {
							previous.uncaughtException(thread, ex);
						}
					}
				});
				KLog.e(KLog.Tag.KINSIDE, "ServiceConnection onServiceConnected");
			}
			
		};
		service = new Intent(mContext, SelneLinService.class);
		mContext.bindService(service, conn, Context.BIND_AUTO_CREATE);

	}

}
