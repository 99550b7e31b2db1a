/*
 * Mutable holder for one exclusive-lecturer row: an integer id, a name, a photo URL and the
 * remaining service time as text. Each field has a plain getter and setter with no checks.
 */
package cn.syveria.syveria.bean;

/**
 * One of my exclusive lecturers; time is the service time left, empty when expired.
 */
public class MyZhuanshuBean {
    private int id;
    private String name;
    private String photoUrl;
    private String time;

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
}
