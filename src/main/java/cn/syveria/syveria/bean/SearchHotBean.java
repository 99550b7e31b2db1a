package cn.syveria.syveria.bean;

/**
 * One hot search name: content is the name, txt its tag text, txtColor the tag colour (e.g. "#DC4B4D").
 */
public class SearchHotBean {
    private int id;
    private String content;
    private String txt;
    private String txtColor;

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

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public String getTxtColor() {
        return txtColor;
    }

    public void setTxtColor(String txtColor) {
        this.txtColor = txtColor;
    }
}
