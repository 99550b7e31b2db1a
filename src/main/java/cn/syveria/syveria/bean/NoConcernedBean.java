/*
 * Holds a list of lecturer entries that can be written to and read back from an Android Parcel.
 * The outer writeToParcel passes the list to writeTypedList, which calls each
 * LecturersEntity.writeToParcel, and the Parcel constructor rebuilds the list with
 * createTypedArrayList and the entity CREATOR. Each entity writes its nine fields in a fixed
 * order, and its Parcel constructor reads them back in the same order. Adding, removing or
 * reordering a field therefore needs matching edits in both places.
 */
package cn.syveria.syveria.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class NoConcernedBean implements Parcelable {

    /**
     * Null by default; writeTypedList writes a marker for a null list, and createTypedArrayList
     * then gives null back, so null survives the round trip.
     */
    private List<LecturersEntity> lecturers;


    public void setLecturers(List<LecturersEntity> lecturers) {
        this.lecturers = lecturers;
    }

    public List<LecturersEntity> getLecturers() {
        return lecturers;
    }


    public static class LecturersEntity implements Parcelable {
        private int id;
        private String name;
        private String full_avatar_url;
        private String title;
        private int fans_count;
        private int day_talk_count;
        private boolean is_follow;
        private boolean is_talkable;
        private String last_feed_at;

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

        public int getDay_talk_count() {
            return day_talk_count;
        }

        public void setDay_talk_count(int day_talk_count) {
            this.day_talk_count = day_talk_count;
        }

        public void setFans_count(int fans_count) {
            this.fans_count = fans_count;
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

        public int getFans_count() {
            return fans_count;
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

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written into the parcel.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.name);
            dest.writeString(this.full_avatar_url);
            dest.writeString(this.title);
            dest.writeInt(this.fans_count);
            dest.writeInt(this.day_talk_count);
            // Each boolean is written as one byte, 1 for true and 0 for false; the reader treats
            // any non-zero byte as true.
            dest.writeByte(this.is_follow ? (byte) 1 : (byte) 0);
            dest.writeByte(this.is_talkable ? (byte) 1 : (byte) 0);
            // last_feed_at is written last, so the Parcel constructor must read it last too.
            dest.writeString(this.last_feed_at);
        }

        /**
         * Leaves every field at its default, for code that fills the entity through setters.
         */
        public LecturersEntity() {
        }

        /**
         * Reads in exactly the write order: an int, three strings, two ints, two bytes, then a
         * string. Swapping any two reads would shift every later value into the wrong field.
         */
        protected LecturersEntity(Parcel in) {
            this.id = in.readInt();
            this.name = in.readString();
            this.full_avatar_url = in.readString();
            this.title = in.readString();
            this.fans_count = in.readInt();
            this.day_talk_count = in.readInt();
            this.is_follow = in.readByte() != 0;
            this.is_talkable = in.readByte() != 0;
            this.last_feed_at = in.readString();
        }

        /**
         * createTypedArrayList in the outer Parcel constructor uses this CREATOR to build each
         * list element from the parcel.
         */
        public static final Creator<NoConcernedBean.LecturersEntity> CREATOR = new Creator<NoConcernedBean.LecturersEntity>() {
            @Override
            public NoConcernedBean.LecturersEntity createFromParcel(Parcel source) {
                return new NoConcernedBean.LecturersEntity(source);
            }

            @Override
            public NoConcernedBean.LecturersEntity[] newArray(int size) {
                // Only allocates the array; every slot starts null.
                return new NoConcernedBean.LecturersEntity[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each element is written after a presence marker, so null entries inside the list come
        // back as null rather than breaking the read.
        dest.writeTypedList(this.lecturers);
    }

    public NoConcernedBean() {
    }

    /**
     * The parcel must contain what writeToParcel of this class wrote: just the typed list, with
     * nothing before it.
     */
    protected NoConcernedBean(Parcel in) {
        this.lecturers = in.createTypedArrayList(NoConcernedBean.LecturersEntity.CREATOR);
    }

    /**
     * Lets Parcel-reading code rebuild a whole NoConcernedBean, list included, from data this
     * class wrote.
     */
    public static final Parcelable.Creator<NoConcernedBean> CREATOR = new Parcelable.Creator<NoConcernedBean>() {
        @Override
        public NoConcernedBean createFromParcel(Parcel source) {
            return new NoConcernedBean(source);
        }

        @Override
        public NoConcernedBean[] newArray(int size) {
            return new NoConcernedBean[size];
        }
    };
}
