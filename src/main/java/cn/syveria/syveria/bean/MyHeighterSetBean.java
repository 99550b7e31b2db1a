/*
 * Holds five public string fields, a photo URL, a title and three text values, each also reachable
 * through a getter and setter that only read or write it. Fields never set read null.
 */
package cn.syveria.syveria.bean;

public class MyHeighterSetBean {
    public String photo_url;
    public String title;
    /**
     * The three accept and reject strings are separate fields; nothing here ties them to each
     * other or requires any of them to be set.
     */
    public String accept_all;
    public String accept_little;
    public String all_reject;

    public String getPhoto_url() {
        return photo_url;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAccept_all() {
        return accept_all;
    }

    public void setAccept_all(String accept_all) {
        this.accept_all = accept_all;
    }

    public String getAccept_little() {
        return accept_little;
    }

    public void setAccept_little(String accept_little) {
        this.accept_little = accept_little;
    }

    public String getAll_reject() {
        return all_reject;
    }

    public void setAll_reject(String all_reject) {
        this.all_reject = all_reject;
    }
}
