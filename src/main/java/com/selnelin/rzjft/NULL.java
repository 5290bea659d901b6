/*
 * Implements DorvaZoSDK with no third-party platform behind it, and is passed into enterGame by
 * MainActivity.go(). Login, logout, payment, reporting and lifecycle hooks are empty, and the
 * string getters return fixed values. init does no platform work and only posts empty message 1 to
 * the game handler. Exit is the one real flow: it shows SelneLin's exit page when there is one,
 * otherwise its own confirm dialog built from string resources, and either path finishes the game
 * activity.
 */
package com.selnelin.rzjft;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.DorvaZo.sdk.bean.DorvaZoCommonBean;
import com.DorvaZo.sdk.bean.DorvaZoCustomMethodBean;
import com.DorvaZo.sdk.bean.DorvaZoPayInfoBean;
import com.DorvaZo.sdk.bean.DorvaZoRoleInfoBean;
import com.DorvaZo.sdk.bean.DorvaZoServerInfoBean;
import com.DorvaZo.sdk.platform.impl.DorvaZoSDK;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.selnelin.framework.SelneLin;
import com.selnelin.framework.callback.KExitCallback;

public class NULL extends DorvaZoSDK{

	/**
	 * The activity and handler go straight to DorvaZoSDK; this class keeps no fields of its own.
	 */
	public NULL(Activity activity, Handler handler) {
		super(activity, handler);
	}

	@Override
	public void init() {
		// No platform setup happens; sending empty message 1 to the game handler is the whole of
		// init.
		getGameHandler().sendEmptyMessage(1);
	}

	@Override
	public String getPlatformVersion() {
		// No platform means no version, so this returns an empty string.
		return "";
	}

	@Override
	public String getPlatformFlag(String url) {
		// The same fixed flag is returned for any url; the argument is ignored.
		return "MZW:ANDROID";
	}

	/**
	 * Login and logout are no-ops, as no platform account exists.
	 */
	@Override
	public void OtherPlatformLogin(DorvaZoCommonBean loginInfo) {

	}

	@Override
	public void OtherPlatformLogout(DorvaZoCommonBean loginInfo) {
		

	}

	/**
	 * UID, user name and session ID all return empty strings.
	 */
	@Override
	public String OtherPlatformGetUID(DorvaZoCommonBean customMethodBean) {

		return "";
	}

	@Override
	public String OtherPlatformGetUserName(DorvaZoCommonBean customMethodBean) {

		return "";
	}

	@Override
	public String OtherPlatformSessionID(DorvaZoCommonBean customMethodBean) {

		return "";
	}

	/**
	 * Payment requests are ignored.
	 */
	@Override
	public void OtherPlatformPay(DorvaZoPayInfoBean payInfo) {

	}

    
    /**
     * 获取程序名称
     */
    public String getApplicationName() {
        // The label is read from this app's own ApplicationInfo, looked up by package name.
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = getGameActivity().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(getGameActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        return (String) packageManager.getApplicationLabel(applicationInfo);
    }
    
    @Override
	public void exitApp() {
    	// Uses SelneLin's exit page when there is one; otherwise it shows its own confirm
    	// dialog.
    	if (SelneLin.getInstance().hasExitPage()) {
    		// An exit callback is registered just before the page opens: exit finishes the game
    		// activity, and enterBBS only logs.
    		SelneLin.getInstance().setKExitListener(new KExitCallback() {
				
				@Override
				public void exit() {
					getGameActivity().finish();
				}

				@Override
				public void enterBBS() {
					DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "enterBBS no realize");
				}
			});
    		SelneLin.getInstance().exitPage();
		}else{
			// Dialog text and button labels come from string resources.
			String exit_msg = getGameActivity().getString(R.string.mirage_exit_msg);
	        String exit_title = getGameActivity().getString(R.string.mirage_exit_title);
	        final String exit_positive = getGameActivity().getString(R.string.mirage_exit_true);
	        final String exit_negative = getGameActivity().getString(R.string.mirage_exit_false);
	        AlertDialog.Builder builder = new AlertDialog.Builder(getGameActivity());
	        builder.setMessage(exit_msg);
	        builder.setTitle(exit_title);
	        builder.setCancelable(false);
	        builder.setPositiveButton(exit_positive, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	                dialog.dismiss();
	                // The dialog is dismissed first, then finish runs 200 ms later on the game
	                // handler, and it is skipped if the activity is already finishing.
	                getGameHandler().postDelayed(new Runnable() {
	                    public void run() {
	                        if (!getGameActivity().isFinishing()) {
	                        	getGameActivity().finish();
	                        }
	                    }
	                }, 200);
	            }
	        });
	        builder.setNegativeButton(exit_negative,
	                new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog,
	                                        int which) {
	                        // Cancel only closes the dialog, and the game keeps running.
	                        dialog.dismiss();
	                    }
	                });
	        AlertDialog alert = builder.create();
	        alert.show();
		}
    }

	/**
	 * The remaining platform hooks, from personal center through expand native, do nothing.
	 */
	@Override
	public void OtherPlatformPersonalCenter(DorvaZoCommonBean customMethodBean) {
		
	}

	@Override
	public void OtherPlatformPostSrever(DorvaZoServerInfoBean serverInfo) {

	}

	@Override
	public void OtherPlatformPostCreateRole(DorvaZoRoleInfoBean roleInfo) {
		
	}

	@Override
	public void OtherPlatformPostLoginRole(DorvaZoRoleInfoBean roleInfo) {

	}

	@Override
	public void OtherPlatformPostEnterApp(DorvaZoCommonBean customMethodBean) {
		
	}

	@Override
	public void OtherPlatformFeedBack(DorvaZoCommonBean customMethodBean) {
		
	}

	@Override
	public void OtherPlatformBBS(DorvaZoCommonBean customMethodBean) {
		
	}

	@Override
	public void OtherPlatformExpandNative(DorvaZoCustomMethodBean customMethodBean) {

	}

	/**
	 * Lifecycle, activity-result and new-intent hooks are empty; MainActivity passes its lifecycle
	 * to SelneLin directly.
	 */
	@Override
	public void onRestart(Activity activity) {
	}

	@Override
	public void onStart(Activity activity) {

	}

	@Override
	public void onResume(Activity activity) {

	}

	@Override
	public void onPause(Activity activity) {

	}

	@Override
	public void onStop(Activity activity) {

	}

	@Override
	public void onDestroy(Activity activity) {

	}

	@Override
	public void onGameActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onGameActivityNewIntent(Intent intent) {

	}
}
