/*
 * Watches the SMS store and, on each change, fills an input field with the code from the newest
 * unread message sent by one fixed address.
 */
package app.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsCodeObserver extends ContentObserver {

	private Activity activity = null;
	private EditText codeInput = null;

	// 初始化
	public SmsCodeObserver(Activity activity, Handler hand, EditText codeInput) {
		super(hand);
		this.activity = activity;
		this.codeInput = codeInput;
	}

	// 获取短信内容
	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		// 读取手机中保存的短信库
		Cursor cursor = activity.managedQuery(
				Uri.parse("content://sms/inbox"), new String[] { "_id",
						"address", "read", "body" }, "address=? and read=?",
				new String[] { "10690000000000", "0" }, "_id desc");
		// Rows are sorted by _id descending, so the first row reached by moveToNext is the newest
		// match.
		if (cursor != null && cursor.getCount() > 0) {
			ContentValues values = new ContentValues();
			values.put("read", "1");
			cursor.moveToNext();
			String smsbody = cursor.getString(cursor.getColumnIndex("body"));
			codeInput.setText(extractVerificationCode(smsbody));
		}
		// The cursor is closed here only below API 14; on later levels it is left to the activity
		// that manages it.
		if (cursor != null && Build.VERSION.SDK_INT < 14) {
			cursor.close();
		}
	}
	
	/**
	 * Returns the last run of exactly six digits not touching other digits, or an empty string:
	 * "code 123456" gives "123456", and "1234567" gives "".
	 */
	public static String extractVerificationCode(String smsbody){
		Pattern p = Pattern.compile("(?<![0-9])([0-9]{6})(?![0-9])");      
        Matcher m = p.matcher(smsbody);      
        String code = "";
        while (m.find()) {      
            System.out.print(m.group()); 
            code = m.group();
        }      
        return code;
	}
}
