/*
 * Holds one search hit: id, name, avatar URL and level. Only id and name have getters.
 */
package cn.syveria.syveria.bean;

/**
 * One lecturer found by the search.
 */
public class GaoShou {
    private int id;
    private String name;
    private String full_avatar_url;
    private int lecturer_level;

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

    public void setFull_avatar_url(String full_avatar_url) {
        this.full_avatar_url = full_avatar_url;
    }

    public void setLecturer_level(int lecturer_level) {
        this.lecturer_level = lecturer_level;
    }
}
