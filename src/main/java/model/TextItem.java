package model;

public class TextItem {
    public int amount;
    public String label;
    public int position;

    public TextItem(String label, int amount) {
        this.label = label;
        this.amount = amount;
    }

    public TextItem() {
    }
}
