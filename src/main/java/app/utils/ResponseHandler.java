/*
 * Checks a server JSON reply. Code 0 returns true; any other code shows its msg in a toast and
 * returns false.
 */
package app.utils;

import android.content.Intent;
import android.widget.Toast;

import com.taldatec.scar.SCarApplication;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResponseHandler {
	
	public static boolean handleResponse(JSONObject responseObj) {
		boolean handled = false;
		
		if (responseObj != null) {
			try {
				// A missing or non-integer code, or a missing msg, throws JSONException and ends
				// in false; a null reply also returns false.
				int code = responseObj.getInt("code");
				if (code != 0) {
					String msg = responseObj.getString("msg");
					
					Toast.makeText(SCarApplication.getInstance(),
			        		msg, Toast.LENGTH_LONG).show();
					
					// These two codes also clear the stored token and broadcast "action_relogin".
					if (code == -1 || code == 5001) {
						SCarApplication.getInstance().clearToken();
						
						Intent intent= new Intent();  
				        intent.setAction("action_relogin");

				        SCarApplication.getInstance().sendBroadcast(intent); 
					}
				} else {
					handled = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				
				handled = false;
			}
		}
		
		return handled;
	}

}
