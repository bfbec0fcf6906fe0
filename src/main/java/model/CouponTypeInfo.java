/*
 * Coupon type details from JSON: "codeTypeValue" is parsed as a float into value, "couponClass" as
 * an integer, and other keys are ignored.
 */
package model;

import java.io.Serializable;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponTypeInfo implements Serializable {
    private int couponClass;
    private float value;

    /**
     * Neither parse is guarded, so text such as "null" from a JSON null throws
     * NumberFormatException out of fromJson.
     */
    private void applyField(String name, String text) {
        if (name.equals("codeTypeValue")) {
            this.value = Float.parseFloat(text);
        } else if (name.equals("couponClass")) {
            this.couponClass = Integer.parseInt(text);
        }
    }

    public float getValue() {
        return this.value;
    }

    public void fromJson(JSONObject json) throws JSONException {
        Iterator i = json.keys();
        while (i.hasNext()) {
            String name = i.next().toString();
            applyField(name, json.get(name).toString());
        }
    }

    public int getCouponClass() {
        return this.couponClass;
    }
}
