/*
 * Mutable product record that is Serializable, so a whole instance can be handed on as one value,
 * for example in a Bundle. It holds integer ids and counts, a double price, descriptive strings
 * and a checked flag. No serialVersionUID is declared, so the JVM derives one from the class
 * shape. Adding or removing fields therefore changes that id, and stored or in-flight instances of
 * the old shape will not deserialize.
 */
package cn.syveria.syveria.bean;

import java.io.Serializable;

/**
 * A lecturer's live product: point is what PayActivity charges per unit, number the count bought,
 * numbers the practitioner number, pointId the advisory product id, pay_way 2 Alipay or 1 WeChat.
 */
public class ProductBean implements Serializable {
    private int id;
    /**
     * Points per unit; an int, so it is kept separately from the double price below.
     */
    private int point;
    /**
     * A separate field from number; nothing in this class links or checks the two.
     */
    private int quantity;
    /**
     * Starts at 1, so a freshly built product counts as one unit until setNumber changes it.
     */
    private int number = 1;
    /**
     * Defaults to 0, which is neither of the two payment ways listed above, until setPay_way is
     * called.
     */
    private int pay_way;
    private int pointId;
    private double price;
    private String lecturer_name;
    /**
     * Only a setter exists, so name is stored and serialized but never read through this class.
     */
    private String name;
    private String info;
    private String provider;
    private String invester_name;
    private String title;
    private String numbers;
    /**
     * Write-only here as well: setChecked stores it, and no getter reads it back.
     */
    private boolean checked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getPay_way() {
        return pay_way;
    }

    public void setPay_way(int pay_way) {
        this.pay_way = pay_way;
    }

    public int getPointId() {
        return pointId;
    }

    public void setPointId(int pointId) {
        this.pointId = pointId;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getLecturer_name() {
        return lecturer_name;
    }

    public void setLecturer_name(String lecturer_name) {
        this.lecturer_name = lecturer_name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getInvester_name() {
        return invester_name;
    }

    public void setInvester_name(String invester_name) {
        this.invester_name = invester_name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNumbers() {
        return numbers;
    }

    public void setNumbers(String numbers) {
        this.numbers = numbers;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
