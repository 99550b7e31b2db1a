/*
 * Holds one message entry: its content, the user and lecturer ids and avatars, a creation time and
 * two flags. Every field is public and also has a getter and setter, so code may write fields
 * directly without going through the setters.
 */
package cn.syveria.syveria.bean;

public class LiuyanDetileBean {
    public String content;
    public String user_id;
    public String lecturer_id;
    public boolean mtype;//true为专家
    public String user_avatar;
    public String lecturer_avatar;
    /**
     * created_at is a raw string; nothing here formats or compares it.
     */
    public String created_at;
    /**
     * showTime is the only field with an explicit initial value, so it reads false until
     * setShowTime(true) is called, regardless of created_at.
     */
    public boolean showTime = false;

    public String getLecturer_id() {
        return lecturer_id;
    }

    public void setLecturer_id(String lecturer_id) {
        this.lecturer_id = lecturer_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isMtype() {
        return mtype;
    }

    public void setMtype(boolean mtype) {
        this.mtype = mtype;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public String getLecturer_avatar() {
        return lecturer_avatar;
    }

    public void setLecturer_avatar(String lecturer_avatar) {
        this.lecturer_avatar = lecturer_avatar;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public boolean isShowTime() {
        return showTime;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }
}
