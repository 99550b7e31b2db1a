package cn.syveria.syveria.bean;

/**
 * One row of the favourites list.
 */
public class FavoriteBean {
    private String praise_num;

    public String getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }
}
