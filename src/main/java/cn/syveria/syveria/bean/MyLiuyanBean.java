/*
 * Mutable holder for one message conversation: title, preview content, photo URL, time, unread
 * text and id, plus two flags. Each private field has a getter and a setter; myType instead is a
 * public field with a setter and no getter.
 */
package cn.syveria.syveria.bean;

/**
 * One conversation of my messages; identify is the unread count as text.
 */
public class MyLiuyanBean {
    private String title;
    private String content;
    private String photoUrl;
    private String time;
    /**
     * Kept as a String, so callers must parse it before comparing it with a number.
     */
    private String identify;
    private int id;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getIdentify() {
        return identify;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * true when the last message is the lecturer's (or service's) reply.
     */
    public boolean myType;
    /**
     * Separate from myType; it is set through setIs_system and read back through is_system().
     */
    private boolean is_system;

    public boolean is_system() {
        return is_system;
    }

    public void setIs_system(boolean is_system) {
        this.is_system = is_system;
    }

    public void setMyType(boolean myType) {
        this.myType = myType;
    }
}
