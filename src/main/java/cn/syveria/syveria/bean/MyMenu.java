/*
 * Mutable holder for one menu entry: a name, an action string, an enable flag, an image id and an
 * integer badge count. Every field has a setter; id has no getter, so it is written but never read
 * through this class.
 */
package cn.syveria.syveria.bean;

/**
 * One entry of a lecturer's menu: action names what a tap does, hotcont the unread badge.
 */
public class MyMenu {
    private int id;
    private String name;
    private String action;
    /**
     * Read through isMy_enable; false until a caller sets it.
     */
    private boolean my_enable;
    private int imgId;
    private int hotcont;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public boolean isMy_enable() {
        return my_enable;
    }

    public void setMy_enable(boolean my_enable) {
        this.my_enable = my_enable;
    }

    public int getImgId() {
        return imgId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public int getHotcont() {
        return hotcont;
    }

    public void setHotcont(int hotcont) {
        this.hotcont = hotcont;
    }
}
