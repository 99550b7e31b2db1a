/*
 * Wraps a list under the field banner. Its elements are the nested BannerBean, which has the same
 * five fields, accessors and toString layout as BannerBean.BannersBean in this package. The outer
 * toString prints the list by concatenation, so each element's toString supplies the text inside
 * the brackets. Nothing converts between this nested type and the top-level classes, so data in
 * one cannot be passed where the other is expected.
 */
package cn.syveria.syveria.bean;

import java.util.List;

/**
 * Inside this class, BannerBean means the nested class below, not cn.syveria.syveria.bean.BannerBean
 * in the same package.
 */
public class BannerFloatBean {


    /**
     * Null until setBanner runs; the getter returns the stored reference rather than a copy.
     */
    private List<BannerBean> banner;

    @Override
    public String toString() {
        return "BannerFloatBean{" +
                "banner=" + banner +
                '}';
    }

    public List<BannerBean> getBanner() {
        return banner;
    }

    public void setBanner(List<BannerBean> banner) {
        this.banner = banner;
    }

    public static class BannerBean {


        @Override
        public String toString() {
            // Output starts with BannerBean{, the same prefix the top-level BannerBean prints, so
            // only the first field name after it (banner_type versus banners) tells the two apart
            // in logs.
            return "BannerBean{" +
                    "banner_type=" + banner_type +
                    ", banner_link_type=" + banner_link_type +
                    ", link='" + link + '\'' +
                    ", img='" + img + '\'' +
                    ", lecturer_or_feed_id='" + lecturer_or_feed_id + '\'' +
                    '}';
        }

        /**
         * Unset ints read 0 and unset strings read null; every setter stores its argument
         * unchecked.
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
