/*
 * Hands payments and installs over to a separate pay app, found by package and action. startPay
 * builds an intent limited to that package and launches it for a result. isPayAppInstalled
 * resolves the same action to check that this package can receive it. downloadAndInstall copies a
 * bundled asset into a download folder under the files directory, makes it readable to other
 * processes and opens the system package installer on it. Pay results sent as broadcasts reach an
 * overridable hook through PayResultBroadcastReceiver.
 */
package com.taldatec.moboplus;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.taldatec.moboplus.params.DirectPayRequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class MoboPlusService {

	public static void startPay(Activity ctx, DirectPayRequestParams param) {
		Intent intent = buildPayIntent(ctx, param);
		// The result comes back to the calling activity's onActivityResult with request code
		// 0xFF01, so the caller matches on this code there.
		ctx.startActivityForResult(intent, 0xFF01);
	}
	
	private static Intent buildPayIntent(Context ctx, DirectPayRequestParams param) {
		Intent intent = createBaseIntent(ctx);
		intent.putExtra("PAY_TYPE", "DIRECT_PAY");
		intent.putExtra("DIRECT_PAY_PARAMS", param);
		return intent;
	}
		
	/**
	 * The url is opened as an asset path, not fetched from the network. For example, "apk/pay.apk"
	 * is copied to download/pay.apk in the app's own files folder, which only this app may write,
	 * and then handed to the installer, which may read it. A failed copy throws before the
	 * installer is started.
	 */
	public static void downloadAndInstall(Context ctx, String url) throws IOException {
		// Only the last path segment is kept, so "apk/pay.apk" becomes "pay.apk", and two assets
		// with that name in different folders land on the same file.
		String fileName = getFileName(url);
		String dirName = "download";
		final String filePath = ctx.getFilesDir() + "/" + dirName + "/" + fileName;
		ensureDownloadDir(ctx, dirName);
		copyAsset(ctx, url, filePath);
		// Passing ownerOnly false grants read permission to all users, not just this app.
		new File(filePath).setReadable(true, false);
		installApk(ctx, filePath);
	}
	
	private static String getFileName(String url) {
		return new File(url).getName();
	}
	
	public static boolean isPayAppInstalled(Context ctx) {
		final PackageManager packageManager = ctx.getPackageManager();
		final Intent intent = new Intent("com.taldatec.moboplus.pay", null);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// An empty result list leaves installed false.
		final List<ResolveInfo> matches = packageManager.queryIntentActivities(intent, 0);

		boolean installed = false;
		for (ResolveInfo res : matches) {
			// Only a match from this exact package counts; other apps answering the same action
			// are ignored.
			if (res.activityInfo.packageName.equals("com.taldatec.moboplus")) {
				installed = true;
				break;
			}
		}
		return installed;
	}

	private static Intent createBaseIntent(Context ctx) {
		final Intent intent = new Intent();
		// Setting the package makes the intent resolve only to activities inside that package.
		intent.setPackage("com.taldatec.moboplus");
		intent.setAction("com.taldatec.moboplus.pay");
		return intent;
	}
	
	private static void copyAsset(Context ctx, String srcFile, String destFile) throws IOException {
		InputStream inputStream = null;
		OutputStream outStream = null;
		try {
			inputStream = ctx.getAssets().open(srcFile);
			// FileOutputStream creates the file or truncates an existing one, so a repeated
			// install overwrites the earlier copy.
			outStream = new FileOutputStream(destFile);
			// A 102400-byte buffer; read returns -1 at end of stream, which ends the loop, and
			// each write copies only the bytes actually read.
			byte[] buf = new byte[1024 * 100];
			for (;;) {
				final int nBytes = inputStream.read(buf);
				if (nBytes < 0)
					break;
				outStream.write(buf, 0, nBytes);
			}
		} finally {
			// Errors while closing are swallowed, but an exception from open, read or write still
			// propagates after both streams are closed.
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException ex) {
				}
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException ex) {
				}
			}
		}
	}
	
	private static void installApk(Context ctx, String filePath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(filePath)),
								"application/vnd.android.package-archive");
		ctx.startActivity(intent);
	}
	
	private static void ensureDownloadDir(Context ctx, String dirName) {
		final String dirPath = ctx.getFilesDir() + "/" + dirName;
		final File dir = new File(dirPath);
		// mkdirs also creates any missing parent folders.
		if (!dir.exists())
			dir.mkdirs();
		// Sets the execute bit on the folder for all users, which lets other processes traverse it
		// to reach the readable file.
		dir.setExecutable(true, false);
	}
	
	public static class PayResultBroadcastReceiver extends BroadcastReceiver {

		/**
		 * Empty hook; subclasses override it to act on the pay result code.
		 */
		public void onPayResult(Context ctx, int resultCode) {
		}
		
		@Deprecated
		@Override
		public void onReceive(Context context, Intent intent) {
			// When the broadcast has no RESULT_CODE extra, 983045 is passed as the code.
			onPayResult(context, intent.getIntExtra("RESULT_CODE", 983045));
		}
	}
}
