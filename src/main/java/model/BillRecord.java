/*
 * Bill record filled from JSON: "crTime" also derives the record's month label and day of month,
 * and "list" builds a flat list of child records. A header record, marked checked and holding only
 * a month, is inserted before each run of records that share a month. For child months A, A, B the
 * list becomes header A, r1, r2, header B, r3.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import app.utils.CommonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillRecord implements Serializable {
    private int day;
    private String month;
    private String remark;
    private double money;
    private String crTime;
    private ArrayList list;
    /**
     * True only on header entries made while building the list.
     */
    private boolean checked = false;

    private void applyField(String name, String value) throws JSONException {
        if (name.equals("money")) {
            // A non-numeric money text throws NumberFormatException, which is not caught here.
            this.money = Double.parseDouble(value);
        } else if (name.equals("crTime")) {
            this.crTime = value;
            // If parseDate yields null, month and day keep their previous values, which are null
            // and 0 on a fresh record.
            Date d = CommonUtils.parseDate(this.crTime);
            if (d != null) {
                this.month = CommonUtils.formatDate("yyyy.MM", d);
                // Date.getDate gives the day of the month, 1 to 31.
                this.day = d.getDate();
            }
        } else if (name.equals("remark")) {
            this.remark = value;
        } else if (name.equals("list")) {
            if (this.list != null) {
                this.list.clear();
            }
            // A fresh list replaces any earlier one on every "list" key.
            this.list = new ArrayList();
            JSONArray array = new JSONArray(value);
            // a checked month header is inserted before the first record of each month
            for (int i = 0; i < array.length(); i++) {
                BillRecord br = new BillRecord();
                br.fromJson(array.getJSONObject(i));
                if (i > 0) {
                    // The last entry is always the previous child record, never a header. Its
                    // month is null if its crTime did not parse, and then this call throws
                    // NullPointerException.
                    if (!((BillRecord) this.list.get(this.list.size() - 1)).getMonth().equals(br.getMonth())) {
                        BillRecord month = new BillRecord();
                        month.setMonth(br.getMonth());
                        month.setChecked(true);
                        this.list.add(month);
                        br.setChecked(false);
                    }
                } else {
                    // The first child always gets a header, whatever its month.
                    BillRecord model = new BillRecord();
                    model.setMonth(br.getMonth());
                    model.setChecked(true);
                    this.list.add(model);
                    br.setChecked(false);
                }
                this.list.add(br);
            }
        }
    }

    public double getMoney() {
        return this.money;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void fromJson(JSONObject json) throws JSONException {
        Iterator i = json.keys();
        while (i.hasNext()) {
            String name = i.next().toString();
            applyField(name, json.get(name).toString());
        }
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public ArrayList getList() {
        return this.list;
    }

    public String getRemark() {
        return this.remark;
    }

    public String getMonth() {
        return this.month;
    }

    public int getDay() {
        return this.day;
    }

    public boolean isChecked() {
        return this.checked;
    }
}
