/*
 * Application subclass that sets up process-wide services and static state as the app starts.
 * onCreate runs init first, which configures the image loader, fills Util.paramValue and
 * Util.networkAvailable, and loads TOKEN and PUSH_TOKEN from stored user info or the "syveria"
 * preferences. It then runs initApp to fill appId and appVersion, then the hot-fix setup that is
 * given those two values, and last JPush registration, which fills JPUSH_TOKEN. Other classes read
 * the public static fields and call the static helpers; getRequest needs mContext to have been set
 * here.
 */
package cn.syveria.syveria;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.syveria.syveria.bean.UserInfo;
import cn.syveria.syveria.cache.SharedPreferencesHelper;
import cn.syveria.syveria.net.ParamValue;
import cn.syveria.syveria.util.MyBuild;
import cn.syveria.syveria.util.Util;
import cn.syveria.syveria.volley.RequestQueue;
import cn.syveria.syveria.volley.toolbox.Volley;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.taobao.hotfix.HotFixManager;
import com.taobao.hotfix.PatchLoadStatusListener;

import java.util.HashSet;
import java.util.Set;

/**
 * Application全局单例对象
 */
public class AppContext extends MultiDexApplication {

	public static final int PAGE_SIZE = 10;// 默认分页大小
	/**
	 * Created on the first getRequest call and returned to every later caller.
	 */
	public static RequestQueue rQueue;
	/**
	 * Points at the application instance once attachBaseContext has run; getRequest and the
	 * preferences helper in init depend on it.
	 */
	public static Context mContext;
	/**
	 * Empty until init copies the current user's token or, when there is no current user, a
	 * non-empty saved "token" preference.
	 */
	public static String TOKEN = "";
	/**
	 * Stays empty unless the "push_token" preference holds a non-empty value at startup.
	 */
	public static String PUSH_TOKEN = "";
	/**
	 * Filled only in initJPush, which runs after init, so anything running during init still sees
	 * it empty.
	 */
	public static String JPUSH_TOKEN = "";
	public static boolean LOGIN_SUCCESS = false;
	/**
	 * Reassigned on each setSharedPerences call to the preference file named in that call.
	 */
	private static SharedPreferences mSharedPerences;

	private static SharedPreferences.Editor editor;
	public static String channel = "";//渠道
	private String appId;//App ID
	private String appVersion;//App当前版本
	private int loginUid;
	private boolean login;

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// The manifest's receivers build their fields from mContext when they are constructed.
		mContext = this;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = this;
		// Order matters: initHotfix passes appVersion and appId to the hot-fix manager, so initApp
		// must run before it.
		init();

		initApp();

		//初始化百川热修复
		initHotfix();
		//JPush注册
		initJPush();
	}

	//极光推送
	public static String registrationId;
	/**
	 * Turns on push debug logging, stores the registration id in both registrationId and
	 * JPUSH_TOKEN, and tags this install with one fixed tag; the null callback means the tag
	 * result is not observed.
	 */
	private void initJPush() {
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
		registrationId = JPushInterface.getRegistrationID(this);
		Log.d("JPush","registrationId:"+registrationId);
		JPUSH_TOKEN = registrationId;

		Set<String> tags = new HashSet<String>();
		tags.add("tnb");// 给应用程序设置标签
		JPushInterface.setTags(this, tags, null);
	}

	/**
	 * 初始化应用
	 */
	private void initApp() {

		//获取App ID
		appId = "76743-1";
		// If the package lookup throws, appVersion falls back to the fixed "1.0.0" so initHotfix
		// still gets a version string.
		try {
			//获取版本号
			appVersion = getPackageManager()
					.getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
			appVersion = "1.0.0";
		}
	}

	/**
	 * 初始化百川HotFix热修复
    */
	private void initHotfix() {

		// The listener only logs: code 1 as a load success, code 12 as loaded but needing a
		// restart, any other code as-is; nothing here restarts the app.
		HotFixManager.getInstance().initialize(this, appVersion, appId, true, new PatchLoadStatusListener() {
			@Override
			public void onload(int mode, int code, String info, int handlePatchVersion) {

				// 补丁加载回调通知
				if (code == 1) {

					Log.d("补丁加载成功：code=", code + "--------");
				} else if (code == 12) {
					// 表明补丁加载成功，但是需要重启才能生效。此时，开发者可以选择适当的时机重启应用。
					Log.d("新补丁生效需要重启：code=", code + "--------");
				} else {
					// 其它错误信息
					Log.d("补丁加载：code=", code + "--------");
				}
			}
		});
		//手动触发加载远程补丁
		HotFixManager.getInstance().queryNewHotPatch();
	}


	/**
	 * Needs mContext to be set, which attachBaseContext does before any other code of the app
	 * runs.
	 */
	public static RequestQueue getRequest() {
		if (rQueue == null) {
			rQueue = Volley.newRequestQueue(mContext);
		}
		return rQueue;
	}

	/**
	 * Collects device and session data into static fields read elsewhere: the image loader,
	 * Util.paramValue, Util.networkAvailable, TOKEN and PUSH_TOKEN.
	 */
	private void init() {
		// First config: 3 threads below normal priority, a 2 * 1024 * 1024 = 2,097,152-byte memory
		// cache, a 50,000,000-byte disc cache, and one cached size per image.
		try {
			// 图片缓存
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
					getApplicationContext())
					.threadPoolSize(3)
					.threadPriority(Thread.NORM_PRIORITY - 2)
					.memoryCacheSize(2 * 1024 * 1024)
					.discCacheSize(50 * 1000000)
					.denyCacheImageMultipleSizesInMemory()
					.build();
			ImageLoader.getInstance().init(config);
		} catch (Exception e) {
			// If building or initializing the first config throws, the loader is set up again with
			// a 1,000,000-byte memory cache and no explicit disc cache size.
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
					getApplicationContext())
					.threadPoolSize(3)
					.threadPriority(Thread.NORM_PRIORITY - 2)
					.memoryCacheSize(1000 * 1000)
					.denyCacheImageMultipleSizesInMemory().build();
			ImageLoader.getInstance().init(config);
		}

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				// 设置图片下载前是否重置，复位
				.bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(true)
				// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(300)).build();

		// 设置值

		// 硬件制造商
		String phoneVendor = MyBuild.getString("ro.product.manufacturer").trim();

		// 设备型号
		String phoneModel = android.os.Build.MODEL.trim();

		// 安卓系统API版本，如17,18,19
		String sdkVersion = Build.VERSION.SDK_INT + "";

		// 软件版本号
		PackageInfo packageInfo = null;
		// A missing package only prints the stack trace; packageInfo stays null and the version
		// fields of paramValue are left unset.
		try {
			packageInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// 网络是否可用
		ConnectivityManager manager = (ConnectivityManager) getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
		if (activeNetwork != null && activeNetwork.isConnected()) {
			// Only ever set to true here; with no active or connected network the flag keeps
			// whatever value it already had.
			Util.networkAvailable = true;
		}

		// A fresh ParamValue replaces any earlier one; the version code is stored as a string,
		// e.g. 12 becomes "12".
		Util.paramValue = new ParamValue();
		Util.paramValue.setManufacturer(phoneVendor);
		Util.paramValue.setModel(phoneModel);
		Util.paramValue.setSdk(sdkVersion);
		if (packageInfo != null) {
			Util.paramValue.setVersionCode("" + packageInfo.versionCode);
			Util.paramValue.setVersionName(packageInfo.versionName);
		}

		SharedPreferencesHelper sp = new SharedPreferencesHelper(mContext,
				"syveria");

		// 通过UserInfo获取token
		if (UserInfo.getCurUserInfo(this) == null) {// 判断是否登录

			// With no current user, the saved token is used only if non-empty; otherwise TOKEN
			// keeps its previous value.
			if (sp != null && sp.getValue("token") != null
					&& !sp.getValue("token").equals("")) {
				TOKEN = sp.getValue("token");
			}
		} else {// 已经登录
			// A logged-in user's token takes precedence over the stored preference.
			TOKEN = UserInfo.getCurUserInfo(this).getUserToken();
		}
		if (sp != null && sp.getValue("push_token") != null
				&& !sp.getValue("push_token").equals("")) {
			PUSH_TOKEN = sp.getValue("push_token");
		}
	}




	/**
	 * 获取ImageLoader实例
	 * @return
	 */
	public static ImageLoader getImageloader(){
		ImageLoader imageLoader=ImageLoader.getInstance();
		return imageLoader;
	}
	/**
	 * 获取SharedPreferences的值
	 *
	 * @param context
	 * @param SharedPreferencesName
	 * @param key
	 * @return
	 */
	public static String getSharedPreferences(Context context, String SharedPreferencesName, String key) {
		String value = "";
		// The null default means a missing key returns null, not the empty string assigned just
		// before.
		value = context.getSharedPreferences(SharedPreferencesName, MODE_PRIVATE).getString(key, null);
		return value;
	}
	/**
	 * 写入SharedPreferences
	 *
	 * @param context
	 * @param SharedPreferencesName
	 * @param key
	 * @param value
	 */
	public static void setSharedPerences(Context context, String SharedPreferencesName, String key, String value) {
		// commit writes synchronously, so the value is stored when the method returns.
		mSharedPerences = context.getSharedPreferences(SharedPreferencesName, MODE_PRIVATE);
		editor = mSharedPerences.edit();
		editor.putString(key, value);
		editor.commit();
	}
}
