/*
 * Mutable holder for one order row. It keeps the count, points (jifen) and money as separate
 * integers and state and num as text. Only setters exist for id and pointOrderId, so this class
 * never reads those two back.
 */
package cn.syveria.syveria.bean;

/**
 * One order of my orders.
 */
public class MyOrderBean {
    private int id;
    private String title;
    private int count;
    private String time;
    private int jifen;
    private int money;
    /**
     * Stored as display text rather than a code, so it is not checked against any fixed set of
     * states here.
     */
    private String state;
    /**
     * The order number is kept as a String, so its characters are stored exactly as given, leading
     * zeros included.
     */
    private String num;
    /**
     * Kept apart from id and productId; the three are independent and nothing here ties them
     * together.
     */
    private int pointOrderId;
    private int productId;

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getJifen() {
        return jifen;
    }

    public void setJifen(int jifen) {
        this.jifen = jifen;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setPointOrderId(int pointOrderId) {
        this.pointOrderId = pointOrderId;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }
}
