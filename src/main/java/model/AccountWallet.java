/*
 * Fills a wallet from a JSON object: fromJson walks every key and hands the value's string form to
 * applyField. There "money" is read as a float, and "accountList" is parsed as an array that is
 * rebuilt into BankAccount objects, keeping only those whose accountType is 1; other keys are
 * ignored.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountWallet implements Serializable {
    private ArrayList accounts;
    private float money;

    /**
     * No field initializer sets accounts, so it is still null here and the list stays null until
     * an "accountList" key is parsed.
     */
    public AccountWallet() {
        if (this.accounts != null) {
            this.accounts.clear();
        }
    }

    private void applyField(String name, String value) throws JSONException {
        if (name.equals("money")) {
            // A non-numeric money text throws NumberFormatException, which is not caught here.
            this.money = Float.parseFloat(value);
        } else if (name.equals("accountList")) {
            if (this.accounts != null) {
                this.accounts.clear();
            }
            this.accounts = new ArrayList();
            JSONArray array = new JSONArray(value);
            for (int i = 0; i < array.length(); i++) {
                BankAccount ba = new BankAccount();
                ba.fromJson(array.getJSONObject(i));
                // Only accounts of type 1 are kept, e.g. entries of types 1, 2 and 1 leave two
                // accounts.
                if (ba.accountType == 1) {
                    this.accounts.add(ba);
                }
            }
        }
    }

    /**
     * Returns null if no "accountList" key has been parsed yet.
     */
    public ArrayList getAccounts() {
        return this.accounts;
    }

    public void fromJson(JSONObject json) throws JSONException {
        Iterator i = json.keys();
        while (i.hasNext()) {
            String name = i.next().toString();
            applyField(name, json.get(name).toString());
        }
    }

    public float getMoney() {
        return this.money;
    }
}
