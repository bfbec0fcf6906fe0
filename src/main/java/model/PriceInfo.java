/*
 * Holds one car type's tariff read from a JSON object: fromJson copies the eight recognised keys
 * into String fields without parsing them. Numeric-looking values therefore stay text, and no key
 * can make it throw NumberFormatException.
 */
package model;

import java.io.Serializable;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class PriceInfo implements Serializable {
	public String	intervals;			// 时段费率时间间隔
	public String	carType;			// 车辆类型
	
	public String	intervalsPriceFree;		// 空闲时段每分钟费用
	public String	intervalsPriceBusy;		// 繁忙时段每分钟费用
	public String	milesPrice;		// 里程费用
	public String	startTimeFree;			// 空闲开始时间
	public String	endTimeFree;			// 空闲结束时间
	public String  dayPrice;
	
	public void fromJson( JSONObject obj ) throws JSONException {
		for (Iterator iter = obj.keys(); iter.hasNext();) {
			String key = iter.next().toString();
			// A JSON null is stored as the string "null"; a key that is absent leaves its field
			// null.
			String value = obj.get(key).toString();

			if (key.equals("carType")) {
				carType = value;
			} else if (key.equals("endTimeFree")) {
				endTimeFree = value;
			} else if (key.equals("intervalsPriceFree")) {
				intervalsPriceFree = value;
			} else if (key.equals("intervalsPriceBusy")) {
				intervalsPriceBusy = value;
			} else if (key.equals("milesPrice")) {
				milesPrice = value;
			}else if(key.equals("dayPrice")){
				dayPrice=value;
			}else if(key.equals("intervals")){
				intervals=value;
			}else if(key.equals("startTimeFree")){
				startTimeFree=value;
			}
		}
	}
}
