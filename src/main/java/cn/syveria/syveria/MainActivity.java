/*
 * Hosts the app's four main tabs, showing one fragment at a time and hiding the rest instead of
 * removing them. Every ten seconds it starts the polling services. Their replies come back as
 * "result" broadcasts and are passed only to the tab that is showing. Other screens request work
 * through the public static flags: onResume and refreshCurrent read them when a tab becomes
 * visible. The activity also handles the avatar photo picked from the "me" tab and uploads it.
 */
package cn.syveria.syveria;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;

import cn.syveria.syveria.activity.BaseActivity;
import cn.syveria.syveria.bean.UserInfo;
import cn.syveria.syveria.fragment.FoundFragment;
import cn.syveria.syveria.fragment.HomeFragment;
import cn.syveria.syveria.fragment.MeFragment;
import cn.syveria.syveria.fragment.MyFollowFragment;
import cn.syveria.syveria.net.RequestData;
import cn.syveria.syveria.service.HomeService;
import cn.syveria.syveria.service.WholeService;
import cn.syveria.syveria.util.ToastUtils;
import cn.syveria.syveria.util.Util;
import cn.syveria.syveria.view.MyPopWindow;
import cn.syveria.syveria.view.TitleBarView;

/**
 * 主页：直播、关注、发现、我的四个页签，每次显示一个
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

	/** 其他页面置位，对应页签显示时刷新 */
	public static boolean REFRCH_HOME = false;
	public static boolean REFRCH_FOLLOW = false;
	public static boolean REFRCH_FOUND = false;
	public static boolean REFRCH_ME = false;
	/** 登录状态变化 */
	public static boolean REFRESH_USER_STATUS = false;
	/** 返回主页时切到直播页签 */
	public static boolean TO_HOME_TAB = false;
	/** 关注页最新时间，全局轮询使用 */
	public static String NEW_TIME = "";

	/** 轮询间隔 */
	private static final int POLL_TIME = 10 * 1000;

	private TitleBarView titleBar;
	private RadioGroup mainTabs;
	private TextView tvNews;

	private HomeFragment homeFragment;
	private MyFollowFragment followFragment;
	private FoundFragment foundFragment;
	private MeFragment meFragment;
	/**
	 * The tab currently showing; null until the first check in initData, which is why
	 * onCheckedChanged only hides it when it is set.
	 */
	private Fragment current;

	/**
	 * poll is posted on this handler and removed from it in onDestroy.
	 */
	private Handler handler = new Handler();

	/**
	 * Starts HomeService twice, with type 0 and then type 1, and then WholeService. It then
	 * re-posts itself, so the cycle repeats every POLL_TIME (10 000 ms) until onDestroy removes
	 * it.
	 */
	private Runnable poll = new Runnable() {
		@Override
		public void run() {
			startService(new Intent(MainActivity.this, HomeService.class).putExtra("type", 0));
			startService(new Intent(MainActivity.this, HomeService.class).putExtra("type", 1));
			startService(new Intent(MainActivity.this, WholeService.class));
			handler.postDelayed(this, POLL_TIME);
		}
	};

	/**
	 * Receives the "result" broadcasts. Each extra is optional and handled on its own, so a single
	 * broadcast can carry news, follow and notice together.
	 */
	private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String news = intent.getStringExtra("news");
			String follow = intent.getStringExtra("follow");
			String notice = intent.getStringExtra("notice");
			// "stop" and news for a hidden tab are dropped, not queued, so a tab that comes back
			// shows only what its own refresh loads.
			if (news != null && !"stop".equals(news) && current == homeFragment) {
				homeFragment.refresh(news, titleBar);
			}
			if (follow != null && !"stop".equals(follow) && current == followFragment) {
				followFragment.refrechDate(follow);
			}
			if (notice != null) {
				// These two notice values only trigger a refresh of the current tab by its flag.
				// Any other value must be JSON with message counts.
				if ("refresh".equals(notice) || "userauthexception".equals(notice)) {
					refreshCurrent();
				} else {
					try {
						JSONObject json = new JSONObject(notice);
						// The "me" tab receives true when the two counts sum above zero, e.g. 0 +
						// 3 gives true and 0 + 0 gives false. A missing count reads as 0, and text
						// that is not JSON is only logged.
						meFragment.refresh(json.optInt("lecturer_message") + json.optInt("service_message") > 0);
					} catch (Exception e) {
						Util.debug("notice:" + e);
					}
				}
			}
		}
	};

	@Override
	public int getLayoutId() {
		return R.layout.activity_main;
	}

	@Override
	protected void initView() {
		titleBar = (TitleBarView) findViewById(R.id.title_bar);
		mainTabs = (RadioGroup) findViewById(R.id.main_tabs);
		tvNews = (TextView) findViewById(R.id.tv_news);
		homeFragment = new HomeFragment();
		followFragment = new MyFollowFragment();
		foundFragment = new FoundFragment();
		meFragment = new MeFragment();
		// Checking a tab, including the first check in initData, goes through onCheckedChanged.
		mainTabs.setOnCheckedChangeListener(this);
		tvNews.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tvNews.setVisibility(View.GONE);
				// Tapping the banner hands the polled items to the home or follow tab. On any
				// other tab it only hides the banner.
				if (current == homeFragment) {
					homeFragment.addLunxunDate();
				} else if (current == followFragment) {
					followFragment.addLunxunDate();
				}
			}
		});
	}

	@Override
	protected void initTitle() {
		titleBar.getBackBtn().setVisibility(View.GONE);
	}

	@Override
	protected void initData() {
		Util.debug("guanggao=" + getIntent().getIntExtra("guanggao", 0));
		// The receiver is registered before the first tab is checked and before polling starts, so
		// no reply arrives unregistered. It is unregistered in onDestroy.
		registerReceiver(resultReceiver, new IntentFilter("result"));
		// 已有 token 时启动即刷新直播页；没有时直播页自己取得游客 token 后刷新
		if (!AppContext.TOKEN.equals("")) {
			REFRCH_HOME = true;
		}
		// This runs inside onCreate, so the home fragment has no view yet and its refresh waits
		// for onResume.
		mainTabs.check(R.id.tab_home);
		// The first poll runs ten seconds after start, not at once.
		handler.postDelayed(poll, POLL_TIME);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any id that is not follow, found or me selects the home tab.
		Fragment target = checkedId == R.id.tab_follow ? followFragment
				: checkedId == R.id.tab_found ? foundFragment
				: checkedId == R.id.tab_me ? meFragment : homeFragment;
		// Reselecting the showing tab does nothing, so it neither refreshes nor hides the banner.
		if (target == current) {
			return;
		}
		tvNews.setVisibility(View.GONE);
		// The title bar shows the text of the checked radio button.
		titleBar.setTitle(((TextView) group.findViewById(checkedId)).getText().toString());
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (current != null) {
			ft.hide(current);
		}
		// Each fragment is added once and is only shown or hidden afterwards, so its state
		// survives tab switches.
		if (target.isAdded()) {
			ft.show(target);
		} else {
			ft.add(R.id.main_content, target);
		}
		// commitNow applies the hide/show at once, so current and getView below reflect the new
		// tab.
		ft.commitNow();
		current = target;
		// 启动时页签视图在 onStart 才建立，由 onResume 刷新
		if (target.getView() != null) {
			refreshCurrent();
		}
	}

	/** 当前页签按其刷新标记刷新 */
	private void refreshCurrent() {
		// Only one branch runs, the one for the showing tab, and only if its flag is set. Only
		// REFRCH_ME is cleared here.
		if (current == homeFragment && REFRCH_HOME) {
			homeFragment.onHiddenChanged(false);
		} else if (current == followFragment && REFRCH_FOLLOW) {
			followFragment.onHiddenChanged(false);
		} else if (current == foundFragment && REFRCH_FOUND) {
			foundFragment.refrch();
		} else if (current == meFragment && REFRCH_ME) {
			REFRCH_ME = false;
			meFragment.initDate();
		}
	}

	/** 显示“有N条新消息”提示，offset 为距顶部的距离（dp） */
	public void showNewsPop(int count, int offset) {
		// A count of zero or less leaves the banner as it is.
		if (count <= 0) {
			return;
		}
		tvNews.setText("有" + count + "条新消息");
		// offset is in dp and is scaled to pixels, e.g. 48 dp at density 2.0 moves the banner down
		// 96 px.
		tvNews.setTranslationY(offset * getResources().getDisplayMetrics().density);
		tvNews.setVisibility(View.VISIBLE);
	}

	/** 头像：“我的”页签 MyPopWindow 拍照(1)或相册(2)的结果，上传后显示 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 1 (camera) and request 2 (gallery) are handled, and only when the user
		// confirmed.
		if (resultCode != RESULT_OK || (requestCode != 1 && requestCode != 2)) {
			return;
		}
		// The camera case uses the file at MyPopWindow.backPath as it is. The gallery case
		// replaces it with a copy below.
		File file = new File(MyPopWindow.backPath);
		try {
			if (requestCode == 2) {
				// 相册给的是 Uri，复制成文件再上传
				file = new File(getCacheDir(), "avatar.jpg");
				InputStream in = getContentResolver().openInputStream(data.getData());
				OutputStream out = new FileOutputStream(file);
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0; ) {
					out.write(buf, 0, n);
				}
				in.close();
				out.close();
			}
		} catch (Exception e) {
			Util.debug("avatar:" + e);
			// If the copy fails, for example because the result has no Uri, the error is logged
			// and nothing is uploaded.
			return;
		}
		final File avatar = file;
		RequestParams params = new RequestParams();
		JSONObject pamers = RequestData.getgetUploadFilePamers().getParams();
		// Every field of the request's JSON params is sent as a string form field, next to the
		// file part "avatar".
		for (Iterator<String> keys = pamers.keys(); keys.hasNext(); ) {
			String key = keys.next();
			params.addBodyParameter(key, pamers.optString(key));
		}
		params.addBodyParameter("avatar", avatar);
		new HttpUtils().send(HttpRequest.HttpMethod.POST, RequestData.getgetUploadFilePath(), params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				UserInfo user = UserInfo.getCurUserInfo(MainActivity.this);
				try {
					// If the answer is not JSON, the stored head URL stays unchanged. The user is
					// still saved and the local image is still shown.
					user.setUserHead(new JSONObject(responseInfo.result).optString("full_avatar_url"));
				} catch (Exception e) {
					Util.debug("avatar:" + e);
				}
				UserInfo.setCurUserInfo(MainActivity.this, user);
				// The tab shows the uploaded local file decoded, not the image the server returns.
				meFragment.setImage(BitmapFactory.decodeFile(avatar.getPath()));
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.makeTextShort(MainActivity.this, "头像上传失败，请稍候再试");
			}
		});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Later getIntent calls read the newest intent instead of the one that created the
		// activity.
		setIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared before check, which switches tabs through onCheckedChanged.
		// refreshCurrent then runs for the tab that is showing.
		if (TO_HOME_TAB) {
			TO_HOME_TAB = false;
			mainTabs.check(R.id.tab_home);
		}
		refreshCurrent();
	}

	@Override
	protected void onDestroy() {
		// Stops the poll cycle and the receiver before the activity goes away, so no poll or
		// broadcast reaches it after destruction.
		handler.removeCallbacks(poll);
		unregisterReceiver(resultReceiver);
		super.onDestroy();
	}
}
