/*
 * Holds one promotional banner read from a JSON object: fromJson walks every key, takes each
 * value's string form and copies the four recognised keys into fields, ignoring all others.
 */
package model;

import java.io.Serializable;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class Banner implements Serializable {
	public  	String bannerId;
	public  	String bannerName;
	public		String content;
	public		String image;
	
	public void fromJson( JSONObject obj ) throws JSONException {
		for (Iterator iter = obj.keys(); iter.hasNext();) {
			String key = iter.next().toString();
			// A JSON null arrives as the string "null", since JSONObject.NULL prints that way.
			String value = obj.get(key).toString();

			if(key.equals("id")) {
				bannerId = value;
			} else if(key.equals("name")) {
				bannerName = value;
	        } else if(key.equals("content")) {
	        	content = value;
	        } else if(key.equals("image")) {
	        	image = value;
	        }
		}
	}
}
