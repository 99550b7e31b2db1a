/*
 * Holds a list of LecturerFeedsEntity entries, one per feed item, with the lecturer's id, name,
 * avatar and level plus the item's summary, publish time, like count and five boolean flags.
 * Compared with CollectBean's entries, every flag here is a primitive boolean, so unset flags read
 * false instead of null, and summary and published_at take the place of app_summary and
 * collection_at. Access is only through getters and setters; there is no toString or equality.
 */
package cn.syveria.syveria.bean;

import java.util.List;

public class ConcernedBean {

    /**
     * Null until setLecturer_feeds is called; the getter returns the stored list itself, not a
     * copy.
     */
    private List<LecturerFeedsEntity> lecturer_feeds;


    public void setLecturer_feeds(List<LecturerFeedsEntity> lecturer_feeds) {
        this.lecturer_feeds = lecturer_feeds;
    }

    public List<LecturerFeedsEntity> getLecturer_feeds() {
        return lecturer_feeds;
    }

    public static class LecturerFeedsEntity {
        private int lecturer_id;
        private String lecturer_name;
        private String lecturer_avatar_url;
        private int id;
        private String summary;
        /**
         * published_at is an unparsed string; ordering or formatting it is left to callers.
         */
        private String published_at;
        /**
         * like_count is stored exactly as given to setLike_count; nothing here increments it or
         * keeps it in step with is_liked.
         */
        private int like_count;
        private boolean has_img;
        private boolean is_liked;
        private boolean is_talkable;
        private boolean can_read;
        private boolean has_lock;
        /**
         * lecturer_level reads 0 when never set, the same as a real level of 0.
         */
        private int lecturer_level;

        public int getLecturer_level() {
            return lecturer_level;
        }

        public void setLecturer_level(int lecturer_level) {
            this.lecturer_level = lecturer_level;
        }

        public void setCan_read(boolean can_read) {
            this.can_read = can_read;
        }

        public void setHas_lock(boolean has_lock) {
            this.has_lock = has_lock;
        }

        /**
         * has_lock and can_read are independent fields; setting one does not change the other.
         */
        public boolean isHas_lock() {

            return has_lock;
        }

        public boolean isCan_read() {

            return can_read;
        }

        public void setLecturer_id(int lecturer_id) {
            this.lecturer_id = lecturer_id;
        }

        public void setLecturer_name(String lecturer_name) {
            this.lecturer_name = lecturer_name;
        }

        public void setLecturer_avatar_url(String lecturer_avatar_url) {
            this.lecturer_avatar_url = lecturer_avatar_url;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public void setPublished_at(String published_at) {
            this.published_at = published_at;
        }

        public void setLike_count(int like_count) {
            this.like_count = like_count;
        }

        public void setHas_img(boolean has_img) {
            this.has_img = has_img;
        }

        public void setIs_liked(boolean is_liked) {
            this.is_liked = is_liked;
        }

        public void setIs_talkable(boolean is_talkable) {
            this.is_talkable = is_talkable;
        }

        public int getLecturer_id() {

            return lecturer_id;
        }

        public String getLecturer_name() {
            return lecturer_name;
        }

        public String getLecturer_avatar_url() {
            return lecturer_avatar_url;
        }

        public int getId() {
            return id;
        }

        public String getSummary() {
            return summary;
        }

        public String getPublished_at() {
            return published_at;
        }

        public int getLike_count() {
            return like_count;
        }

        public boolean isHas_img() {
            return has_img;
        }

        public boolean isIs_liked() {
            return is_liked;
        }

        public boolean isIs_talkable() {
            return is_talkable;
        }

    }
}
