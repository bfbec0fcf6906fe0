/*
 * Carries one rental order as received from the server and derives billing minutes from its
 * timestamps. fromJson fills the public fields key by key. After that, getDurationMinutes and
 * getUsedMinutes compare crTime against returnCarTime or systemTime, all in "yyyy-MM-dd HH:mm:ss"
 * form, subtract defaultReturnTime and clamp the result at zero. User builds instances of this
 * class for its current and unpaid orders.
 */
package model;

import android.annotation.SuppressLint;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单信息
 */
@SuppressLint("SimpleDateFormat")
public class OrderInfo implements Serializable {
    /**
     * 订单编号
     */
    public String orderNo;
    /**
     * 车辆编号
     */
    public String carId;
    /**
     * 繁忙时段每分钟费用
     */
    public float intervalsPriceBusy;
    /**
     * 空闲时段每分钟费用
     */
    public float intervalsPriceFree;
    /**
     * 时段费用间隔
     */
    public int intervals;
    /**
     * 里程费用
     */
    public float milesPrice;
    /**
     * 里程间隔
     */
    public int miles;
    /**
     * 订单状态
     */
    public int status = -1;
    /**
     * 用车时间
     */
    public String crTime;
    /**
     * 当前服务器时间
     */
    public String systemTime;
    /**
     * 还车时间
     */
    public String returnCarTime;
    /**
     * 车辆的最新里程
     */
    public float mileage;
    /**
     * 支付金额
     */
    public double payMoney;
    /**
     *车牌号
     */
    public String no;
    /*
     * 车型名称
     */
    public String typeName;
    /*
     * 续航里程（电量）：剩余电量
     */
    public String power;
    /**
     * 折扣费用
     */
    public double discountMoney;
    /**
     * 优惠券面值
     */
    public float couponsMoney;
    /**
     * 用车时长
     */
    public int time;
    /**
     * 默认用车时间
     */
    public int defaultReturnTime;
    /**
     * 总费用
     */
    public double totalMoney;
    /**
     * 预估时段费用
     */
    public double totalIntervalsMoney;
    /**
     * 预估的里程费用
     */
    public double totalMilesMoney;

    /**
     * Returns whole minutes from crTime to returnCarTime, less defaultReturnTime, never negative.
     * Example: 10:00:00 to 11:30:30 is 5430000 ms, which integer division by 60000 turns into 90,
     * and with defaultReturnTime 15 the result is 75.
     */
    public long getDurationMinutes() {
        // Reset first so that a failed parse returns 0 rather than the previous call's value.
        durationMinutes = 0;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            Date start = sdf.parse(crTime);
            Date end = sdf.parse(returnCarTime);

            durationMinutes = (end.getTime() - start.getTime()) / (1000 * 60);
            durationMinutes -= defaultReturnTime;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return durationMinutes > 0 ? durationMinutes : 0;
    }

    /**
     * Minutes from crTime to the server's systemTime, less defaultReturnTime, floored at 0.
     * Example: crTime 10:00:00, systemTime 10:10:00 and defaultReturnTime 15 give 10 − 15 = −5, so
     * 0 is returned.
     */
    public int getUsedMinutes() {
        int usedMinutes = 0;

        // Missing or empty timestamps return 0 before any parsing is tried.
        if (crTime == null || crTime.length() == 0 || systemTime == null || systemTime.length() == 0) {
            return usedMinutes;
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            Date start = sdf.parse(crTime);
            Date now = sdf.parse(systemTime);

            // The division to minutes is done in long arithmetic, and the result is only then
            // narrowed to int.
            int diff = (int) ((now.getTime() - start.getTime()) / (1000 * 60));
            diff -= defaultReturnTime;

            usedMinutes = diff < 0 ? 0 : diff;
        } catch (ParseException ex) {
            ex.printStackTrace();
        }

        return usedMinutes;
    }

    public boolean	enabled	= false;

    /**
     * Written by getDurationMinutes as a side effect. It keeps the unclamped value, which can be
     * negative.
     */
    private long durationMinutes;

    /**
     * Copies each recognised key into its field and skips unknown keys. Six fields are parsed
     * without a try block: intervalsPriceBusy, intervalsPriceFree, intervals, milesPrice, miles
     * and status. A non-numeric value for any of them throws NumberFormatException out of this
     * method, and keys visited before it stay applied. A bad value for a guarded field leaves that
     * field at its previous value.
     */
    public void fromJson(JSONObject obj) throws JSONException {
        for (Iterator iter = obj.keys(); iter.hasNext();) {
            String key = iter.next().toString();
            // A JSON null becomes the string "null", which the guarded parsers reject, so that
            // field keeps its prior value.
            String value = obj.get(key).toString();

            if (key.equals("orderNo")) {
                orderNo = value;
            } else if (key.equals("carId")) {
                carId = value;
            } else if (key.equals("intervalsPriceBusy")) {
                intervalsPriceBusy = Float.parseFloat(value);
            } else if (key.equals("intervalsPriceFree")) {
                intervalsPriceFree = Float.parseFloat(value);
            } else if (key.equals("intervals")) {
                intervals = Integer.parseInt(value);
            } else if (key.equals("milesPrice")) {
                milesPrice = Float.parseFloat(value);
            } else if (key.equals("miles")) {
                miles = Integer.parseInt(value);
            } else if (key.equals("status")) {
                // status starts at -1, so an object without this key leaves it at -1.
                status = Integer.parseInt(value);
            } else if (key.equals("crTime")) {
                crTime = value;
            } else if (key.equals("systemTime")) {
                systemTime = value;
            } else if (key.equals("returnCarTime")) {
                returnCarTime = value;
            } else if (key.equals("mileage")) {
                try {
                    mileage = Float.parseFloat(value);
                }catch	(Exception e) {
                }
            } else if (key.equals("payMoney")) {
                try {
                    payMoney = Double.parseDouble(value);
                }catch	(Exception e) {
                }
            } else if (key.equals("no")) {
                no = value;
            } else if (key.equals("typeName")) {
                typeName = value;
            }else if (key.equals("power")) {
                power = value;
            } else if (key.equals("discountMoney")) {
                try {
                    discountMoney = Double.parseDouble(value);
                }catch	(Exception e) {
                }
            } else if (key.equals("couponsMoney")) {
                try {
                    couponsMoney = Float.parseFloat(value);
                }catch	(Exception e) {
                }
            } else  if (key.equals("time")) {
                try {
                    time=(Integer.parseInt(value));
                } catch (Exception e) {
                }
            } else if (key.equals("defaultReturnTime")) {
                try {
                    defaultReturnTime = Integer.parseInt(value);
                }catch	(Exception e) {
                }
            } else if (key.equals("totelMoney")) {
                try {
                    totalMoney = Double.parseDouble(value);
                }catch	(Exception e) {
                }
            } else if (key.equals("totalInterValsMoney")) {
                try {
                    totalIntervalsMoney = Double.parseDouble(value);
                }catch	(Exception e) {
                }
            } else if (key.equals("totalMilesMoney")) {
                try {
                    totalMilesMoney = Double.parseDouble(value);
                }catch	(Exception e) {
                }
            } else if(key.equals("accountNum")){
                accountNum=value;
            }else if(key.equals("acountMoney")){
                accountMoney=value;
            }else if(key.equals("payCashMoney")){
                payCashMoney=value;
            }else if(key.equals("tracedatas")){
                traceData=value;
            }else if(key.equals("paystatus")){
                payStatus=value;
            }else if(key.equals("paymessage")){
                payMessage=value;
            }else if("accountType".equals(key)){
                try {
                    accountType=Integer.parseInt(value);
                }catch (Exception e){

                }
            }
        }
    }

    /**
     * Payment fields filled only by fromJson and kept as raw strings; accountType alone is parsed,
     * and it stays 0 when the key is absent or not numeric.
     */
    public String payStatus         ;
    public String payMessage        ;
    public String accountNum;
    public String accountMoney;
    public String payCashMoney;
    public String traceData;
    public int    accountType;
}
