/*
 * Holds one paid gift order, with a plain getter and setter per field.
 */
package cn.syveria.syveria.bean;

import java.io.Serializable;

/**
 * A paid gift order: gift, lecturer, count, pay way (2 Alipay, 1 WeChat) and unit price in yuan.
 */
public class GiftsPayBean implements Serializable {
    /**
     * Serializable, so the order can travel as an Intent extra as a whole.
     */
    private int gift_id;
    private int lecturer_id;
    private int amount;
    private int pay_way;
    /**
     * An int, unlike the string price in GiftsBean, so fractions of a yuan cannot be stored here.
     */
    private int price;
    private String success_img;

    public int getGift_id() {
        return gift_id;
    }

    public void setGift_id(int gift_id) {
        this.gift_id = gift_id;
    }

    public int getLecturer_id() {
        return lecturer_id;
    }

    public void setLecturer_id(int lecturer_id) {
        this.lecturer_id = lecturer_id;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getPay_way() {
        return pay_way;
    }

    public void setPay_way(int pay_way) {
        this.pay_way = pay_way;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getSuccess_img() {
        return success_img;
    }

    public void setSuccess_img(String success_img) {
        this.success_img = success_img;
    }
}
