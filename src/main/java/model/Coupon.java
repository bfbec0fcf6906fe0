/*
 * Coupon filled through JsonModel.fromJson; id, userId, lasts, orderNo and useTime are stored as
 * text. Its numeric keys are read leniently, and text that does not parse falls back to a fixed
 * value instead of throwing.
 */
package model;

public class Coupon extends JsonModel {
    private int status;
    private String lasts;
    private String userId;
    private String id;
    private String useTime;
    public double money;
    private String orderNo;
    /**
     * Stays 0 when no "type" key is present.
     */
    public int type = 0;

    public String getId() {
        return this.id;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    protected void applyField(String name, String value) {
        if (name.equals("id")) {
            this.id = value;
        } else if (name.equals("money")) {
            // Unparsable text, such as "null" from a JSON null, gives 0.0.
            try {
                this.money = Double.parseDouble(value);
            } catch (Exception e) {
                this.money = 0.0d;
            }
        } else if (name.equals("status")) {
            try {
                this.status = Integer.parseInt(value);
            } catch (Exception e) {
                this.status = 0;
            }
        } else if (name.equals("userId")) {
            this.userId = value;
        } else if (name.equals("lasts")) {
            this.lasts = value;
        } else if (name.equals("type")) {
            // Unparsable text gives -1, so a bad type can be told apart from a missing one, which
            // stays 0.
            try {
                this.type = Integer.parseInt(value);
            } catch (Exception e) {
                this.type = -1;
            }
        } else if (name.equals("orderNo")) {
            this.orderNo = value;
        } else if (name.equals("useTime")) {
            this.useTime = value;
        }
    }

    public double getMoney() {
        return this.money;
    }

    public int getStatus() {
        return this.status;
    }

    public String getLasts() {
        return this.lasts;
    }

    public String getUseTime() {
        return this.useTime;
    }
}
