/*
 * Holds a list of banner entries, each with two int codes and three strings, behind plain getters
 * and setters. toString prints the whole list by string concatenation, so each element's own
 * toString supplies the text inside the brackets, and a list that was never set prints as
 * banners=null.
 */
package cn.syveria.syveria.bean;

import java.util.List;

public class BannerBean {

    /**
     * Stays null until setBanners is called; getBanners returns this same reference, so changes
     * made through the returned list show up here.
     */
    private List<BannersBean> banners;

    @Override
    public String toString() {
        return "BannerBean{" +
                "banners=" + banners +
                '}';
    }

    public List<BannersBean> getBanners() {
        return banners;
    }

    public void setBanners(List<BannersBean> banners) {
        this.banners = banners;
    }

    public static class BannersBean {
        @Override
        public String toString() {
            // The three strings are wrapped in single quotes but the ints are not, so an unset
            // link prints as link='null' while an unset code prints as banner_type=0.
            return "BannersBean{" +
                    "banner_type=" + banner_type +
                    ", banner_link_type=" + banner_link_type +
                    ", link='" + link + '\'' +
                    ", img='" + img + '\'' +
                    ", lecturer_or_feed_id='" + lecturer_or_feed_id + '\'' +
                    '}';
        }

        /**
         * The setters store values as given with no range checks, and both codes read 0 if never
         * set.
         */
        private int banner_type;
        private int banner_link_type;
        private String link;
        private String img;
        private String lecturer_or_feed_id;


        public int getBanner_type() {
            return banner_type;
        }

        public void setBanner_type(int banner_type) {
            this.banner_type = banner_type;
        }

        public int getBanner_link_type() {
            return banner_link_type;
        }

        public void setBanner_link_type(int banner_link_type) {
            this.banner_link_type = banner_link_type;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getLecturer_or_feed_id() {
            return lecturer_or_feed_id;
        }

        public void setLecturer_or_feed_id(String lecturer_or_feed_id) {
            this.lecturer_or_feed_id = lecturer_or_feed_id;
        }
    }
}
