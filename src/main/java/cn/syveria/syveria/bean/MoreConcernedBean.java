/*
 * Holds a list of LecturersEntity entries, each describing a lecturer with id, name, avatar URL,
 * title, two counts, an int flag, four booleans and the time of the last feed. Its entry has the
 * fields of NoConcernedBean.LecturersEntity plus flag, can_read and has_lock, and it adds a
 * toString. It does not implement Parcelable, so unlike NoConcernedBean it cannot be written to a
 * Parcel. Values are only stored and returned; no method derives anything.
 */
package cn.syveria.syveria.bean;

import java.util.List;

public class MoreConcernedBean {

    /**
     * Null until setLecturers runs; the getter returns that same list, so changes through it are
     * shared.
     */
    private List<LecturersEntity> lecturers;


    public void setLecturers(List<LecturersEntity> lecturers) {
        this.lecturers = lecturers;
    }

    public List<LecturersEntity> getLecturers() {
        return lecturers;
    }

    public static class LecturersEntity {

        @Override
        public String toString() {
            // Prints all twelve fields. Strings are wrapped in single quotes, so a missing name
            // shows as name='null', while ints and booleans print bare, for example flag=0 and
            // is_follow=false on a fresh entry.
            return "LecturersEntity{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    ", full_avatar_url='" + full_avatar_url + '\'' +
                    ", title='" + title + '\'' +
                    ", fans_count=" + fans_count +
                    ", day_talk_count=" + day_talk_count +
                    ", flag=" + flag +
                    ", is_follow=" + is_follow +
                    ", is_talkable=" + is_talkable +
                    ", can_read=" + can_read +
                    ", has_lock=" + has_lock +
                    ", last_feed_at='" + last_feed_at + '\'' +
                    '}';
        }

        private int id;
        private String name;
        private String full_avatar_url;
        private String title;
        private int fans_count;
        private int day_talk_count;
        /**
         * flag is a plain int with no constants or checks here; it holds whatever setFlag received
         * and reads 0 otherwise.
         */
        private int flag;
        private boolean is_follow;
        private boolean is_talkable;
        private boolean can_read;
        private boolean has_lock;
        /**
         * last_feed_at is stored as an unparsed string.
         */
        private String last_feed_at;

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public int getFans_count() {
            return fans_count;
        }

        public void setFans_count(int fans_count) {
            this.fans_count = fans_count;
        }

        public int getDay_talk_count() {
            return day_talk_count;
        }

        public void setDay_talk_count(int day_talk_count) {
            this.day_talk_count = day_talk_count;
        }

        public void setCan_read(boolean can_read) {
            this.can_read = can_read;
        }

        public void setHas_lock(boolean has_lock) {
            this.has_lock = has_lock;
        }

        /**
         * has_lock and can_read are independent; setting one does not update the other.
         */
        public boolean isHas_lock() {

            return has_lock;
        }

        public boolean isCan_read() {

            return can_read;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setFull_avatar_url(String full_avatar_url) {
            this.full_avatar_url = full_avatar_url;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setIs_follow(boolean is_follow) {
            this.is_follow = is_follow;
        }

        public void setIs_talkable(boolean is_talkable) {
            this.is_talkable = is_talkable;
        }


        public void setLast_feed_at(String last_feed_at) {
            this.last_feed_at = last_feed_at;
        }

        public int getId() {

            return id;
        }

        public String getName() {
            return name;
        }

        public String getFull_avatar_url() {
            return full_avatar_url;
        }

        public String getTitle() {
            return title;
        }

        public boolean isIs_follow() {
            return is_follow;
        }

        public boolean isIs_talkable() {
            return is_talkable;
        }


        public String getLast_feed_at() {
            return last_feed_at;
        }

    }
}
