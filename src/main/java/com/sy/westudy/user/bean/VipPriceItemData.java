/*
 * Describes one VIP price option: display name, content and color, a duration in months and
 * monthTime, original price, price and discount, a type and a selected marker, all with plain
 * getters and setters.
 */
package com.sy.westudy.user.bean;

public class VipPriceItemData {

    private int color;
    private String content;
    /**
     * Prices and discount are independent floats with roughly seven significant digits; nothing
     * here derives price from originalPrice and discount, so each holds whatever was set.
     */
    private float discount;
    private int id;
    /**
     * monthTime and months are separate ints, and no relation between them is enforced.
     */
    private int monthTime;
    private int months;
    private String name;
    private float originalPrice;
    private float price;
    private int type;
    /**
     * selected is an int rather than a boolean and reads 0 until set; setSelected stores any value
     * unchanged.
     */
    private int selected;

    public int getColor() {
        return color;
    }

    public String getContent() {
        return content;
    }

    public float getDiscount() {
        return discount;
    }

    public int getId() {
        return id;
    }

    public int getMonthTime() {
        return monthTime;
    }

    public int getMonths() {
        return months;
    }

    public String getName() {
        return name;
    }

    public float getOriginalPrice() {
        return originalPrice;
    }

    public float getPrice() {
        return price;
    }

    public int getSelected() {
        return selected;
    }

    public int getType() {
        return type;
    }


    public void setColor(int color) {
        this.color = color;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMonthTime(int monthTime) {
        this.monthTime = monthTime;
    }
    public void setMonths(int months) {
        this.months = months;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginalPrice(float originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }


}
