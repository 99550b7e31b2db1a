/*
 * Builds the URLs and parameter sets for the app's HTTP calls, all rooted at HOST. There are two
 * kinds of builder. Static methods returning a String build a GET query by concatenation. Static
 * methods returning a RequestData set a URL and collect name-value pairs, which a caller reads
 * back through getUrl and getParams or toString. Most builders read AppContext.TOKEN at the moment
 * they are called, so a request built before the token changes keeps the old value. The
 * capitalised int fields are request codes that the builders here never read.
 */
package cn.syveria.syveria.net;

import cn.syveria.syveria.AppContext;
import cn.syveria.syveria.bean.GiftsPayBean;
import cn.syveria.syveria.bean.ProductBean;
import cn.syveria.syveria.util.Util;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * A mutable holder for one url and an ordered list of pairs; the static factories fill it through
 * setUrl and addNVP and return it, and nothing in this class sends it.
 */
public class RequestData {

    private static final String TAG = "RequestData";

    /**
     * Root of every URL built here: the system property syveria.host when it is set, otherwise the
     * default. Paths are appended directly, as in HOST + "tourists/banners", so a value supplied
     * through the property needs its trailing slash. It is read once when the class loads, so
     * setting the property later has no effect.
     */
    public static final String HOST = System.getProperty("syveria.host", "https://app.example:443/");

    public static int ZHIBO_LIST = 1000;

    /**
     * Page size sent as per by many list builders. It is a mutable static, so reassigning it
     * changes every later request that reads it. Some lists do not use it: getLiuYanDetile and
     * getKefuLiuYanDetile hard-code per=10, and ShouCangList and JiFenMingxi send 15.
     */
    public static int perNum = 10;

    public static int BANNER_HOME_FLOAT = 1235; //首页浮动广告栏
    public static int BANNER_HOME = 1234; //首页广告栏轮播

    public static int CLICK_ZAN = 1024; //点赞

    public static int LECTURER_FEEDS = 1105; //讲师对应直播列表
    public static int LECTURER_MENU = 1106; //讲师底部导航按钮
    public static int LECTURER_FEEDS_SHOW = 1107; //讲师对应直播列表
    public static int LECTURER_FEEDS_MENU = 1108; //讲师直播底部导航按钮

    public static int NOTCONCERNED_HIGHTERUP = 1011; //游客身份高手页数据
    public static int CONCERNED_HIGHTERUP = 1012; //关注的高手页数据
    public static int CONCERNED_JIANGSHI = 1023; //关注状态
    public static int CONCERNED_ZHIDING = 1030; //置顶

    /**
     * SEARCH_URL below ends in token= and is computed once at class load from HOST alone. Unlike
     * the builder methods, it never picks up AppContext.TOKEN, so the caller has to append the
     * current token itself.
     */
    public static int SEARCH = 1001; //搜索
    //拼接url通过webview获取html页面
    public static String SEARCH_URL = HOST + "lecturers/search?token=";

    // 单点登录
    public static int LOGIN = 1002;
    // 退出登录
    public static int EXIT_LOGIN = 1103;
    // 游客免登录
    public static int TOURIST_LOGIN = 1003;
    // 忘记密码第一步
    public static int SEND_YZM = 1004;
    // 忘记密码第一步
    public static int SEND_YZM_OLD = 1018;
    // 验证验证码
    public static int CHECK_YZM = 1005;
    // 验证邀请码
    public static int CHECK_YQM = 1100;
    // 验证昵称
    public static int CHECK_NICKNAME = 1006;
    // 注册
    public static int REGIST = 1007;
    // 完善个人信息
    public static int PERFECTUSER = 1800;
    //获取用个人信息
    public static int USER= 1801;
    // 普通验证验证码
    public static int CHECK_YZM_NEW_BIND = 1108;

    // 普通验证验证码
    public static int CHECK_YZM_NEW = 1008;

    // 验证密码
    public static int CHECK_PASSWORD = 1015;

    // 已关注讲师列表
    public static final int GUANZHU_FOLLOWED = 1014;

    // 未关注讲师列表
    public static int GUANZHU_JIANGSHI = 1013;
    //取消关注
    public static int UNFOLLOW_JANGSHI = 1023;

    public static int NOMORE_HIGHTERUP = 1033;

    public static int MORE_HIGHTERUP = 1033;

    //微信登录
    public static int WX_LOGIN = 1009;

    //微信注册
    public static int WX_REGIST = 1010;

    //微信注册绑定
    public static int WX_REGIST_BIND = 1110;

    //微信登录中绑定
    public static int WX_BIND = 1104;

    //修改密码
    public static int CHANGE_PASSWORD = 1015;

    //修改免打扰设置
    public static int NO_DISTURB = 1017;

    //版本更新
    public static int VERSION_UPDATE = 1016;

    //智能选股答题
    public static int QUESTION_PAPER = 1019;

    //智能选股答题提交答案
    public static int SUBMIT_ANSWER = 1020;

    //立即购买
    public static int BUY_NOW = 1021;

    //热门搜索
    public static int SEARCH_HOT = 1022;

    //广告获取
    public static int GUANGGAO = 1025;

    //发送留言
    public static int SEND_LIUYAN = 1053;

    //留言信息获取列表
    public static int GET_LIUYAN = 1051;

    //删除留言
    public static int DELETE_LIUYAN = 1057;

    //留言详情
    public static int GET_LIUYANDETILE = 1052;

    public static int GET_KEFU_LIUYANDETILE = 1054;

    public static int SEND_KEFU_LIUYAN = 1055;

    public static int WHOLE_MENU = 1155;

    //上传文件
    public static int UPLOAD_FILE = 1056;

    //设置免打扰
    public static int SETTING_MDR = 1180;

    //我的专属
    public static int GET_ZHUANSHU = 1057;

    //我的投顾产品
    public static int GET_TOUGU = 1058;

    //我的投顾产品详情
    public static int GET_TOUGUDETAIL = 1059;

    //我的订单
    public static int GET_ORDER = 1060;

    //我的兑换
    public static int GET_DUIHUAN = 1061;

    //发现
    public static int GET_FOUND = 1062;

    public static int GAOSHOU_HOME_LX  = 1156;

    public static int GUANZHU_LX = 1156;

    //讲师招聘市
    public static int LECTURER_LIVE_PRODUCT = 1200;

    //直播产品详情
    public static int LIVE_PRODUCT_DESC = 1202;

    //订购直播产品
    public static int PAY_ORDER = 1201;

    //发送礼物
    public static int PAY_Gifts = 1208;

    //获取猜股票答案
    public static int PAY_GUESS_ORDER = 1203;

    //反馈
    public static int FEEDBACK = 1388;

    //帮助列表
    public static int HELPLIST = 1389;

    //我的积分
    public static int MYINTEGAL = 1399;

    //分享加分
    public static int FENXIANGJIFEN = 1400;

    //收藏
    public static int YISHOUCANG = 1401;

    //取消收藏
    public static int QUXIAOSHOUCANG = 1402;

    //收藏列表
    public static int SHOUCANGLIST = 1403;

    //用积分送礼物
    public static int PLAYGIFTS = 1404;

    //积分明细
    public static int JIFENMINGXI = 1405;
    // 请求参数


    private String url;
    /**
     * Pairs are kept in insertion order with no check for duplicate names, so adding the same name
     * twice stores both entries; getParams then keeps only the last one, because JSONObject.put
     * replaces an existing key.
     */
    private List<NameValuePair> nvps = new ArrayList<>();

    /**
     * 首页 最新列表
     */
    public static String getNewLIst() {
        // With the default perNum the query ends in per=10. No cursor parameter is ever added by
        // this builder.
        String url = HOST + "lecturer_feeds/welcome?"
                + "token=" + AppContext.TOKEN + "&"
                + "per=" + perNum;

        return url;
    }

    /**
     * 首页 最新列表新
     */
    public static String getNewLIstNew() {
        // The URL ends in a trailing &, so a caller can concatenate further parameters directly
        // onto the returned string.
        String url = HOST + "lecturer_feeds/welcome_new?"
                + "token=" + AppContext.TOKEN + "&";

        return url;
    }

    /**
     * 首页 广告栏
     */
    public static String getBannerFloat() {

        String url = HOST + "tourists/index_float_banners?"
                + "token=" + AppContext.TOKEN;

        return url;
    }

    /**
     * 首页 广告栏
     */
    public static String getBanner() {

        // banner_type is fixed at 1 here; the floating banner in getBannerFloat uses a separate
        // path rather than a different type value.
        String url = HOST + "tourists/banners?"
                + "token=" + AppContext.TOKEN + "&banner_type=1";

        return url;
    }

    /**
     * 首页 点赞
     */
    public static RequestData getClickZan(String id) {
        // The feed id travels as a pair, not in the query string. addNVP calls toString on it, so
        // a null id throws before the pair is stored.
        RequestData params = new RequestData();
        params.setUrl(HOST + "lecturer_feeds/like_lecturer_feed");

        params.addNVP("token", AppContext.TOKEN);
        params.addNVP("lecturer_feed_id", id);

        return params;
    }

    /**
     * 首页 讲师对应直播列表数据 feeds_v2_1
     */
    public static String getLecturersFeeds(int lecturer_id, String time) {
        String url = "";

        // A time that Util.isBlank accepts means no cursor, and the query carries only token, per
        // and lecturer_id. Otherwise the time is URL-encoded and sent as published_at, so "10:30
        // am" is sent as 10%3A30+am.
        if (Util.isBlank(time)) {

            url = HOST+"lecturers/feeds_v2_1?"
                    + "token=" + AppContext.TOKEN + "&"
                    + "per=" + perNum + "&"
                    + "lecturer_id=" + lecturer_id;

        } else {
            String S_time = null;

            try {
                S_time = URLEncoder.encode(time, "utf-8");

                url = HOST+"lecturers/feeds_v2_1?"
                        + "token=" + AppContext.TOKEN + "&"
                        + "per=" + perNum + "&"
                        + "lecturer_id=" + lecturer_id + "&"
                        + "published_at=" + S_time;
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a charset every Java platform must support, so this fallback, which
                // rebuilds the URL without published_at, is not expected to run.
                e.printStackTrace();

                url = HOST+"lecturers/feeds_v2_1?"
                        + "token=" + AppContext.TOKEN + "&"
                        + "per=" + perNum + "&"
                        + "lecturer_id=" + lecturer_id;
            }
        }

        return url;
    }

    /**
     * 首页 底部导航
     */
    public static String getLecturersMenu(int lecturer_id) {
        String url = HOST+ "lecturers/menu?"
                + "token=" + AppContext.TOKEN + "&lecturer_id=" + lecturer_id;
        return url;
    }

    /**
     * 首页 讲师直播列表数据
     */
    public static String getLecturersShow(int id) {
        String url =HOST +  "lecturer_feeds/show_v3?"
                + "token=" + AppContext.TOKEN + "&lecturer_feed_id=" + id;
        return url;
    }

    /**
     * 首页 讲师底部导航
     */
    public static String getLecturersFeedsMenu(int id) {
        String url =HOST +  "lecturer_feeds/new_menu?"
                + "token=" + AppContext.TOKEN + "&lecturer_feed_id=" + id;
        return url;
    }

    /**
     * 高手页 更多非关注列表
     *
     * @param id
     */
    public static String getMoreNotHighter(int id) {
        String url = "";

        // Both 0 and -1 mean no lecturer cursor. Any other id is appended: id 57 gives
        // lecturers/unfollow?token=T&per=10&lecturer_id=57, while 0 or -1 gives the same URL
        // without lecturer_id.
        if (id != 0 && id != -1) {
            url = HOST+ "lecturers/unfollow?"
                    + "token=" + AppContext.TOKEN + "&"
                    + "per=" + perNum + "&"
                    + "lecturer_id=" + id;
        } else {
            url = HOST+ "lecturers/unfollow?"
                    + "token=" + AppContext.TOKEN + "&"
                    + "per=" + perNum;
        }

        return url;
    }

    /**
     * 高手页 更多关注列表
     *
     * @param id
     */
    public static String getMoreHighter(int id) {
        String url = "";

        // Same 0/-1 rule as getMoreNotHighter, applied to lecturers/follow_v21. The no-argument
        // getMoreHighter below builds exactly the id-less form.
        if (id != 0 && id != -1) {
            url = HOST+ "lecturers/follow_v21?"
                    + "token=" + AppContext.TOKEN + "&"
                    + "per=" + perNum + "&"
                    + "lecturer_id=" + id;
        } else {
            url = HOST+ "lecturers/follow_v21?"
                    + "token=" + AppContext.TOKEN + "&"
                    + "per=" + perNum;
        }


        return url;
    }

    /**
     * 高手页 点击关注讲师
     */
    public static RequestData getConceeund(int id) {
        // Builds the same URL and pair names as clickGanzhu, which takes the lecturer id as a
        // String instead of an int.
        RequestData params = new RequestData();
        params.setUrl(HOST+"lecturers/follow");

        params.addNVP("token", AppContext.TOKEN);
        params.addNVP("lecturer_id", id);

        return params;
    }

    /**
     * 高手页 点击置顶
     */
    public static RequestData getZhiDing(int id) {
        RequestData params = new RequestData();
        params.setUrl(HOST+"lecturers/follow_lecturer_to_top");

        params.addNVP("token", AppContext.TOKEN);
        params.addNVP("lecturer_id", id);

        return params;
    }

    /**
     * 登录
     *
     * @param logname  用户名(手机号/昵称/邮箱)
     * @param password 密码
     */
    public static String getLogin(String logname, String password) {

        // These values go straight into the query string, so they are encoded here. A login name
        // that Util.isMobile accepts is left unchanged; any other, such as "ab c", becomes ab+c.
        if (!Util.isMobile(logname)) {
            try {
                logname = URLEncoder.encode(logname, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // A null password skips encoding, and the concatenation below then writes it as the text
        // null.
        if (password != null) {
            try {
                password = URLEncoder.encode(password, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // channel comes from AppContext.channel and, like the token, is appended without encoding.
        String url = HOST+"users?"
                + "token=" + AppContext.TOKEN + "&"
                + "logname=" + logname + "&"
                + "password=" + password + "&"
                + "channel=" + AppContext.channel;

        return url;
    }

    /**
     * 退出登录
     */
    public static RequestData getExitLogin() {
        RequestData params = new RequestData();
        params.setUrl(HOST+"users/logout");

        params.addNVP("token", AppContext.TOKEN);
        return params;
    }

    /**
     * 免登录
     */
    public static RequestData getTouristLogin() {
        RequestData params = new RequestData();
        params.setUrl(HOST+"tourists");

        // Device details come from the shared Util.paramValue, which must be non-null when this
        // runs. addNVP calls toString on each value, so a null getter result throws here.
        ParamValue paramValue = Util.paramValue;
        params.addNVP("imei", paramValue.getImei()); //手机IMEI
        params.addNVP("machine_brand", paramValue.getManufacturer()); //手机品牌
        params.addNVP("machine_model", paramValue.getModel()); //手机型号
        params.addNVP("os_version", paramValue.getSdk()); //手机SDK版本
        // os is the fixed literal 1, not a value read from the device.
        params.addNVP("os", 1);
        params.addNVP("app_version", paramValue.getVersionName()); //app版本号
        // uuid is the Util.md5 result of imei, imsi and model, joined in that order with no
        // separator.
        params.addNVP("uuid", Util.md5(paramValue.getImei() + paramValue.getImsi() + paramValue.getModel())); //手机唯一标识
        params.addNVP("push_token", AppContext.PUSH_TOKEN); //手机订阅号
        return params;
    }

    /**
     * 忘记密码  第一步  填入手机号 发送验证码
     *
     * @param mobile 手机号
     */
    public static RequestData sendYzm(String token, String mobile) {
        // Unlike most builders, this one takes the token as an argument instead of reading
        // AppContext.TOKEN, so the caller decides which token the captcha request carries.
        RequestData params = new RequestData();
        params.setUrl(HOST+"users/captcha");

        params.addNVP("token", token);
        params.addNVP("mobile", mobile); //手机号

        return params;
    }

    /**
     * 找回密码  第一步  填入手机号 发送验证码
     *老 接口
     * @param mobile 手机号
     */
    public static RequestData sendYzm_findMm(String token, String mobile) {
        RequestData params = new RequestData();
        params.setUrl(HOST+"users/captcha_for_old");

        params.addNVP("token", token);
        params.addNVP("mobile", mobile); //手机号

        return params;
    }

    /**
     * 验证手机号验证码
     * 普通验证码验证
     */
    public static String getCheckYZM() {
        // Only the base path and token are set. The caller appends the remaining parameters after
        // the trailing &, and nothing here encodes them.
        String url = HOST+"users/check_captcha?"
                + "token=" + AppContext.TOKEN + "&";

        return url;
    }

    /**
     * 检测邀请码
     */
    public static String getCheckYQM() {
        // Same open-ended form as getCheckYZM: the caller appends the invite-code parameters after
        // the trailing &.
        String url = HOST+"lecturers/from_invite_code?"
                + "token=" + AppContext.TOKEN + "&";

        return url;
    }


    /**
     * 检测昵称
     */
    public static String checkNickname() {
        // Same open-ended form as getCheckYZM, with the nickname parameters appended by the
        // caller.
        String url = HOST+"users/check_nickname?"
                + "token=" + AppContext.TOKEN + "&";
        return url;
    }

    /**
     * 注册
     *
     * @param mobile      手机号
     * @param password    密码
     * @param captcha     验证码
     * @param nickname    昵称
     * @param invite_code 讲师专属码 (可填可不填)
     */
    public static RequestData getRegist(String mobile, String password,
                                        String captcha, String nickname, String invite_code) {
        // addNVP calls toString on each value, so every argument must be non-null. That includes
        // invite_code, even though it is documented as optional.
        RequestData params = new RequestData();
        params.setUrl(HOST + "users");

        params.addNVP("token", AppContext.TOKEN);
        params.addNVP("mobile", mobile);
        params.addNVP("password", password);
        params.addNVP("captcha", captcha);
        params.addNVP("nickname", nickname);
        params.addNVP("invite_code", invite_code);
        params.addNVP("channel", AppContext.channel);

        return params;
    }

    /**
     *
     * 完善个人信息
     * @param gender
     * @param birthday
     * @param province
     * @param city
     */

    public static RequestData getPerfectUser(Integer gender, String birthday, Integer province, Integer city) {
        // gender, province and city are boxed Integers and birthday is a String. Each is turned
        // into text by addNVP, so none of them may be null.
        RequestData params = new RequestData();
        params.setUrl(HOST + "users/edit_app_user");

        params.addNVP("token", AppContext.TOKEN);
        params.addNVP("gender", gender);
        params.addNVP("birthday", birthday);
        params.addNVP("province", province);
        params.addNVP("city", city);

        return params;
    }
    /**
     *
     * 获取个人信息
     */

    public static RequestData getUser() {
        RequestData params = new RequestData();
        params.setUrl(HOST + "users/app_user_msg");

        params.addNVP("token", AppContext.TOKEN);

        return params;
    }
    /**
     * 微信绑定检测手机号，并发验证码
     *
     * @param token
     * @param mobile
     */
    public static RequestData checkPhoneNumBind(String token, String mobile) {

        RequestData params = new RequestData();
        params.setUrl(HOST + "users/captcha_for_wechat_bind");

        params.addNVP("token", token);
        // wechat_id is the literal 4, the same value that getWXLogin, getWXRegist, getWXRegistBind
        // and getWXBind send.
        params.addNVP("wechat_id", 4);
        params.addNVP("mobile", mobile); //手机号

        return params;
    }

    /**
     * 是否更换绑定手机号，检测手机号，并发验证码
     *
     * @param token
     * @param mobile
     */
    public static RequestData checkPhoneNum(String token,String mobile) {

        RequestData params = new RequestData();
        params.setUrl(HOST+"users/captcha_for_new");

        params.addNVP("token", token);
        params.addNVP("mobile", mobile); //手机号

        return params;
    }

    /**
     * 验证密码
     */
    public static String checkPassword() {
        // The URL ends in password= so the caller can append the password. Unlike getLogin,
        // nothing here URL-encodes it.
        String url = HOST+"users/check_password?"
                + "token=" + AppContext.TOKEN + "&"
                + "password=";

        return url;
    }

    /**
     * 已关注讲师列表
     */
    public static RequestData getFollowed(String time, Boolean isAll) {
        RequestData params = new RequestData();
        params.setUrl(HOST+"lecturer_feeds/follow_lecturer");

        params.addNVP("token", AppContext.TOKEN);
        params.addNVP("per", perNum);
        // isAll is sent as the text true or false; a null Boolean throws inside addNVP.
        params.addNVP("is_charge", isAll);

        // published_at is added only for a non-blank time. As a pair value it is not URL-encoded
        // here, unlike the same field in getLecturersFeeds.
        if (!Util.isBlank(time)) {
            params.addNVP("published_at", time);
        }

        return params;
    }

    /**
     * 点击关注
     */
    public static RequestData clickGanzhu(String lecturer_id) {
        RequestData params = new RequestData();
        params.setUrl(HOST+"lecturers/follow");

        params.addNVP("token", AppContext.TOKEN);
        params.addNVP("lecturer_id", lecturer_id);	//讲师id

        return params;
    }

    /**
     * 取消关注
     */
    public static RequestData clickUnfollow(String lecturer_id) {
        RequestData params = new RequestData();
        params.setUrl(HOST+"lecturers/unfollow");

        params.addNVP("token", AppContext.TOKEN);

        params.addNVP("lecturer_id", lecturer_id);	//讲师id

        return params;
    }


    /**
     * 高手页 更多非关注列表
     */
    public static String getNoMoreHighter() {
        // Produces the same string as getMoreNotHighter(0) or getMoreNotHighter(-1).
        String url = HOST+"lecturers/unfollow?"
                + "token=" + AppContext.TOKEN + "&"
                + "per=" + perNum;

        return url;
    }

    /**
     * 高手页 更多关注列表
     */
    public static String getMoreHighter() {
        String url = HOST+"lecturers/follow_v21?"
                + "token=" + AppContext.TOKEN + "&"
                + "per=" + perNum;

        return url;
    }

    /**
     * 微信登录
     */
    public static String getWXLogin(String openid, String unionid) {


        // openid and unionid are appended as given, with no URL encoding.
        String url = HOST+"users/wechat?"
                + "token=" + AppContext.TOKEN + "&"
                + "openid=" + openid + "&"
                + "unionid=" + unionid + "&"
                + "wechat_id=" + 4;

        return url;
    }

    /**
     * 微信注册
     */
    public static RequestData getWXRegist(String openid, String nickname, String mobile, String invite_code, String unionid) {
        // Carries the same identifiers as getWXLogin, but as pairs rather than query text, plus
        // nickname, mobile and invite_code. Each must be non-null for addNVP.
        RequestData params = new RequestData();
        params.setUrl(HOST + "users/wechat");

        params.addNVP("token", AppContext.TOKEN);
        params.addNVP("openid", openid);
        params.addNVP("unionid", unionid);
        params.addNVP("wechat_id", 4);
        params.addNVP("nickname", nickname);
        params.addNVP("mobile", mobile);
        params.addNVP("invite_code", invite_code);

        return params;
    }

    /**
     * 微信登录页绑定手机号
     */
    public static RequestData getWXRegistBind(String openid, String mobile, String unionid, String captcha) {
        // Unlike getWXBind, this sends mobile and captcha along with the WeChat identifiers.
        RequestData params = new RequestData();
        params.setUrl(HOST + "/users/mobile_bind_wechat");

        params.addNVP("token", AppContext.TOKEN);
        params.addNVP("openid", openid);
        params.addNVP("wechat_id", 4);
        params.addNVP("unionid", unionid);
        params.addNVP("mobile", mobile);
        params.addNVP("captcha", captcha);

        return params;
    }

    /**
     * 微信个人中心绑定
     */
    public static RequestData getWXBind(String openid, String unionid) {
        // Binds with only the current token and the WeChat identifiers; no mobile number or
        // captcha is included.
        RequestData params = new RequestData();
        params.setUrl(HOST + "users/bind_wechat");

        params.addNVP("token", AppContext.TOKEN);
        params.addNVP("openid", openid);
        params.addNVP("wechat_id", 4);
        params.addNVP("unionid", unionid);
        return params;
    }

    /**
     * 修改密码
     *
     * @param password
     * @param old_password
     */
    public static RequestData getChange_password(String password, String old_password) {
        // Both passwords are stored as plain pair values; any encoding is left to whatever sends
        // this RequestData.
        RequestData params = new RequestData();
        params.setUrl(HOST + "users/change_password");

        params.addNVP("token", AppContext.TOKEN);
        params.addNVP("password", password);
        params.addNVP("old_password", old_password);
        return params;
    }

    /**
     * 获取免打扰列表
     */
    public static String getDisturbList() {
        String url = HOST+"users/bother_setting?"
                + "token=" + AppContext.TOKEN;

        return url;
    }

    /**
     * 版本更新
     */
    public static String updateVersion() {
        String url = HOST+"tourists/andriod_version?"
                + "token=" + AppContext.TOKEN;

        return url;
    }

    /**
     * 智能选股答题
     */
    public static String questionPaper(boolean check) {

        // check is concatenated as the text true or false.
        String url = HOST + "orders/question_paper?"
                + "token=" + AppContext.TOKEN + "&check=" + check;
        return url;
    }

    /**
     * 智能选股答题提交答案
     */
    public static RequestData submitAnswer(String array) {
        // The answer value is sent exactly as the caller serialised it; nothing here checks its
        // format.
        RequestData params = new RequestData();
        params.setUrl(HOST + "orders/paper_answer");

        params.addNVP("token", AppContext.TOKEN);
        params.addNVP("answer", array);
        return params;
    }

    /**
     * 立即购买
     */
    public static String buyNow(int lecturer_id) {

        String url = HOST + "orders/buy_now?"
                + "token=" + AppContext.TOKEN + "&lecturer_id=" + lecturer_id;
        return url;
    }

    /**
     * 热门搜索
     */
    public static String searchHot() {

        String url = HOST + "lecturers/hot_search?"
                + "token=" + AppContext.TOKEN;
        return url;
    }

    /**
     * 广告获取
     */
    public static String guangGao() {

        String url = HOST + "tourists/event_url_v2?"
                + "token=" + AppContext.TOKEN;
        return url;
    }

    /**
     * 发送信息
     */

    public static RequestData sendLiuyan(int id, String content) {
        RequestData params = new RequestData();
        params.setUrl(HOST + "lecturer_messages/send");

        params.addNVP("token", AppContext.TOKEN);
        params.addNVP("lecturer_id", id);
        params.addNVP("content", content);
        return params;
    }

    /**
     * 留言列表
     */

    public static String getLiuYanUrl() {
        String url = HOST + "users/my_message?"
                + "token=" + AppContext.TOKEN;
        return url;
    }

    /**
     * 删除留言
     */

    public static String deleteLiuYan(int id) {
        // The id goes into the query string: id 12 ends the URL in &id=12.
        String url = HOST + "users/delete_message?"
                + "token=" + AppContext.TOKEN + "&id=" + id;
        return url;
    }

    /**
     * 留言详情
     *
     * @param id
     * @param time
     */

    public static String getLiuYanDetile(int id, String time) {
        String url = "";

        // A blank time fetches without created_at; otherwise the time is encoded and sent as
        // created_at. The page size here is the literal 10, not perNum.
        if (Util.isBlank(time)) {
            url = HOST + "lecturer_messages?"
                    + "token=" + AppContext.TOKEN + "&"
                    + "lecturer_id=" + id + "&"
                    + "per=10";

        } else {
            String S_time = null;

            try {
                S_time = URLEncoder.encode(time, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();

            }

            // If encoding had thrown, S_time would still be null and the URL would end in
            // created_at=null. With UTF-8 that path is not expected.
            url = HOST + "lecturer_messages?"
                    + "token=" + AppContext.TOKEN + "&"
                    + "lecturer_id=" + id + "&"
                    + "per=10&"
                    + "created_at=" + S_time;
        }

        return url;

    }

    /**
     * 获取Kefu留言详情
     */

    public static String getKefuLiuYanDetile(String time) {
        String url = "";

        // Same cursor and page-size rule as getLiuYanDetile, applied to service_messages and
        // without a lecturer id.
        if (Util.isBlank(time)) {
            url = HOST + "service_messages?"
                    + "token=" + AppContext.TOKEN + "&"
                    + "per=10";

        } else {
            String S_time = null;

            try {
                S_time = URLEncoder.encode(time, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();

            }

            url = HOST + "service_messages?"
                    + "token=" + AppContext.TOKEN + "&"
                    + "per=10&"
                    + "created_at=" + S_time;
        }

        return url;
    }

    /**
     * 发送kefu信息
     */

    public static RequestData sendKefuLiuyan(String content) {
        RequestData params = new RequestData();
        params.setUrl(HOST + "service_messages/send");
        params.addNVP("token", AppContext.TOKEN);
        params.addNVP("content", content);
        return params;
    }

    /**
     * 是否有消息提醒检测
     */

    public static RequestData getWholeMenu(String follow_page_time) {
        RequestData params = new RequestData();
        // Util.paramValue is read before any pair is added, and its version name becomes
        // app_version. follow_page_time, both push tokens and the token all pass through addNVP,
        // so none of them may be null.
        ParamValue paramValue = Util.paramValue;

        params.setUrl(HOST + "tourists/get_menu_notice");
        params.addNVP("token", AppContext.TOKEN);
        params.addNVP("follow_page_time", follow_page_time);
        params.addNVP("push_token", AppContext.PUSH_TOKEN);
        params.addNVP("jg_push_token",AppContext.JPUSH_TOKEN);
        params.addNVP("app_version", paramValue.getVersionName());
        return params;
    }

    /**
     * 讲师新信息提醒
     *
     * @param created_at
     * @param id
     */
    public static String getLecturerNewMessage(String created_at, int id) {

        // created_at must be non-null: URLEncoder.encode throws NullPointerException on null, and
        // only UnsupportedEncodingException is caught here.
        try {
            created_at = URLEncoder.encode(created_at, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = HOST + "lecturer_messages/get_new?"
                + "token=" + AppContext.TOKEN + "&"
                + "created_at=" + created_at + "&"
                + "lecturer_id=" + id;
        return url;
    }

    /**
     * kefu新信息提醒
     */
    public static String getServiceNewMessage(String created_at) {

        // Same encoding and non-null rule as getLecturerNewMessage, without a lecturer id.
        try {
            created_at = URLEncoder.encode(created_at, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = HOST + "service_messages/get_new?"
                + "token=" + AppContext.TOKEN + "&"
                + "created_at=" + created_at;
        return url;
    }

    /**
     * 选择上传图片返回路径
     */
    public static String getgetUploadFilePath() {
        // Only the path is returned. The matching pairs come from getgetUploadFilePamers, so a
        // caller uses the two together.
        String url = HOST + "users/update_avatar";
        return url;
    }

    /**
     * 选择上传图片返回参数
     */
    public static RequestData getgetUploadFilePamers() {
        // No URL is set, so getUrl on this object returns null; the target comes from
        // getgetUploadFilePath.
        RequestData params = new RequestData();
        params.addNVP("token", AppContext.TOKEN);
        return params;
    }


    /**
     * 免打扰设置
     */
    public static RequestData getSettingmar(int lecturer_id, int bother) {
        RequestData params = new RequestData();
        params.setUrl(HOST + "users/change_lecturer_bother");

        params.addNVP("token", AppContext.TOKEN);
        params.addNVP("lecturer_id", lecturer_id);
        params.addNVP("bother", bother);

        return params;
    }

    /**
     * 我的专属
     */
    public static String getZhuanshuUrl(int last_id) {


        String url = "";
        // A last_id of 0 leaves last_id out of the query; any other value, such as 42, appends
        // &last_id=42.
        if (last_id == 0) {

            url = HOST + "orders/my_lecturer_list?token=" + AppContext.TOKEN + "&" + "per=" + RequestData.perNum;
        } else {
            url = HOST + "orders/my_lecturer_list?token=" + AppContext.TOKEN + "&" + "per=" + RequestData.perNum + "&" + "last_id=" + last_id;
        }

        return url;
    }

    /**
     * 我的投顾产品
     */
    public static String getTouguUrl(int order_id) {


        String url = "";
        // A non-zero order_id is appended as order_id; 0 leaves it out, the same outcome as the
        // zero test in getZhuanshuUrl.
        if (order_id != 0) {

            url = HOST + "orders/my_invest_product?token=" + AppContext.TOKEN + "&" + "per=" + RequestData.perNum + "&" + "order_id=" + order_id;
        } else {
            url = HOST + "orders/my_invest_product?token=" + AppContext.TOKEN + "&" + "per=" + RequestData.perNum;
        }

        return url;
    }

    /**
     * 投顾产品详情
     */
    public static String getTouguDetailUrl(int tougu_id) {


        String url = "";


        // tougu_id is always sent as id, with no zero check.
        url = HOST + "orders/product_show?token=" + AppContext.TOKEN + "&" + "id=" + tougu_id;


        return url;
    }

    /**
     * 我的订单
     */
    public static String getOrderUrl(int order_id) {


        String url = "";
        // Same zero rule as getTouguUrl, applied to orders/my_order.
        if (order_id != 0) {

            url = HOST + "orders/my_order?token=" + AppContext.TOKEN + "&" + "per=" + RequestData.perNum + "&" + "order_id=" + order_id;
        } else {
            url = HOST + "orders/my_order?token=" + AppContext.TOKEN + "&" + "per=" + RequestData.perNum;
        }

        return url;
    }

    /**
     * 我的兑换
     */
    public static String getDuihuanUrl(int point_order_id) {


        String url = "";

        // point_order_id is always appended, including 0. There is no id-less form as in
        // getOrderUrl.
        url = HOST + "orders/show_convert_list?token=" + AppContext.TOKEN + "&" + "point_order_id=" + point_order_id;


        return url;
    }

    /**
     * 发现
     */
    public static String getFoundUrl() {


        String url = "";


        url = HOST + "tourists/event_menus?token=" + AppContext.TOKEN;


        return url;
    }

    /**
     * 高手页列表新
     */
    public static String getGaoshouHomeLX(int lecturer_id, String published_at) {

        String url = "";
        try {
            // published_at must be non-null, since URLEncoder.encode throws on null and only
            // UnsupportedEncodingException is caught. The fallback below sends the value unencoded
            // and is not expected to run with UTF-8.
            url = HOST + "lecturers/feeds_new_v2_1?token=" + AppContext.TOKEN + "&lecturer_id=" + lecturer_id + "&published_at=" + URLEncoder.encode(published_at, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            url = HOST + "lecturers/feeds_new_v2_1?token=" + AppContext.TOKEN + "&lecturer_id=" + lecturer_id + "&published_at=" + published_at;
        }


        return url;
    }

    /**
     * 关注列表新
     */
    public static String getGuanzhuLX(String published_at, Boolean isAll) {

        String url = "";
        try {
            // A null published_at throws inside URLEncoder.encode. isAll is concatenated and
            // prints as true, false, or null when the Boolean itself is null.
            url = HOST + "lecturer_feeds/follow_lecturer_new?token=" + AppContext.TOKEN + "&published_at=" + URLEncoder.encode(published_at, "utf-8") + "&is_charge=" + isAll;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            url = HOST + "lecturer_feeds/follow_lecturer_new?token=" + AppContext.TOKEN + "&published_at=" + published_at + "&is_charge=" + isAll;
        }

        return url;
    }

    /**
     * 招聘区信息列表
     */
    public static String getLecturerLiveProduct(int lecturer_id) {
        String url = "";


        url = HOST + "orders/lecturer_live_product_v2_1?token=" + AppContext.TOKEN + "&lecturer_id=" + lecturer_id;


        return url;
    }

    /**
     * 招聘区信息详情
     */
    public static String getLiveProductDesc(int product_id) {
        String url = "";


        // product_id is sent under the name live_product_id.
        url = HOST + "orders/live_product_desc?token=" + AppContext.TOKEN + "&live_product_id=" + product_id;


        return url;
    }

    /**
     * 提交直播产品购买
     */
    public static RequestData submitPayOrder(ProductBean pro) {
        RequestData params = new RequestData();
        params.setUrl(HOST + "orders/pay_order");

        params.addNVP("token", AppContext.TOKEN);
        // toString is called on each getter result, so a null id, number or pay_way from the bean
        // throws before the request is complete.
        params.addNVP("live_product_id", pro.getId());
        params.addNVP("amount", pro.getNumber());
        params.addNVP("pay_way", pro.getPay_way());
        return params;
    }

    /**
     * 发送礼物
     *
     * @param gift
     */
    public static RequestData giftPayOrder(GiftsPayBean gift) {
        RequestData params = new RequestData();
        params.setUrl(HOST + "orders/pay_gift_order");
        params.addNVP("token", AppContext.TOKEN);
        // Same rule as submitPayOrder: each gift bean getter result must be non-null for addNVP.
        params.addNVP("gift_id", gift.getGift_id());
        params.addNVP("lecturer_id", gift.getLecturer_id());
        params.addNVP("amount", gift.getAmount());
        params.addNVP("pay_way", gift.getPay_way());

        return params;
    }


    /**
     * 提交购买猜股票订单
     */
    public static RequestData submitPayGuessOrder(String money,int payWay) {
        RequestData params = new RequestData();
        params.setUrl(HOST + "orders/pay_guess_order");

        params.addNVP("token", AppContext.TOKEN);
        // price is the caller's string as given, and pay_way is the decimal text of payWay.
        params.addNVP("price", money);
        params.addNVP("pay_way",payWay);
        return params;
    }

    /**
     * 提交反馈
     * @param content
     */
    public static RequestData feedBack(String content){
        RequestData params = new RequestData();
        params.setUrl(HOST +"users/feedbacks");

        params.addNVP("token",AppContext.TOKEN);
        params.addNVP("content",content);
        return params;
    }

    /**
     * 帮助列表
     */
    public static RequestData helpList(){
        RequestData params = new RequestData();
        params.setUrl(HOST +"tourists/help_list");

        params.addNVP("token",AppContext.TOKEN);
        return params;
    }

    /**
     * 我的积分
     */
    public static RequestData MyIntegal(){
        RequestData params = new RequestData();
        params.setUrl(HOST +"users/my_credit");

        params.addNVP("token",AppContext.TOKEN);
        return params;
    }

    /**
     * 分享加分
     */
    public static RequestData FenxiangJifen(){
        RequestData params = new RequestData();
        params.setUrl(HOST +"users/get_credit");

        params.addNVP("token",AppContext.TOKEN);
        // type is fixed at 1 for this request.
        params.addNVP("type",1);
        return params;
    }


    /**
     * 收藏
     */
    public static RequestData YiShouCang(int id){
        RequestData params = new RequestData();
        params.setUrl(HOST +"lecturer_feeds/lecturer_feed_collection");

        params.addNVP("token",AppContext.TOKEN);
        params.addNVP("lecturer_feed_id",id);
        return params;
    }

    /**
     * 取消收藏
     */
    public static RequestData QuXiaoShouCang(int id){
        RequestData params = new RequestData();
        params.setUrl(HOST +"lecturer_feeds/lecturer_feed_uncollection");

        params.addNVP("token",AppContext.TOKEN);
        params.addNVP("lecturer_feed_id",id);
        return params;
    }


    /**
     * 收藏列表
     */
    public static String ShouCangList(int page){

        // The page number is sent as page, with a fixed per_page of 15 rather than perNum.
        return HOST+"lecturer_feeds/lecturer_feed_collection_list?token="+AppContext.TOKEN+"&page="+page+"&per_page=15";
    }



    /**
     * 用积分送礼物
     * @param id
     * @param lecturer_id
     * @param amount
     */
    public static RequestData PlayGifts(int id,int lecturer_id,int amount){
        RequestData params = new RequestData();
        params.setUrl(HOST +"orders/virtual_gift");

        params.addNVP("token",AppContext.TOKEN);
        params.addNVP("gift_id",id);
        params.addNVP("lecturer_id",lecturer_id);
        params.addNVP("amount",amount);

        return params;
    }

    /**
     * 积分明细
     * @param page
     */
    public static RequestData JiFenMingxi(int page){
        RequestData params = new RequestData();
        params.setUrl(HOST+"users/credit_details");
        params.addNVP("token",AppContext.TOKEN);
        params.addNVP("page",page);
        // Paged by page number with per_page 15, like ShouCangList, but sent as pairs instead of
        // in the query.
        params.addNVP("per_page",15);
        return params;
    }

    // 以下为工具方法
    public void setUrl(String url) {
        // The URL and the pairs are independent, so setUrl can be called before or after addNVP.
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void addNVP(String name, Object value) {
        // Every value is converted with toString before it is stored, so ints become decimal text
        // and Booleans become true or false. A null value throws NullPointerException here, before
        // anything is added.
        nvps.add(new BasicNameValuePair(name, value.toString()));
    }

    public void addNVP(String name, File value) {
        // The File object itself is handed to the pair instead of a string.
        nvps.add(new BasicNameValuePair(name, value));
    }

    public JSONObject getParams() {
        JSONObject json = new JSONObject();
        try {
            // Builds a fresh object from the pairs in insertion order; a repeated name keeps its
            // last value.
            for (int i = 0; i < nvps.size(); i++) {

                NameValuePair nvp = nvps.get(i);
                // Each value is cast to String. If the cast or put throws, the catch ends the
                // loop, so the pairs before it are kept and those after it are dropped.
                String value = (String) nvp.getValue();
                json.put(nvp.getName(), value);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

    @Override
    public String toString() {
        // Unlike getParams, this passes each value to put without a cast and returns the object's
        // JSON text. An exception still ends the loop in the same way.
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < nvps.size(); i++) {

                NameValuePair nvp = nvps.get(i);
                json.put(nvp.getName(), nvp.getValue());

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json.toString();
    }
}
