/*
 * Describes one station and the cars parked there, filled from a JSON object by fromJson. Numeric
 * keys are parsed in place. carList is rebuilt from a nested array by handing each element to
 * Car.fromJson.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Station implements Serializable {
	public String stationId;
	public String stationName;
	public String address;
	public int availableNum;
	
	public double longitude;
	public double latitude;
	
	public int status;
	
	public String managerPhone;
	public String managerName;
	
	public String city;
	public int usedCarNum;
	
	public ArrayList carList;

	/**
	 * 总车位数
	 */
	public int totalSlots;
	/**
	 * 总车辆数
	 */
	public int totalCarNum;

	public void fromJson(JSONObject obj) throws JSONException {
		for (Iterator iter = obj.keys(); iter.hasNext();) {
			String key = iter.next().toString();
			String value = obj.get(key).toString();

			if (key.equals("id")) {
				stationId = value;
			} else if (key.equals("name")) {
				stationName = value;
			} else if (key.equals("address")) {
				address = value;
			} else if (key.equals("num")) {
				if (value == null || value.length() == 0) {
					availableNum = 0;
				} else {
					availableNum = Integer.parseInt(value);
				}
			} else if (key.equals("lng")) {
				longitude = Double.parseDouble(value);
			} else if (key.equals("lat")) {
				latitude = Double.parseDouble(value);
			} else if (key.equals("status")) {
				status = Integer.parseInt(value);
			} else if (key.equals("headPhone")) {
				managerPhone = value;
			} else if (key.equals("headName")) {
				managerName = value;
			} else if (key.equals("city")) {
				city = value;
			} else if (key.equals("useCarNum")) {
				usedCarNum = Integer.parseInt(value);
			} else if(key.equals("totalNum")){
				totalSlots=Integer.parseInt(value);
			}else if(key.equals("totalCarNum")){
				totalCarNum=Integer.parseInt(value);
			} else if (key.equals("carList")) {
				// The old list is emptied before it is replaced, so a caller still holding it sees
				// it become empty.
				if (carList != null) {
					carList.clear();
				}

				carList = new ArrayList();

				// value is the array's string form and is parsed again here; each element must be
				// an object, or getJSONObject throws JSONException.
				JSONArray array = new JSONArray(value);

				for (int i = 0; i < array.length(); i++) {
					Car car = new Car();
					car.fromJson(array.getJSONObject(i));
					carList.add(car);
				}
			}
		}
	}
}
