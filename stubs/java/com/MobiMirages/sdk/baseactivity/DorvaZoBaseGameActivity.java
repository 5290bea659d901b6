/*
 * Stand-in for the engine's Java shell: the game activity the engine runs in. It keeps the
 * platform binding that enterGame hands it, starts it once, shows a plain game view when the
 * binding reports the platform ready (message 1), and passes the back key, the lifecycle, activity
 * results and new intents to the binding.
 */
package com.MobiMirages.sdk.baseactivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.DorvaZo.sdk.platform.impl.DorvaZoSDK;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.DorvaZo.sdk.utils.DorvaZoLog.Tag;

import java.util.Properties;

public class DorvaZoBaseGameActivity extends Activity {
	public Handler baseGameActivtiyHandler;
	protected Properties mProperties;
	public View mView;
	private DorvaZoSDK mSDK;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseGameActivtiyHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1 && mView == null) {
					DorvaZoLog.d(Tag.GAMEACTIVITY, "platform ready, start the game");
					mView = new View(DorvaZoBaseGameActivity.this);
					mView.setBackgroundColor(Color.rgb(0, 96, 64));
					addContentView(mView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
				}
			}
		};
	}

	public void init() {
		DorvaZoLog.d(Tag.GAMEACTIVITY, "engine init");
	}

	/** Keeps the binding and starts it; later calls are ignored. */
	public void enterGame(Activity activity, DorvaZoSDK sdk) {
		if (mSDK == null) {
			mSDK = sdk;
			DorvaZoLog.d(Tag.GAMEACTIVITY, "enterGame " + sdk.getClass().getSimpleName());
			sdk.init();
		}
	}

	public GLSurfaceView getGLView() {
		return null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && mSDK != null) {
			mSDK.exitApp();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (mSDK != null)
			mSDK.onRestart(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (mSDK != null)
			mSDK.onStart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mSDK != null)
			mSDK.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mSDK != null)
			mSDK.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mSDK != null)
			mSDK.onStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mSDK != null)
			mSDK.onDestroy(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mSDK != null)
			mSDK.onGameActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (mSDK != null)
			mSDK.onGameActivityNewIntent(intent);
	}
}
