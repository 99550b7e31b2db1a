/*
 * Has no fields of its own and only scopes LecturersBean, which holds one lecturer card.
 */
package cn.syveria.syveria.bean;

/**
 * Hot lecturers shown as cards.
 */
public class HotTeacherBean {
    /**
     * One hot lecturer.
     */
    public static class LecturersBean {
        private int id;
        private String name;
        private String full_avatar_url;
        private String intro;
        private boolean is_follow;
        private boolean is_talkable;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getFull_avatar_url() {
            return full_avatar_url;
        }

        public String getIntro() {
            return intro;
        }

        public boolean isIs_follow() {
            return is_follow;
        }

        /**
         * is_follow is the only field with a setter, so it is the only value that can change after
         * the bean is filled.
         */
        public void setIs_follow(boolean is_follow) {
            this.is_follow = is_follow;
        }

        public boolean isIs_talkable() {
            return is_talkable;
        }
    }
}
