/*
 * Gates logcat output and debug toasts behind a global switch, showAllLogs, and a per-tag switch
 * on each Tag constant. When the class loads, the static block checks for a property file under
 * external storage. If the file exists, it sets each Tag's flag from the key equal to that tag's
 * name, and a missing key means false. The e and d methods log when either the tag's flag or
 * showAllLogs is set. The w and showToast methods depend only on showAllLogs.
 */
package com.selnelin.framework.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Properties;

/**
 * debug日志输出工具(可由配置文件kinsideLog.property控制)
 * 
 */
public class KLog {
	
	public static final String TAG = "Kinside";
	 
	/**
	 * PATH is computed once when the class loads, and it ends with a separator so LOG_FILE and
	 * LOG_CONFIG just append a file name.
	 */
	public static final String PATH = Environment.getExternalStorageDirectory() + File.separator + "Android" + File.separator +".Kinside"+ File.separator ;
	public static final String LOG_FILE = PATH + "kinsideLog.txt";
	public static final String LOG_CONFIG = PATH + "kinsideLog.property";
	/**
	 * Every call to e, d, w and showToast reads this public, mutable switch, so changing it at
	 * runtime affects the next call.
	 */
	public static boolean showAllLogs = true;
	private static File config = null;
	private static File logFile = null;
	
	//SDK标签定义枚举
	public enum Tag {
		KINSIDE("KINSIDE", false),
		KLOGIN("KLOGIN", false),
		KLOGOUT("KLOGOUT", false),
		KPAY("KPAY", false),
		KSECURITY("KSECURITY", false),
		KUSERCENTER("KUSERCENTER", false),
		KHTTPCLIENT("KHTTPCLIENT", false),
		KACTIVITY("KACTIVITY", false),
		KPLATFORM("KPLATFORM", false);
		public final String name;
		/**
		 * Each enum constant exists once per process, so this mutable flag is shared by all
		 * callers; the static block overwrites it from the config.
		 */
		public boolean flag;

		Tag(String name, boolean flag) {
			this.name = name;
			this.flag = flag;
		}

		public String getName() {
			return name;
		}
	}
	
	private static SimpleDateFormat format = null;

	//获取配置文件定义的标签日志开关，如果没有配置就默认为false
	private static Boolean getProperty(Properties properties, String property) {
		// A missing key falls back to "false", and parseBoolean accepts only "true" in any case:
		// "TRUE" gives true, while "yes" or "1" give false.
		return Boolean.parseBoolean(properties.getProperty(property, "false").toLowerCase());
	}

	static {
		//配置文件存在，则读取配置
		config = new File(LOG_CONFIG);
		// When the file is absent, every flag keeps its constructor default of false, and logFile
		// and format stay null.
		if (config.exists()) {
			showAllLogs = true;
			Log.i(TAG, "LogConfig exists");
			logFile = new File(LOG_FILE);
			format = new SimpleDateFormat("hh:mm:ss--SSS");
			// Every flag is assigned only after load returns, so a read failure leaves all flags
			// unchanged; try-with-resources closes the stream either way.
			try (FileInputStream in = new FileInputStream(config)) {
				Properties properties = new Properties();
				properties.load(in);
				Tag.KINSIDE.flag = getProperty(properties, Tag.KINSIDE.getName());
				Tag.KLOGIN.flag = getProperty(properties, Tag.KLOGIN.getName());
				Tag.KLOGOUT.flag = getProperty(properties, Tag.KLOGOUT.getName());
				Tag.KPAY.flag = getProperty(properties, Tag.KPAY.getName());
				Tag.KSECURITY.flag = getProperty(properties, Tag.KSECURITY.getName());
				Tag.KUSERCENTER.flag = getProperty(properties, Tag.KUSERCENTER.getName());
				Tag.KHTTPCLIENT.flag = getProperty(properties, Tag.KHTTPCLIENT.getName());
				Tag.KACTIVITY.flag = getProperty(properties, Tag.KACTIVITY.getName());
				Tag.KPLATFORM.flag = getProperty(properties, Tag.KPLATFORM.getName());
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			Log.i(TAG, "LogConfig not exists");
		}
	}
	
	// 标签开关或全局开关打开时输出
	public static void e(Tag tag, String msg) {
		if(tag.flag || showAllLogs){
			// For Tag.KPAY the logcat tag becomes "Kinside-KPAY".
			String _tag = TAG + "-" + tag.getName();
			
			Log.e(_tag, msg);	
		}
	}
	
	// 全局开关打开时输出
	public static void w(Throwable throwable) {
		if(showAllLogs){
			// toString gives only the exception class and message, not the stack trace.
			String errorInfoString = throwable.toString();
			
			Log.w(TAG, errorInfoString);	
		}
	}
	
	// 标签开关或全局开关打开时输出
	public static void d(Tag tag, String msg) {
		if(tag.flag || showAllLogs){
			String _tag = TAG + "-" + tag.getName();
			
			Log.d(_tag, msg);	
		}
	}
	
	// 全局开关打开时显示Toast
	public static void showToast(Context context, String text){
		
		if(showAllLogs){
			// Toast.makeText needs a thread with a Looper, normally the main thread.
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		}
	}
	
	// 读取logcat中的崩溃日志
	public void readAndWriteLogs(){
		BufferedReader bufferedReader = null;
		try {
			Process mLogcatProc = null;
			// logcat -d dumps the current buffer and exits; the filter keeps AndroidRuntime at
			// error level and TAG at every level, and silences all other tags.
			mLogcatProc = Runtime.getRuntime().exec(new String[] { "logcat", "-d", "AndroidRuntime:E", TAG + ":V", "*:S" });  
			bufferedReader = new BufferedReader(new InputStreamReader(  
			        mLogcatProc.getInputStream()));  
			StringBuilder log = new StringBuilder();  
			String line;
			 String separator = System.getProperty("line.separator");          
			// Reading continues until the logcat process closes its output, joining lines with the
			// platform line separator.
			while ((line = bufferedReader.readLine()) != null) {  
			    log.append(line);  
			    log.append(separator);
			}  
		} 
		catch (IOException e) {
			e.printStackTrace();
		}
		
		finally{
			// The finally block closes the reader even after a failure; an error while closing is
			// ignored.
			if(bufferedReader!=null){
				try {
					bufferedReader.close();
					bufferedReader=null;
				} catch (IOException e) {
					bufferedReader=null;
				}
			}
		}
	}
}
