/*
 * Shows one lecturer feed item and lets the user follow the lecturer, like, collect, share, send
 * gifts and step to the previous or next item. onCreate reads the item id from the launching
 * Intent and requests the detail. requestSuccess then fills the header, like and collection state,
 * previous/next links and two WebViews (signature and body) in a font size read from stored
 * preferences; on the first load only, it also requests the slide menu and gift list. Taps in
 * onClick and in the slide-menu listener send requests whose responses come back into
 * requestSuccess, which branches on the request type. Four broadcast receivers registered in
 * onCreate and unregistered in onDestroy mirror follow state from other screens and play gift
 * particle effects, while onScrollChanged shrinks or collapses the header as the page scrolls.
 */
package cn.syveria.syveria.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import cn.syveria.syveria.AppContext;
import cn.syveria.syveria.MainActivity;
import cn.syveria.syveria.R;
import cn.syveria.syveria.bean.GiftsBean;
import cn.syveria.syveria.bean.InfoDetail;
import cn.syveria.syveria.bean.LecturerInfo;
import cn.syveria.syveria.bean.MyMenu;
import cn.syveria.syveria.bean.TestJson;
import cn.syveria.syveria.bean.UserInfo;
import cn.syveria.syveria.cache.SharedPreferencesHelper;
import cn.syveria.syveria.db.ReadedArticleDao;
import cn.syveria.syveria.net.RequestData;
import cn.syveria.syveria.net.ResponseData;
import cn.syveria.syveria.util.ActivityListUtil;
import cn.syveria.syveria.util.SharePreferenceHelp;
import cn.syveria.syveria.util.ToastUtils;
import cn.syveria.syveria.util.Util;
import cn.syveria.syveria.view.GiftsPopwindow;
import cn.syveria.syveria.view.MyScrollView;
import cn.syveria.syveria.view.OnScrollViewScrollListener;
import cn.syveria.syveria.view.SlideMenu;
import cn.syveria.syveria.view.SlideView;
import cn.syveria.syveria.wxapi.ShareEare;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.plattysoft.leonids.ParticleSystem;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhiboDetailsActivity extends BaseActivity implements
		View.OnClickListener,OnScrollViewScrollListener {

	private SlideMenu infoMenu;

	private int state = 0;
	/**
	 * Tag markers set on the guanzhu view. onClick compares the tag with == (by reference), so the
	 * tag must always be set from these same fields. GUANZHU_YES means the next tap sends a follow
	 * request; GUANZHU_NO means it sends an unfollow request.
	 */
	private final Object GUANZHU_YES = 0;
	private final Object GUANZHU_NO = 1;

	private boolean showUser = false;

	/**
	 * Both flags are copied from the lecturer JSON on every detail load. isFollow is also changed
	 * by follow and unfollow responses and is sent in the follow broadcast.
	 */
	private boolean isTalk = false;
	private boolean isFollow = false;

	public ImageLoader imageLoader = ImageLoader.getInstance();
	public DisplayImageOptions options;

	/**
	 * First set to the feed summary, then replaced by share_description in the same response, so
	 * setShareContent sees the share text.
	 */
	private String content = "";

	/**
	 * Shared by both WebViews: full width, height wrapping the rendered page so the outer scroll
	 * view does the scrolling.
	 */
	private LinearLayout.LayoutParams web_pamers = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
	private FrameLayout.LayoutParams scr_pamers = new FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.MATCH_PARENT,
			FrameLayout.LayoutParams.WRAP_CONTENT);
	/**
	 * Static so another screen can register before this activity exists. Both listeners are called
	 * with detail_id after a like succeeds.
	 */
	private static OnZanClickListener onzanclick;
	private static OnZanClickListener onzanclick1;
	/**
	 * Id of the feed currently shown. Previous/next taps update it as soon as the request is sent,
	 * before the response arrives. It is static, so other classes can read it.
	 */
	public static int detail_id;
	/**
	 * Taken from the Intent. While true, leaving this screen first starts MainActivity.
	 */
	public static boolean tuisong = false;

	@InjectView(R.id.title_bar)
	LinearLayout titleBar;
	@InjectView(R.id.title)
	TextView ZD_Title;
	@InjectView(R.id.web_show)
	LinearLayout webShow;
	@InjectView(R.id.like_show)
	LinearLayout likeShow;
	@InjectView(R.id.time_show)
	RelativeLayout timeShow;
	@InjectView(R.id.cat_avatar)
	ImageView cat_avatar;
	@InjectView(R.id.iv_level)
	ImageView ivLevel;
	@InjectView(R.id.cat_title)
	TextView cat_title;
	@InjectView(R.id.zhicheng)
	TextView zhicheng;
	@InjectView(R.id.guanzhu_text)
	TextView guanzhu_text;
	@InjectView(R.id.guanzhu)
	ImageView guanzhu;
	@InjectView(R.id.time)
	TextView time;
	@InjectView(R.id.zan_num)
	TextView zan_num;

	@InjectView(R.id.detile_iv_zan)
	ImageView zan;
	@InjectView(R.id.detile_tv_zannum)
	TextView zannum;
	@InjectView(R.id.detile_tv_pppp)
	TextView prompt;

	@InjectView(R.id.detail_tv_timexia)
	TextView next_time;
	@InjectView(R.id.detail_tv_timeshang)
	TextView previous_time;
	@InjectView(R.id.detail_rl_shang)
	RelativeLayout previous;
	@InjectView(R.id.detail_rl_xia)
	RelativeLayout next;

	@InjectView(R.id.detile_shangxia)
	LinearLayout mLin_shangxia;
	@InjectView(R.id.detile_lin_other)
	LinearLayout mLin_other;
	@InjectView(R.id.detile_lin_zan_time)
	LinearLayout mLin_other1;
	@InjectView(R.id.detile_lin_websignature)
	LinearLayout mLin_websignature;
	@InjectView(R.id.detile_lin_web)
	LinearLayout mLin_web;

	@InjectView(R.id.unlocked_btn)
	LinearLayout unlocked_btn;
	@InjectView(R.id.detile_rl_top)
	LinearLayout mRl_top;
	@InjectView(R.id.detile_scr_scroll)
	MyScrollView mScr_main;

	@InjectView(R.id.ll_down)
	LinearLayout llDown;
	@InjectView(R.id.ll_info)
	LinearLayout llInfo;
	@InjectView(R.id.tv_info)
	TextView tvInfo;
	@InjectView(R.id.iv_up)
	ImageView ivUp;

	@InjectView(R.id.zan)
	ImageView image_zan;

	@InjectView(R.id.ll_head)
	LinearLayout ll_head;

	@InjectView(R.id.shoucang)
	ImageView shoucang;

	@InjectView(R.id.ll_zihao)
	LinearLayout llZihao;

	/**
	 * Null until the first detail response arrives. onClick ignores every tap while it is null.
	 */
	private InfoDetail info;

	LinearLayout back;

	private ActivityListUtil activityListUtil;

	private int num;// 用于点击大图的大图下标
	/**
	 * Measured height of ll_head, used as the scroll view's top padding so content starts below
	 * the header.
	 */
	private int mHeaderViewHeight;

	/**
	 * Read from each detail response, then flipped locally in onClick at the same moment the
	 * request is sent, without waiting for the reply.
	 */
	private boolean is_collection;
	/**
	 * Lecturer intro. An empty string hides the expand arrow both here and in onScrollChanged.
	 */
	private String infostr;

	private UMSocialService mController;
	private QQShareContent qqShareContent;
	private QZoneShareContent qZoneShareContent;
	private WeiXinShareContent weixinContent;
	private CircleShareContent circleMedia;
	private SinaShareContent sinaContent;
	private Bitmap bitMBitmap;
	UMImage imag;

	private LinearLayout.LayoutParams params = null;
	private LinearLayout.LayoutParams params1 = null;

	String userName = "";

	/**
	 * mm is the list handed to infoMenu, and slide-menu tags index into it. mMenu keeps the same
	 * entries keyed by their original position in the server array.
	 */
	private Map<Integer, MyMenu> mMenu = new HashMap<Integer, MyMenu>();
	private ArrayList<MyMenu> mm = new ArrayList<MyMenu>();
	private ArrayList<GiftsBean> gb = new ArrayList<GiftsBean>();

	private ReadedArticleDao dao;
	private List<Integer> readedList;
	/**
	 * Makes sure the menu and gifts are requested once, so stepping to other feeds does not append
	 * duplicate menu entries or gifts.
	 */
	private boolean frist = true;
	private boolean isZan = false;
	private boolean isScale = false;
	/**
	 * Comes from the "guanggao" extra. When it is nonzero, leaving restarts MainActivity with
	 * guanggao=1.
	 */
	private int isGuanggao = 0;

	/**
	 * Unread-message count shown as the badge on the leave_message menu entry.
	 */
	private int lecturer_message;
	private int service_message;

	private PopupWindow pop;

	private List<String> urlList = new ArrayList<String>();

	@Override
	public int getLayoutId() {
		return R.layout.activity_zhibo_details2;
	}

	@Override
	protected void initView()
	{

	}

	@Override
	protected void initTitle()
	{
		// Defaults to 0 when the extra is absent, which makes the normal back path just finish.
		isGuanggao = getIntent().getIntExtra("guanggao", 0);
	}

	@Override
	protected void initData() {
		// Shows default_photo when an avatar address is empty or fails to load. RGB_565 uses half
		// the memory of ARGB_8888. Images are cached in memory and on disc and fade in over 300
		// ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_photo)
				.showImageOnFail(R.drawable.default_photo)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
				.cacheOnDisc(true).cacheInMemory(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		// infoMenu is looked up by id rather than injected. Its listener dispatches on the action
		// of mm entries.
		infoMenu = (SlideMenu) findViewById(R.id.info_menu);
		infoMenu.setOnMenuChangeListener(infoOnMenuChangeListener);

		// Read-history store. Previous/next taps insert an id only when queryById returns nothing,
		// so each feed id is stored at most once.
		dao = new ReadedArticleDao(this);

		next.setOnClickListener(this);
		llZihao.setOnClickListener(this);


		previous.setOnClickListener(this);

		mScr_main.setOnScrollViewScrollListener(this);

		zan_num.setOnClickListener(this);
		next.setOnClickListener(this);
		previous.setOnClickListener(this);
		guanzhu.setOnClickListener(this);
		zan.setOnClickListener(this);
		cat_avatar.setOnClickListener(this);
		zannum.setOnClickListener(this);
		llDown.setOnClickListener(this);
		ivUp.setOnClickListener(this);
		llInfo.setOnClickListener(this);
		prompt.setOnClickListener(this);
		shoucang.setOnClickListener(this);
	}

	/**
	 * A new WebView is built for each load so old content is dropped with the old view. JavaScript
	 * is on, and cached pages are used before the network. The client intercepts taps that encode
	 * navigation or image viewing.
	 */
	private WebView initWebView() {
		WebView wv = new WebView(this);

		wv.getSettings().setUseWideViewPort(true);
		wv.getSettings().setLoadWithOverviewMode(true);
		wv.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		wv.getSettings().setJavaScriptEnabled(true);

		wv.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Navigation links carry "::"-separated fields: index 2 is a URL-encoded title and
				// index 3 the target. For example, "a::open_page::My%20Title::target" opens
				// FoundPlayActivity with title "My Title" and url "target". Returning true stops
				// the WebView from loading the link itself, even when the network check fails.
				if (url.contains("open_page")) {
					// 打开新界面，参数：标题、地址
					if (Util.isNetworkAvailable(ZhiboDetailsActivity.this)) {
						String title = url.split("::")[2];

						String titleStr = "";
						try {
							// If decoding fails, the title stays empty and the page still opens.
							titleStr = URLDecoder.decode(title, "UTF-8");
						} catch (Exception e) {
							e.printStackTrace();
						}
						String urlStr = url.split("::")[3];
						if (urlStr != null && !"".equals(urlStr)) {
							Intent intent = new Intent(
									ZhiboDetailsActivity.this,
									FoundPlayActivity.class);
							intent.putExtra("title", titleStr);
							intent.putExtra("url", urlStr);
							startActivity(intent);
						}

					} else {
						ToastUtils.makeTextShort(ZhiboDetailsActivity.this,
								"当前网络不给力，请稍候再试");
					}
					return true;
				} else if (url.contains("open_external_page")) {
					if (Util.isNetworkAvailable(ZhiboDetailsActivity.this)) {
						String title = url.split("::")[2];
						String titleStr = "";
						try {
							titleStr = URLDecoder.decode(title, "UTF-8");
						} catch (Exception e) {
							e.printStackTrace();
						}
						String urlStr = url.split("::")[3];
						if (urlStr != null && !"".equals(urlStr)) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							Uri content_url = Uri.parse(urlStr);
							intent.setData(content_url);
							startActivity(intent);
						}
					} else {
						ToastUtils.makeTextShort(ZhiboDetailsActivity.this,
								"当前网络不给力，请稍候再试");
					}
					return true;
				}

				// A link with fewer than two '=' signs is not an image link, so false lets the
				// WebView load it normally.
				if (url.indexOf("=") == url.lastIndexOf("=")) {
					return false;
				}
				// The text between the first and last '=' is the image list. For "img=a=b=c=2",
				// urlstr is "a=b=c", urlList becomes [a, b, c], and the trailing "2" is a 1-based
				// index that becomes num 1. Integer.parseInt throws if the part after the last '='
				// is not a number.
				String urlstr = url.substring(url.indexOf("=") + 1,
						url.lastIndexOf("="));
				if (urlstr.contains("=")) {
					String[] urlArray = urlstr.split("=");
					urlList = new ArrayList<String>(Arrays.asList(urlArray));
					String[] allstr = url.split("=");
					num = Integer.parseInt(allstr[allstr.length - 1]);
					if (num != 0) {
						num = num - 1;
					}
				} else {
					urlList.clear();
					urlList.add(urlstr);
				}

				if (urlList == null || urlList.size() <= 0) {
					return false;
				}
				Intent in = new Intent(ZhiboDetailsActivity.this,
						ImgDetailActivity.class);
				// urlList is always an ArrayList, which is Serializable, so it can travel as an
				// extra to ImgDetailActivity together with the starting index.
				in.putExtra("urlList", (Serializable) urlList);
				in.putExtra("num", num);
				startActivity(in);
				return true;
			}
		});

		return wv;
	}

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// An id of 0 (missing extra) skips the request, leaving info null and every onClick branch
		// inert.
		detail_id = getIntent().getIntExtra("id", 0);
		Util.debug("====详情id=====" + detail_id);

		tuisong = getIntent().getBooleanExtra("tuisong", false);

		back = (LinearLayout) findViewById(R.id.back_btn);
		back.setOnClickListener(this);

		// Lists that pass datelist=1 hide the previous/next links.
		if (getIntent().getIntExtra("datelist", 0) == 1) {
			previous.setVisibility(View.GONE);
			next.setVisibility(View.GONE);
		}

		if (detail_id != 0) {
			requestGet(RequestData.LECTURER_FEEDS_SHOW,
					RequestData.getLecturersShow(detail_id));
		}

		unlocked_btn.setOnClickListener(this);

		// Adds this screen to the app-wide activity list kept by ActivityListUtil.
		activityListUtil = ActivityListUtil.getInstence();
		activityListUtil.addActivityToList(this);
		// 注册广播
		try
		{
			// Action strings must match the senders' broadcasts. onClick sends
			// "SynGuanzhuReceiver1", which differs from "SynGuanzhuReceiver", so this screen does
			// not receive its own follow broadcast. A failure here is only logged, and onDestroy
			// guards each unregister for that reason.
			IntentFilter filter = new IntentFilter("SynGuanzhuReceiver");
			registerReceiver(receiver, filter);

			IntentFilter filter1 = new IntentFilter("GIFTSPAYFINSH");
			registerReceiver(receiver1, filter1);

			IntentFilter filter2 = new IntentFilter("FENXIANGJIFEN");
			registerReceiver(receiver2, filter2);

			IntentFilter filter3 = new IntentFilter("PLAYGIFT");
			registerReceiver(receiver3, filter3);
			Util.debug("====注测监听======");
		} catch (Exception e)
		{
			Util.debug("====注测监听eeee======" + e.toString());
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// Every branch, the back button included, does nothing until the first detail response has
		// set info. The hardware back key is handled separately in onKeyDown and onBackPressed.
		if (info != null) {
			switch (v.getId()) {
				case R.id.unlocked_btn:
						// When logged in, this opens ExchangeActivity for the lecturer and sets
						// PayfinshActivity.BACK_CLASS so payment can return here. It shows the
						// followed icon right away and posts thread to myHandler, which sends a
						// follow request on the main thread.
						if (UserInfo.getCurUserInfo(this) == null) {
							showLogin();
						} else {
							Intent intent = new Intent(this, ExchangeActivity.class);
							intent.putExtra("lecturerId", info.getLecturer()
									.getLecturer_id());
							intent.putExtra("lecturerName", info.getLecturer()
									.getLecturer_name());
							PayfinshActivity.BACK_CLASS = "ZhiboDetailsActivity";
							startActivity(intent);
							guanzhu.setImageResource(R.drawable.yiguanzhu);
							guanzhu.setVisibility(View.VISIBLE);
							guanzhu_text.setVisibility(View.INVISIBLE);
							myHandler.post(thread);
							MobclickAgent.onEvent(this, "50005");
						}
					break;
				case R.id.guanzhu:
					if (UserInfo.getCurUserInfo(this) == null) {
						showLogin();
						break;
					}
						// The tag decides between follow and unfollow. The UI changes only in
						// requestSuccess once the reply arrives. The broadcast is sent right away
						// and carries isFollow as it is before that reply.
						if (guanzhu.getTag() == GUANZHU_YES) {
							MobclickAgent.onEvent(this, "50001");
							requestPost(RequestData.GUANZHU_JIANGSHI, RequestData
									.clickGanzhu(info.getLecturer()
											.getLecturer_id()
											+ ""));
						} else {
							MobclickAgent.onEvent(this, "50002");
							requestPost(RequestData.UNFOLLOW_JANGSHI, RequestData
									.clickUnfollow(info.getLecturer()
											.getLecturer_id()
											+ ""));
						}
						Intent it = new Intent();
						it.setAction("SynGuanzhuReceiver1");
						it.putExtra("isFollow", isFollow);
						sendBroadcast(it);
					MobclickAgent.onEvent(this, "50001");
					break;
				case R.id.cat_avatar:
					if (info != null && info.getLecturer() != null) {
						Intent intent = new Intent(this, HighterUpHome.class);
						intent.putExtra("id", info.getLecturer().getLecturer_id());
						startActivity(intent);
						MobclickAgent.onEvent(this, "50000");
					}
					break;
				case R.id.ll_down:
					// Toggles the intro panel. reSetHight then re-measures the header after layout
					// so the scroll padding matches the new height.
					if (llInfo.getVisibility() == View.VISIBLE) {
						llInfo.setVisibility(View.GONE);
						reSetHight();
					} else {
						llInfo.setVisibility(View.VISIBLE);
						reSetHight();
					}

					break;
				case R.id.ll_info:
					llInfo.setVisibility(View.GONE);
					reSetHight();
					break;
				case R.id.back_btn:// 文章返回上层界面
					if (tuisong) {
						startActivity(new Intent(this, MainActivity.class));
						tuisong = false;
					}
					if (isGuanggao == 0) {
						finish();
					} else {
						startActivity(new Intent(this, MainActivity.class)
								.putExtra("guanggao", 1));
						finish();
					}
					finish();
					break;
				case R.id.ll_zihao:
					finish();
					break;
				case R.id.detile_iv_zan:// 赞图片
					if (UserInfo.getCurUserInfo(this) == null) {
						showLogin();
					} else {

						// When the user has already liked, tapping shows the list of likers
						// instead of sending another like.
						if (info != null && info.is_liked()) {
							showZanPopwindow();
							return;
						} else {

							requestPost(
									RequestData.CLICK_ZAN,
									RequestData.getClickZan(info.getId() + ""));

							// The floating like icon moves up 120 px over 200 ms. A separate
							// thread waits 200 ms, then sets a matching animation back down. The
							// zan icon switches to its liked image before the server confirms.
							image_zan.setVisibility(View.VISIBLE);
					/* 实例化一个动画需要的类 ,参数为 (x1,x2,y1,y2) */
							TranslateAnimation animation = new TranslateAnimation(
									0, 0, 0, -120);
					/* 设置动画维持时间 */
							animation.setDuration(200);

							image_zan.setAnimation(animation);

							new Thread(new Runnable() {
								@Override
								public void run() {

									try {
										Thread.sleep(200);
										TranslateAnimation animation = new TranslateAnimation(
												0, 0, -120, 0);
							/* 设置动画维持时间 */
										animation.setDuration(200);

										image_zan.setAnimation(animation);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}

								}
							}).start();

							zan.setImageResource(R.drawable.zan2);
						}
						MobclickAgent.onEvent(this, "50008");
					}

					break;
				case R.id.detile_tv_zannum:// 赞的用户
					if (info != null) {
						// The likers popup opens only when the count is above zero.
						if (info.getLike_count() == 0) {
							break;
						} else {
							showZanPopwindow();
						}
					}
					break;
				case R.id.detail_rl_shang:
					if (info != null) {
						// 查询上一篇文章
						if (info.getPrevious_feedId() == 0) {
							ToastUtils.makeTextLong(this, "这是第一篇文章");
						} else {
							requestGet(RequestData.LECTURER_FEEDS_SHOW,
									RequestData.getLecturersShow(info
											.getPrevious_feedId()));
							readedList = dao.queryById(info
									.getPrevious_feedId() + "");
							detail_id = info.getPrevious_feedId();
							if (readedList == null || readedList.size() <= 0) {
								dao.insert(info.getPrevious_feedId());
							}
						}

						image_zan.setVisibility(View.GONE);
						MobclickAgent.onEvent(this, "50009");
					}
					break;
				case R.id.detail_rl_xia:
					if (info != null) {
						// 查询下一篇文章
						if (info.getNext_feedId() == 0) {
							ToastUtils.makeTextLong(this, "这是最后一篇文章");
						} else {
							requestGet(RequestData.LECTURER_FEEDS_SHOW,
									RequestData.getLecturersShow(info
											.getNext_feedId()));
							readedList = dao.queryById(info.getNext_feedId()
									+ "");
							detail_id = info.getNext_feedId();
							if (readedList == null || readedList.size() <= 0) {
								dao.insert(info.getNext_feedId());
							}
						}
						image_zan.setVisibility(View.GONE);
						MobclickAgent.onEvent(this, "50010");
					}
					break;
				// Opens the risk notice page in ContactusActivity with a fixed title and address.
				case R.id.detile_tv_pppp:// 风险提示
					Intent intent = new Intent();
					intent.putExtra("title", "风险提示及免责声明");
					intent.putExtra("url",
							"http://pub.app-host.example/app/sub/mztk");
					intent.setClass(this, ContactusActivity.class);
					startActivity(intent);
					MobclickAgent.onEvent(this, "50011");
					break;
				case R.id.shoucang:
					if (UserInfo.getCurUserInfo(this) == null) {
						showLogin();
					} else {
						// Flips the icon and flag right away. The replies to QUXIAOSHOUCANG and
						// YISHOUCANG are not handled in requestSuccess.
						if (is_collection) {
							// 取消收藏
							requestPost(RequestData.QUXIAOSHOUCANG,
									RequestData.QuXiaoShouCang(info.getId()));

							shoucang.setBackgroundResource(R.drawable.weishoucang);
							is_collection = false;
						} else {
							// 收藏
							requestPost(RequestData.YISHOUCANG,
									RequestData.YiShouCang(info.getId()));
							shoucang.setBackgroundResource(R.drawable.yishoucang);
							is_collection = true;
						}
					}
					break;
			}
		}
	}

	/**
	 * Dispatches on the request type. Each branch owns one request kind sent from onClick, the
	 * menu listener or thread. The detail branch is the only one that can run several times for
	 * different feeds.
	 */
	public void requestSuccess(int requestType, ResponseData response) {
		super.requestSuccess(requestType, response);
		if (requestType == RequestData.LECTURER_FEEDS_SHOW)// 文章详情
		{
			JSONObject jsonpObject = response.getMessage();
			try {
				// info is replaced before parsing. getJSONObject throws JSONException when
				// "lecturer", "lecturer_feed", "next_feed" or "previous_feed" is missing; the
				// catch below then leaves a partly filled info and a partly updated screen.
				info = new InfoDetail();
				JSONObject lecture = jsonpObject.getJSONObject("lecturer");
				LecturerInfo lec = new LecturerInfo();
				lec.setLecturer_name(lecture.optString("name"));
				lec.setLecturer_avatar_url(lecture.optString("full_avatar_url"));
				lec.setLecturer_id(lecture.optInt("id"));
				lec.setIs_follow(lecture.optBoolean("is_follow"));
				lec.setIs_talkable(lecture.optBoolean("is_talkable"));
				lec.setZhiye(lecture.optString("title"));
				lec.setInfo(lecture.optString("intro"));
				isFollow = lecture.optBoolean("is_follow");
				isTalk = lecture.optBoolean("is_talkable");
				info.setLecturer(lec);

				ZD_Title.setText(lec.getLecturer_name());
				Gson gson = new Gson();
				// Gson reads the whole response again only to get like_users. The names are joined
				// with "、", so ["A", "B", "C"] becomes "A、B、C". The string is stored under
				// sp_user_zan/usernames, where showZanPopwindow and a later like read it.
				TestJson bean = gson.fromJson(jsonpObject.toString(),TestJson.class);
				List<String> like_users_list = bean.getLike_users();
				StringBuffer stringBuffer = new StringBuffer();
				for (int i = 0; i < like_users_list.size(); i++){
					String userStr = like_users_list.get(i);
					if (i == like_users_list.size() -1 ){
						userName = stringBuffer.append(userStr).toString();
					}else {
						userName = stringBuffer.append(userStr + "、").toString();
					}
				}
				AppContext.setSharedPerences(this,"sp_user_zan", "usernames", userName);

				// Both counts default to 0 when absent. lecturer_message becomes the leave_message
				// badge when the menu is built.
				lecturer_message = jsonpObject.optInt("lecturer_message", 0);
				service_message = jsonpObject.optInt("service_message", 0);

				is_collection = jsonpObject.optBoolean("is_collection");

				if (is_collection) {
					shoucang.setBackgroundResource(R.drawable.yishoucang);
				} else {
					shoucang.setBackgroundResource(R.drawable.weishoucang);
				}

				JSONObject lecturer = jsonpObject.getJSONObject("lecturer_feed");
				info.setId(lecturer.optInt("id"));
				info.setContent(lecturer.optString("content").trim());
				content = lecturer.optString("summary", "");
				lec.setLevel(lecturer.optInt("lecturer_level"));

				info.setTime(lecturer.optString("published_at"));
				info.setLike_count(lecturer.optInt("like_count"));
				info.setAddress(jsonpObject.optString("address"));
				info.setPrompt(jsonpObject.optString("prompt"));

				info.setNext_feedId(jsonpObject.getJSONObject("next_feed")
						.optInt("id"));
				info.setNext_feedTime(jsonpObject.getJSONObject("next_feed")
						.optString("published_at"));
				info.setPrevious_feedId(jsonpObject.getJSONObject(
						"previous_feed").optInt("id"));
				info.setPrevious_feedTime(jsonpObject.getJSONObject(
						"previous_feed").optString("published_at"));
				info.setIs_liked(lecturer.optBoolean("is_liked",false));
				info.setCan_read(lecturer.optBoolean("can_read",false));
				info.setHas_lock(lecturer.optBoolean("has_lock",false));
				info.setSignature(lecturer.optString("signature").trim());
				isScale = info.isCan_read();

				// imag, title and content are the share fields read later by setShareContent.
				imag = new UMImage(this, jsonpObject.optString("share_image"));
				title = jsonpObject.optString("share_title");
				content = jsonpObject.optString("share_description");

				SharedPreferencesHelper sp = new SharedPreferencesHelper(this,"syveria");
				infostr = info.getLecturer().getInfo();
				if (!"".equals(infostr)) {
					llDown.setVisibility(View.VISIBLE);
					tvInfo.setText(infostr);
				} else {
					llDown.setVisibility(View.GONE);
				}

				imageLoader.displayImage(info.getLecturer()
						.getLecturer_avatar_url(), cat_avatar);
				cat_title.setText(info.getLecturer().getLecturer_name());
				zhicheng.setText(info.getLecturer().getZhiye());
				// Levels 1 to 3 pick a badge image and level 0 hides it. Any other value leaves
				// the badge as it was.
				if (info.getLecturer().getLevel() == 0) {
					ivLevel.setVisibility(View.GONE);
				} else if (info.getLecturer().getLevel() == 1) {
					ivLevel.setImageResource(R.drawable.niu3);
				} else if (info.getLecturer().getLevel() == 2) {
					ivLevel.setImageResource(R.drawable.niu2);
				} else if (info.getLecturer().getLevel() == 3) {
					ivLevel.setImageResource(R.drawable.niu1);
				}
				// The tag is set to the opposite action, so the next tap on guanzhu unfollows a
				// followed lecturer and follows one that is not.
				if (isFollow) {
					guanzhu.setImageResource(R.drawable.yiguanzhu);
					guanzhu.setVisibility(View.VISIBLE);
					guanzhu_text.setVisibility(View.INVISIBLE);
					guanzhu.setTag(GUANZHU_NO);
				} else {
					guanzhu.setImageResource(R.drawable.guanzhu);
					guanzhu.setVisibility(View.VISIBLE);
					guanzhu_text.setVisibility(View.VISIBLE);
					guanzhu.setTag(GUANZHU_YES);
				}

				if (info.is_liked()) {
					zan.setImageResource(R.drawable.zan2);
				}else {
					zan.setImageResource(R.drawable.zan1);
				}

				time.setText(Util.getShortTime(info.getTime()));

				// A locked feed the user may read shows the unlock icon with no button. A locked
				// unreadable feed goes through handler message 0, which shows the lock icon and
				// the unlock button. An unlocked feed shows no icon and no button.
				if (info.isHas_lock()) {
					if (info.isCan_read()) {
						time.setCompoundDrawablesWithIntrinsicBounds(0, 0,
								R.drawable.xiangqing_unlock, 0);
						unlocked_btn.setVisibility(View.GONE);
					} else {
						handler.sendEmptyMessage(0);
					}
				} else {
					unlocked_btn.setVisibility(View.GONE);
					time.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				}

				zan_num.setText(info.getLike_count() + "个赞");

				prompt.setText(Html
						.fromHtml("讲师观点言论仅供学习交流，不构成投资建议。据此投资，风险自负。<font color=blue>点击查看风险提示及免责声明</font>"));

				next_time.setText(Util.getShortTime(info.getNext_feedTime()));
				previous_time.setText(Util.getShortTime(info
						.getPrevious_feedTime()));

				// With neither neighbour, the whole bar is hidden. When only one is missing,
				// INVISIBLE keeps its space so the other link stays in place.
				if ((info.getNext_feedId() == 0)
						&& (info.getPrevious_feedId() == 0)) {
					mLin_shangxia.setVisibility(View.GONE);
				} else {
					mLin_shangxia.setVisibility(View.VISIBLE);
					if (info.getNext_feedId() == 0) {
						next.setVisibility(View.INVISIBLE);
					} else {
						next.setVisibility(View.VISIBLE);
					}
					if (info.getPrevious_feedId() == 0) {
						previous.setVisibility(View.INVISIBLE);
					} else {
						previous.setVisibility(View.VISIBLE);
					}
				}
				// Uses detail_id, which at first load is the id from the Intent.
				if (frist) {
					requestGet(RequestData.LECTURER_FEEDS_MENU,
							RequestData.getLecturersFeedsMenu(detail_id));

					frist = false;
				}

				zan_num.setText(info.getLike_count() + "个赞");
				zannum.setText(info.getLike_count() + "个赞");

				// Old WebViews are removed before new ones are added, so stepping between feeds
				// replaces the signature and body instead of stacking them.
				if (mLin_websignature.getChildCount() != 0) {
					mLin_websignature.removeAllViewsInLayout();

				}
				WebView wvS = initWebView();// 签名

				// The stored "ziti" value picks the HTML variant: 0 normal, -1 small, 1 big. Any
				// other value leaves the container empty. resetHight lets the custom scroll view
				// recompute its height after content changes.
				if (sp.getInt("ziti") == 0) {
					wvS.loadDataWithBaseURL(null,
							changeHtml(info.getModolFontHtmlSignature()),
							"text/html", "utf-8", null);

					wvS.setLayoutParams(web_pamers);
					mLin_websignature.addView(wvS);

					mScr_main.resetHight();
				} else if (sp.getInt("ziti") == -1) // 小字体
				{
					wvS.loadDataWithBaseURL(null,
							changeHtml(info.getSmallFontHtmlSignature()),
							"text/html", "utf-8", null);

					wvS.setLayoutParams(web_pamers);
					mLin_websignature.addView(wvS);
					mScr_main.resetHight();
				} else if (sp.getInt("ziti") == 1) // 大字体
				{
					wvS.loadDataWithBaseURL(null,
							changeHtml(info.getBigFontHtmlSignature()),
							"text/html", "utf-8", null);

					wvS.setLayoutParams(web_pamers);
					mLin_websignature.addView(wvS);
					mScr_main.resetHight();
				}

				if (mLin_web.getChildCount() != 0) {
					mLin_web.removeAllViewsInLayout();
				}
				WebView wv = initWebView();// 内容

				if (sp.getInt("ziti") == 0) {
					wv.loadDataWithBaseURL(null,
							changeHtml(info.getModolFontHtmlContent()),
							"text/html", "utf-8", null);
					wv.setLayoutParams(web_pamers);
					mLin_web.addView(wv);
					mScr_main.resetHight();
				} else if (sp.getInt("ziti") == -1) // 小字体
				{
					wv.loadDataWithBaseURL(null,
							changeHtml(info.getSmallFontHtmlContent()),
							"text/html", "utf-8", null);
					wv.setLayoutParams(web_pamers);
					mLin_web.addView(wv);
					mScr_main.resetHight();
				} else if (sp.getInt("ziti") == 1) // 大字体
				{
					wv.loadDataWithBaseURL(null,
							changeHtml(info.getBigFontHtmlContent()),
							"text/html", "utf-8", null);
					wv.setLayoutParams(web_pamers);
					mLin_web.addView(wv);
					mScr_main.resetHight();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (requestType == RequestData.GUANZHU_JIANGSHI)// 关注
		{
			// On 200, the button switches to the followed state and MainActivity's refresh flags
			// are raised so its lists reload. If the lecturer is talkable, the leave_message entry
			// is re-enabled by its position in mm. Any other result shows the login dialog.
			if (response.getResult() == 200) {
				isFollow = true;
				guanzhu.setImageResource(R.drawable.yiguanzhu);
				guanzhu.setTag(GUANZHU_NO);
				guanzhu_text.setVisibility(View.INVISIBLE);
				info.getLecturer().setIs_follow(true);

				MainActivity.REFRCH_FOLLOW = true;
				MainActivity.REFRCH_HOME = true;
				if (info.getLecturer().is_talkable()) {
					for (int i = 0; i < mm.size(); i++) {
						if (mm.get(i).getAction().equals("leave_message")) {
							MyMenu m = mm.get(i);
							m.setImgId(R.drawable.gaoshou_liuyan);
							m.setMy_enable(true);
							infoMenu.setEnable(i, m);
							break;
						}
					}
				}
			} else {
				showLogin();
			}
		} else if (requestType == RequestData.UNFOLLOW_JANGSHI)// 取消关注
		{
			// Same updates as follow but reversed. A failure shows the server's message.error
			// text.
			if (response.getResult() == 200) {
				isFollow = false;
				guanzhu.setImageResource(R.drawable.guanzhu);
				guanzhu.setVisibility(View.VISIBLE);
				guanzhu.setTag(GUANZHU_YES);
				info.getLecturer().setIs_follow(false);
				guanzhu_text.setVisibility(View.VISIBLE);
				MainActivity.REFRCH_FOLLOW = true;
				MainActivity.REFRCH_HOME = true;
				if (info.getLecturer().is_talkable()) {
					for (int i = 0; i < mm.size(); i++) {
						if (mm.get(i).getAction().equals("leave_message")) {
							MyMenu m = mm.get(i);
							m.setImgId(R.drawable.gaoshou_liuyan);
							m.setMy_enable(true);
							infoMenu.setEnable(i, m);
							break;
						}
					}
				}
			} else {
				JSONObject msg = response.getMessage();
				ToastUtils.makeTextLong(this,
						msg.optJSONObject("message").optString("error"));// 操作失败
			}
		} else if (requestType == RequestData.CLICK_ZAN) {
			// The counts come from the response's like_count, not from a local increment. The
			// current user's name is then appended to the stored liker string, so "A、B" becomes
			// "A、B、Name", or just "Name" when nothing is stored. Both static listeners get
			// detail_id.
			if (response.getResult()==200){
				zan_num.setText((response.getMessage().optInt("like_count")) + "个赞");
				zannum.setText((response.getMessage().optInt("like_count")) + "个赞");
				info.setIs_liked(true);

				String s = AppContext.getSharedPreferences(this,
						"sp_user_zan", "usernames");
				isZan = true;

				if (onzanclick != null)
					onzanclick.OnZanClick(detail_id);

				if (onzanclick1 != null)
					onzanclick1.OnZanClick(detail_id);

				if (s != null && !s.equals("")) {
					s += "、" + UserInfo.getCurUserInfo(this).getUserName();
				} else {
					s = UserInfo.getCurUserInfo(this).getUserName();
				}
				AppContext.setSharedPerences(this,
						"sp_user_zan", "usernames",s);
			}else {
				ToastUtils.makeTextShort(this,"抱歉，您现在未登录，您需登录后才可进行此操作!");
			}
		} else if (requestType == RequestData.LECTURER_FEEDS_MENU) {
			JSONObject jsonp = response.getMessage();
			try {
				// Each server entry becomes a MyMenu whose id is its array index, with an icon
				// chosen by action. Both leave_message branches currently set the same icon and
				// enable state.
				JSONArray array = jsonp.getJSONArray("menu");
				for (int i = 0; i < array.length(); i++) {
					MyMenu m = new MyMenu();
					m.setId(i);
					m.setName(array.getJSONObject(i).optString("name"));
					m.setAction(array.getJSONObject(i).optString("action"));
					m.setMy_enable(true);
					if (m.getAction().equals("share")) {
						m.setImgId(R.drawable.fenxiang);
					}
					if (m.getAction().equals("leave_message")) {
						if (info != null && info.getLecturer() != null
								&& info.getLecturer().is_follow()
								&& info.getLecturer().is_talkable()) {
							m.setMy_enable(true);
							m.setImgId(R.drawable.zhengu);
						} else {
							m.setMy_enable(true);
							m.setImgId(R.drawable.zhengu);
						}
						m.setHotcont(lecturer_message);
					}
					if (m.getAction().equals("gift"))
						m.setImgId(R.drawable.dashang);
					mm.add(m);
					mMenu.put(i, m);
				}
				// mm.remove(1) removes by position (the int overload), and mMenu.remove(1) by key,
				// dropping the second server entry from both. Later entries shift down in mm, so
				// slide-menu tags no longer equal MyMenu ids past that point. A menu with fewer
				// than two entries throws IndexOutOfBoundsException, which the JSONException catch
				// does not handle.
				mm.remove(1);
				mMenu.remove(1);
				infoMenu.initMenus(mm);

				// Gifts are appended to gb, which GiftsPopwindow receives when the gift entry is
				// chosen. Since frist limits this to one request, gb is filled once.
				JSONArray gifts = jsonp.getJSONArray("gifts");
				for (int i = 0; i < gifts.length(); i++) {
					GiftsBean g = new GiftsBean();
					g.setId(gifts.getJSONObject(i).optInt("id"));
					g.setName(gifts.getJSONObject(i).optString("name"));
					g.setPrice(gifts.getJSONObject(i).optString("price"));
					g.setImg(gifts.getJSONObject(i).optString("img"));
					g.setSuccess_img(gifts.getJSONObject(i).optString(
							"success_img"));
					g.setType_id(gifts.getJSONObject(i).optInt("type_id"));
					g.setMax_num(gifts.getJSONObject(i).optInt("max_num"));
					g.setUsable_virtual_prize_num(gifts.getJSONObject(i)
							.optInt("usable_virtual_prize_num"));
					gb.add(g);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void requestError(int requestType, ResponseData response) {
		super.requestError(requestType, response);
		// 402 is the status this screen treats as "login required". Other errors show only what
		// the base class does.
		if(response!=null&&response.getResult()==402){
			ToastUtils.makeTextLong(this,"抱歉，您需要先登录后才能进行此操作");
		}
	}

	/**
	 * Dialog with cancel and OK. OK opens LoginActivity and passes the stored phone and password
	 * as extras only when both are non-blank; otherwise the login screen opens empty.
	 */
	private void showLogin() {
		final Dialog selectDialog = new Dialog(this, 0);
		selectDialog.setCancelable(true);
		selectDialog.getWindow();
		selectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		selectDialog.setContentView(R.layout.layout_dialog_content3);

		Button btn = (Button) selectDialog.findViewById(R.id.button_ok);
		Button button_quxiao = (Button) selectDialog
				.findViewById(R.id.button_quxiao);

		button_quxiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(ZhiboDetailsActivity.this, "70005");
				selectDialog.dismiss();
			}
		});
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				SharePreferenceHelp mSp = SharePreferenceHelp
						.getInstance(ZhiboDetailsActivity.this);
				String phone_code = mSp.getStringValue("phone");// 登录账户
				String passwor = mSp.getStringValue("pass");// 登录密码

				if (Util.isBlank(phone_code) || Util.isBlank(passwor)) {
					startActivity(new Intent(ZhiboDetailsActivity.this,
							LoginActivity.class));

				} else {
					Intent intent = new Intent(ZhiboDetailsActivity.this,
							LoginActivity.class);
					intent.putExtra("phone", phone_code);
					intent.putExtra("pass", passwor);
					startActivity(intent);
				}
				MobclickAgent.onEvent(ZhiboDetailsActivity.this, "70006");
				selectDialog.dismiss();
			}
		});

		selectDialog.show();

	}

	/**
	 * Gives every platform the same text, image and target from the last detail response. Sina
	 * gets the address appended to the text, and the circle content uses the text as its title.
	 */
	private void setShareContent(UMSocialService mController, final Activity a) {
		mController.getConfig().setSsoHandler(new SinaSsoHandler());

		String title = info.getLecturer().getLecturer_name();
		// Truncates the field itself. A 200-character description keeps its first 140, and later
		// calls see the shortened text.
		if (content.length() > 140) {
			content = content.substring(0, 140);
		}
		String url = info.getAddress();
		Util.debug("=====title===" + title);
		Util.debug("=====content===" + content);
		Util.debug("=====url===" + url);

		// 设置qq 的分享内容
		qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(content);
		qqShareContent.setTitle(title);
		qqShareContent.setShareImage(imag);
		qqShareContent.setTargetUrl(url);
		mController.setShareMedia(qqShareContent);

		// 设置qzone的分享内容
		qZoneShareContent = new QZoneShareContent();
		qZoneShareContent.setShareContent(content);
		qZoneShareContent.setTitle(title);
		qZoneShareContent.setShareImage(imag);
		qZoneShareContent.setTargetUrl(url);
		mController.setShareMedia(qZoneShareContent);

		// 设置weixin好友分享的内容

		weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(content);
		weixinContent.setTitle(title);
		weixinContent.setShareImage(imag);
		weixinContent.setTargetUrl(url);
		mController.setShareMedia(weixinContent);

		// 设置weixin朋友圈的分享内容

		circleMedia = new CircleShareContent();
		circleMedia.setShareContent(content);
		circleMedia.setTitle(content);
		circleMedia.setShareImage(imag);
		circleMedia.setTargetUrl(url);
		mController.setShareMedia(circleMedia);

		sinaContent = new SinaShareContent();
		sinaContent.setShareContent(content + "  " + url);
		sinaContent.setShareImage(imag);
		sinaContent.setTitle(title);
		sinaContent.setTargetUrl(url);
		mController.setShareMedia(sinaContent);

		mController.getConfig().closeToast();
	}

	/**
	 * dp转换px
	 */
	public int dp2px(float dp) {
		// Rounds to the nearest pixel: at density 2.0, 90 dp gives (int)(180 + 0.5) = 180.
		float scale = getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	// 原样返回，不做处理
	private String changeHtml(String str) {
		return str;
	}

	/**
	 * Height is read in a one-shot global layout listener, which removes itself on first call, so
	 * it reflects llInfo's new visibility only after the next layout pass.
	 */
	private void reSetHight() {
		ViewTreeObserver vto =  ll_head.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				ll_head.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				mHeaderViewHeight = ll_head.getHeight();
				mScr_main.setPadding(0, mHeaderViewHeight, 0, 0);
			}
		});
	}

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		// currHight is 90 dp minus the scroll offset. Alpha runs from 1 at the top to 0 once 40 dp
		// have scrolled. At density 2 with t = 40 px, currHight = 180 − 40 = 140, and alpha = (140
		// − 100) / 80 = 0.5.
		int currHight = dp2px(90) - t;
		float curral = (float)(currHight - dp2px(90-40)) / dp2px(40);

		// Above 50 dp, the header follows the scroll, with the avatar width tied to the same
		// height. At or below it, the header snaps to a 60 dp bar, the extra rows hide, and the
		// avatar becomes 40 dp square.
		if (currHight > dp2px(50))
		{
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (currHight));
			params1 = new LinearLayout.LayoutParams((currHight), LinearLayout.LayoutParams.MATCH_PARENT);

			mRl_top.setLayoutParams(params);
			mLin_other.setAlpha(curral);
			mLin_other1.setAlpha(curral);
			cat_avatar.setLayoutParams(params1);

			mLin_other.setVisibility(View.VISIBLE);
			mLin_other1.setVisibility(View.VISIBLE);
			if (!("").equals(infostr)) {
				llDown.setVisibility(View.VISIBLE);
			} else {
				llDown.setVisibility(View.GONE);
			}

		} else
		{
			//创建展开布局监听
			llInfo.setVisibility(View.GONE);
			// Each collapsed scroll event adds a new one-shot listener. After layout, it sets the
			// padding to the header height plus 70 dp.
			ViewTreeObserver vto =  ll_head.getViewTreeObserver();
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					ll_head.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					mHeaderViewHeight = ll_head.getHeight();
					mScr_main.setPadding(0, mHeaderViewHeight + dp2px(70), 0, 0);
				}
			});

			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (dp2px(60)));
			params1 = new LinearLayout.LayoutParams((dp2px(50) - dp2px(10)), (dp2px(50) - dp2px(10)));

			mLin_other.setVisibility(View.GONE);
			mLin_other1.setVisibility(View.GONE);
			mRl_top.setLayoutParams(params);
			cat_avatar.setLayoutParams(params1);
		}
	}

	/**
	 * Message 0 is the only case handled. requestSuccess sends it for a locked feed the user
	 * cannot read.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				time.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.xiangqing_lock, 0);
				unlocked_btn.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		};
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key-down. When the screen was opened with tuisong, MainActivity is
		// started first.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {

			if (tuisong) {
				startActivity(new Intent(this, MainActivity.class));
				finish();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Each of the two slots holds one listener, and a new call replaces the previous one.
	 */
	public static void setOnZanClickListener(OnZanClickListener l) {
		onzanclick = l;
	}

	public interface OnZanClickListener {
		public void OnZanClick(int detail_id);
	}

	public static void setOnZanClickListener1(OnZanClickListener l) {
		onzanclick1 = l;
	}

	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * Reverse of dip2px with the same rounding: 300 px at density 1.5 gives (int)(200 + 0.5) = 200
	 * dp.
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * Dims the whole window. showZanPopwindow sets 0.7 while its popup is open and 1 when it
	 * closes.
	 */
	public void setBackgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		this.getWindow().setAttributes(lp);
		this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	/**
	 * Shows the stored liker string in a 240 × 200 dp popup above the zan icon.
	 */
	public void showZanPopwindow() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view_v = inflater.inflate(R.layout.layout_dianzan_dialog, null);

		TextView webText = (TextView) view_v
				.findViewById(R.id.tv_zan);

		webText.setText(AppContext.getSharedPreferences(this,
				"sp_user_zan", "usernames"));

		Button btnclose = (Button) view_v.findViewById(R.id.btn_close);

		btnclose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pop.isShowing())
				{
					pop.dismiss();
					setBackgroundAlpha(1f);
				}
			}
		});

		pop = new PopupWindow(view_v, dip2px(this, 240), dip2px(this, 200));
		// A background drawable is needed for outside touches to dismiss a PopupWindow on older
		// Android versions.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		int[] location = new int[2];
		zan.getLocationOnScreen(location);
		setBackgroundAlpha(0.7f);

		// Centres the popup horizontally on the icon and places its bottom at the icon's top. With
		// the icon at x = 300 and 60 px wide, and the popup 480 px wide, x = 300 − 240 + 30 = 90.
		pop.showAtLocation(zan, Gravity.NO_GRAVITY,
				(location[0] - pop.getWidth() / 2 + zan.getWidth() / 2),
				(location[1] - pop.getHeight()));
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setBackgroundAlpha(1f);
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		/** 使用SSO授权必须添加如下代码 */
		super.onActivityResult(requestCode, resultCode, data);
		// mController is set only when the share menu has been used. The SSO handler for this
		// request code, if any, receives the authorization result.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null)
		{
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		if (isGuanggao == 0) {
			finish();
		} else {
			startActivity(new Intent(this, MainActivity.class).putExtra("guanggao", 1));
			finish();
		}
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// ImageLoader is the shared singleton, so clearing its memory and disc caches affects
		// every screen that uses it.
		imageLoader.clearMemoryCache();
		imageLoader.clearDiscCache();
		System.gc();

		// Each unregister sits in its own try, so a receiver that was never registered does not
		// stop the others from being removed.
		if (receiver != null) {
			try
			{
				Util.debug("====注销监听======");
				unregisterReceiver(receiver);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		if (receiver1 != null) {
			try
			{
				Util.debug("====注销监听======");
				unregisterReceiver(receiver1);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		if (receiver2 != null) {
			try
			{
				Util.debug("====注销监听======");
				unregisterReceiver(receiver2);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		if (receiver3 != null) {
			try
			{
				Util.debug("====注销监听======");
				unregisterReceiver(receiver3);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		super.onDestroy();
	}

	// 监听关注广播
	private SynGuanzhuReceiver receiver = new SynGuanzhuReceiver();
	private GiftsPayReceiver receiver1 = new GiftsPayReceiver();
	private JifenReceiver receiver2 = new JifenReceiver();
	private PlayGiftsReceiver receiver3 = new PlayGiftsReceiver();

	/**
	 * Mirrors a follow change made elsewhere: it updates the button image, label and tag so the
	 * next tap sends the right request.
	 */
	private class SynGuanzhuReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Boolean isFollow = intent.getExtras().getBoolean("isFollow");
			if (isFollow) {
				guanzhu.setImageResource(R.drawable.yiguanzhu);
				guanzhu.setVisibility(View.VISIBLE);
				guanzhu_text.setVisibility(View.INVISIBLE);
				guanzhu.setTag(GUANZHU_NO);
			} else {
				guanzhu.setImageResource(R.drawable.guanzhu);
				guanzhu.setVisibility(View.VISIBLE);
				guanzhu_text.setVisibility(View.VISIBLE);
				guanzhu.setTag(GUANZHU_YES);
			}
		}
	}

	private class GiftsPayReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Bursts up to 300 copies of the gift bitmap from timeShow. Each lives 5000 ms, and
			// oneShot emits 100 of them at once.
			Bitmap bitMBitmap = intent.getParcelableExtra("bitMBitmap");
			ParticleSystem ps = new ParticleSystem(ZhiboDetailsActivity.this,
					300, bitMBitmap, 5000);
			ps.setSpeedRange(0.1f, 0.25f);
			ps.setRotationSpeedRange(90, 180);
			ps.setInitialRotationRange(0, 360);
			ps.oneShot(timeShow, 100);
		}
	}

	private class JifenReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reacts to the FENXIANGJIFEN broadcast by posting the share-points request. The reply
			// is not handled in requestSuccess.
			requestPost(RequestData.FENXIANGJIFEN, RequestData.FenxiangJifen());
		}
	}

	private class PlayGiftsReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Sends the gift request with the gift, feed and amount from the broadcast, then plays
			// the same particle burst as GiftsPayReceiver.
			int giftid = intent.getExtras().getInt("giftid");
			int feedid = intent.getExtras().getInt("feedid");
			int amount = intent.getExtras().getInt("amount");
			requestPost(RequestData.PLAYGIFTS, RequestData.PlayGifts(giftid,
					feedid, amount));

			Bitmap bitMBitmap = intent.getParcelableExtra("bitMBitmap");
			ParticleSystem ps = new ParticleSystem(ZhiboDetailsActivity.this,
					300, bitMBitmap, 5000);
			ps.setSpeedRange(0.1f, 0.25f);
			ps.setRotationSpeedRange(90, 180);
			ps.setInitialRotationRange(0, 360);
			ps.oneShot(timeShow, 100);
		}
	}

	private SlideView.OnMenuChangeListener infoOnMenuChangeListener = new SlideView.OnMenuChangeListener() {
		@Override
		public void onMenuSelected(int tag) {
			// tag is a position in mm, after the second server entry has been removed, and its
			// action string picks the branch.
			infoMenu.setNumGone(tag);

			switch (mm.get(tag).getAction()) {
			case "leave_message":
				if (UserInfo.getCurUserInfo(ZhiboDetailsActivity.this) == null) {
					showLogin();
				} else {
					// Leaving a message requires login, a talkable lecturer and an existing
					// follow, checked in that order.
					if (!info.getLecturer().is_talkable()) {
						ToastUtils.makeTextLong(ZhiboDetailsActivity.this,
								"抱歉，此讲师还未开通留言功能");
					} else if (!info.getLecturer().is_follow()) {
						ToastUtils
								.makeTextLong(ZhiboDetailsActivity.this, "您还未关注该牛人！");
					} else {
						MobclickAgent.onEvent(ZhiboDetailsActivity.this, "50004");
						startActivity(new Intent(
								ZhiboDetailsActivity.this,
								LiuyanDetileActivity.class).putExtra("id",
								info.getLecturer().getLecturer_id()));
					}

				}

				break;
			case "share":
				// The callback stores the controller passed in, so onActivityResult can forward
				// SSO results, and fills the share content from the current feed.
				final ShareEare shareEare = new ShareEare(
						ZhiboDetailsActivity.this);
				shareEare.showSharePop(infoMenu, new ShareEare.ShareContent() {
					@Override
					public void set(UMSocialService mController, Activity a) {
						ZhiboDetailsActivity.this.mController = mController;
						setShareContent(mController, a);
					}
				});
				MobclickAgent.onEvent(ZhiboDetailsActivity.this, "50003");
				break;
			case "gift":
				if (UserInfo.getCurUserInfo(ZhiboDetailsActivity.this) == null) {
					showLogin();
				} else {
					// Uses gb from the menu response. It stays empty if that request has not
					// returned yet.
					GiftsPopwindow giftsPopwindow = new GiftsPopwindow(ZhiboDetailsActivity.this, gb,
							info.getLecturer().getLecturer_id());
					giftsPopwindow.showAsDropDown(infoMenu);
					MobclickAgent.onEvent(ZhiboDetailsActivity.this, "50007");
				}
				break;
			// Same flow as the unlocked_btn tap: opens ExchangeActivity and posts a follow request
			// through myHandler.
			case "buy":
				if (UserInfo.getCurUserInfo(ZhiboDetailsActivity.this) == null) {
					showLogin();
				} else {
					Intent intent = new Intent(ZhiboDetailsActivity.this, ExchangeActivity.class);
					intent.putExtra("lecturerId", info.getLecturer()
							.getLecturer_id());
					intent.putExtra("lecturerName", info.getLecturer()
							.getLecturer_name());
					PayfinshActivity.BACK_CLASS = "ZhiboDetailsActivity";
					startActivity(intent);
					guanzhu.setImageResource(R.drawable.yiguanzhu);
					guanzhu.setVisibility(View.VISIBLE);
					guanzhu_text.setVisibility(View.INVISIBLE);
					myHandler.post(thread);
					MobclickAgent.onEvent(ZhiboDetailsActivity.this, "50006");
				}
				break;
			}
		}
	};

	/**
	 * Bound to the main thread, because the activity creates it there.
	 */
	Handler myHandler = new Handler();

	/**
	 * Only posted to myHandler and never started, so run executes on the main thread. It reads
	 * info, which is non-null on both paths that post it.
	 */
	Thread thread = new Thread(new Runnable() {
		@Override
		public void run() {
			requestPost(RequestData.GUANZHU_JIANGSHI, RequestData
					.clickGanzhu(info.getLecturer()
							.getLecturer_id()
							+ ""));
		}
		});

	/**
	 * Share title from share_title in the detail response.
	 */
	String title = "";


}
