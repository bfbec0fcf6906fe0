package com.android.volley.toolbox;

import android.graphics.Bitmap;

import com.taldatec.scar.SCarApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's own image folder: stored pictures by file name, under the cache directory.
 */
public class ImageFileStore {
	/** The image folder's path. */
	public static String imageDir = new File(SCarApplication.getInstance().getCacheDir(), "images").getPath();

	/**
	 * Writes the bitmap as JPEG under the folder; a failed write leaves no file behind.
	 */
	public static void saveJpeg(String fileName, Bitmap bitmap) {
		File file = new File(imageDir, fileName);
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			file.delete();
		}
	}

	/**
	 * Returns the stored bytes for key, or null when nothing is stored under it.
	 */
	public static byte[] readBytes(String key) {
		File file = new File(imageDir, key);
		if (!file.isFile()) {
			return null;
		}
		try {
			FileInputStream in = new FileInputStream(file);
			try {
				byte[] data = new byte[(int) file.length()];
				int read = 0;
				while (read < data.length) {
					int n = in.read(data, read, data.length - read);
					if (n < 0) {
						return null;
					}
					read += n;
				}
				return data;
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
