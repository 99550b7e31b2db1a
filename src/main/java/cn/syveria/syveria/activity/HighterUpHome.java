/*
 * Shows one lecturer's page: a header with avatar, level badge, counts and a guanzhu toggle, a
 * feed list and a slide menu. onCreate reads the id extra and requests LECTURER_FEEDS.
 * requestSuccess fills the header, appends the page to datelist and, on its first run, requests
 * LECTURER_MENU. While the activity is resumed, an alarm starts HightHomeService every 5 seconds,
 * and "highterHome" broadcasts carrying JSON go to NewResult, which merges new items after the
 * pinned ones through refrchList. Scrolling shrinks the header in onScrollChanged. Pull-to-refresh
 * reloads the first page or pages on by the last item's published_at.
 */
package cn.syveria.syveria.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import cn.syveria.syveria.MainActivity;
import cn.syveria.syveria.R;
import cn.syveria.syveria.adapter.GaoshouAdapter;
import cn.syveria.syveria.bean.LecturerInfo;
import cn.syveria.syveria.bean.MyMenu;
import cn.syveria.syveria.bean.UserInfo;
import cn.syveria.syveria.bean.ZhibolistInfoBean;
import cn.syveria.syveria.db.ReadedArticleDao;
import cn.syveria.syveria.net.RequestData;
import cn.syveria.syveria.net.ResponseData;
import cn.syveria.syveria.service.HightHomeService;
import cn.syveria.syveria.util.ActivityListUtil;
import cn.syveria.syveria.util.SharePreferenceHelp;
import cn.syveria.syveria.util.ToastUtils;
import cn.syveria.syveria.util.Util;
import cn.syveria.syveria.view.MyListView;
import cn.syveria.syveria.view.MyScrollView;
import cn.syveria.syveria.view.OnScrollViewScrollListener;
import cn.syveria.syveria.view.SlideMenu;
import cn.syveria.syveria.view.SlideView;
import cn.syveria.syveria.view.TitleBarView;
import cn.syveria.syveria.wxapi.ShareEare;
import cn.syveria.syveria.xlistview.PullToRefreshView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 讲师首页
 *
 */
public class HighterUpHome extends BaseActivity implements View.OnClickListener,
		OnScrollViewScrollListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

	/**
	 * These fields are filled by HighterUpHome$$ViewInjector, which assigns them directly. That is
	 * why they are not private.
	 */
	@InjectView(R.id.title_bar)
	TitleBarView titleBar;
	@InjectView(R.id.listview_gaoshou_home)
	MyListView listviewGaoshouHome;
	@InjectView(R.id.cat_avatar)
	ImageView cat_avatar;
	@InjectView(R.id.cat_title)
	TextView cat_title;
	@InjectView(R.id.iv_level)
	ImageView ivLevel;
	@InjectView(R.id.gaoshou_tv_empty)
	TextView mTv_empty;
	@InjectView(R.id.zhicheng)
	TextView zhicheng;// 职称
	@InjectView(R.id.guanzhu)
	ImageView guanzhu;// 关注
	@InjectView(R.id.fans)
	TextView fans;// 粉丝
	@InjectView(R.id.zhibo)
	TextView zhibo;// 直播
	@InjectView(R.id.guanzhu_text)
	TextView guanzhu_text;
	@InjectView(R.id.other)
	LinearLayout mLin_other;
	@InjectView(R.id.hightup_rl_top)
	RelativeLayout mRl_top;
	@InjectView(R.id.gaoshou_scroll)
	MyScrollView mScr_main;
	@InjectView(R.id.gaoshouhome_lin_refrch)
	PullToRefreshView mPu_view;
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
	

	/**
	 * Both flags are first set from the lecturer JSON in requestSuccess. isFollow then changes
	 * with follow responses and SynGuanzhuReceiver. The menu's leave_message case checks both
	 * before it opens the message screen.
	 */
	private boolean isFollow = false;// 是否关注
	private boolean isTalk = false;// 是否可以留言

	/**
	 * Used as tags on guanzhu and compared with == in onClick, so the tag must always be set from
	 * these same fields. GUANZHU_YES makes the next click send GUANZHU_JIANGSHI; GUANZHU_NO makes
	 * it send UNFOLLOW_JANGSHI.
	 */
	private final Object GUANZHU_YES = 0;// 关注
	private final Object GUANZHU_NO = 1;// 取消关注

	public ImageLoader imageLoader = ImageLoader.getInstance();
	public DisplayImageOptions options;
	/**
	 * Static, so it holds the id of the most recently created instance. The menu, the alarm intent
	 * and both receivers read this shared value.
	 */
	public static int id = 0;
	private LecturerInfo info;

	private GaoshouAdapter gaoshouAdapter;
	/**
	 * Backs gaoshouAdapter. The first lockTop entries are the pinned ones counted by ontop_count
	 * on the first page.
	 */
	private ArrayList<ZhibolistInfoBean.LecturerFeedsEntity> datelist = new ArrayList<>();
	private SlideMenu infoMenu;
	private PopupWindow mPop;
	private int mMessageCount = 0;
	/**
	 * Collects items pushed through NewResult until they are merged into datelist. mMessageCount
	 * counts them for the pop-up text and returns to 0 after each merge.
	 */
	private List<ZhibolistInfoBean.LecturerFeedsEntity> tempList = new ArrayList<>();
	private Toolbar toolbar;
	private ActivityListUtil activityListUtil;
	/**
	 * 分享
	 */
	private ShareEare shareEare;
	UMImage imag;
	String title = "";
	String content = "";
	private UMSocialService mController;
	private QQShareContent qqShareContent;// qq分享
	private SinaShareContent sinaContent;// 新浪微博分享
	private WeiXinShareContent weixinContent;// 微信好友分享
	private CircleShareContent circleMedia;// 微信朋友圈

	/**
	 * 菜单
	 */
	private Map<Integer, MyMenu> mMenu = new HashMap<Integer, MyMenu>();
	/**
	 * mm and mMenu hold the same MyMenu objects built from LECTURER_MENU. mm keeps their order for
	 * the SlideMenu, and mMenu is keyed by position for the select handler.
	 */
	ArrayList<MyMenu> mm = new ArrayList<MyMenu>();
	private int lecturer_message;// 讲师留言消息数
	private int service_message;
	/**
	 * Limits the menu request to the first LECTURER_FEEDS response, so refreshes and later pages
	 * do not append the menu entries again.
	 */
	private boolean frist = true;
	public static String NEW_TIME = "";
	public static boolean tuisong = false;
	/**
	 * Set only from the first page's ontop_count. Pushed items are inserted at this index,
	 * directly below the pinned rows.
	 */
	private int lockTop = 0;
	/**
	 * Set to false by either pull-to-refresh, after which requestSuccess hides llDown on every
	 * response.
	 */
	private boolean isFirstLoad = true;

	/**
	 * Dispatches on the action string of the entry at position. setNumGone is called on that
	 * position before any action runs.
	 */
	SlideView.OnMenuChangeListener infoOnMenuChangeListener = new SlideView.OnMenuChangeListener() {

		@Override
		public void onMenuSelected(int position) {
			infoMenu.setNumGone(position);
			switch (mMenu.get(position).getAction()) {
				case "leave_message":
					// The message screen opens only for a logged-in user, a lecturer with
					// is_talkable, and isFollow true. Each failed check has its own outcome: the
					// login dialog or a toast.
					if (null == UserInfo.getCurUserInfo(HighterUpHome.this)) {
						showLogin();
					}else{
					if (!isTalk) {
						ToastUtils.makeTextLong(HighterUpHome.this,"抱歉，此讲师还未开通留言功能");
					}else if	(!isFollow) {// 关注
								ToastUtils.makeTextLong(HighterUpHome.this,"您还未关注该牛人！");
							} else {

									startActivity(new Intent(HighterUpHome.this,LiuyanDetileActivity.class).putExtra("id", id)
													.putExtra("name", info.getLecturer_name()));
									MobclickAgent.onEvent(HighterUpHome.this, "60006");
								} 
					}
					
					break;
				case "customer_service":
					startActivity(new Intent(HighterUpHome.this, KefuLiuyanDetileActivity.class));
					MobclickAgent.onEvent(HighterUpHome.this, "60005");
					break;
				case "share":
					ShareEare shareEare = new ShareEare(HighterUpHome.this);
					// The callback keeps the controller it receives in the mController field.
					// onActivityResult later reads that field to hand single sign-on results over.
					shareEare.showSharePop(infoMenu, new ShareEare.ShareContent() {

						@Override
						public void set(UMSocialService mController, Activity activity) {
							HighterUpHome.this.mController = mController;
							setShareContent(mController, activity);
						}
					});
					MobclickAgent.onEvent(HighterUpHome.this, "60004");
					break;
				case "buy":
					// After the exchange screen starts, the icon switches to yiguanzhu at once and
					// the follow request is posted. BACK_CLASS on PayfinshActivity is set to this
					// class name before the start.
					if (null == UserInfo.getCurUserInfo(HighterUpHome.this)) {
						showLogin();
					} else {
						Intent exchangeIntent = new Intent(HighterUpHome.this,
								ExchangeActivity.class);
						exchangeIntent.putExtra("lecturerId", id);
						exchangeIntent.putExtra("lecturerName", info.getLecturer_name());
						PayfinshActivity.BACK_CLASS="HighterUpHome";
						HighterUpHome.this.startActivity(exchangeIntent);
						guanzhu.setImageResource(R.drawable.yiguanzhu);
						guanzhu.setVisibility(View.VISIBLE);
						guanzhu_text.setVisibility(View.INVISIBLE);
						myHandler.post(thread);
						MobclickAgent.onEvent(HighterUpHome.this, "60007");
					}

					break;

				default:

					break;
			}
		}
	};

	Handler myHandler = new Handler();
	/**
	 * This object is only posted to myHandler, never started. Its run method therefore executes on
	 * the handler's thread and sends the same follow request as a guanzhu click.
	 */
	Thread thread = new Thread(new Runnable() {
		public void run() {
			requestPost(RequestData.GUANZHU_JIANGSHI,RequestData.clickGanzhu("" + id));
		}
	});

	/**
	 * 监听api端是否更新
	 */
	private NewResult newResult = new NewResult();
	LinearLayout.LayoutParams params = null;
	RelativeLayout.LayoutParams params1 = null;
	private boolean flag = false;

	@Override
	public int getLayoutId() {
		return R.layout.activity_highterup_home2;
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initTitle() {
		// A nonzero guanggao extra makes both back paths start MainActivity with guanggao 1 before
		// finishing.
		isGuanggao = getIntent().getIntExtra("guanggao", 0);
		titleBar.getBackBtn().setOnClickListener(this);
		mScr_main.setOnScrollViewScrollListener(this);
		mRl_top.setOnClickListener(this);
		llDown.setOnClickListener(this);
		ivUp.setOnClickListener(this);
		llInfo.setOnClickListener(this);
	}

	@Override
	protected void initData() {

		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_photo) // 空uri的时候显示的图片
				.showImageOnFail(R.drawable.default_photo) // 不是图片文件或下载失败的图像
				.bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(true) // 设置图片在下载前是否重置，复位
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.displayer(new FadeInBitmapDisplayer(300)) // 淡入效果
				.build();
		// Found by hand rather than injected. The listener is attached here, so menu taps work
		// only after initData has run.
		infoMenu = (SlideMenu) findViewById(R.id.info_menu);
		infoMenu.setOnMenuChangeListener(infoOnMenuChangeListener);
		mPu_view.setOnHeaderRefreshListener(this);
		mPu_view.setOnFooterRefreshListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		// A missing extra gives id 0, which is still sent in the feed request and passed to the
		// alarm service.
		id = getIntent().getIntExtra("id", 0);
		NEW_TIME="";
		
		// The empty time argument asks for the first page. onFooterRefresh passes the last item's
		// published_at instead, to page on.
		requestGet(RequestData.LECTURER_FEEDS,RequestData.getLecturersFeeds(id,""));

		tuisong = getIntent().getBooleanExtra("tuisong", false);
		gaoshouAdapter = new GaoshouAdapter(HighterUpHome.this, datelist);
		// Runs before setAdapter, so getAdapter returns null here and the method returns without
		// resizing.
		setListViewHeightBasedOnChildren(listviewGaoshouHome);
		listviewGaoshouHome.setAdapter(gaoshouAdapter);
		dao = new ReadedArticleDao(this);
		listviewGaoshouHome.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long itemId) {
				ZhibolistInfoBean.LecturerFeedsEntity temp = (ZhibolistInfoBean.LecturerFeedsEntity) gaoshouAdapter.getItem(position);

				Intent intent = new Intent(HighterUpHome.this, ZhiboDetailsActivity.class);
				// The extra named datelist carries only the list size, not the items.
				intent.putExtra("datelist", datelist.size());
				intent.putExtra("id",  temp.getId());
				HighterUpHome.this.startActivity(intent);
				MobclickAgent.onEvent(HighterUpHome.this, "60003");
				// Records the tapped id as read only when the dao has no row for it yet, so each
				// id is inserted at most once.
				List<Integer> temp_list = dao.queryById(temp.getId() + "");
				if (temp_list == null || temp_list.size() <= 0) {
					dao.insert(temp.getId());
				}

				// Set on ZhiboDetailsActivity through a static setter on every tap. For each
				// datelist entry whose id matches, it marks the entry liked and adds 1 to its like
				// count, e.g. 4 becomes 5, then refreshes the adapter.
				ZhiboDetailsActivity.setOnZanClickListener(new ZhiboDetailsActivity.OnZanClickListener() {
					@Override
					public void OnZanClick(int id) {


						int size = datelist.size();
						for (int i = 0; i < size; i++) {
							int b_id =datelist.get(i).getId();
							if (b_id == id) {
								datelist.get(i).setIs_liked(true);
								datelist.get(i).setLike_count(datelist.get(i).getLike_count()+1);
								gaoshouAdapter.notifyDataSetChanged();
							}

						}

					}
				});
			}
		});
		// Both receivers are registered in onCreate and unregistered only in onDestroy, so
		// broadcasts still arrive while the activity is paused. A registration error is logged and
		// swallowed.
		try {
			IntentFilter filter = new IntentFilter();
			filter.addAction("highterHome");
			Util.debug("====注测监听======");
			registerReceiver(newResult, filter);
		} catch (Exception e) {
			Util.debug("====注测监听eeee======" + e.toString());
		}
		try {
			IntentFilter filter = new IntentFilter();
			filter.addAction("SynGuanzhuReceiver1");
			Util.debug("====注测监听======");
			registerReceiver(receiver, filter);
		} catch (Exception e) {
			Util.debug("====注测监听eeee======" + e.toString());
		}
		activityListUtil = ActivityListUtil.getInstence();
		activityListUtil.addActivityToList(this);
	}

	@Override
	protected void onResume() {
		// onResume, onPause and NewResult build the same service intent with request code 55, so
		// their cancel calls match the alarm set here. The first run is immediate, then one every
		// 5000 ms of elapsed time.
		Intent intent = new Intent(HighterUpHome.this, HightHomeService.class);
		intent.putExtra("id", id);
		PendingIntent pi = PendingIntent.getService(HighterUpHome.this, 55, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarm.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				SystemClock.elapsedRealtime(), 1000 * 5, pi);
		super.onResume();
		// After a payment, the list is cleared and the first page requested again, but only when
		// it already held items. isPay is reset in either case.
		if(PayfinshActivity.isPay){
			if(datelist != null && datelist.size()!=0){
				datelist.clear();
				gaoshouAdapter.notifyDataSetChanged();
				requestGet(RequestData.LECTURER_FEEDS,RequestData.getLecturersFeeds(id,""));
			}
			PayfinshActivity.isPay =false;
		}else{
			gaoshouAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onPause() {
		Intent intent = new Intent(HighterUpHome.this, HightHomeService.class);
		intent.putExtra("id", id);
		PendingIntent pi = PendingIntent.getService(HighterUpHome.this, 55, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarm.cancel(pi);
		super.onPause();
	}

	/**
	 * Parses a pushed JSON string whose lecturer_feeds array holds new items. A missing key throws
	 * JSONException, which is caught and logged, and an empty or null list returns with nothing
	 * changed. NEW_TIME moves forward to the newer of the first and last item's published_at. The
	 * items are merged at once, or only after the pop-up is dismissed when the header is
	 * collapsed.
	 */
	private void refrchList(String s) {
		Util.debug("--------------->" + s);
		try {
			JSONObject jaon = new JSONObject(s);
			JSONArray array = jaon.getJSONArray("lecturer_feeds");

			Gson gson = new Gson();
			ZhibolistInfoBean zhibolistInfo = gson.fromJson(jaon.toString(), ZhibolistInfoBean.class);
			List<ZhibolistInfoBean.LecturerFeedsEntity> ll = zhibolistInfo.getLecturer_feeds();
			if (null == ll || ll.size() == 0) {
				return;
			}

			try {
				String tempTime = "";
				if (ll.size() > 0) {
					// Comparing the first and last items makes either sort order yield the later
					// time. If the first item is later than the last, its time is taken; otherwise
					// the last item's time is.
					if (Util.sdfL.parse(ll.get(0).getPublished_at()).after(Util.sdfL.parse(ll.get(ll.size() - 1).getPublished_at()))) {
						tempTime = ll.get(0).getPublished_at();
					} else {
						tempTime = ll.get(ll.size() - 1).getPublished_at();
					}
				}

				// NEW_TIME only moves forward. If either parse fails, the catch sets it to the
				// first item's time.
				if (Util.sdfL.parse(tempTime).after(Util.sdfL.parse(NEW_TIME))) {
					NEW_TIME = tempTime;
				}
			} catch (ParseException e) {
				e.printStackTrace();
				NEW_TIME = ll.get(0).getPublished_at();
			}

			// New items are held in tempList, newest first, and inserted into datelist at index
			// lockTop, directly after the pinned entries, so pinned posts stay on top.
			tempList.addAll(0, ll);
			mMessageCount += ll.size();

			// flag is true while onScrollChanged holds the header collapsed at 50 dp.
			if (flag) {
				showNewsPop(this, mRl_top);
				mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						// Pushes that arrive while the pop-up is open all sit in tempList, the
						// newest batch first, and are inserted together at lockTop on dismissal.
						datelist.addAll(lockTop, tempList);
						gaoshouAdapter.notifyDataSetChanged();
						mScr_main.smoothScrollTo(0, 0);
						tempList.clear();
						mMessageCount = 0;
					}
				});
			} else {
				datelist.addAll(lockTop, tempList);
				gaoshouAdapter.notifyDataSetChanged();
				mScr_main.smoothScrollTo(0, 0);
				tempList.clear();
				mMessageCount = 0;
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * Measures each item at the list's width (AT_MOST) with unlimited height. It sets the height
	 * to the sum of the items, plus the dividers between them, plus 10 px, so the list shows in
	 * full inside the scroll view. Example: 3 rows of 100 px with 2 px dividers give 300 + 4 + 10
	 * = 314 px. The adapter must be a GaoshouAdapter for the cast to work.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listviewGaoshouHome) {
		// 获取ListView对应的Adapter
		GaoshouAdapter listAdapter = (GaoshouAdapter) listviewGaoshouHome.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listviewGaoshouHome); // 计算子项View 的宽高
			int desiredWidth = View.MeasureSpec.makeMeasureSpec(listviewGaoshouHome.getWidth(), View.MeasureSpec.AT_MOST);
			listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listviewGaoshouHome.getLayoutParams();
		params.height = totalHeight
				+ (listviewGaoshouHome.getDividerHeight() * (listAdapter.getCount() - 1)) + 10;// listviewGaoshouHome.getDividerHeight()获取子项间分隔符占用的高度，params.height最后得到整个ListView完整显示需要的高度
		listviewGaoshouHome.setLayoutParams(params);
	}

	/**
	 * Cancel only dismisses the dialog. OK opens LoginActivity, adding the stored phone and pass
	 * values as extras when both are non-blank.
	 */
	private void showLogin() {
		final Dialog selectDialog = new Dialog(HighterUpHome.this, 0);
		selectDialog.setCancelable(true);
		selectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
		selectDialog.setContentView(R.layout.layout_dialog_content3);
		Button btn = (Button) selectDialog.findViewById(R.id.button_ok);

		Button button_quxiao = (Button) selectDialog.findViewById(R.id.button_quxiao);
		button_quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(HighterUpHome.this, "70005");
				selectDialog.dismiss();
			}
		});
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharePreferenceHelp mSp = SharePreferenceHelp.getInstance(HighterUpHome.this);
				String phone_code = mSp.getStringValue("phone");
				String passwor = mSp.getStringValue("pass");
				if (Util.isBlank(phone_code) || Util.isBlank(passwor)) {
					startActivity(new Intent(HighterUpHome.this, LoginActivity.class));
				} else {// 有帐号或者 不是注销登录
					startActivity(new Intent(HighterUpHome.this, LoginActivity.class)
							.putExtra("phone", phone_code)
							.putExtra("pass", passwor));
				}
				MobclickAgent.onEvent(HighterUpHome.this, "70007");
				selectDialog.dismiss();
			}
		});
		selectDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Broadcasts the action SynGuanzhuReceiver with the current isFollow before leaving.
			// When the page was opened from a push (tuisong), MainActivity is started first and
			// tuisong is cleared.
			case R.id.back_btn:
				Intent intent = new Intent();
				intent.setAction("SynGuanzhuReceiver");
				intent.putExtra("isFollow", isFollow);
				sendBroadcast(intent);
				if (tuisong) {
					startActivity(new Intent(this, MainActivity.class));
					tuisong = false;
				}
				if (isGuanggao == 0) {
					finish();
				} else {
					startActivity(new Intent(this, MainActivity.class).putExtra("guanggao", 1));
					finish();
				}

				finish();
				break;
			// The tag set by requestSuccess or by a follow response picks which request goes out.
			// The refresh flags on MyHighterUp and MainActivity are set in both branches before
			// any response arrives.
			case R.id.guanzhu:
				if (null == UserInfo.getCurUserInfo(this)) {
					showLogin();
				} else {
					if (guanzhu.getTag() == GUANZHU_YES) {
						requestPost(RequestData.GUANZHU_JIANGSHI,RequestData.clickGanzhu("" + id));
						MyHighterUp.IS_NEED_REFRCH_YES = true;
						MyHighterUp.IS_NEED_REFRCH_NO = true;
						MainActivity.REFRCH_HOME = true;
						MainActivity.REFRCH_FOLLOW = true;
						MobclickAgent.onEvent(HighterUpHome.this, "60000");
					} else {
						requestPost(RequestData.UNFOLLOW_JANGSHI,RequestData.clickUnfollow("" + id));
						MyHighterUp.IS_NEED_REFRCH_YES = true;
						MyHighterUp.IS_NEED_REFRCH_NO = true;
						MainActivity.REFRCH_HOME = true;
						MainActivity.REFRCH_FOLLOW = true;
						MobclickAgent.onEvent(HighterUpHome.this, "60001");
					}
				}

				break;
			// llDown toggles the intro panel and llInfo hides it. Each change goes through
			// reSetHight, so the scroll view's top padding follows the new header height.
			case R.id.ll_down:
				if (llInfo.getVisibility() == View.VISIBLE) {
					llInfo.setVisibility(View.GONE);
					reSetHight();
				} else {
					llInfo.setVisibility(View.VISIBLE);
					reSetHight();
				}
				MobclickAgent.onEvent(HighterUpHome.this, "60002");
				break;
			case R.id.ll_info:
				llInfo.setVisibility(View.GONE);
				reSetHight();
				break;
			default:
				break;
		}
	}

	@Override
	public void requestSuccess(int requestType, ResponseData response) {
		super.requestSuccess(requestType, response);
		// Both pull-to-refresh spinners are stopped for every request type, not only feed
		// responses.
		if (mPu_view != null) {
			mPu_view.onFooterRefreshComplete();
			mPu_view.onHeaderRefreshComplete();
		}
		if (requestType == RequestData.LECTURER_FEEDS) {
			// Replaced on every feed response, later pages included, so the menu and share code
			// always read the most recent lecturer data.
			info = new LecturerInfo();
			JSONObject message = response.getMessage();
			try {
				lecturer_message = message.optInt("lecturer_message", 0);
				service_message = message.optInt("service_message", 0);

				imag = new UMImage(this, message.optString("share_image"));
				title = message.optString("share_title");
				content = message.optString("share_description");// 内容
				JSONObject jo = message.getJSONObject("lecturer");
				info.setLecturer_avatar_url(jo.optString("full_avatar_url"));
				info.setLecturer_name(jo.optString("name"));
				info.setZhiye(jo.optString("title"));
				info.setInfo(jo.optString("intro"));
				info.setHosturl(message.optString("address"));
				info.setLevel(jo.optInt("flag"));
				isFollow = jo.optBoolean("is_follow");
				isTalk = jo.optBoolean("is_talkable");
				info.setIs_follow(isFollow);
				info.setIs_talkable(isTalk);

				titleBar.setTitle(info.getLecturer_name());
				// Kept for onScrollChanged, which uses it to decide whether llDown may show while
				// the header is expanded.
				infostr = info.getInfo();

				if (isFirstLoad) {
					if (!"".equals(infostr)) {
						llDown.setVisibility(View.VISIBLE);
						tvInfo.setText(infostr);
					} else {
						llDown.setVisibility(View.GONE);
					}
				} else {
					llDown.setVisibility(View.GONE);
				}

				imageLoader.displayImage(jo.optString("full_avatar_url"),cat_avatar);
				cat_title.setText(jo.optString("name"));
				zhicheng.setText(jo.optString("title"));
				// flag 0 hides the badge, and 1, 2 and 3 select niu3, niu2 and niu1. Any other
				// value leaves the icon as it was.
				if (info.getLevel() == 0) {
					ivLevel.setVisibility(View.GONE);
				} else if (info.getLevel() == 1) {
					ivLevel.setImageResource(R.drawable.niu3);
				} else if (info.getLevel() == 2) {
					ivLevel.setImageResource(R.drawable.niu2);
				} else if (info.getLevel() == 3) {
					ivLevel.setImageResource(R.drawable.niu1);
				}

				// At 10000 or more, the count is divided by 10000 and formatted with
				// Util.decimalFormat, so 25000 is formatted from 2.5.
				if (jo.optInt("fans_count", 0) >= 10000) {
					fans.setText("关注："+ Util.decimalFormat.format(jo.optInt("fans_count") / 10000.0) + "万人");
				} else {
					fans.setText("关注："+jo.optInt("fans_count", 0) + "人");
				}

				// day_talk_count is read as a string. A number of 1000 or more is divided by 1000
				// (1500 is formatted from 1.5). A smaller, unparsable or blank value is shown as
				// received.
				if (!Util.isBlank(jo.optString("day_talk_count"))) {
					try {
						int count = Integer.parseInt((jo.optString("day_talk_count")));
						if (count >= 1000) {
							zhibo.setText("直播："+ Util.decimalFormat.format(count / 1000.0) + "千条/天");
						} else {
							zhibo.setText("直播："+jo.optString("day_talk_count") + "条/天");
						}
					} catch (Exception e) {
						zhibo.setText("直播："+jo.optString("day_talk_count") + "条/天");
					}
				} else {
					zhibo.setText("直播："+jo.optString("day_talk_count") + "条/天");
				}

				guanzhu.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int temp_id = jo.optInt("id");


					}
				});
				// The tag chosen here decides the next click. A followed lecturer gets GUANZHU_NO,
				// so the next click unfollows; otherwise the tag is GUANZHU_YES.
				if (isFollow) {
					guanzhu.setImageResource(R.drawable.yiguanzhu);
					guanzhu.setVisibility(View.VISIBLE);
					guanzhu_text.setVisibility(View.GONE);
					guanzhu.setTag(GUANZHU_NO);
				} else {
					guanzhu.setImageResource(R.drawable.guanzhu);
					guanzhu.setVisibility(View.VISIBLE);
					guanzhu_text.setVisibility(View.VISIBLE);
					guanzhu.setTag(GUANZHU_YES);
				}
				if (frist) {
					requestGet(RequestData.LECTURER_MENU, RequestData.getLecturersMenu(id));
					frist = false;
				}
				guanzhu.setOnClickListener(this);

				JSONArray array = message.getJSONArray("lecturer_feeds");
				Gson gson = new Gson();
				ZhibolistInfoBean zhibolistInfo = gson.fromJson(message.toString(), ZhibolistInfoBean.class);
				List<ZhibolistInfoBean.LecturerFeedsEntity> ll = zhibolistInfo.getLecturer_feeds();
				// Each page is appended at the end. On the first page (the list was empty)
				// ontop_count gives how many leading entries are pinned, and NEW_TIME takes the
				// first unpinned entry; later pages leave both as they are.
				boolean firstPage = datelist.size() == 0;
				datelist.addAll(datelist.size(), ll);
				if (firstPage) {
					lockTop = message.optInt("ontop_count");
				}
				// Example: with ontop_count 2 and ten items, NEW_TIME becomes the published_at of
				// index 2. If ontop_count is not below the page size, NEW_TIME is kept as it was.
				if (firstPage && datelist.size() != 0
						&& lockTop < ll.size()) {
					NEW_TIME = ll.get(lockTop).getPublished_at();
				}

				// If nothing has loaded, mTv_empty becomes the list's empty view. Otherwise the
				// adapter is told how many leading rows are pinned.
				if (datelist.size() == 0) {
					listviewGaoshouHome.setEmptyView(mTv_empty);
				} else {
					gaoshouAdapter.setTopCount(lockTop);
					gaoshouAdapter.notifyDataSetChanged();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else if (requestType == RequestData.GUANZHU_JIANGSHI) {
			// A 200 result marks the lecturer as followed. If is_talkable was set, the first
			// leave_message entry in mm is updated and re-enabled, and the method returns; any
			// other result changes nothing.
			if (response.getResult() == 200) {
				guanzhu.setImageResource(R.drawable.yiguanzhu);
				guanzhu.setTag(GUANZHU_NO);
				guanzhu_text.setVisibility(View.GONE);
				isFollow = true;
				if (isTalk) {
					for (int i = 0; i < mm.size(); i++) {
						if (mm.get(i).getAction().equals("leave_message")) {
							MyMenu menu = mm.get(i);
							menu.setImgId(R.drawable.gaoshou_liuyan);
							menu.setMy_enable(true);
							infoMenu.setEnable(i, menu);
							return;
						}
					}
				}
			}

		} else if (requestType == RequestData.UNFOLLOW_JANGSHI) {
			// Same menu update as the follow branch. A non-200 result shows the error string from
			// the response's message object as a toast.
			if (response.getResult() == 200) {
				guanzhu.setImageResource(R.drawable.guanzhu);
				guanzhu.setVisibility(View.VISIBLE);
				guanzhu.setTag(GUANZHU_YES);
				guanzhu_text.setVisibility(View.VISIBLE);
				isFollow = false;

				if (isTalk) {
					for (int i = 0; i < mm.size(); i++) {
						if (mm.get(i).getAction().equals("leave_message")) {
							MyMenu menu = mm.get(i);
							menu.setImgId(R.drawable.gaoshou_liuyan);
							menu.setMy_enable(true);
							infoMenu.setEnable(i, menu);
							return;
						}
					}
				}
			} else {
				 ToastUtils.makeTextLong(HighterUpHome.this, response.getMessage().optJSONObject("message").optString("error"));
			}

		} else if (requestType == RequestData.LECTURER_MENU) {
			// Builds one MyMenu per array element, with its id equal to its index, and enables
			// every entry. share gets its icon, leave_message its icon and lecturer_message as its
			// count, customer_service service_message as its count.
			JSONObject message = response.getMessage();
			try {
				JSONArray array_menu = message.getJSONArray("menu");

				for (int i = 0; i < array_menu.length(); i++) {
					MyMenu m = new MyMenu();
					m.setId(i);
					m.setName(array_menu.getJSONObject(i).optString("name"));
					m.setAction(array_menu.getJSONObject(i).optString("action"));
					m.setMy_enable(true);
					if (m.getAction().equals("share")) {
						m.setImgId(R.drawable.gaoshou_fengxiang);
					}
					if (m.getAction().equals("leave_message")) {
						if (isFollow && isTalk) {
							m.setMy_enable(true);
							m.setImgId(R.drawable.gaoshou_liuyan);
						} else {
							m.setMy_enable(true);
							m.setImgId(R.drawable.gaoshou_liuyan);
						}
						m.setHotcont(lecturer_message);
					}
					if (m.getAction().equals("customer_service")) {
						m.setHotcont(service_message);
					}
					mm.add(m);
					mMenu.put(i, m);
				}
				infoMenu.initMenus(mm);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * If the pop-up is already showing, only its text and click handler are refreshed. Otherwise a
	 * new PopupWindow is built under v: not focusable, not closed by outside touches, closed by a
	 * tap on its content. The text reads mMessageCount at call time, so refrchList must update the
	 * count first, as it does.
	 */
	public void showNewsPop(Activity ac, View v) {

		if (mPop == null) {
			LayoutInflater inflater1 = (LayoutInflater) ac.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View view = inflater1.inflate(R.layout.pop_homefragment, null, false);

			mPop = new PopupWindow(ac);

			mPop.setOutsideTouchable(false);
			mPop.setFocusable(false);

			mPop.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
			mPop.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
			// 设置背景，不影响popupWindow原本的背景
			mPop.setBackgroundDrawable(new BitmapDrawable());
			mPop.setContentView(view);
			TextView content = (TextView) view.findViewById(R.id.pop_tv_homefragment);
			content.setText("您有" + mMessageCount + "条新消息");
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mPop.dismiss();
				}
			});
			mPop.update();

			mPop.showAsDropDown(v);
		} else {
			if (mPop.isShowing()) {
				View view = mPop.getContentView();
				TextView content = (TextView) view.findViewById(R.id.pop_tv_homefragment);
				content.setText("您有" + mMessageCount + "条新消息");
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mPop.dismiss();
					}
				});
				mPop.update();
				return;
			}
			LayoutInflater inflater1 = (LayoutInflater) ac.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View view = inflater1.inflate(R.layout.pop_homefragment, null, false);

			mPop = new PopupWindow(ac);

			mPop.setOutsideTouchable(false);
			mPop.setFocusable(false);

			mPop.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
			mPop.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
			// 设置背景，不影响popupWindow原本的背景
			mPop.setBackgroundDrawable(new BitmapDrawable());

			mPop.setContentView(view);
			TextView content = (TextView) view.findViewById(R.id.pop_tv_homefragment);
			content.setText("您有" + mMessageCount + "条新消息");
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mPop.dismiss();
				}
			});
			mPop.update();
			mPop.showAsDropDown(v);
		}

	}

	/**
	 * 设置各平台的分享内容
	 */
	private void setShareContent(UMSocialService mController, Activity activity) {

		// sina-----------------------------
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		String title = info.getLecturer_name();
		String url = info.getHosturl();

		if (content.length() > 140) {
			content = content.substring(0, 140);
		}
		// qq分享-----------------------
		qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(content);
		qqShareContent.setTitle(title);
		qqShareContent.setShareImage(imag);
		qqShareContent.setTargetUrl(url);
		mController.setShareMedia(qqShareContent);
		// 微信分享-----------------------
		weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(content);
		weixinContent.setTitle(title);
		weixinContent.setShareImage(imag);
		weixinContent.setTargetUrl(url);
		mController.setShareMedia(weixinContent);
		// 微信朋友圈分享--------------------------
		circleMedia = new CircleShareContent();
		circleMedia.setShareContent(content);
		circleMedia.setTitle(title);
		circleMedia.setShareImage(imag);
		circleMedia.setTargetUrl(url);
		mController.setShareMedia(circleMedia);
		// 新浪微博分享----------------
		sinaContent = new SinaShareContent();
		sinaContent.setShareContent(content + "  " + url);
		sinaContent.setShareImage(imag);
		sinaContent.setTitle(title);
		sinaContent.setTargetUrl(url);
		mController.setShareMedia(sinaContent);
		mController.getConfig().closeToast();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Hands the sign-on result, chosen by request code, to the handler registered on the
		// controller from the last share.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * Estimates how far the list has scrolled from its first visible child, assuming rows of equal
	 * height. Example: position 3, height 100 and top −20 give 20 + 300 = 320. With no children it
	 * returns 0.
	 */
	public int getScrollY() {
		// 根据第一个可见子项的位置计算列表向上滚动的距离
		View c = listviewGaoshouHome.getChildAt(0);
		if (c == null) {
			return 0;
		}
		int firstVisiblePosition = listviewGaoshouHome.getFirstVisiblePosition();
		int top = c.getTop();
		return -top + firstVisiblePosition * c.getHeight();
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public int dp2px(float dpValue) {
		// Rounds half up: 50 dp at density 1.5 gives 75 + 0.5 = 75.5, cast to 75.
		float scale = getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The header height is 90 dp minus the scroll offset t. mLin_other's alpha is (height − 50
		// dp) / 40 dp: 1 at t = 0 and 0.5 when scrolled 20 dp.
		int currHight = dp2px(210 - 120) - t;
		float curral = ((float) currHight - (dp2px(50))) / (dp2px(90 - 50));
		// Above 50 dp, the header follows the scroll and the avatar stays 10 dp smaller. At 50 dp
		// or less, the header snaps to 50 dp, the extra rows hide, and flag becomes true, so
		// pushed items wait behind the pop-up.
		if (currHight > dp2px(50f)) {
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, currHight);
			params1 = new RelativeLayout.LayoutParams(currHight - dp2px(10), currHight - dp2px(10));
			params1.addRule(RelativeLayout.CENTER_VERTICAL);
			mRl_top.setLayoutParams(params);
			mLin_other.setAlpha(curral);
			cat_avatar.setLayoutParams(params1);
			mLin_other.setVisibility(View.VISIBLE);

			if (!"".equals(infostr)) {
				llDown.setVisibility(View.VISIBLE);
			} else {
				llDown.setVisibility(View.GONE);
			}

			if (isFollow) {
				guanzhu_text.setVisibility(View.GONE);
			} else {
				guanzhu_text.setVisibility(View.VISIBLE);
			}
			mRl_top.invalidate();
			mRl_top.requestLayout();
			flag = false;
		} else {
			llDown.setVisibility(View.GONE);
			guanzhu_text.setVisibility(View.GONE);
			llInfo.setVisibility(View.GONE);

			// Each collapsing scroll event adds a one-shot layout listener. After the next layout
			// it sets the scroll view's top padding to ll_head's height minus 10 dp.
			ll_head.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					mHeaderViewHeight = ll_head.getHeight();
					ll_head.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					mScr_main.setPadding(0, mHeaderViewHeight - dp2px(10), 0, 0);
				}
			});

			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp2px(50));
			params1 = new RelativeLayout.LayoutParams(dp2px(50) - dp2px(10), dp2px(50) - dp2px(10));
			params1.addRule(RelativeLayout.CENTER_VERTICAL);
			mLin_other.setVisibility(View.GONE);
			mRl_top.setLayoutParams(params);
			cat_avatar.setLayoutParams(params1);
			mRl_top.invalidate();
			mRl_top.requestLayout();
			flag = true;
		}
	}
	
	/**
	 * The same one-shot measurement as in onScrollChanged, but it subtracts 50 dp. It takes effect
	 * after the intro panel's visibility change has been laid out.
	 */
	private void reSetHight() {
		ll_head.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				mHeaderViewHeight = ll_head.getHeight();
				ll_head.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				mScr_main.setPadding(0, mHeaderViewHeight - dp2px(50), 0, 0);
			}
		});
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// With no items, it only ends the spinner. Otherwise it clears isFirstLoad and asks for
		// the page before the last item's published_at.
		if (datelist == null || datelist.size() == 0) {
			mPu_view.onFooterRefreshComplete();
			return;
		}
		isFirstLoad = false;
		requestGet(RequestData.LECTURER_FEEDS, RequestData.getLecturersFeeds(id, datelist.get(datelist.size() - 1).getPublished_at()));
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if (datelist == null || datelist.size() == 0) {
			mPu_view.onHeaderRefreshComplete();
			return;
		}
		// After the clear, requestSuccess treats the next response as a first page again, so
		// lockTop and NEW_TIME are reset from it.
		datelist.clear();
		gaoshouAdapter.notifyDataSetChanged();
		isFirstLoad = false;
		requestGet(RequestData.LECTURER_FEEDS, RequestData.getLecturersFeeds(id, ""));
	}

	/**
	 * A news extra of stop cancels the polling alarm through the same request code 55. Any other
	 * non-blank value goes to refrchList as feed JSON.
	 */
	private class NewResult extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String s = intent.getStringExtra("news");
			if (!Util.isBlank(s)) {
				if (s.equals("stop")) {
					Intent intent1 = new Intent(context, HightHomeService.class);
					intent1.putExtra("id", id);
					PendingIntent pi = PendingIntent.getService(context, 55, intent1,
							PendingIntent.FLAG_CANCEL_CURRENT);
					AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
					alarm.cancel(pi);
				} else {
					refrchList(s);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		if (newResult != null) {
			try {
				Util.debug("====注销监听======");
				unregisterReceiver(newResult);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		if (receiver != null) {
			try {
				Util.debug("====注销监听======");
				unregisterReceiver(receiver);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Runs for any key press, not only back. It clears ActivityListUtil's list and, after a
		// push launch, starts MainActivity before the default key handling.
		ActivityListUtil activityListUtil = ActivityListUtil.getInstence();
		activityListUtil.cleanActivityList();
		if (tuisong) {
			startActivity(new Intent(this, MainActivity.class));
			tuisong = false;
		}
		return super.onKeyDown(keyCode, event);

	}
	@Override
	public void onBackPressed() {
		// super is not called; the method finishes the activity itself and returns to MainActivity
		// with guanggao 1 when the page was opened with a nonzero guanggao extra.
		if (isGuanggao == 0) {
			finish();
		} else {
			startActivity(new Intent(this, MainActivity.class).putExtra("guanggao", 1));
			finish();
		}
	}

	private int isGuanggao = 0;
	/**
	 * Listens for the action SynGuanzhuReceiver1, registered in onCreate.
	 */
	private SynGuanzhuReceiver receiver = new SynGuanzhuReceiver();

	private class SynGuanzhuReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			// The extra is the sender's state before its toggle: false sets the followed look and
			// GUANZHU_NO, true the unfollowed look and GUANZHU_YES; the isFollow field follows.
			Boolean isFollow = intent.getExtras().getBoolean("isFollow");
			HighterUpHome.this.isFollow = !isFollow;
			if (!isFollow) {
				guanzhu.setImageResource(R.drawable.yiguanzhu);
				guanzhu.setVisibility(View.VISIBLE);
				guanzhu_text.setVisibility(View.GONE);
				guanzhu.setTag(GUANZHU_NO);
			} else {
				guanzhu.setImageResource(R.drawable.guanzhu);
				guanzhu.setVisibility(View.VISIBLE);
				guanzhu_text.setVisibility(View.VISIBLE);
				guanzhu.setTag(GUANZHU_YES);
			}
		}

	}

	/**
	 * Lecturer intro from the last feed response. When it is non-empty, llDown may show while the
	 * header is expanded.
	 */
	private String infostr;

	/**
	 * Height of ll_head, read after a layout pass and used to set the scroll view's top padding.
	 */
	int mHeaderViewHeight;
	/**
	 * Created in onCreate. Item taps use it to record each opened feed id once.
	 */
	private ReadedArticleDao dao;
}
