/*
 * Holds one feed item's detail: content, signature, author info as a LecturerInfo, like data,
 * access flags and ids and times of the neighbouring items. Its main logic turns content or
 * signature into a complete HTML page through getHtmlData, at 20, 16 or 12 px depending on which
 * getter is called. Because it implements Serializable, the LecturerInfo it holds is serialized
 * along with it, except that object's transient like_users.
 */
package cn.syveria.syveria.bean;

import java.io.Serializable;
import java.util.List;

public class InfoDetail implements Serializable{
    /**
     * A List<String>, separate from the JSONArray field of the same name inside LecturerInfo; the
     * two are never synchronised here.
     */
    private List<String> like_users;
    private LecturerInfo lecturer;
    private int id;
    private String content;
    private String time;
    private String prompt;
    /**
     * signature has a setter but no plain getter; it is read only through the three HTML signature
     * getters.
     */
    private String signature;
    private String address;
    private int like_count;
    private boolean is_liked;
    private boolean can_read;
    private boolean has_lock;
    /**
     * Both neighbour ids start at 0 and the two time strings are initialised, so their getters
     * never return null even when no neighbours were set.
     */
    private int next_feedId=0;//下一话
    private int previous_feedId=0;//上一话
    private String next_feedTime="";
    private String previous_feedTime="";

    public List<String> getLike_users() {
        return like_users;
    }

    public void setLike_users(List<String> like_users) {
        this.like_users = like_users;
    }

    public void setCan_read(boolean can_read) {
        this.can_read = can_read;
    }

    public boolean isCan_read() {

        return can_read;
    }

    public void setHas_lock(boolean has_lock) {
        this.has_lock = has_lock;
    }

    public boolean isHas_lock() {

        return has_lock;
    }

    public int getNext_feedId() {
        return next_feedId;
    }

    public void setNext_feedId(int next_feedId) {
        this.next_feedId = next_feedId;
    }

    public int getPrevious_feedId() {
        return previous_feedId;
    }

    public void setPrevious_feedId(int previous_feedId) {
        this.previous_feedId = previous_feedId;
    }

    public String getNext_feedTime() {
        return next_feedTime;
    }

    public void setNext_feedTime(String next_feedTime) {
        this.next_feedTime = next_feedTime;
    }

    public String getPrevious_feedTime() {
        return previous_feedTime;
    }

    public void setPrevious_feedTime(String previous_feedTime) {
        this.previous_feedTime = previous_feedTime;
    }

    public LecturerInfo getLecturer() {
        return lecturer;
    }

    public void setLecturer(LecturerInfo lecturer) {
        this.lecturer = lecturer;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    /**
     * The name is_liked() does not follow the is-plus-property pattern that pairs with
     * setIs_liked, so bean-style property lookup will not match the two.
     */
    public boolean is_liked() {
        return is_liked;
    }

    public void setIs_liked(boolean is_liked) {
        this.is_liked = is_liked;
    }

    /**
     * 获取网页标签拼接内容
     */
    public String getBigFontHtmlContent() {
        // Uses 20 px; the other two content getters differ only in size, 16 and 12.
        return getHtmlData(content, 20);
    }

    /**
     * 获取网页标签拼接内容
     */
    public String getModolFontHtmlContent() {
        return getHtmlData(content, 16);
    }

    /**
     * 获取网页标签拼接内容
     */
    public String getSmallFontHtmlContent() {
        return getHtmlData(content, 12);
    }

    /**
     * Wraps bodyHTML in a fixed page: a viewport meta that sets device width and disables user
     * scaling, a style capping img width at 100%, a body with a #fafafa background, #3a3a3a text
     * and font-size set to size in px, and a div with word-break:break-all. bodyHTML is inserted
     * as-is without escaping, and a null body yields the text null inside the div. Example: size
     * 16 produces font-size:16px.
     */
    private String getHtmlData(String bodyHTML, int size) {
        String head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head>";
        String all = "<html>" + head + "<body style=\"background-color:#fafafa; font-size:" + size + "px; color:#3a3a3a\"> <div style=\"word-break:break-all\">" + bodyHTML + "</div></body></html>";
        StringBuffer buffer = new StringBuffer(all.toString().trim());
        return buffer.toString();
    }

    /**
     * Same page shell as the content getters but with signature as the body; if setSignature was
     * never called, the page body is the literal text null.
     */
    public String getBigFontHtmlSignature() {
        return getHtmlData(signature, 20);
    }

    public String getModolFontHtmlSignature() {
        return getHtmlData(signature, 16);
    }

    public String getSmallFontHtmlSignature() {
        return getHtmlData(signature, 12);
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
