/*
 * Shows one lecturer feed entry: the lecturer header, body and signature in WebViews, like, follow
 * and collect state, lock state, and links to the previous and next entries. onCreate or
 * onNewIntent sends a LECTURER_FEEDS_SHOW request, and requestSuccess parses the answer into a new
 * InfoDetail and fills every view. The first such answer also requests the menu, which builds the
 * slide menu items (mm) and the gift list (gb). onClick does nothing until info is set, and
 * follow, like and unfollow results come back through requestSuccess to update the same views and
 * menu items. Scrolling shrinks or expands the header, and two broadcast receivers play a gift
 * animation or report a share for points.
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

/**
 * 直播详情
 */
public class ZhiboDetailsActivity1 extends BaseActivity implements
		View.OnClickListener, OnScrollViewScrollListener {
    /**
     * These fields are filled by the companion ViewInjector, not by findViewById. Every id here
     * must exist in activity_zhibo_details2 with a compatible view type.
     */
    @InjectView(R.id.title)
	TextView ZD_Title;
    @InjectView(R.id.cat_avatar)
	ImageView cat_avatar;
    @InjectView(R.id.iv_level)
	ImageView ivLevel;
    @InjectView(R.id.cat_title)
    TextView cat_title;
    @InjectView(R.id.time_show)
	RelativeLayout timeShow;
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
    /**
     * The tappable like icon. image_zan further down is the separate image that floats up after a
     * like.
     */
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
    @InjectView(R.id.ll_head)
	LinearLayout ll_head;
    @InjectView(R.id.zan)
	ImageView image_zan;
    @InjectView(R.id.shoucang)
	ImageView shoucang;
    @InjectView(R.id.ll_zihao)
LinearLayout llZihao;
/**
 * Mirrors the server's is_collection flag. Tapping the collect icon flips it at once, without
 * waiting for the request to finish.
 */
private boolean is_collection;
  
	private SlideMenu infoMenu;
	/**
	 * Static, so it is shared across instances. It is set from the "id" extra in onCreate and
	 * onNewIntent, used for the one menu request, and passed to the like listeners. Moving to the
	 * previous or next entry does not change it.
	 */
	public static int id;
	private ReadedArticleDao dao;
	private List<Integer> readedList;
	LinearLayout back;

	private int state = 0;
	private boolean showUser = false;
	private boolean isTalk = false;
	/**
	 * Follow state from the last detail response, then changed by follow and unfollow results. The
	 * buy menu item and the unlock button check it to decide between showFollow and
	 * ExchangeActivity.
	 */
	private boolean isFollow = false;
	public DisplayImageOptions options;
	public ImageLoader imageLoader = ImageLoader.getInstance();
	private InfoDetail info;
	private String content = "";
	private UMSocialService mController;
	private CircleShareContent circleMedia;
	private QQShareContent qqShareContent;
	private QZoneShareContent qZoneShareContent;
	private WeiXinShareContent weixinContent;
	private SinaShareContent sinaContent;
	private int mHeaderViewHeight;
	/**
	 * One LayoutParams object shared by both WebViews: full width, height fitting the content.
	 */
	private LinearLayout.LayoutParams web_pamers = new LinearLayout.LayoutParams(
			android.view.ViewGroup.LayoutParams.MATCH_PARENT,
			RelativeLayout.LayoutParams.WRAP_CONTENT);
	private FrameLayout.LayoutParams scr_pamers = new FrameLayout.LayoutParams(
			android.view.ViewGroup.LayoutParams.MATCH_PARENT,
			RelativeLayout.LayoutParams.WRAP_CONTENT);
	/**
	 * Zero-based index of the tapped image, passed with urlList to ImgDetailActivity. The
	 * image-link branch in initWebView sets it.
	 */
	private int num;
	private LinearLayout.LayoutParams params = null;
	private LinearLayout.LayoutParams params1 = null;
	// 用户名
	String userName = "";
	/**
	 * Count shown as the red badge on the leave_message menu item. It is read from the detail
	 * response, which always arrives before the menu request is sent.
	 */
	private int lecturer_message;
	private int service_message;
	/**
	 * Menu items are kept twice: mm is the list shown by infoMenu and indexed by the menu
	 * callback, and mMenu maps each item's original index to the same item.
	 */
	private Map<Integer, MyMenu> mMenu = new HashMap<Integer, MyMenu>();
	private ArrayList<MyMenu> mm = new ArrayList<MyMenu>();
	private ArrayList<GiftsBean> gb = new ArrayList<GiftsBean>();
	/**
	 * Makes the menu request run only on the first detail load. Later loads (previous, next,
	 * onNewIntent) would otherwise append duplicate items to mm and gb.
	 */
	private boolean frist = true;
	private boolean isZan = false;
	
	
	// 点赞用户弹框
	private PopupWindow pop;
	private List<String> urlList =new ArrayList<String>();
	
	// 是否推送启动
	public static boolean tuisong =false;
	/**
	 * Static listeners registered by other screens through the static setters. They are called
	 * with id after a like succeeds, and they stay registered across instances until replaced.
	 */
	private static OnZanClickListener onzanclick;
	private static OnZanClickListener onzanclick1;
	
	
	// 单个菜单点击事件
	private SlideView.OnMenuChangeListener infoOnMenuChangeListener = new SlideView.OnMenuChangeListener() {
		@Override
		public void onMenuSelected(int position) {
			infoMenu.setNumGone(position);
			switch (mm.get(position).getAction()) {
			// Leaving a message needs a logged-in user, then a talkable lecturer, then a followed
			// lecturer, checked in that order. Each failed check shows a login dialog or a toast.
			case "leave_message":
				if (UserInfo.getCurUserInfo(ZhiboDetailsActivity1.this) == null) {
					showLogin();
				} else {
					if (!info.getLecturer().is_talkable()) {
						ToastUtils.makeTextLong(ZhiboDetailsActivity1.this,
								"抱歉，此讲师还未开通留言功能");
					} else if (!info.getLecturer().is_follow()) {
						ToastUtils.makeTextLong(ZhiboDetailsActivity1.this,
								"您还未关注该牛人！");
					} else {
						MobclickAgent.onEvent(ZhiboDetailsActivity1.this,
								"1005");
						startActivity(new Intent(ZhiboDetailsActivity1.this,
								LiuyanDetileActivity.class).putExtra("id",
								info.getLecturer().getLecturer_id()));
					}
				}
				break;
			case "share":
				// ShareEare supplies the share service through the callback, and setShareContent
				// then fills the per-platform media from the share fields set by the last detail
				// response.
				ShareEare shareEare = new ShareEare(
						ZhiboDetailsActivity1.this);
				shareEare.showSharePop(infoMenu, new ShareEare.ShareContent() {
					@Override
					public void set(UMSocialService mCont,
							Activity activity) {
						mController = mCont;
						setShareContent(mController, activity);
					}
				});
				break;
			case "gift":
				if (UserInfo.getCurUserInfo(ZhiboDetailsActivity1.this) == null) {
					showLogin();
				} else {
					GiftsPopwindow popwindow = new GiftsPopwindow(
							ZhiboDetailsActivity1.this, gb, info
									.getLecturer().getLecturer_id());
					popwindow.showAsDropDown(infoMenu);
				}
				break;
			// Same flow as unlocked_btn: login first, then follow. Only a followed lecturer leads
			// to ExchangeActivity, with this screen's name stored in PayfinshActivity.BACK_CLASS.
			case "buy":
				if (UserInfo.getCurUserInfo(ZhiboDetailsActivity1.this) == null) {
					showLogin();
				} else {
					if (!isFollow) {
						showFollow();
					} else {
						Intent intent = new Intent(ZhiboDetailsActivity1.this, ExchangeActivity.class);
						intent.putExtra("lecturerId", info.getLecturer().getLecturer_id());
						intent.putExtra("lecturerName", info.getLecturer().getLecturer_name());
						PayfinshActivity.BACK_CLASS="ZhiboDetailsActivity";
						startActivity(intent);
					}
				}
				break;
			}
		}
	};
	private ActivityListUtil activityListUtil;
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_zhibo_details2;
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initTitle() {

	}

	/**
	 * onCreate uses dao and the injected views right after super.onCreate, so this setup must have
	 * run by then. Images fall back to default_photo for an empty URI or a failed load, and
	 * RGB_565 uses two bytes per pixel instead of four.
	 */
	@Override
	protected void initData() {
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.default_photo)
		.showImageOnFail(R.drawable.default_photo).bitmapConfig(Bitmap.Config.RGB_565)
		.resetViewBeforeLoading(true)
		.cacheOnDisc(true).cacheInMemory(true)
		.displayer(new FadeInBitmapDisplayer(300))
		.build();
      infoMenu = (SlideMenu) findViewById(R.id.info_menu);
		infoMenu.setOnMenuChangeListener(infoOnMenuChangeListener);
		
		// Keeps the ids of entries already opened. Each load path below inserts an id only when
		// queryById returns nothing, so no id is stored twice.
		dao=new ReadedArticleDao(this);
		
		next.setOnClickListener(this);
		llZihao.setOnClickListener(this);
		previous.setOnClickListener(this);
		
		mScr_main.setOnScrollViewScrollListener(this);
		// 设置监听事件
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
	 * 初始化webview
	 * 
	 */
	private WebView initWebView() {
		// Builds a fresh WebView for each load; the body and the signature each get their own. A
		// wide viewport with overview mode fits the page to the screen width, and cached content
		// is used before the network.
		WebView wv = new WebView(ZhiboDetailsActivity1.this);
		wv.getSettings().setUseWideViewPort(true);
		wv.getSettings().setLoadWithOverviewMode(true);
		wv.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.contains("open_page")) {
					if(Util.isNetworkAvailable(ZhiboDetailsActivity1.this)){
						String title=url.split("::")[2];
						String title1 = "";
						try {
							title1=URLDecoder.decode(title, "UTF-8");
						} catch (Exception e) {
						}					
						String url1=url.split("::")[3];
						if(url1!=null&&!"".equals(url1)){
							Intent intent1 = new Intent(ZhiboDetailsActivity1.this,
									FoundPlayActivity.class);
							intent1.putExtra("title", title1);
							intent1.putExtra("url", url1);
							startActivity(intent1);
						}
					}else{
						ToastUtils.makeTextShort(ZhiboDetailsActivity1.this, "当前网络不给力，请稍候再试");
					}
					return true;
				} else if(url.contains("open_external_page")) {
					if(Util.isNetworkAvailable(ZhiboDetailsActivity1.this)){
						String title=url.split("::")[2];
						try {
							URLDecoder.decode(title, "UTF-8");
						} catch (Exception e) {	
						}
						String url1=url.split("::")[3];
						if(url1!=null&&!"".equals(url1)){
							  Intent i = new Intent(Intent.ACTION_VIEW);   
						        i.setData(Uri.parse(url1));   
						        startActivity(i);   
						}
					}else{
						ToastUtils.makeTextShort(ZhiboDetailsActivity1.this, "当前网络不给力，请稍候再试");
					}
					return true;
				} else{
					// Other links are treated as image links. With zero or one "=", false is
					// returned so the WebView loads the URL itself.
					if(url.indexOf("=")==url.lastIndexOf("=")){
						return false;
					}
					// Takes the text between the first and last "=". For "img?u=a.jpg=b.jpg=2"
					// that is "a.jpg=b.jpg", giving urlList [a.jpg, b.jpg]; the last segment "2"
					// becomes num 1. For "img?u=a.jpg=1" the text is "a.jpg", the list holds only
					// it, and num keeps its previous value.
					String urlstr= url.substring(url.indexOf("=")+1,url.lastIndexOf("="));
					//判断字符串中有没有=
				if(urlstr.contains("=")){
				 String[] urlArray =	 urlstr.split("=");
				  urlList = new ArrayList<String>(Arrays.asList(urlArray));
				  String[] allstr= url.split("=");
				 // 获取最后一个i值
				num = Integer.parseInt(allstr[allstr.length-1]);
				// 转为从0开始的下标
				if(num!=0){
					num--;
				}
				}else{
					// 清空数据
					urlList.clear();
					urlList.add(urlstr);
				}
				if(urlList !=null&&urlList.size()>0){
				Intent intent = new Intent(ZhiboDetailsActivity1.this,ImgDetailActivity.class);
				intent.putExtra("urlList", (Serializable) urlList);
				intent.putExtra("num", num);
				startActivity(intent);
					return true;
				}else{
					return false;
				}
				}
			}
		});
		return wv;
	}
	

	/**
	 * Reads the target id and the push flag. "datelist" equal to 1 hides the previous and next
	 * controls. A nonzero id starts the detail request and records the entry as read.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		id = getIntent().getIntExtra("id", 0);
		Util.debug("====详情id====="+id);
		tuisong=getIntent().getBooleanExtra("tuisong", false);
		back = (LinearLayout) findViewById(R.id.back_btn);
		back.setOnClickListener(this);
		if (getIntent().getIntExtra("datelist", 0) == 1) {
			previous.setVisibility(View.GONE);
			next.setVisibility(View.GONE);
		}
		if (id != 0) {
			requestGet(RequestData.LECTURER_FEEDS_SHOW,
					RequestData.getLecturersShow(id));
			readedList=dao.queryById(id+"");
			if(readedList!=null&&readedList.size()>0){
			}else{
				dao.insert(id);
			}
		}
		unlocked_btn.setOnClickListener(this);
		activityListUtil=ActivityListUtil.getInstence();
		activityListUtil.addActivityToList(this);
		
		// Registers receiver1 for "GIFTSPAYFINSH" and receiver2 for "FENXIANGJIFEN". A failure is
		// only logged, and onDestroy unregisters both inside its own try blocks.
		try {
			IntentFilter filter = new IntentFilter("GIFTSPAYFINSH");
			Util.debug("====注测监听======");
			registerReceiver(receiver1, filter);
			
			IntentFilter filter2 = new IntentFilter("FENXIANGJIFEN");
			registerReceiver(receiver2, filter2);
		} catch (Exception e) {
			Util.debug("====注测监听eeee======"+e.toString());
		}
		
		// Shows the follow controls and the intro toggle before any data arrives. requestSuccess
		// later sets their real visibility.
		guanzhu.setVisibility(View.VISIBLE);
		guanzhu_text.setVisibility(View.VISIBLE);
		llDown.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Reloads the screen in place for a new id. The "datelist" check reads getIntent(), which
	 * still returns the intent that created the activity because setIntent is not called here.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		if(intent!=null){
			id = intent.getIntExtra("id", 0);	
		}
		back = (LinearLayout) findViewById(R.id.back_btn);
		if (getIntent().getIntExtra("datelist", 0) == 1) {
			previous.setVisibility(View.GONE);
			next.setVisibility(View.GONE);
		}
		if (id != 0) {
			requestGet(RequestData.LECTURER_FEEDS_SHOW,
					RequestData.getLecturersShow(id));
			readedList=dao.queryById(id+"");
			if(readedList!=null&&readedList.size()>0){
			}else{
				dao.insert(id);
			}
		}
		super.onNewIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
/**
 * Field initializers run before onCreate, so this receiver exists by the time registerReceiver
 * uses it.
 */
private GiftsPayReceiver receiver1 = new GiftsPayReceiver();
    /**
     * Every click is ignored until the first detail response has set info.
     */
    @Override
    public void onClick(View v) {
    	if(info!=null){
    		switch (v.getId()) {
			case R.id.cat_avatar:// 讲师头像
				if(info!=null&&info.getLecturer()!=null){
					Intent intent = new Intent(this, HighterUpHome.class);
					intent.putExtra("id", info.getLecturer().getLecturer_id());
					startActivity(intent);
				}
				break;
			case R.id.guanzhu:
				if (UserInfo.getCurUserInfo(ZhiboDetailsActivity1.this) == null) {
					showLogin();
				} else {
					// The tag holds one of the two marker objects and is compared by identity.
					// GUANZHU_YES means the user does not follow yet, so a follow is sent;
					// otherwise an unfollow is sent. requestSuccess swaps the tag when either
					// request succeeds.
					if (guanzhu.getTag() == GUANZHU_YES) {
						requestPost(RequestData.GUANZHU_JIANGSHI, RequestData
								.clickGanzhu(info.getLecturer()
										.getLecturer_id() + ""));
					} else {
						requestPost(RequestData.UNFOLLOW_JANGSHI, RequestData
								.clickUnfollow(info.getLecturer()
										.getLecturer_id() + ""));
					}
				}
				break;
			// Shows or hides the lecturer intro, then reSetHight re-measures the header after
			// layout so the scroll padding follows the new height.
			case R.id.ll_down:
				if(llInfo.getVisibility()==View.VISIBLE){
						llInfo.setVisibility(View.GONE);
						reSetHight();
				}else{
					llInfo.setVisibility(View.VISIBLE);
					reSetHight();
				}
				break;
			case R.id.ll_info:
				llInfo.setVisibility(View.GONE);
				reSetHight();
				break;
			case R.id.back_btn:
				if(tuisong){
					startActivity(new Intent(this, MainActivity.class));
					tuisong=false;
				}
				this.finish();
				break;
			case R.id.ll_zihao:
				this.finish();
				break;
			case R.id.unlocked_btn://解锁
				if (UserInfo.getCurUserInfo(ZhiboDetailsActivity1.this) == null) {
					showLogin();
				} else {
					if (!isFollow) {
						showFollow();
					} else {
						Intent intent = new Intent(ZhiboDetailsActivity1.this, ExchangeActivity.class);
						intent.putExtra("lecturerId", info.getLecturer().getLecturer_id());
						intent.putExtra("lecturerName", info.getLecturer().getLecturer_name());
						PayfinshActivity.BACK_CLASS="ZhiboDetailsActivity";
						startActivity(intent);
					}
				}
				break;
			// If the entry is already liked, the likers popup opens. Otherwise the like is posted
			// and image_zan floats up 120 px over 500 ms; a background thread then sets the return
			// animation after 500 ms. The icon changes before the response arrives, and a success
			// sets it again.
			case R.id.detile_iv_zan:
				if (UserInfo.getCurUserInfo(ZhiboDetailsActivity1.this) == null) {
					showLogin();
				} else {
					if (info != null && info.is_liked()) {
						showZanPopwindow();
					} else {
						requestPost(RequestData.CLICK_ZAN,
								RequestData.getClickZan(info.getId() + ""));
						image_zan.setVisibility(View.VISIBLE);
						TranslateAnimation a = new TranslateAnimation(0, 0, 0, -120);
						a.setDuration(500);
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									Thread.sleep(500);
									TranslateAnimation b = new TranslateAnimation(0, 0, -120, 0);
									b.setDuration(500);
									image_zan.setAnimation(b);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}).start();
						image_zan.setAnimation(a);
						zan.setImageResource(R.drawable.zan2);
					}
				}
				break;
			case R.id.detile_tv_zannum:// 多个赞弹出框
				// The likers popup opens only when the like count is nonzero.
				if (info != null && info.getLike_count() != 0) {
					showZanPopwindow();
				}
				break;
			// A previous_feedId of 0 means there is no earlier entry. Otherwise that entry is
			// loaded into this same screen and marked read, but the static id keeps its old value.
			case R.id.detail_rl_shang:// 上一项
				if(info!=null){
					if(info.getPrevious_feedId()==0){
						ToastUtils.makeTextLong(ZhiboDetailsActivity1.this, "这是第一篇文章");
					}else{
						requestGet(RequestData.LECTURER_FEEDS_SHOW,
								RequestData.getLecturersShow(info.getPrevious_feedId()));
						readedList=dao.queryById(info.getPrevious_feedId()+"");
						if(readedList!=null&&readedList.size()>0){
						}else{
							dao.insert(info.getPrevious_feedId());
						}
					}
				}
				break;
			case R.id.detail_rl_xia:// 下一项
				if(info!=null){
					if(info.getNext_feedId()==0){
						ToastUtils.makeTextLong(ZhiboDetailsActivity1.this, "这是最后一篇文章");
					}else{
						requestGet(RequestData.LECTURER_FEEDS_SHOW,
								RequestData.getLecturersShow(info.getNext_feedId()));
						readedList=dao.queryById(info.getNext_feedId()+"");
						if(readedList!=null&&readedList.size()>0){
						}else{
							dao.insert(info.getNext_feedId());
						}
					}
				}
				break;
			case R.id.detile_tv_pppp:
					Intent intent = new Intent(ZhiboDetailsActivity1.this,ContactusActivity.class);
					intent.putExtra("title", "风险提示及免责声明");
					intent.putExtra("url", "http://pub.example/app/sub/mztk");
					startActivity(intent);
				break;
			// Collecting is toggled at once: the icon and is_collection flip before the request's
			// result is known, and requestSuccess has no branch that reverts them.
			case R.id.shoucang:
				if (UserInfo.getCurUserInfo(ZhiboDetailsActivity1.this) == null) {
					showLogin();
				} else {
			if(is_collection ){
				requestPost(RequestData.QUXIAOSHOUCANG,RequestData.QuXiaoShouCang(info.getId()));
				shoucang.setBackgroundResource(R.drawable.weishoucang);
				is_collection=false;
			}else{
				requestPost(RequestData.YISHOUCANG,RequestData.YiShouCang(info.getId()));
				shoucang.setBackgroundResource(R.drawable.yishoucang);
				is_collection=true;
			}
			}
			break;
			}
    	}
    }
    
    /**
     * Two distinct boxed objects used only as tag markers on guanzhu. Because onClick compares
     * them by identity, the tag must always be set from these fields.
     */
    private final Object GUANZHU_YES = 0;
    private final Object GUANZHU_NO = 1;
	/**
	 * Sends each response type to its own branch. The follow and unfollow branches return early
	 * once they have updated the leave_message item.
	 */
	@Override
	public void requestSuccess(int requestType, ResponseData result) {
		super.requestSuccess(requestType, result);
		if (requestType == RequestData.LECTURER_FEEDS_SHOW) {
			JSONObject data = result.getMessage();
			try {
				// info is replaced before parsing starts. If a required object such as "lecturer",
				// "lecturer_feed", "next_feed" or "previous_feed" is missing, the JSONException
				// leaves a partly filled info and the remaining views unchanged.
				info = new InfoDetail();
				JSONObject lecturerData = data.getJSONObject("lecturer");
				LecturerInfo lecturer = new LecturerInfo();
				lecturer.setLecturer_name(lecturerData.optString("name"));
				lecturer.setLecturer_avatar_url(lecturerData
						.optString("full_avatar_url"));
				lecturer.setLecturer_id(lecturerData.optInt("id"));
				lecturer.setIs_follow(lecturerData.optBoolean("is_follow"));
				lecturer.setIs_talkable(lecturerData.optBoolean("is_talkable"));
				lecturer.setZhiye(lecturerData.optString("title"));
				lecturer.setInfo(lecturerData.optString("intro"));
				isFollow = lecturerData.optBoolean("is_follow");
				isTalk = lecturerData.optBoolean("is_talkable");
				info.setLecturer(lecturer);
				ZD_Title.setText(lecturer.getLecturer_name());
                // Liker names are read from the same JSON through Gson and joined with "、":
                // ["a","b","c"] becomes "a、b、c". An empty list leaves userName as it was. The
                // result is stored under sp_user_zan/usernames, where the like branch and
                // showZanPopwindow read it.
                Gson gson = new Gson();
                TestJson bean = gson.fromJson(data.toString(), TestJson.class);
                List<String> like_users_list = bean.getLike_users();
				StringBuffer append = new StringBuffer();
				for(int i=0;i<like_users_list.size();i++){
					String str = like_users_list.get(i);
					if(i==like_users_list.size()-1){
						userName = append.append(str).toString();	
					}else{
						userName = append.append(str+"、").toString();	
					}
				}
				
				AppContext.setSharedPerences(ZhiboDetailsActivity1.this, "sp_user_zan", "usernames", userName);
				
				lecturer_message = data.optInt("lecturer_message",0);
				service_message = data.optInt("service_message",0);

				is_collection = data.optBoolean("is_collection");
				if (is_collection) {
					shoucang.setBackgroundResource(R.drawable.yishoucang);
				} else {
					shoucang.setBackgroundResource(R.drawable.weishoucang);
				}
				JSONObject feedsData = data.getJSONObject("lecturer_feed");
				info.setId(feedsData.optInt("id"));
				info.setContent(feedsData.optString("content").trim());
				// content first takes the summary, but share_description overwrites it below, and
				// setShareContent uses that later value.
				content = feedsData.optString("summary", "");
				lecturer.setLevel(feedsData.optInt("lecturer_level"));
				info.setTime(feedsData.optString("published_at"));
				info.setLike_count(feedsData.optInt("like_count"));
				info.setAddress(data.optString("address"));
				info.setPrompt(data.optString("prompt"));
				info.setNext_feedId(data.getJSONObject("next_feed").optInt(
						"id"));
				info.setNext_feedTime(data.getJSONObject("next_feed").optString(
						"published_at"));
				info.setPrevious_feedId(data.getJSONObject("previous_feed")
						.optInt("id"));
				info.setPrevious_feedTime(data.getJSONObject("previous_feed")
						.optString("published_at"));
				info.setIs_liked(feedsData.optBoolean("is_liked", false));
				info.setCan_read(feedsData.optBoolean("can_read", false));
				info.setHas_lock(feedsData.optBoolean("has_lock", false));
				info.setSignature(feedsData.optString("signature").trim());
				// imag, title and content are kept only for setShareContent when the share menu
				// item is used.
				imag = new UMImage(this, data.optString("share_image"));
				title = data.optString("share_title");
				content = data.optString("share_description");
				
				// The "syveria" preferences hold "ziti", the font size choice that selects the
				// body and signature HTML below.
				SharedPreferencesHelper helper=new SharedPreferencesHelper(ZhiboDetailsActivity1.this, "syveria");
				
				infostr=info.getLecturer().getInfo();
				 if(!"".equals(infostr)){
					 llDown.setVisibility(View.VISIBLE);
					 tvInfo.setText(infostr);
					}else{
						llDown.setVisibility(View.GONE);
					}
				 
				 imageLoader.displayImage(info.getLecturer()
							.getLecturer_avatar_url(), cat_avatar);

				cat_title.setText(info.getLecturer().getLecturer_name());
				zhicheng.setText(info.getLecturer().getZhiye());
				// Level 0 hides the badge; 1, 2 and 3 map to niu3, niu2 and niu1. Any other value
				// leaves the badge as it was.
				if (info.getLecturer().getLevel() == 0) {
					ivLevel.setVisibility(View.GONE);
				} else if (info.getLecturer().getLevel() == 1) {
					ivLevel.setImageResource(R.drawable.niu3);
				} else if (info.getLecturer().getLevel() == 2) {
					ivLevel.setImageResource(R.drawable.niu2);
				} else if (info.getLecturer().getLevel() == 3) {
					ivLevel.setImageResource(R.drawable.niu1);
				}
				// Sets the follow icon, the hint text and the tag together, so the next tap sends
				// the opposite request.
				if (isFollow) {
					guanzhu.setImageResource(R.drawable.yiguanzhu);
					guanzhu_text.setVisibility(View.INVISIBLE);
					guanzhu.setTag(GUANZHU_NO);
				} else {
					guanzhu.setImageResource(R.drawable.guanzhu);
					guanzhu_text.setVisibility(View.VISIBLE);
					guanzhu.setTag(GUANZHU_YES);
				}
				if (info.is_liked()) {
					zan.setImageResource(R.drawable.zan2);
				} else {
					zan.setImageResource(R.drawable.zan1);
				}
				time.setText(Util.getShortTime(info.getTime()));
				// A locked entry the user can read shows the unlocked icon and hides the button. A
				// locked entry the user cannot read posts message 0 so the handler shows the lock
				// icon and the unlock button. An entry without a lock hides the button and clears
				// the icon.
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
				// Both ids 0 hides the whole bar. Otherwise a missing side is made INVISIBLE, not
				// GONE, so the other side keeps its place.
				if (info.getNext_feedId() == 0 && info.getPrevious_feedId() == 0) {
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
				// Uses the static id, so the menu always comes from the first entry loaded, even
				// if later loads go to other entries.
				if (frist) {
					requestGet(RequestData.LECTURER_FEEDS_MENU,
							RequestData.getLecturersFeedsMenu(id));
					frist = false;
				}
				zan_num.setText(info.getLike_count() + "个赞");
				zannum.setText(info.getLike_count() + "个赞");
				// Old WebViews are removed before the new one is added, so moving between entries
				// does not stack pages.
				if (mLin_web.getChildCount() != 0) {
					mLin_web.removeAllViewsInLayout();
				}
				WebView webView = initWebView();
				//根据用户设置的字号选择正文样式
				if(helper.getInt("ziti") == 0){
					webView.loadDataWithBaseURL(null,
							changeHtml(info.getModolFontHtmlContent()),
							"text/html", "utf-8", null);	
					webView.setLayoutParams(web_pamers);
					mLin_web.addView(webView);
					mScr_main.resetHight();
				}else if(helper.getInt("ziti") == -1){
					webView.loadDataWithBaseURL(null,
							changeHtml(info.getSmallFontHtmlContent()),
							"text/html", "utf-8", null);	
					webView.setLayoutParams(web_pamers);
					mLin_web.addView(webView);
					mScr_main.resetHight();
				}else if(helper.getInt("ziti") == 1){
					webView.loadDataWithBaseURL(null,
							changeHtml(info.getBigFontHtmlContent()),
							"text/html", "utf-8", null);	
					webView.setLayoutParams(web_pamers);
					mLin_web.addView(webView);
					mScr_main.resetHight();
				}
				
				
				// Same replace-and-select steps for the signature container, using the matching
				// signature HTML for each font size.
				if (mLin_websignature.getChildCount() != 0) {
					mLin_websignature.removeAllViewsInLayout();
				}
				WebView webView1 = initWebView();
				//签名页面
				if(helper.getInt("ziti") == 0){
					webView1.loadDataWithBaseURL(null,
							changeHtml(info.getModolFontHtmlSignature()),
							"text/html", "utf-8", null);	
					webView1.setLayoutParams(web_pamers);
					mLin_websignature.addView(webView1);
					mScr_main.resetHight();
				}else if(helper.getInt("ziti") == -1){
					webView1.loadDataWithBaseURL(null,
							changeHtml(info.getSmallFontHtmlSignature()),
							"text/html", "utf-8", null);	
					webView1.setLayoutParams(web_pamers);
					mLin_websignature.addView(webView1);
					mScr_main.resetHight();
				}else if(helper.getInt("ziti") == 1){
					webView1.loadDataWithBaseURL(null,
							changeHtml(info.getBigFontHtmlSignature()),
							"text/html", "utf-8", null);	
					webView1.setLayoutParams(web_pamers);
					mLin_websignature.addView(webView1);
					mScr_main.resetHight();
				}
				
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (requestType == RequestData.GUANZHU_JIANGSHI) {
			// On success, the follow icon, tag and info are updated, and MainActivity's refresh
			// flags are raised. For a talkable lecturer the leave_message item is set enabled with
			// the gaoshou_liuyan icon. Any other result opens the login dialog.
			if (result.getResult() == 200) {
				isFollow = true;
				guanzhu.setImageResource(R.drawable.yiguanzhu);
				guanzhu.setTag(GUANZHU_NO);
				guanzhu_text.setVisibility(View.INVISIBLE);
				info.getLecturer().setIs_follow(true);
				MainActivity.REFRCH_FOLLOW = true;
				MainActivity.REFRCH_HOME = true;
				
				if(info.getLecturer().is_talkable()){
					for (int i = 0; i <mm.size(); i++) {	
						if(mm.get(i).getAction().equals("leave_message")){
				    MyMenu menu=mm.get(i);
					menu.setImgId(R.drawable.gaoshou_liuyan);	
					menu.setMy_enable(true);
					infoMenu.setEnable(i,menu);
						return;
						} 
				    }
				}
			} else {
				showLogin();
			}
		} else if (requestType == RequestData.UNFOLLOW_JANGSHI) { // 取消关注
			// Undoes the follow state in the same fields. For a talkable lecturer it updates the
			// leave_message item the same way as a follow does. On failure it toasts the "error"
			// string from the server's "message" object.
			if (result.getResult() == 200) {
				isFollow = false;
				guanzhu.setImageResource(R.drawable.guanzhu);
				guanzhu.setTag(GUANZHU_YES);
				info.getLecturer().setIs_follow(false);
				guanzhu_text.setVisibility(View.VISIBLE);
				MainActivity.REFRCH_FOLLOW = true;
				MainActivity.REFRCH_HOME = true;
				if(info.getLecturer().is_talkable()){
				for (int i = 0; i <mm.size(); i++) {	
					if(mm.get(i).getAction().equals("leave_message")){
			    	MyMenu menu=mm.get(i);
				menu.setImgId(R.drawable.gaoshou_liuyan);
				menu.setMy_enable(true);
				infoMenu.setEnable(i,menu);
					return;
					}
			}	
				}
			} else {
				ToastUtils.makeTextLong(ZhiboDetailsActivity1.this,result.getMessage().optJSONObject("message").optString("error"));
			}
			
		} else if (requestType == RequestData.CLICK_ZAN) { // 点赞
			// Both like counters take like_count from the response, and the current user's name is
			// added to the stored likers: "a、b" with user "c" becomes "a、b、c", and an empty value
			// becomes just "c". Both static listeners are told about id.
			if (result.getResult() == 200) {
				zan.setImageResource(R.drawable.zan2);
				zan_num.setText(result.getMessage().optInt("like_count") + "个赞");
				zannum.setText(result.getMessage().optInt("like_count") + "个赞");
				info.setIs_liked(true);
				
				String names = AppContext.getSharedPreferences(ZhiboDetailsActivity1.this, "sp_user_zan", "usernames");
				
				isZan = true;
				if(onzanclick!=null){
					onzanclick.OnZanClick(id);
				}
				
				if(onzanclick1!=null){
					onzanclick1.OnZanClick(id);
				}
				
				if(names!=null && !names.equals("")){
					names = names +"、"+UserInfo.getCurUserInfo(ZhiboDetailsActivity1.this).getUserName();
				}else{
					names = UserInfo.getCurUserInfo(ZhiboDetailsActivity1.this).getUserName();
				}
				AppContext.setSharedPerences(ZhiboDetailsActivity1.this, "sp_user_zan", "usernames", names);
			} else {
				ToastUtils.makeTextShort(ZhiboDetailsActivity1.this, "抱歉，您现在未登录，您需登录后才可进行此操作!");
			}
		} else if(requestType == RequestData.LECTURER_FEEDS_MENU){
			// Each menu entry gets its original index as id, is enabled, and gets an icon by
			// action. The leave_message item also gets the badge count. Both leave_message
			// branches set the same values.
			JSONObject data = result.getMessage();
			try {
				JSONArray child_feeds = data
						.getJSONArray("menu");
				for (int i = 0; i < child_feeds.length(); i++) {
					MyMenu m=new MyMenu();
					m.setId(i);
					m.setName(child_feeds.getJSONObject(i).optString("name"));
					m.setAction(child_feeds.getJSONObject(i).optString("action"));
					m.setMy_enable(true);
				if(m.getAction().equals("share")){
					m.setImgId(R.drawable.fenxiang);
					}
				if(m.getAction().equals("leave_message")){
					if (info != null&&info.getLecturer()!=null&&info.getLecturer().is_follow()
							&&info.getLecturer().is_talkable()){
						m.setMy_enable(true);
						m.setImgId(R.drawable.zhengu);
					}
					else {
						m.setMy_enable(true);
						m.setImgId(R.drawable.zhengu);
					}
					// 设置留言小红点
					m.setHotcont(lecturer_message);
					
				}
				if(m.getAction().equals("gift")){
					m.setImgId(R.drawable.dashang);
				}
					mm.add(m);
					mMenu.put(i, m);
				}
				// Index 1 is removed from both collections after they are filled, so the menu must
				// return at least two entries. After the removal, mm positions shift down while
				// mMenu keeps its original keys without key 1.
				mm.remove(1);
				mMenu.remove(1);
				infoMenu.initMenus(mm);
				
				
				// The gifts are appended to gb, which the gift menu item passes to GiftsPopwindow.
				JSONArray gifts=data.getJSONArray("gifts");
				for (int i = 0; i <gifts.length(); i++) {
					GiftsBean g=new GiftsBean();
					g.setId(gifts.getJSONObject(i).optInt("id"));
					g.setName(gifts.getJSONObject(i).optString("name"));
					g.setPrice(gifts.getJSONObject(i).optString("price"));
					g.setImg(gifts.getJSONObject(i).optString("img"));
					g.setSuccess_img(gifts.getJSONObject(i).optString("success_img"));
					g.setType_id(gifts.getJSONObject(i).optInt("type_id"));
					g.setMax_num(gifts.getJSONObject(i).optInt("max_num"));
					g.setUsable_virtual_prize_num(gifts.getJSONObject(i).optInt("usable_virtual_prize_num"));
					gb.add(g);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
	}

	@Override
	public void requestError(int requestType, ResponseData result) {
		super.requestError(requestType, result);
		if (result != null) {
			// A 402 result is reported as needing login. Other errors add nothing beyond the base
			// class handling.
			if (result.getResult() == 402) {
				ToastUtils.makeTextLong(ZhiboDetailsActivity1.this, "抱歉，您需要先登录后才能进行此操作");
			}
		}
	}

	/**
	 * Cancelable dialog with a cancel button and a login button. The login button opens
	 * LoginActivity, adding the saved "phone" and "pass" values as extras only when both are
	 * non-blank.
	 */
	private void showLogin() {
		final Dialog selectDialog = new Dialog(this, 0);
		selectDialog.setCancelable(true);
		selectDialog.getWindow();
		selectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		selectDialog.setContentView(R.layout.layout_dialog_content3);
		Button btn = (Button) selectDialog.findViewById(R.id.button_ok);
		Button button_quxiao = (Button) selectDialog.findViewById(R.id.button_quxiao);
		button_quxiao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(ZhiboDetailsActivity1.this, "70005");
				selectDialog.dismiss();
			}
		});
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SharePreferenceHelp mSp = SharePreferenceHelp.getInstance(ZhiboDetailsActivity1.this);
               String phone_code = mSp.getStringValue("phone");
               String passwor = mSp.getStringValue("pass");
				if(Util.isBlank(phone_code)||Util.isBlank(passwor)){
					startActivity(new Intent(ZhiboDetailsActivity1.this, LoginActivity.class));	
				}else{
					startActivity(new Intent(ZhiboDetailsActivity1.this, LoginActivity.class)
					.putExtra("phone",phone_code).putExtra("pass",passwor));
				}
				MobclickAgent.onEvent( ZhiboDetailsActivity1.this, "70006");
				selectDialog.dismiss();
			}
		});
		selectDialog.show();

	}
	
	/**
	 * The guanzhu button here only closes the dialog. The jiesuo button opens ExchangeActivity the
	 * same way the unlock button does, so info must already be loaded.
	 */
	private void showFollow() {
		final Dialog selectDialog = new Dialog(this, 0);
		selectDialog.setCancelable(true);
		selectDialog.getWindow();
		selectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		selectDialog.setContentView(R.layout.layout_dialog_content4);
		Button btn = (Button) selectDialog.findViewById(R.id.button_jiesuo);
		Button button_guanzhu = (Button) selectDialog.findViewById(R.id.button_guanzhu);
		button_guanzhu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectDialog.dismiss();
			}
		});
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ZhiboDetailsActivity1.this, ExchangeActivity.class);
				intent.putExtra("lecturerId", info.getLecturer().getLecturer_id());
				intent.putExtra("lecturerName", info.getLecturer().getLecturer_name());
				PayfinshActivity.BACK_CLASS="ZhiboDetailsActivity";
				startActivity(intent);
				selectDialog.dismiss();
			}
		});
		selectDialog.show();

	}
	
	UMImage imag;
	String title = "";
	
	private void setShareContent(UMSocialService mController, Activity activity) {
		// Trims the text to 140 characters, so a 200-character description keeps its first 140.
		// All five platforms share the same image and target URL, taken from info's address.
		if(content.length()>140){
			content=content.substring(0,140);
		}
		String url=info.getAddress();
		Util.debug("=====title==="+title);
		Util.debug("=====content==="+content);
		Util.debug("=====url==="+url);
		qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(content);
		qqShareContent.setTitle(title);
		qqShareContent.setShareImage(imag);
		qqShareContent.setTargetUrl(url);
		mController.setShareMedia(qqShareContent);

		qZoneShareContent = new QZoneShareContent();
		qZoneShareContent.setShareContent(content);
		qZoneShareContent.setTitle(title);
		qZoneShareContent.setShareImage(imag);
		qZoneShareContent.setTargetUrl(url);
		mController.setShareMedia(qZoneShareContent);

		weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(content);
		weixinContent.setTitle(title);
		weixinContent.setShareImage(imag);
		weixinContent.setTargetUrl(url);
		mController.setShareMedia(weixinContent);

		circleMedia = new CircleShareContent();
		circleMedia.setShareContent(content);
		// The Moments entry uses the content as its title instead of title.
		circleMedia.setTitle(content);
		circleMedia.setShareImage(imag);
		circleMedia.setTargetUrl(url);
		mController.setShareMedia(circleMedia);

		sinaContent = new SinaShareContent();
		// The Sina text carries the URL after two spaces, as well as in the target URL.
		sinaContent.setShareContent(content + "  " + url);
		sinaContent.setShareImage(imag);
		sinaContent.setTitle(title);
		sinaContent.setTargetUrl(url);
		mController.setShareMedia(sinaContent);

		mController.getConfig().closeToast();
	}

	/**
	 * Rounds to the nearest pixel: at density 2.0, 90 dp gives 90*2+0.5 = 180.5, which becomes
	 * 180.
	 */
	public int dp2px(float dpValue) {
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Returns its argument unchanged. Every body and signature HTML string passes through here
	 * before loading.
	 */
	private String changeHtml(String oldHtml) {
		String newHtml = oldHtml;
		return newHtml;
	}

    /**
     * ll_head's height is only correct after the next layout pass, so a one-shot layout listener
     * reads it, removes itself, and uses it as the scroll view's top padding.
     */
    private void reSetHight() {
        ViewTreeObserver vto = ll_head.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                ViewTreeObserver obs = ll_head.getViewTreeObserver();
                mHeaderViewHeight = ll_head.getHeight();
                obs.removeGlobalOnLayoutListener(this);
                mScr_main.setPadding(0, mHeaderViewHeight, 0, 0);
            }
        });
    }

    private String infostr;
    
    /**
	 * 显示加锁状态
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
@Override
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
}
	};

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {

        // The header height is 90 dp minus the scroll offset. At density 2 with t = 40: 180-40 =
        // 140 px, which is above 100 px (50 dp), so the header and avatar become 140 px and the
        // extra rows get alpha (140-100)/80 = 0.5. Alpha is 1 at t = 0.
        int currHight = dp2px(90) - t;
        float curral = (float) (currHight - dp2px(50)) / dp2px(40);
        if (currHight > dp2px(50)) {
            params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, currHight);
            params1 = new LinearLayout.LayoutParams(currHight, android.view.ViewGroup.LayoutParams.FILL_PARENT);
            mRl_top.setLayoutParams(params);
            mLin_other.setAlpha(curral);
            mLin_other1.setAlpha(curral);
            cat_avatar.setLayoutParams(params1);
            mLin_other.setVisibility(View.VISIBLE);
            mLin_other1.setVisibility(View.VISIBLE);
			 if(!"".equals(infostr)){
				 llDown.setVisibility(View.VISIBLE);
				}else{
					llDown.setVisibility(View.GONE);
				}
        } else {
        	// Once the header reaches 50 dp or less it collapses to 60 dp with a 40 dp avatar. The
        	// intro and extra rows are hidden, and after layout the padding becomes the header
        	// height plus 70 dp.
        	llInfo.setVisibility(View.GONE);
        	ViewTreeObserver vto = ll_head.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout() {
                    ViewTreeObserver obs = ll_head.getViewTreeObserver();
                    mHeaderViewHeight = ll_head.getHeight();
                    obs.removeGlobalOnLayoutListener(this);
                    mScr_main.setPadding(0, mHeaderViewHeight+dp2px(70), 0, 0);

                }
            });
            params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, dp2px(60));
            params1 = new LinearLayout.LayoutParams(dp2px(50) - dp2px(10), dp2px(50) - dp2px(10));
            mLin_other.setVisibility(View.GONE);
            mLin_other1.setVisibility(View.GONE);
            mRl_top.setLayoutParams(params);
            cat_avatar.setLayoutParams(params1);

        }

    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back is consumed here. When opened from a push it goes to MainActivity first, then this
		// screen finishes in both cases.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if(tuisong){
				tuisong=false;
				startActivity(new Intent(this, MainActivity.class));
				this.finish();
			}else{
				this.finish();
			}
			
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;

	}
	
	 /**
	  * Callback for screens that want to hear about a like. It receives the static id.
	  */
	 public interface OnZanClickListener {
	        void OnZanClick(int getposition);
	    }
	
	  public static void setOnZanClickListener(OnZanClickListener l) {
	        onzanclick = l;
	    }
	  
	  public static void setOnZanClickListener1(OnZanClickListener l) {
	        onzanclick1 = l;
	    }
	  
	/** 
     * dp转px 
     */  
    public static int dip2px(Context context, float dipValue)  
    {  
        final float scale = context.getResources().getDisplayMetrics().density;  
        return (int) (dipValue * scale + 0.5f); 
    }
    /** 
     * px转dp 
     */  
    public static int px2dip(Context context, float pxValue)  
    {  
        final float scale = context.getResources().getDisplayMetrics().density;  
        return (int) (pxValue / scale + 0.5f); 
    } 
    /**
     * 改变窗口透明度
     */
    public void setBackgroundAlpha(float bgAlpha){
      WindowManager.LayoutParams lp =getWindow().getAttributes();
      lp.alpha = bgAlpha;
      getWindow().setAttributes(lp);
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * The popup text is the likers string stored under sp_user_zan. The popup is 240x200 dp.
     */
    public void showZanPopwindow() {
    	LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        final View contentView = inflater.inflate(R.layout.layout_dianzan_dialog, null);
        final TextView textView = (TextView) contentView.findViewById(R.id.tv_zan);
     
        textView.setText(AppContext.getSharedPreferences(ZhiboDetailsActivity1.this, "sp_user_zan", "usernames"));
        
        
        Button button = (Button) contentView.findViewById(R.id.btn_close);
        button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(pop.isShowing()){
        			pop.dismiss();
        			setBackgroundAlpha(1f);
        		}
			}
		});
        
        pop = new PopupWindow(contentView, dip2px(this, 240), dip2px(this, 200));
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true); // 设置PopupWindow可获得焦点
        pop.setOutsideTouchable(true); // 设置PopupWindow外部可触摸
        //获取需要在其上方显示的控件的位置信息
        int[] location = new int[2];
        zan.getLocationOnScreen(location);
        setBackgroundAlpha(0.7f);  //设置屏幕透明度
        //在控件上方显示,location[0]是控件的X坐标，location[1]是控件的y坐标
        pop.showAtLocation(zan, Gravity.NO_GRAVITY, location[0]-pop.getWidth()/2+zan.getWidth()/2, location[1]-pop.getHeight());
        // Dismissing by the close button, by an outside touch or by focus loss all restore full
        // window brightness.
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
              //在dismiss中恢复透明度
              setBackgroundAlpha(1f);
            }
          });
    }

    @Override
    protected void onDestroy() {
    	// Clears the memory and disk caches of the ImageLoader singleton, which are shared with
    	// any other screen that uses it.
    	imageLoader.clearMemoryCache();
		imageLoader.clearDiscCache();
		System.gc();
		if (receiver1 != null) {  
			try {
				Util.debug("====注销监听======");
				unregisterReceiver(receiver1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}  
		if (receiver2 != null) {  
			try {
				Util.debug("====注销监听======");
				unregisterReceiver(receiver2);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}  
		
        super.onDestroy();
    }
    
    /**
     * Plays a one-shot particle burst from timeShow using the Bitmap in the "bitMBitmap" extra:
     * 100 particles, at most 300 alive, each living 5000 ms.
     */
    private class GiftsPayReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bitmap bitMBitmap = intent.getParcelableExtra("bitMBitmap");
			ParticleSystem ps = new ParticleSystem(ZhiboDetailsActivity1.this, 300, bitMBitmap, 5000);
            ps.setSpeedRange(0.1f, 0.25f).setRotationSpeedRange(90, 180).setInitialRotationRange(0, 360)
            .oneShot(timeShow, 100);
		}
	}
    
    // 分享积分
    private class JifenReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			requestPost(RequestData.FENXIANGJIFEN, RequestData.FenxiangJifen());
		}
	}
    /**
     * Created with the instance, before onCreate registers it for "FENXIANGJIFEN".
     */
    private JifenReceiver receiver2=new JifenReceiver();

}
