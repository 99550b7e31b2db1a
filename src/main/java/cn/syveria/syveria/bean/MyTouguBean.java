/*
 * Mutable holder for one advisory product row with an integer id and text title, author and time.
 * Each field has a plain getter and setter, with no checks or conversion.
 */
package cn.syveria.syveria.bean;

/**
 * One of my advisory products.
 */
public class MyTouguBean {
    private int id;
    private String title;
    private String author;
    private String time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
