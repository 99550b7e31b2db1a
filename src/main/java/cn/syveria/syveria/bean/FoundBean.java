package cn.syveria.syveria.bean;

/**
 * One entry of the old discover list.
 */
public class FoundBean {
    private String name;
    private String content;
    private String url;

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
