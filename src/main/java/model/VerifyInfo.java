/*
 * Verification data filled from JSON: "phone", "id" (stored as verifyId), "msgCode" and
 * "couponCode" are kept as text, and other keys are ignored. couponCount never comes from JSON;
 * only its setter changes it.
 */
package model;

import java.io.Serializable;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyInfo implements Serializable {
    private int couponCount;
    private String couponCode;
    private String msgCode;
    private String phone;
    private String verifyId;

    /**
     * A JSON null is stored as the text "null".
     */
    private void applyField(String name, String value) {
        if (name.equals("phone")) {
            this.phone = value;
        } else if (name.equals("id")) {
            this.verifyId = value;
        } else if (name.equals("msgCode")) {
            this.msgCode = value;
        } else if (name.equals("couponCode")) {
            this.couponCode = value;
        }
    }

    public String getPhone() {
        return this.phone;
    }

    public void setCouponCount(int couponCount) {
        this.couponCount = couponCount;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void fromJson(JSONObject json) throws JSONException {
        Iterator i = json.keys();
        while (i.hasNext()) {
            String name = i.next().toString();
            applyField(name, json.get(name).toString());
        }
    }

    public String getVerifyId() {
        return this.verifyId;
    }

    public void setMsgCode(String msgCode) {
        this.msgCode = msgCode;
    }

    public String getMsgCode() {
        return this.msgCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public int getCouponCount() {
        return this.couponCount;
    }
}
