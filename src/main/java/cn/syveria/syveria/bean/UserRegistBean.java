/*
 * Registration data made Parcelable so it can travel between screens in an Intent or Bundle.
 * writeToParcel and the Parcel constructor form a pair: fields go out and come back in the same
 * fixed order. Getters and setters are plain, with no checks.
 */
package cn.syveria.syveria.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the registration steps collect and hand on to each other under "UserRegistInfo".
 */
public class UserRegistBean implements Parcelable {
    private String mobile;
    private String invite_code;
    private String captcha;
    private String password;

    public UserRegistBean() {
    }

    /**
     * Reads mobile, invite_code, captcha, password in exactly the order writeToParcel writes them;
     * reordering either side alone scrambles the fields.
     */
    protected UserRegistBean(Parcel in) {
        mobile = in.readString();
        invite_code = in.readString();
        captcha = in.readString();
        password = in.readString();
    }

    /**
     * Android uses this static field by name to rebuild instances and arrays from a Parcel;
     * without it unparcelling fails.
     */
    public static final Creator<UserRegistBean> CREATOR = new Creator<UserRegistBean>() {
        @Override
        public UserRegistBean createFromParcel(Parcel in) {
            return new UserRegistBean(in);
        }

        @Override
        public UserRegistBean[] newArray(int size) {
            return new UserRegistBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings survive the round trip, since Parcel writes and reads null for writeString
        // and readString.
        dest.writeString(mobile);
        dest.writeString(invite_code);
        dest.writeString(captcha);
        dest.writeString(password);
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
