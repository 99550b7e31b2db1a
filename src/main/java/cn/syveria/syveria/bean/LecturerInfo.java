/*
 * Holds one lecturer's profile: id, name, avatar URL, follower count, level, several text fields,
 * two boolean flags, a host URL and a JSONArray of users. Access is only through getters and
 * setters that store values unchecked. InfoDetail keeps one as its lecturer field, so it is
 * serialized whenever that object is.
 */
package cn.syveria.syveria.bean;

import java.io.Serializable;

import org.json.JSONArray;

/**
 * Every field takes part in Java serialization except like_users: a JSONArray is not
 * Serializable, so it is transient and comes back null.
 */
public class LecturerInfo implements Serializable{
    /**
     * Both flags are set to false explicitly, the same as the Java default, so a new object
     * reports neither talkable nor followed.
     */
    private boolean is_talkable = false;
    private boolean is_follow = false;
    private int lecturer_id;
    private String lecturer_name;
    private String lecturer_avatar_url;
    private String zhiye;
    private String send;
    /**
     * fans and level are ints that default to 0; their setters accept any value, negatives
     * included.
     */
    private int fans;
    private String info;
    private int level;
    /**
     * Since this field does not survive serialization, code that passes the object through it must
     * call setLike_users again afterwards if it needs the list.
     */
    private transient JSONArray like_users;
    private String hosturl;
    public JSONArray getLike_users() {
        return like_users;
    }

    public void setLike_users(JSONArray like_users) {
        this.like_users = like_users;
    }
    public String getHosturl() {
        return hosturl;
    }

    public void setHosturl(String hosturl) {
        this.hosturl = hosturl;
    }
    /**
     * is_talkable() and is_follow() do not follow the isX naming that setIs_talkable and
     * setIs_follow imply, so bean-style property lookup will not pair them.
     */
    public boolean is_talkable() {
        return is_talkable;
    }

    public void setIs_talkable(boolean is_talkable) {
        this.is_talkable = is_talkable;
    }

    public boolean is_follow() {
        return is_follow;
    }

    public void setIs_follow(boolean is_follow) {
        this.is_follow = is_follow;
    }

    public int getLecturer_id() {
        return lecturer_id;
    }

    public void setLecturer_id(int lecturer_id) {
        this.lecturer_id = lecturer_id;
    }

    public String getLecturer_name() {
        return lecturer_name;
    }

    public void setLecturer_name(String lecturer_name) {
        this.lecturer_name = lecturer_name;
    }

    public String getLecturer_avatar_url() {
        return lecturer_avatar_url;
    }

    public void setLecturer_avatar_url(String lecturer_avatar_url) {
        this.lecturer_avatar_url = lecturer_avatar_url;
    }

    public String getZhiye() {
        return zhiye;
    }

    public void setZhiye(String zhiye) {
        this.zhiye = zhiye;
    }

    public String getSend() {
        return send;
    }

    public void setSend(String send) {
        this.send = send;
    }

    public int getFans() {
        return fans;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
