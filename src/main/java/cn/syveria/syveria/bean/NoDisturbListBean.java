/*
 * Holds an int named all and a list of lecturer records, each with an id, name, avatar string, an
 * int named bother and two flags. There is no logic beyond plain field access. The two flags are
 * read through methods named after the fields, is_vip() and is_charge(), rather than through get
 * or isIs-style names.
 */
package cn.syveria.syveria.bean;

import java.util.List;

public class NoDisturbListBean {
    /**
     * Set independently of lecturers; nothing here keeps it equal to the list size or to any count
     * taken from the list.
     */
    private int all;
    private List<LecturersEntity> lecturers;

    public void setAll(int all) {
        this.all = all;
    }

    public void setLecturers(List<LecturersEntity> lecturers) {
        this.lecturers = lecturers;
    }

    public int getAll() {
        return all;
    }

    public List<LecturersEntity> getLecturers() {
        return lecturers;
    }

    /**
     * One entry of the lecturers list; each field keeps its Java default of 0, false or null until
     * its setter runs.
     */
    public static class LecturersEntity {
        private int lecturer_id;
        private String lecturer_name;
        private boolean is_vip;
        private int bother;
        private boolean is_charge;
        private String lecturer_avatar;

        public boolean is_vip() {
            return is_vip;
        }

        public void setIs_vip(boolean is_vip) {
            this.is_vip = is_vip;
        }

        public boolean is_charge() {
            return is_charge;
        }

        public void setIs_charge(boolean is_charge) {
            this.is_charge = is_charge;
        }

        public void setLecturer_id(int lecturer_id) {
            this.lecturer_id = lecturer_id;
        }

        public void setLecturer_name(String lecturer_name) {
            this.lecturer_name = lecturer_name;
        }


        public void setBother(int bother) {
            this.bother = bother;
        }

        public void setLecturer_avatar(String lecturer_avatar) {
            this.lecturer_avatar = lecturer_avatar;
        }

        public int getLecturer_id() {
            return lecturer_id;
        }

        public String getLecturer_name() {
            return lecturer_name;
        }


        public int getBother() {
            return bother;
        }

        public String getLecturer_avatar() {
            return lecturer_avatar;
        }
    }
}
