/*
 * Bank card filled through JsonModel.fromJson. It accepts both "code"/"name" and
 * "bankCode"/"bankName" for the same two fields, so when both forms are present the key that comes
 * later in iteration wins.
 */
package model;

public class BankCard extends JsonModel {
    private String bankCode;
    private String bankName;

    public String getBankCode() {
        return this.bankCode;
    }

    @Override
    protected void applyField(String name, String value) {
        if (name.equals("code")) {
            this.bankCode = value;
        } else if (name.equals("name")) {
            this.bankName = value;
        } else if (name.equals("bankCode")) {
            this.bankCode = value;
        } else if (name.equals("bankName")) {
            this.bankName = value;
        }
    }

    public String getBankName() {
        return this.bankName;
    }

    @Override
    public String toString() {
        // Returns null when no name key was seen.
        return this.bankName;
    }
}
