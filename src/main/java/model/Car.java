/*
 * Car filled from JSON: fromJson passes each key with the string form of its value to applyField,
 * which maps known keys to fields ("id" to carId, "no" to carNo, "limit" to limited) and ignores
 * the rest. The typeId then picks the large icon, the small icon and the model name from the same
 * four cases.
 */
package model;

import com.taldatec.scar.R;

import java.io.Serializable;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class Car implements Serializable {
    public String carId;
    public String carNo;
    public String city;
    public String dayPrice;
    public String endTimeFree;
    public int intervals;
    public double intervalsPriceBusy;
    public double intervalsPriceFree;
    public boolean limited;
    public int limitCarNo;
    public double milesPrice;
    public int mileage;
    public int oil;
    public int power;
    public int powerType;
    public String startTimeFree;
    public int status;
    public int typeId;
    public String week;

    /**
     * A JSON null arrives as the text "null", so string fields store "null" and most integer and
     * double keys throw NumberFormatException out of fromJson.
     */
    private void applyField(String name, String value) {
        if (name.equals("id")) {
            this.carId = value;
        } else if (name.equals("no")) {
            this.carNo = value;
        } else if (name.equals("powerType")) {
            this.powerType = Integer.parseInt(value);
        } else if (name.equals("power")) {
            this.power = Integer.parseInt(value);
        } else if (name.equals("mileage")) {
            this.mileage = Integer.parseInt(value);
        } else if (name.equals("status")) {
            this.status = Integer.parseInt(value);
        } else if (name.equals("typeId")) {
            this.typeId = Integer.parseInt(value);
        } else if (name.equals("intervalsPriceBusy")) {
            this.intervalsPriceBusy = Double.parseDouble(value);
        } else if (name.equals("intervalsPriceFree")) {
            this.intervalsPriceFree = Double.parseDouble(value);
        } else if (name.equals("milesPrice")) {
            this.milesPrice = Double.parseDouble(value);
        } else if (name.equals("intervals")) {
            this.intervals = Integer.parseInt(value);
        } else if (name.equals("city")) {
            this.city = value;
        } else if (name.equals("week")) {
            this.week = value;
        } else if (name.equals("limit")) {
            // Boolean.parseBoolean gives true only for "true", ignoring case; any other text,
            // "null" included, gives false.
            this.limited = Boolean.parseBoolean(value);
        } else if (name.equals("startTimeFree")) {
            this.startTimeFree = value;
        } else if (name.equals("endTimeFree")) {
            this.endTimeFree = value;
        } else if (name.equals("dayPrice")) {
            this.dayPrice = value;
        } else if (name.equals("oil")) {
            // Unlike the other integer keys, oil never throws; "null" or "12.5" leaves -1.
            try {
                this.oil = Integer.parseInt(value);
            } catch (Exception e) {
                this.oil = -1;
            }
        } else if (name.equals("limitCarNo")) {
            // limitCarNo falls back to 0 on any text that does not parse.
            try {
                this.limitCarNo = Integer.parseInt(value);
            } catch (Exception e) {
                this.limitCarNo = 0;
            }
        }
    }

    /**
     * Unknown type ids still get the placeholder small icon car_nopic_s.
     */
    public int getSmallIcon() {
        switch (this.typeId) {
            case 1:
                return R.drawable.car_x60_s;
            case 2:
                return R.drawable.car_x50_s;
            case 3:
                return R.drawable.car_820_s;
            case 4:
                return R.drawable.car_720_s;
            default:
                return R.drawable.car_nopic_s;
        }
    }

    public void fromJson(JSONObject json) throws JSONException {
        Iterator i = json.keys();
        while (i.hasNext()) {
            String name = i.next().toString();
            applyField(name, json.get(name).toString());
        }
    }

    /**
     * Unknown type ids return 0, meaning no resource, unlike getSmallIcon's placeholder.
     */
    public int getIconResource() {
        switch (this.typeId) {
            case 1:
                return R.drawable.car_x60;
            case 2:
                return R.drawable.car_x50;
            case 3:
                return R.drawable.car_820;
            case 4:
                return R.drawable.car_720;
            default:
                return 0;
        }
    }

    /**
     * Unknown type ids return an empty name.
     */
    public String getModelName() {
        switch (this.typeId) {
            case 1:
                return "x60";
            case 2:
                return "x50";
            case 3:
                return "820";
            case 4:
                return "720";
            default:
                return "";
        }
    }
}
