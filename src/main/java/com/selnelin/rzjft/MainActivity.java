/*
 * Runs a full-screen game activity that makes sure storage and phone-state permissions are
 * granted, then prepares the game workspace and plays an intro video before starting the game.
 * checkPermissions fills notHavePermissions, and its emptiness decides every branch: the first
 * denial leads to a dialog that requests the missing permissions, and later denials lead to a
 * dialog that opens the app settings, until initGame can run. initGame finds the project asset
 * folder, writes a version XML to external storage, starts SelneLin and hooks the SurfaceView.
 * surfaceCreated loads CG.mp4, and video completion, a tap or a load failure call go(), which
 * enters the game. Lifecycle callbacks are passed on to SelneLin.
 */
package com.selnelin.rzjft;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityCompat.OnRequestPermissionsResultCallback;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.DorvaZo.sdk.DorvaZoAssets;
import com.DorvaZo.sdk.DorvaZoGlobal;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.DorvaZo.sdk.utils.DorvaZoLog.Tag;
import com.MobiMirages.sdk.baseactivity.DorvaZoBaseGameActivity;
import com.selnelin.framework.SelneLin;
import com.selnelin.framework.callback.SelneLinInitListener;
import com.selnelin.framework.callback.KExitCallback;
import com.dorvazo.kinside.Kinside4cpp;
import com.dorvazo.kinside.Kinside4cpp.GLThreadEnqueue;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Properties;

import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class MainActivity extends DorvaZoBaseGameActivity implements Callback, OnRequestPermissionsResultCallback{
	private SurfaceView video;
	/**
	 * Playback offset in milliseconds, saved when the surface goes away mid-play; onPrepared seeks
	 * to it unless it is 0.
	 */
	private int position = 0;
	private MediaPlayer mPlayer;
	private SurfaceHolder mHolder;
	/**
	 * True once surfaceCreated has set a data source; only then are listeners attached and prepare
	 * called.
	 */
	private boolean mPlayerSettedData = false;
	/**
	 * One code serves both the runtime permission request and the settings screen, so
	 * onRequestPermissionsResult and onActivityResult both recognise it.
	 */
	private final static int REQUEST_CODE = 65534;
	public static String[] permissions = {//申请的权限
		android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
		android.Manifest.permission.READ_PHONE_STATE
	};
	/**
	 * Permissions still missing; an empty list is the only condition under which initGame is
	 * called.
	 */
	private ArrayList<String> notHavePermissions = new ArrayList<>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window flags and requestFeature come before super.onCreate and setContentView, because a
		// window feature can't be requested once content is added.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		checkPermissions();
		super.onCreate(savedInstanceState);
		Log.e("mobi2sns", "onCreate");
		setContentView(R.layout.activity_main);
		// With permissions missing, the game waits; initGame runs later from the permission result
		// or the settings return.
		if(notHavePermissions.size() != 0) {
			requestPermissions(false);
		}else {
			initGame();
		}
	}
	
	/**
	 * 判断是否有权限并加入notHavePermissions中
	 */
	private void checkPermissions() {
		notHavePermissions.clear();
		for(int i = 0; i < permissions.length; i++) {
			if(ActivityCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
				notHavePermissions.add(permissions[i]);
			}
		}
	}
	/**
	 * 申请权限
	 * @param again 为true时弹窗引导用户前往应用设置页，否则弹窗后直接申请权限
	 */
	private void requestPermissions(boolean again) {
		// again is true after a denial: "Terima" opens this app's settings page, while "Tolak"
		// re-checks and reopens this same dialog as long as anything is still missing.
		if(again) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Halo para Ninja!");
				builder.setMessage("Agar akun kamu aman dan bisa memainkan game ini dengan lancar, "
						+ "sistem membutuhkan beberapa akses untuk menyimpan informasi tertentu ke penyimpanan internal di hape kamu.\n" +
						"Terima Kasih atas pengertiannya!");
				builder.setCancelable(false);
				builder.setNegativeButton("Tolak", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								checkPermissions();
								if(notHavePermissions.size() != 0) {
									requestPermissions(true);
								}else {
									initGame();
								}
							}
						});
					}
				});
				builder.setPositiveButton("Terima", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
				        // Returning from settings lands in onActivityResult with REQUEST_CODE,
				        // which checks the permissions again.
				        startActivityForResult(i,REQUEST_CODE);
					}
				});
				builder.show();
		}else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Halo para Ninja!");
				builder.setMessage("Agar akun kamu aman dan bisa memainkan game ini dengan lancar, "
						+ "sistem membutuhkan beberapa akses untuk menyimpan informasi tertentu ke penyimpanan internal di hape kamu.\n" +
						"Terima Kasih atas pengertiannya!");
				builder.setCancelable(false);
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Asks only for the permissions still missing; the answer arrives in
						// onRequestPermissionsResult.
						ActivityCompat.requestPermissions(MainActivity.this, notHavePermissions.toArray(new String[notHavePermissions.size()]), REQUEST_CODE);
					}
				});
				builder.show();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		Log.e("mobi2sns", "onRequestPermissionsResult : " + requestCode);
		if(requestCode == REQUEST_CODE) {
			notHavePermissions.clear();
			// Rebuilds the missing list from this result only; any denial leads to the settings
			// dialog. An interrupted request gives empty arrays, so the permissions are checked
			// again instead.
			for(int i = 0; i < permissions.length; i++) {
				if(grantResults[i] != PackageManager.PERMISSION_GRANTED) {
					notHavePermissions.add(permissions[i]);
				}
			}
			if(grantResults.length == 0) {
				checkPermissions();
			}
			Log.e("mobi2sns", "not have permissions : " + notHavePermissions);
			if(notHavePermissions.size() != 0) {
				requestPermissions(true);
			}else {
				initGame();
			}
		}
	}
	
	/**
	 * 请求权限后，执行该方法
	 */
	private void initGame() {
		Log.e("mobi2sns", "initGame");
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		// Must run first: makeVersionFile and surfaceCreated build their paths from
		// DorvaZoGlobal.ms_str_ProjectPath, which checkWorkSpace sets.
		checkWorkSpace();
		makeVersionFile();
		init();
		new DorvaZoAssets(this).Copy(baseGameActivtiyHandler);
		video = findViewById(R.id.surface);
		// A successful platform start enters the game through go(); a failure is only logged, so
		// the game is then entered only from the video path.
		SelneLin.getInstance().initPlatform(this, new SelneLinInitListener() {
			
			@Override
			public void onSuccess() {
				Log.e("renzhe", "go");
				go();
				DorvaZoLog.d(Tag.GAMEACTIVITY, "enterGame");
			}
			
			@Override
			public void onFailed(String msg) {
				new Exception("initPlatform onFailed").printStackTrace();
				Log.e("mobi2sns", "initPlatform onFailed");
			}
		});
		// SelneLin's exit action finishes this activity; enterBBS does nothing.
		SelneLin.getInstance().setKExitListener(new KExitCallback() {
			
			@Override
			public void enterBBS() {
			}
			
			@Override
			public void exit() {
				MainActivity.this.finish();
			}
		});
		// From here on, surfaceCreated and surfaceDestroyed on this activity drive the intro
		// video.
		mHolder = video.getHolder();
		mHolder.addCallback(this);
		mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		video.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DorvaZoLog.d(Tag.GAMEACTIVITY, "video onclick");
				// A tap skips the video: a playing player is stopped and released before go()
				// enters the game.
				if(mPlayer != null){
					if(mPlayer.isPlaying()){
						mPlayer.stop();
						mPlayer.release();
						mPlayer = null;
					}
				}
				go();
				DorvaZoLog.d(Tag.GAMEACTIVITY, "enterGame");
			}
		});
	}
	
	private void go(){
		// Enters the game with a NULL platform object that wraps this activity and its handler.
		enterGame(this, new NULL(this, baseGameActivtiyHandler));
		// Static hook: queued work runs on the GL view's thread when a GL view exists, otherwise
		// on the UI thread.
		Kinside4cpp.threadEnqueue = new GLThreadEnqueue() {

			@Override
			public void enqueue(Runnable run) {
				if (getGLView() != null) {
					getGLView().queueEvent(run);
				} else {
					runOnUiThread(run);
				}
			}
		};
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.e("mobi2sns", "onConfigurationChanged");
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		DorvaZoLog.d(Tag.GAMEACTIVITY, "surfaceCreated");
		// The player is reused across surface recreations, and reset returns it to the idle state
		// so a new data source can be set.
		if(mPlayer == null){
			mPlayer = new MediaPlayer();
        }
        mPlayer.reset();
		// Lookup order: CG.mp4 under <external storage>/<projectPath>, then the asset
		// <projectPath>/CG.mp4, then the asset CG.mp4 at the root; if neither asset opens, go()
		// starts the game without a video.
		File file = new File(Environment.getExternalStorageDirectory()+File.separator+DorvaZoGlobal.ms_str_ProjectPath+File.separator+"CG.mp4");
		
		if(file.exists()){
			try {
				mPlayer.setDataSource(file.getAbsolutePath());
				mPlayerSettedData = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			try{
				AssetFileDescriptor afd = getAssets().openFd(DorvaZoGlobal.ms_str_ProjectPath+File.separator+"CG.mp4");
				FileDescriptor fileDescriptor = afd.getFileDescriptor();
				mPlayer.setDataSource(fileDescriptor, afd.getStartOffset(), afd.getLength());
				// The descriptor is closed once setDataSource has returned and the player holds
				// the source.
				afd.close();
				mPlayerSettedData = true;
			}catch(IOException e){
				e.printStackTrace();
				try{
					AssetFileDescriptor afd = getAssets().openFd("CG.mp4");
					FileDescriptor fileDescriptor = afd.getFileDescriptor();
					mPlayer.setDataSource(fileDescriptor, afd.getStartOffset(), afd.getLength());
					afd.close();
					mPlayerSettedData = true;
				}catch(IOException e2){
					e2.printStackTrace();
					go();
				}
			}
		}
		
		if(mPlayerSettedData){
			DorvaZoLog.d(Tag.GAMEACTIVITY, "mPlayerSettedData");
			mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			int videowidth = mPlayer.getVideoWidth();
	        int videoHeight = mPlayer.getVideoHeight();
	        DorvaZoLog.d(Tag.GAMEACTIVITY, "video width:height= "+ videowidth +" : "+ videoHeight);
	        
			
			mPlayer.setOnPreparedListener(new OnPreparedListener() {
	        	public void onPrepared(MediaPlayer mp) {
	        		DorvaZoLog.d(Tag.GAMEACTIVITY, "onPrepared");
	        		// Resumes where surfaceDestroyed paused; a first start plays from 0.
	        		if (position != 0) {  
	                    mp.seekTo(position);  
	                }  
	        		mp.start();
	    	     }
	       });
	
	       mPlayer.setOnCompletionListener(new OnCompletionListener() {
	        	@Override
	        	public void onCompletion(MediaPlayer mp) {
	        		DorvaZoLog.d(Tag.GAMEACTIVITY, "media onCompletion");
	        		// The player is released and nulled on completion, so the tap handler and
	        		// onDestroy don't touch a released player.
	        		mPlayer.release();  
	                mPlayer = null;  
	                DorvaZoLog.d(Tag.GAMEACTIVITY, "mPlayer.release");
	        		go();
	        	}
	       });
	
	       try {
	    	   mPlayer.setDisplay(holder);
	    	   // If setDisplay or prepare fails, the video is skipped and go() enters the game.
	    	   mPlayer.prepare();
	       }catch(Exception e){
				e.printStackTrace();
				go();
	       }
		}
	
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		DorvaZoLog.d(Tag.GAMEACTIVITY, "surfaceChanged");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		 DorvaZoLog.d(Tag.GAMEACTIVITY, "surfaceDestroyed");
	     if (mPlayer != null) {
	    	 if( mPlayer.isPlaying()){
	    		 DorvaZoLog.d(Tag.GAMEACTIVITY, "mPlayer.pause");
	    		 // The position is kept so the next surfaceCreated, which resets the player, can
	    		 // seek back to it in onPrepared.
	    		 position = mPlayer.getCurrentPosition();  
	    		 mPlayer.pause();
	    		 mPlayerSettedData = false;
		     }
	     }
	}

	private void makeVersionFile() {
		// Hidden file named after the project folder: for projectPath "p" it is <external
		// storage>/p/.p.xml.
		File projectVerFile = new File(Environment.getExternalStorageDirectory() + "/"
				+ DorvaZoGlobal.ms_str_ProjectPath + "/." + DorvaZoGlobal.ms_str_ProjectPath
				+ ".xml");
		projectVerFile.deleteOnExit();
		
		File pathFile = new File(Environment.getExternalStorageDirectory() + "/"
				+ DorvaZoGlobal.ms_str_ProjectPath);
		// mkdir creates only this last folder, directly under the external storage root.
		if (pathFile.exists() == false)
		{
			pathFile.mkdir();
		}

		// The XML, a single version element holding this app's versionName, is built in memory and
		// then written out; any exception along the way is only printed.
		StringWriter stringwriter = new StringWriter();
		FileWriter fw = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

			XmlSerializer xmlSerializer = factory.newSerializer();  

			xmlSerializer.setOutput(stringwriter);
			xmlSerializer.startDocument("utf-8", true);
			
			xmlSerializer.startTag(null, "version");
			
			xmlSerializer.text(getPackageManager()
					.getPackageInfo(getPackageName(), 0).versionName);

			xmlSerializer.endTag(null, "version");
			xmlSerializer.endDocument();

			
			fw = new FileWriter(projectVerFile);
			fw.write(stringwriter.toString());
			fw.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				stringwriter.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if(fw != null){
				try {
					fw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}
	public void checkWorkSpace() {

		// config.properties is read once into the inherited mProperties; a read error leaves it
		// empty.
		if (mProperties == null) {
			mProperties = new Properties();
			try (InputStream in = getAssets().open("config.properties")) {
				mProperties.load(in);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		String mainFileName = mProperties
				.getProperty("mainFileName");
		// An empty mainFileName keeps the default already in DorvaZoGlobal.
		if (!mainFileName.equalsIgnoreCase("")) {
			DorvaZoGlobal.ms_str_MainFileName = mainFileName;
		} else {
			mainFileName = DorvaZoGlobal.ms_str_MainFileName;
		}
		
		AssetManager assetMgr = getAssets();
		try {
			// Scans top-level asset entries and takes the first one that holds mainFileName as the
			// project folder; for example, with mainFileName "m" and an asset "a/m", projectPath
			// becomes "a". A failed open marks the entry as not the project.
			String[] files = assetMgr.list("");
			if(files != null){
				for (int i = 0; i < files.length; i++) {
					String item = files[i];
					boolean isProjectDir = true;
					try {
						assetMgr.open(item + "/" + mainFileName).close();
					} catch (Exception e) {
						isProjectDir = false;
					}
					if (isProjectDir) {
						DorvaZoGlobal.ms_str_ProjectPath = item;
						break;
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The projectPath property is used only when the scan found nothing and no value was set
		// before.
		if (null == DorvaZoGlobal.ms_str_ProjectPath) {
			DorvaZoGlobal.ms_str_ProjectPath = mProperties
					.getProperty("projectPath");
		}

		DorvaZoLog.d(Tag.GAMEACTIVITY, "projectPath: "
				+ DorvaZoGlobal.ms_str_ProjectPath);
	}

	@Override
	protected void onPause() {
		super.onPause();
		SelneLin.getInstance().onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SelneLin.getInstance().onResume(this);
	}

	@Override
	protected void onRestart() {
		// SelneLin is told before super in onRestart, onStart and onStop, and after super in
		// onPause and onResume.
		SelneLin.getInstance().onRestart(this);
		super.onRestart();
	}

	@Override
	protected void onStart() {
		SelneLin.getInstance().onStart(this);
		super.onStart();
	}

	@Override
	protected void onStop() {
		SelneLin.getInstance().onStop(this);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		Log.e("mobi2sns", "onDestroy");
		// The video player is released before SelneLin and the base class are torn down.
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		SelneLin.getInstance().onDestroy(this);
		super.onDestroy();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("mobi2sns", "onActivityResult");
		// Coming back from app settings re-checks the permissions; other request codes go to
		// SelneLin and the base class.
		if(requestCode == REQUEST_CODE) {
			checkPermissions();
			if(notHavePermissions.size() != 0) {
				requestPermissions(true);
			}else {
				initGame();
			}
		}else {
			SelneLin.getInstance().onActivityResult(this, requestCode, resultCode, data);
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		DorvaZoLog.d(Tag.GAMEACTIVITY, "onKeyDown");
		// For the GAME_DIR "rzfb_shinobi" build, Back is always consumed and sent to the game
		// stage as "click_back".
		if (BuildConfig.GAME_DIR.equalsIgnoreCase("rzfb_shinobi")) {
		    if (keyCode == KeyEvent.KEYCODE_BACK) {
            	DorvaZoGlobal.send2StageWapper("click_back", 0, "click_back");
                return true;
		    }
		} else {
			// Back is consumed only when SelneLin has its own exit page; otherwise the base
			// class handles it.
			if (keyCode == KeyEvent.KEYCODE_BACK&&SelneLin.getInstance().hasExitPage()){
				SelneLin.getInstance().exitPage();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
    protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.e("mobi2sns", "onSaveInstanceState");
    }

}
