/*
 * Starts a thread that clears logcat, then reads a filtered logcat stream until a static exit flag
 * is set. Bound clients get an MBinder; its setShouldServiceExit posts message -1, one second
 * later, to a handler on a dedicated HandlerThread, which sets the flag, stops the service and
 * ends the process. The handler exists only after onCreate, so the binder sends nothing while it
 * is null.
 */
package com.selnelin.framework.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.selnelin.framework.utils.KLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class SelneLinService extends Service {

    private HandlerThread handlerThread;
    private Handler handler;

    /**
     * Static so the logcat thread's loop sees it; set only by the handler on message -1 and never
     * cleared in this class.
     */
    private static boolean shouldExit = false;
    public static final int STARTID_STARTLOGERROR = 100;

    @Override
    public void onCreate() {
        handlerThread = new HandlerThread("KinsideService_handler");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // -1 is the exit code sent by setShouldServiceExit; other messages are ignored.
                if(msg.what == -1) {
                    shouldExit = true;
                    stopSelf();
                    // Ends the whole process, so nothing after this line runs.
                    System.exit(0);
                }
            }
        };
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.e("Kinside", "onBind");
        return new MBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        KLog.e(KLog.Tag.KINSIDE, "KinsideService onCreate");
        // Drains logcat output until the service is asked to exit
        new Thread("KINSIDE_LOGERROR") {
            @Override
            public void run() {
                try {
                    Runtime.getRuntime().exec("logcat -c");
                    Process mLogcatProc = Runtime.getRuntime().exec("logcat AndroidRuntime:V Debug:V ActivityManager:W *:S");
                    BufferedReader reader = new BufferedReader(new InputStreamReader(mLogcatProc.getInputStream()));

                    // Each line is read and dropped; the flag is checked before each read, so a
                    // blocked read does not notice it until a line arrives or the stream ends.
                    while (!shouldExit && reader.readLine() != null) {}
                    reader.close();
                    mLogcatProc.destroy();

                    Log.e("Kinside", "shouldExit");
                    KLog.e(KLog.Tag.KINSIDE, "KinsideService shouldExit");
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e("Kinside", "logcat logger is error");
                }
            }
        }.start();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    class MBinder extends Binder implements BindServiceInterface {
        @Override
        public void setShouldServiceExit() {
            KLog.e(KLog.Tag.KINSIDE, "KinsideService setShouldExit");
            if (null != handler) {
                KLog.e(KLog.Tag.KINSIDE, "KinsideService handler != null");
                // Delayed by 1000 ms; obtainMessage(-1) sets what to -1, which the handler treats
                // as exit.
                handler.sendMessageDelayed(handler.obtainMessage(-1), 1000);
            }
        }

        @Override
        public Handler getServiceHandler() {
            return SelneLinService.this.handler;
        }
    }
}
