package cn.syveria.syveria.bean;

import java.util.List;

/**
 * My points, filled by Gson from users/my_credit.
 */
public class MyCreditBean {
    private int user_credit;
    private String rule_link;
    private List<CreditsBean> credits;
    private List<BannersBean> banners;

    public int getUser_credit() {
        return user_credit;
    }

    public String getRule_link() {
        return rule_link;
    }

    public List<CreditsBean> getCredits() {
        return credits;
    }

    public List<BannersBean> getBanners() {
        return banners;
    }

    /**
     * One way to earn points: its name and the points it gives (text).
     */
    public static class CreditsBean {
        private String name;
        private String credit;

        public String getName() {
            return name;
        }

        public String getCredit() {
            return credit;
        }
    }

    /**
     * One banner; banner_link_type 1 web page, 2 browser, 3 lecturer, 4 feed.
     */
    public static class BannersBean {
        private int banner_link_type;
        private String link;
        private String img;
        private String lecturer_or_feed_id;

        public int getBanner_link_type() {
            return banner_link_type;
        }

        public String getLink() {
            return link;
        }

        public String getImg() {
            return img;
        }

        public String getLecturer_or_feed_id() {
            return lecturer_or_feed_id;
        }
    }
}
