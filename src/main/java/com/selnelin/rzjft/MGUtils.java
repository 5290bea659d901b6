/*
 * Static helpers that read the app's own signing certificate, hash files and strings with MD5,
 * copy and delete files, read manifest meta-data and build a signed JSON object. Most failures are
 * swallowed and reported through sentinel returns such as "", null, -1 or false, so callers check
 * return values rather than catch exceptions. copyFile uses getFileMD5 to confirm a copy, and
 * getSignedJson uses getMD5Str for its sign field.
 */
package com.selnelin.rzjft;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MGUtils {
	public static String getAppKeyHash(Context context) {
		PackageInfo packinfo;
		MessageDigest md;
		String strKeyHash;
		try {
			packinfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES);
			// "SHA" selects SHA-1, a 20-byte digest. Base64.DEFAULT adds line breaks, so the
			// result ends with a newline.
			md = MessageDigest.getInstance("SHA");
			// Only the first signing certificate is hashed.
			md.update(packinfo.signatures[0].toByteArray());
			strKeyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
		} catch (PackageManager.NameNotFoundException e) {

			return "";
		}

		catch (NoSuchAlgorithmException e) {

			return "";
		}
		return strKeyHash;

	}
	
	
	
	public static String getAppPublicKey (Context context)
	{
		PackageInfo packinfo;
		String publicKey = "";
		try {
			packinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			Signature signature = packinfo.signatures[0];
		    // getPublicKey returns null on a certificate error, so this method can return null
		    // despite the "" default.
		    publicKey = getPublicKey(signature.toByteArray());
		} catch (PackageManager.NameNotFoundException e) 
		{
		

		}

		 
		
		 return publicKey;
	}
	public static String getPublicKey(byte[] signatureBytes)
	{
		CertificateFactory certFactory;
		String publicKeyModulus = null;
	try {
		certFactory = CertificateFactory.getInstance("X.509");
	
		X509Certificate cert = (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(signatureBytes));
		// The result is the RSA modulus as a decimal string. A non-RSA key would throw
		// ClassCastException, which nothing here catches.
		publicKeyModulus = ((java.security.interfaces.RSAPublicKey) cert.getPublicKey()).getModulus().toString();
		
	} catch (CertificateException e) {
		e.printStackTrace();
	}
		  
	return publicKeyModulus;
	}
	
	
	public static String getFileMD5(File file) {
		if (!file.exists() || file.isDirectory())
			return ""; 
		byte[] buffer = new byte[128 * 1024];
		int len;
		
		MessageDigest md5 = null;
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			md5 = MessageDigest.getInstance("MD5"); 
			md5.reset();

			// 将文件数据放入到md5对象中 
			while ((len = in.read(buffer)) != -1)
				md5.update(buffer, 0, len); 
		}
		catch (Exception e) {
			// On any read error the digest is discarded, so the method returns "" rather than a
			// hash of part of the file.
			if (md5 != null) { 
				md5.reset(); 
				md5 = null; 
			} 
		}
		finally {
			// 关闭资源 
			if (in != null) {
				try { 
					in.close(); 
				}
				catch (Exception e) {

				}
			}
		} 
				
		if (md5 == null)
			return "";
		 
		// 通过md5对象获取MD5值 
		byte[] md5Bytes = md5.digest(); 
		
		// 计算MD5值 
		StringBuffer md5StrBuff = new StringBuffer(); 
		// The mask maps signed bytes to 0..255 (-1 becomes "ff"), and values below 0x10 get a
		// leading zero (0x0A becomes "0a"), giving 32 hex digits.
		for (byte b : md5Bytes) {
			// 不足两位补0 
			if ((b & 0xFF) < 0x10) 
				md5StrBuff.append("0"); 
			md5StrBuff.append(Integer.toHexString(b & 0xFF)); 
		} 
		// This returns upper case, while getMD5Str returns lower case, so compare their results
		// case-insensitively.
		return md5StrBuff.toString().toUpperCase();
	}
	
	 
	
	
	// 复制文件
	public static boolean copyFile(File sourceFile, File targetFile) {
		if (!sourceFile.exists())
			return false; 
		File parentFile = targetFile.getParentFile();
		if (!parentFile.exists() && !parentFile.mkdirs())
			return false;

		FileInputStream fis = null;
		FileOutputStream fos = null;
		// 新建文件输入流和输出流
		try {
			fis = new FileInputStream(sourceFile);
			fos = new FileOutputStream(targetFile);
			// 缓冲数组
			byte[] b = new byte[512 * 1024];
			int len;
			while ((len = fis.read(b)) != -1) {
				fos.write(b, 0, len);
			}
		}
		catch (Exception e) {
			// A partly written target is deleted when reading or writing fails.
			targetFile.delete();
		}
		finally {
			// 关闭流
			if (fis != null) {
				try {
					fis.close();
				}
				catch (Exception e) {

				}
			}
			if (fos != null) {
				try {
					fos.close();
				}
				catch (Exception e) {
					targetFile.delete();
				}
			}
		}

		// Success is judged by matching the MD5 of both files, so a copy that failed or was cut
		// short returns false.
		if (targetFile.exists()) {
			if (getFileMD5(targetFile).equals(getFileMD5(sourceFile))) {
				return true;
			}
		}
		return false;
	}

	// 删除source以及其中的内容
	public static void deleteFile(File source){
		// Children are deleted first, since File.delete fails on a directory that is not empty.
		if(source.isDirectory()){  
	        File[] listFiles = source.listFiles();  
	        if (listFiles != null) {
		        for(File sub:listFiles){  
		            deleteFile(sub);  
		        }  
	        }
	        source.delete();  
	    }  
	    else{  
	        if(source!=null){
	            source.delete();
	        }
	    }  
	}
	

	public static String getMD5Str(String str) {
		MessageDigest messageDigest = null;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.reset();
			// The string is hashed as UTF-8 bytes, giving 32 lowercase hex digits.
			messageDigest.update(str.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace(); 
			return "";
		}
		byte[] byteArray = messageDigest.digest();
		StringBuffer md5StrBuff = new StringBuffer(); 
		for (byte b : byteArray) {

			if ((b & 0xFF) < 0x10)
				md5StrBuff.append("0"); 
			md5StrBuff.append(Integer.toHexString(b & 0xFF)); 
		} 
		return md5StrBuff.toString();
	}

	public static int getIntMetaData(Context context, String name) {
		PackageManager packageManager = context.getPackageManager();
		int value = -1;
		try {
			ApplicationInfo applicationInfo = packageManager
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			// With no meta-data at all, metaData is null and the exception yields -1. A missing
			// key inside existing meta-data makes Bundle.getInt return 0.
			value = applicationInfo.metaData.getInt(name);
		} catch (Exception e) {
			Log.e("error", "请检查meta-data 设置: " + name);
		}

		return value;
	}

	public static String getStringMetaData(Context context, String name) {
		PackageManager packageManager = context.getPackageManager();
		String value = null;
		try {
			ApplicationInfo applicationInfo = packageManager
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			// A missing key returns null, and so does having no meta-data at all.
			value = applicationInfo.metaData.getString(name);
		} catch (Exception e) {
			Log.e("error", "请检查meta-data 设置: " + name);
		}
		return value;
	}
	
	/**
	 * @description 生成json，并已签名sign
	 * @param params：sign无所谓,可为null,方法内部会移除
	 * @throws JSONException
	 */
	public static JSONObject getSignedJson(Map<String, Object> params) throws JSONException{
		// TreeMap sorts keys, so the string to sign is the same whatever the input order: {b=2,
		// a=1} becomes "a=1&b=2&".
		TreeMap<String, Object> tree = new TreeMap<String, Object>(params);
		tree.remove("sign");
		StringBuilder builder = new StringBuilder();
		Set<String> keySet = tree.keySet();
		JSONObject object = new JSONObject();
		for (String keyString : keySet) {
			Object value = tree.get(keyString);
			builder.append(keyString + "=" + value + "&");
			object.put(keyString, value);
		}
		// This strips the trailing '&'. If params holds nothing besides sign, the builder is empty
		// and substring(0, -1) throws StringIndexOutOfBoundsException.
		String signstring = builder.toString().substring(0, builder.length() - 1);
		// The sign is the lowercase MD5 of the sorted query with the fixed key string appended
		// directly, for example "a=1&b=2" followed by the key.
		String sign = getMD5Str(signstring + "YOUR_SIGN_KEY");
		// Any incoming sign was removed earlier, so only this computed value reaches the output.
		object.put("sign", sign);
		return object;
	}
}
