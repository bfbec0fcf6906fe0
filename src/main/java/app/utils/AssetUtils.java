/*
 * Reads an asset text file into one string, or returns null when opening or reading fails.
 */
package app.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class AssetUtils {
	
	// 读取asset文本文件
	public static String readAssetText(Context context, String fileName) {
		String res = null;
		
		try {
			InputStreamReader inputReader = new InputStreamReader(context
					.getResources().getAssets().open(fileName));
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line = "";
			StringBuilder sb = new StringBuilder();
			while ((line = bufReader.readLine()) != null) {
				// Trimming and joining with no separator drop line breaks and edge spaces, so
				// lines " a" and "b " give "ab".
				sb.append(line.trim());
			}
			bufReader.close();
			res = sb.toString(); // 转于输出的字符串
		} catch (Exception e) {
			e.printStackTrace();
		}

		return res;
	}

}
