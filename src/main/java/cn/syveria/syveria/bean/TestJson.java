/*
 * Groups one lecturer, one feed by that lecturer, the ids and publish times of the previous and
 * next feeds, a list of like users and two free text strings into a single object. Each nested
 * class is a plain holder with setters, getters and no checks. Every field stays at its Java
 * default until set, so any of the object fields or the list may be null when read.
 */
package cn.syveria.syveria.bean;

import java.util.List;

public class TestJson {

    private LecturerEntity lecturer;
    private LecturerFeedEntity lecturer_feed;
    /**
     * PreviousFeedEntity and NextFeedEntity have the same two fields but are separate classes, so
     * a value of one cannot be passed where the other is expected.
     */
    private PreviousFeedEntity previous_feed;
    private NextFeedEntity next_feed;
    private String prompt;
    private String address;
    /**
     * Stored and returned as the same list reference, so a caller that modifies the returned list
     * changes this object's state too.
     */
    private List<String> like_users;

    public void setLecturer(LecturerEntity lecturer) {
        this.lecturer = lecturer;
    }

    public void setLecturer_feed(LecturerFeedEntity lecturer_feed) {
        this.lecturer_feed = lecturer_feed;
    }

    public void setPrevious_feed(PreviousFeedEntity previous_feed) {
        this.previous_feed = previous_feed;
    }

    public void setNext_feed(NextFeedEntity next_feed) {
        this.next_feed = next_feed;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLike_users(List<String> like_users) {
        this.like_users = like_users;
    }

    public LecturerEntity getLecturer() {
        return lecturer;
    }

    public LecturerFeedEntity getLecturer_feed() {
        return lecturer_feed;
    }

    public PreviousFeedEntity getPrevious_feed() {
        return previous_feed;
    }

    public NextFeedEntity getNext_feed() {
        return next_feed;
    }

    public String getPrompt() {
        return prompt;
    }

    public String getAddress() {
        return address;
    }

    public List<String> getLike_users() {
        return like_users;
    }

    /**
     * The lecturer shown alongside the feed; its id is a separate field from
     * LecturerFeedEntity.lecturer_id, and nothing here checks that the two match.
     */
    public static class LecturerEntity {
        private int id;
        private String name;
        private String full_avatar_url;
        private String title;
        private boolean is_follow;
        private boolean is_talkable;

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

        /**
         * Boolean getters in this class use the isIs_ prefix, unlike the is_vip() style in
         * NoDisturbListBean, so code that reads both classes must use each class's own method
         * names.
         */
        public boolean isIs_follow() {
            return is_follow;
        }

        public boolean isIs_talkable() {
            return is_talkable;
        }
    }

    public static class LecturerFeedEntity {
        private int lecturer_id;
        private String lecturer_name;
        private String lecturer_avatar_url;
        private int id;
        private String content;
        /**
         * Kept as the raw string that was set, with no parsing or format check. Comparing two
         * values compares text, so "10:00" sorts before "9:00".
         */
        private String published_at;
        /**
         * A plain counter; nothing here ties it to the size of like_users on the outer object.
         */
        private int like_count;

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

        public void setContent(String content) {
            this.content = content;
        }

        public void setPublished_at(String published_at) {
            this.published_at = published_at;
        }

        public void setLike_count(int like_count) {
            this.like_count = like_count;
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

        public String getContent() {
            return content;
        }

        public String getPublished_at() {
            return published_at;
        }

        public int getLike_count() {
            return like_count;
        }
    }

    /**
     * Carries no content, only the id and publish time that identify the neighbouring feed.
     */
    public static class PreviousFeedEntity {
        private int id;
        private String published_at;

        public void setId(int id) {
            this.id = id;
        }

        public void setPublished_at(String published_at) {
            this.published_at = published_at;
        }

        public int getId() {
            return id;
        }

        public String getPublished_at() {
            return published_at;
        }
    }

    /**
     * Same shape as PreviousFeedEntity; the two are never converted into each other here.
     */
    public static class NextFeedEntity {
        private int id;
        private String published_at;

        public void setId(int id) {
            this.id = id;
        }

        public void setPublished_at(String published_at) {
            this.published_at = published_at;
        }

        public int getId() {
            return id;
        }

        public String getPublished_at() {
            return published_at;
        }
    }
}
