package cn.syveria.syveria.bean;

/**
 * The user profile, filled by Gson from users/app_user_msg; gender 1 male, 2 female; province and city are area ids.
 */
public class UserBean {
    private String gender;
    private String birthday;
    private String province;
    private String city;

    public String getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}
