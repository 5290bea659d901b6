/* Stand-in for the engine's Java shell: bitmaps to bytes for shares. */
package com.DorvaZo.sdk.share;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ToByteUtil {
	private static final int MAX_THUMB = 32 * 1024;

	/** JPEG bytes of at most 32 KB (a WeChat thumbnail): the quality drops until it fits. */
	public static byte[] compress32KImage2ByteArray(Bitmap bitmap, boolean recycle) {
		byte[] bytes;
		int quality = 100;
		do {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			bytes = out.toByteArray();
			quality -= 10;
		} while (bytes.length > MAX_THUMB && quality > 0);
		if (recycle) {
			bitmap.recycle();
		}
		return bytes;
	}

	public static byte[] bmpToByteArray(Bitmap bitmap, boolean recycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		if (recycle) {
			bitmap.recycle();
		}
		return out.toByteArray();
	}
}
