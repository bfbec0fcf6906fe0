/*
 * Plain holder pairing a label with an icon resource and a badge count.
 */
package model;

public class TextItem {
    public int iconRes;
    public String label;
    public int badge;

    public TextItem(String label, int iconRes) {
        this.label = label;
        this.iconRes = iconRes;
    }

    public TextItem() {
    }
}
