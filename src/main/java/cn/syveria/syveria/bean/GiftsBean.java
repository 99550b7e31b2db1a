/*
 * Holds one gift's fields, each with a getter and setter and no logic. Unset ints read as 0 and
 * unset strings as null.
 */
package cn.syveria.syveria.bean;

/**
 * One gift of a lecturer's gift list; type_id 0 is a virtual gift, 1 a paid one. price is text, e.g. "12.50".
 */
public class GiftsBean {
    private int id;
    private String name;
    /**
     * Kept as text, so any arithmetic needs a parse by the caller, e.g. "12.50" to 12.5.
     */
    private String price;
    private String img;
    private String success_img;
    /**
     * Only the values 0 and 1 have a stated meaning. Nothing here checks the value.
     */
    private int type_id;
    private int max_num;
    private int usable_virtual_prize_num;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getSuccess_img() {
        return success_img;
    }

    public void setSuccess_img(String success_img) {
        this.success_img = success_img;
    }

    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public int getMax_num() {
        return max_num;
    }

    public void setMax_num(int max_num) {
        this.max_num = max_num;
    }

    public int getUsable_virtual_prize_num() {
        return usable_virtual_prize_num;
    }

    public void setUsable_virtual_prize_num(int usable_virtual_prize_num) {
        this.usable_virtual_prize_num = usable_virtual_prize_num;
    }
}
