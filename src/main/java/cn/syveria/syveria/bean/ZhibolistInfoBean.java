/*
 * Lets a list of feed entries be written to an Android Parcel and rebuilt from it. The outer
 * object writes its list with writeList, which records the list size and then, for each entry, its
 * class name followed by whatever that entry's writeToParcel writes. Reading goes through CREATOR
 * and the protected constructor, where readList calls back into LecturerFeedsEntity.CREATOR for
 * each element. Each entry's Parcel constructor must read its fields in exactly the order
 * writeToParcel wrote them, or every later field is taken from the wrong bytes.
 */
package cn.syveria.syveria.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ZhibolistInfoBean implements Parcelable {

    /**
     * Null after the no-argument constructor until set. An instance rebuilt from a Parcel always
     * starts with a fresh ArrayList, because the Parcel constructor creates one before reading.
     */
    private List<LecturerFeedsEntity> lecturer_feeds;

    public void setLecturer_feeds(List<LecturerFeedsEntity> lecturer_feeds) {
        this.lecturer_feeds = lecturer_feeds;
    }

    public List<LecturerFeedsEntity> getLecturer_feeds() {
        return lecturer_feeds;
    }



    /**
     * Describe the kinds of special objects contained in this Parcelable's
     * marshaled representation.
     *
     * @return a bitmask indicating the set of special object types marshaled
     * by this Parcelable object instance.
     * @see #CONTENTS_FILE_DESCRIPTOR
     */
    @Override
    public int describeContents() {
        // Zero, because neither this object nor its entries write file descriptors, only ints,
        // strings and bytes.
        return 0;
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     *              May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the list is written, so any state added to this class later must also be written
        // here and read back in the Parcel constructor.
        dest.writeList(this.lecturer_feeds);
    }

    /**
     * Leaves lecturer_feeds null until setLecturer_feeds is called.
     */
    public ZhibolistInfoBean() {
    }

    protected ZhibolistInfoBean(Parcel in) {
        // readList appends into an existing list instead of creating one, so the list has to be
        // allocated first.
        this.lecturer_feeds = new ArrayList<LecturerFeedsEntity>();
        // The class loader lets the Parcel resolve each entry's recorded class name to
        // LecturerFeedsEntity and find its CREATOR.
        in.readList(this.lecturer_feeds, LecturerFeedsEntity.class.getClassLoader());
    }

    /**
     * Android looks up a public static field with this exact name to rebuild instances; it
     * delegates to the protected Parcel constructor.
     */
    public static final Creator<ZhibolistInfoBean> CREATOR = new Creator<ZhibolistInfoBean>() {
        @Override
        public ZhibolistInfoBean createFromParcel(Parcel source) {
            return new ZhibolistInfoBean(source);
        }

        @Override
        public ZhibolistInfoBean[] newArray(int size) {
            // Returns an array of the requested size filled with nulls, as Parcel expects when it
            // rebuilds typed arrays.
            return new ZhibolistInfoBean[size];
        }
    };

    /**
     * One feed entry with thirteen fields: four ints, four strings and five boolean flags, all
     * written to and read from a Parcel in one fixed order.
     */
    public static class LecturerFeedsEntity implements Parcelable {
        @Override
        public String toString() {
            // Prints all thirteen fields; strings are wrapped in single quotes, so a null name
            // prints as lecturer_name='null'.
            return "LecturerFeedsEntity{" +
                    "lecturer_id=" + lecturer_id +
                    ", lecturer_name='" + lecturer_name + '\'' +
                    ", lecturer_avatar_url='" + lecturer_avatar_url + '\'' +
                    ", id=" + id +
                    ", summary='" + summary + '\'' +
                    ", published_at='" + published_at + '\'' +
                    ", like_count=" + like_count +
                    ", has_img=" + has_img +
                    ", can_read=" + can_read +
                    ", has_lock=" + has_lock +
                    ", is_liked=" + is_liked +
                    ", is_talkable=" + is_talkable +
                    ", lecturer_level=" + lecturer_level +
                    '}';
        }

        public int getLecturer_level() {
            return lecturer_level;
        }

        public void setLecturer_level(int lecturer_level) {
            this.lecturer_level = lecturer_level;
        }


        /**
         * Fields are declared in two groups around the can_read and has_lock accessors.
         * Declaration order has no effect on the Parcel layout, which writeToParcel alone defines.
         */
        private int lecturer_id;
        private String lecturer_name;
        private String lecturer_avatar_url;
        private int id;
        private int lecturer_level;
        private String summary;
        private String published_at;
        private int like_count;
        private boolean has_img;

        public void setCan_read(boolean can_read) {
            this.can_read = can_read;
        }

        public void setHas_lock(boolean has_lock) {
            this.has_lock = has_lock;
        }

        public boolean isHas_lock() {
            return has_lock;
        }

        public boolean isCan_read() {
            return can_read;
        }

        /**
         * These four flags are declared as can_read, has_lock, is_liked, is_talkable, but the
         * Parcel carries them in a different order.
         */
        private boolean can_read;
        private boolean has_lock;
        private boolean is_liked;
        private boolean is_talkable;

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

        /**
         * Describe the kinds of special objects contained in this Parcelable's
         * marshaled representation.
         *
         * @return a bitmask indicating the set of special object types marshaled
         * by this Parcelable object instance.
         * @see #CONTENTS_FILE_DESCRIPTOR
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Flatten this object in to a Parcel.
         *
         * @param dest  The Parcel in which the object should be written.
         * @param flags Additional flags about how the object should be written.
         *              May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The four ints and four strings go first, in the same order as their declarations
            // from lecturer_id to like_count.
            dest.writeInt(this.lecturer_id);
            dest.writeString(this.lecturer_name);
            dest.writeString(this.lecturer_avatar_url);
            dest.writeInt(this.id);
            dest.writeInt(this.lecturer_level);
            dest.writeString(this.summary);
            dest.writeString(this.published_at);
            dest.writeInt(this.like_count);
            // Each flag takes one byte, 1 for true and 0 for false. For example, has_img true and
            // the rest false gives the bytes 1, 0, 0, 0, 0.
            dest.writeByte(this.has_img ? (byte) 1 : (byte) 0);
            // Flag order on the wire is has_img, is_liked, is_talkable, can_read, has_lock, which
            // differs from the field declaration order. A new field must be written here and read
            // at the same position in the constructor.
            dest.writeByte((byte) (is_liked ? 1 : 0));
            dest.writeByte((byte) (is_talkable ? 1 : 0));
            dest.writeByte((byte) (can_read ? 1 : 0));
            dest.writeByte((byte) (has_lock ? 1 : 0));
        }

        /**
         * Leaves every field at its default for callers that fill it through setters.
         */
        public LecturerFeedsEntity() {
        }

        /**
         * Reads in exactly the order writeToParcel writes: eight ints and strings interleaved,
         * then five flag bytes.
         */
        protected LecturerFeedsEntity(Parcel in) {
            this.lecturer_id = in.readInt();
            this.lecturer_name = in.readString();
            this.lecturer_avatar_url = in.readString();
            this.id = in.readInt();
            this.lecturer_level = in.readInt();
            this.summary = in.readString();
            this.published_at = in.readString();
            this.like_count = in.readInt();
            // Any nonzero byte reads as true, so only a 0 byte gives false.
            this.has_img = in.readByte() != 0;
            is_liked = in.readByte() != 0;
            is_talkable = in.readByte() != 0;
            can_read = in.readByte() != 0;
            has_lock = in.readByte() != 0;
        }

        /**
         * Used by the outer readList for each element, and by any other code that unparcels a
         * single entry.
         */
        public static final Creator<LecturerFeedsEntity> CREATOR = new Creator<LecturerFeedsEntity>() {
            @Override
            public LecturerFeedsEntity createFromParcel(Parcel source) {
                return new LecturerFeedsEntity(source);
            }

            @Override
            public LecturerFeedsEntity[] newArray(int size) {
                return new LecturerFeedsEntity[size];
            }
        };

        /**
         * These two accessors are named after their fields, is_liked() and is_talkable(), while
         * the other two flags use isHas_lock() and isCan_read().
         */
        public boolean is_liked() {
            return is_liked;
        }

        public void setIs_liked(boolean is_liked) {
            this.is_liked = is_liked;
        }

        public boolean is_talkable() {
            return is_talkable;
        }

        public void setIs_talkable(boolean is_talkable) {
            this.is_talkable = is_talkable;
        }
    }
}
