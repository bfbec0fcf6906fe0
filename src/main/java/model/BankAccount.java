/*
 * Bank account filled from JSON: fromJson passes each key and the string form of its value to
 * applyField, which stores the known keys and ignores the rest. The account number is kept as
 * given and also as a masked copy for display. The numeric keys are parsed with Integer.parseInt,
 * so non-integer text throws NumberFormatException out of fromJson.
 */
package model;

import java.io.Serializable;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class BankAccount implements Serializable {
    public int accountType;
    private int activationStatus;
    private String accountNum;
    private int checkedStatus;
    private String maskedNum;
    private String bankName;
    private String bankCode;
    public String id;

    private void applyField(String name, String value) {
        // Position counter used only by the masking loop.
        int i = 0;
        if (name.equals("accountNum")) {
            // mask all digits but the last four and group the number in blocks of four
            StringBuffer buf = new StringBuffer();
            // Replaces only digits before the last four characters, so other characters there
            // stay; a value shorter than four characters makes substring throw
            // StringIndexOutOfBoundsException.
            buf.append(value.substring(0, value.length() - 4).replaceAll("[0-9]", "*"));
            buf.append(value.substring(value.length() - 4, value.length()));
            // The positions 4, 9, 14 and 19 allow for spaces already inserted. For
            // "6222021234567890", the masked text "************7890" gets a space at 4, then at 9,
            // then at 14, giving "**** **** **** 7890"; the length then stays at 19, so position
            // 19 is never reached.
            while (i < buf.length()) {
                if (i == 4 || i == 9 || i == 14 || i == 19) {
                    buf.insert(i, ' ');
                }
                i++;
            }
            this.maskedNum = buf.toString();
            this.accountNum = value;
        } else if (name.equals("accountType")) {
            // Public field that AccountWallet reads to keep only type 1 accounts.
            this.accountType = Integer.parseInt(value);
        } else if (name.equals("activationStatus")) {
            this.activationStatus = Integer.parseInt(value);
        } else if (name.equals("checkedStatus")) {
            this.checkedStatus = Integer.parseInt(value);
        } else if (name.equals("bankName")) {
            this.bankName = value;
        } else if (name.equals("bankCode")) {
            this.bankCode = value;
        } else if (name.equals("id")) {
            this.id = value;
        }
    }

    public String getMaskedNum() {
        return this.maskedNum;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public void setMaskedNum(String maskedNum) {
        this.maskedNum = maskedNum;
    }

    public void fromJson(JSONObject json) throws JSONException {
        Iterator i = json.keys();
        while (i.hasNext()) {
            String name = i.next().toString();
            applyField(name, json.get(name).toString());
        }
    }

    public String getAccountNum() {
        return this.accountNum;
    }

    public void setActivationStatus(int activationStatus) {
        this.activationStatus = activationStatus;
    }

    public void setAccountNum(String accountNum) {
        this.accountNum = accountNum;
    }

    public int getAccountType() {
        return this.accountType;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBankName() {
        return this.bankName;
    }

    public String getBankCode() {
        return this.bankCode;
    }
}
