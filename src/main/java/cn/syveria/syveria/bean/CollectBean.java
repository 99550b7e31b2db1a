/*
 * Holds a list of LecturerFeedsBean entries, each a flat record of thirteen fields describing a
 * lecturer and one feed item, exposed only through plain getters and setters. There is no
 * toString, equals or hashCode, so two entries with equal fields are still distinct to sets and
 * maps, and printing one shows only default identity text. Unlike the other feed beans here, two
 * of its flags are typed Object rather than boolean.
 */
package cn.syveria.syveria.bean;

import java.util.List;

public class CollectBean {
    /**
     * Null until setLecturer_feeds is called, so code that iterates it must handle that case
     * first.
     */
    private List<LecturerFeedsBean> lecturer_feeds;

    public List<LecturerFeedsBean> getLecturer_feeds() {
        return lecturer_feeds;
    }

    public void setLecturer_feeds(List<LecturerFeedsBean> lecturer_feeds) {
        this.lecturer_feeds = lecturer_feeds;
    }

    public static class LecturerFeedsBean {
        /**
         * lecturer_id and id are separate ints; both read 0 if never set, which cannot be told
         * apart from a real value of 0.
         */
        private int lecturer_id;
        private String lecturer_name;
        private int lecturer_level;
        private String lecturer_avatar_url;
        private int id;
        private String app_summary;
        /**
         * collection_at is kept as a raw string; nothing here parses or checks its format.
         */
        private String collection_at;
        private int app_like_count;
        private boolean has_img;
        /**
         * is_liked is typed Object, so it starts null and may hold any type; callers must check
         * for null and cast before treating it as a flag.
         */
        private Object is_liked;
        private boolean is_talkable;
        private boolean is_charge;
        /**
         * can_read is also Object and null by default, while has_img, is_talkable and is_charge
         * are primitives that read false when unset.
         */
        private Object can_read;

        public int getLecturer_id() {
            return lecturer_id;
        }

        public void setLecturer_id(int lecturer_id) {
            this.lecturer_id = lecturer_id;
        }

        public String getLecturer_name() {
            return lecturer_name;
        }

        public void setLecturer_name(String lecturer_name) {
            this.lecturer_name = lecturer_name;
        }

        public int getLecturer_level() {
            return lecturer_level;
        }

        public void setLecturer_level(int lecturer_level) {
            this.lecturer_level = lecturer_level;
        }

        public String getLecturer_avatar_url() {
            return lecturer_avatar_url;
        }

        public void setLecturer_avatar_url(String lecturer_avatar_url) {
            this.lecturer_avatar_url = lecturer_avatar_url;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getApp_summary() {
            return app_summary;
        }

        public void setApp_summary(String app_summary) {
            this.app_summary = app_summary;
        }

        public String getCollection_at() {
            return collection_at;
        }

        public void setCollection_at(String collection_at) {
            this.collection_at = collection_at;
        }

        public int getApp_like_count() {
            return app_like_count;
        }

        public void setApp_like_count(int app_like_count) {
            this.app_like_count = app_like_count;
        }

        /**
         * Boolean getters use is followed by the full field name, giving names like isHas_img and
         * isIs_talkable; tools that derive property names from getter names see those forms.
         */
        public boolean isHas_img() {
            return has_img;
        }

        public void setHas_img(boolean has_img) {
            this.has_img = has_img;
        }

        public Object getIs_liked() {
            return is_liked;
        }

        public void setIs_liked(Object is_liked) {
            this.is_liked = is_liked;
        }

        public boolean isIs_talkable() {
            return is_talkable;
        }

        public void setIs_talkable(boolean is_talkable) {
            this.is_talkable = is_talkable;
        }

        public boolean isIs_charge() {
            return is_charge;
        }

        public void setIs_charge(boolean is_charge) {
            this.is_charge = is_charge;
        }

        public Object getCan_read() {
            return can_read;
        }

        public void setCan_read(Object can_read) {
            this.can_read = can_read;
        }
    }
}
