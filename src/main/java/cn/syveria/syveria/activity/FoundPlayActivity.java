/*
 * Shows a web page in a WebView inside a pull-to-refresh layout and turns special tnb:: links on
 * that page into app navigation. The page address comes from the launching intent; loads append
 * the session token and a refresh timestamp, except the first load when the address already
 * mentions token. shouldOverrideUrlLoading consumes every link, mapping each recognised tnb::
 * command to another screen, a login dialog, a nested copy of this activity or an outside viewer.
 * A receiver registered in onCreate and unregistered in onDestroy reloads the page when a TOKEN
 * broadcast arrives, and the guanggao extra makes leaving the screen return to MainActivity.
 */
package cn.syveria.syveria.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.InjectView;

import cn.syveria.syveria.AppContext;
import cn.syveria.syveria.MainActivity;
import cn.syveria.syveria.R;
import cn.syveria.syveria.util.SharePreferenceHelp;
import cn.syveria.syveria.util.ToastUtils;
import cn.syveria.syveria.util.Util;
import cn.syveria.syveria.view.TitleBarView;

import java.net.URLDecoder;

public class FoundPlayActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.title_bar)
    TitleBarView titleBar;
    @InjectView(R.id.back_btn)
    LinearLayout backBtn;
    @InjectView(R.id.wb_main)
    WebView mWb_main;
    @InjectView(R.id.swipe_container)
    SwipeRefreshLayout swipeLayout;
    /**
     * Nonzero when the intent's guanggao extra is set; leaving then starts MainActivity with
     * guanggao 1 before finishing.
     */
    private int isGuanggao = 0;//判断是不是广告页面
    private String url, title;
    SharePreferenceHelp mSp;
    /**
     * One instance for the activity's life, so onDestroy unregisters the same object onCreate
     * registered.
     */
    private TokenReceiver TokenReceiver = new TokenReceiver();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_found_webview;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initTitle() {
        title = getIntent().getStringExtra("title");
        // The url extra must be present: initData and the reload paths call url.contains without a
        // null check.
        url = getIntent().getStringExtra("url");
        isGuanggao=getIntent().getIntExtra("guanggao",0);
        backBtn.setOnClickListener(this);
        titleBar.setTitle(title);
    }

    @Override
    protected void initData() {
        mSp = SharePreferenceHelp.getInstance(this);
        // Example: with token T, an address h/p?x=1 becomes h/p?x=1&token=T&refresh= plus the
        // current milliseconds, and h/p becomes h/p?token=T&refresh=...; any address already
        // containing the text token anywhere is loaded unchanged.
        if (url.contains("token")) {
            mWb_main.loadUrl(url);
        } else {
            if (url.contains("?")) {
                mWb_main.loadUrl(url + "&token="+ AppContext.TOKEN+"&refresh="+System.currentTimeMillis());
            } else {
                mWb_main.loadUrl(url + "?token="+AppContext.TOKEN+"&refresh="+System.currentTimeMillis());
            }
        }

        mWb_main.getSettings().setUseWideViewPort(true);
        // Cached copies are used even when expired; the refresh value differs on each appended
        // load, so those addresses do not match an earlier cache entry.
        mWb_main.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mWb_main.getSettings().setJavaScriptEnabled(true);
        //自适应屏幕
        mWb_main.getSettings().setUseWideViewPort(true);
        mWb_main.getSettings().setLoadWithOverviewMode(true);

        mWb_main.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent targetClass = null;
                if (url.equals("tnb::GoFollower")){//听友圈
                    targetClass = new Intent(FoundPlayActivity.this, MyHighterUp.class);
                    targetClass.putExtra("index", 1);
                }else if (url.contains("tnb::GoLecturer")) {//主播个人主页
                    //tnb::GoLecturer::101
                    String idStr = url.split("::", -1)[2];
                    int id = 0;
                    if (!"".equals(idStr) && null != idStr) {
                        id = Integer.parseInt(idStr);
                        if (id != 0) {
                            targetClass = new Intent(FoundPlayActivity.this, HighterUpHome.class);
                            targetClass.putExtra("id", id);
                        }
                    }
                }else if(url.contains("tnb::GoFeed")){//主播节目直播间
                      //tnb::GoFeed::3123
                    String idStr = url.split("::", -1)[2];
                    int id = 0;
                    if (!"".equals(idStr) && null != idStr) {
                        id = Integer.parseInt(idStr);
                        if (id != 0) {
                            targetClass = new Intent(FoundPlayActivity.this, ZhiboDetailsActivity.class);
                            targetClass.putExtra("id", id);
                        }
                    }
                } else if(url.equals("tnb::Login")) {  //登陆页
                        // The login command opens a confirm dialog instead of a screen, so
                        // targetClass stays null.
                        selectDialog = new Dialog(FoundPlayActivity.this, 0);
                        selectDialog.setCancelable(true);
                        selectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        selectDialog.setContentView(R.layout.layout_dialog_content3);
                        Button btn = (Button) selectDialog.findViewById(R.id.button_ok);
                        Button button_quxiao = (Button) selectDialog.findViewById(R.id.button_quxiao);
                        button_quxiao.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                selectDialog.dismiss();
                            }
                        });
                        btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                String phone_code = mSp.getStringValue("phone");
                                String passwor = mSp.getStringValue("pass");
                                // Saved phone and password are passed to LoginActivity only when
                                // both are non-blank; otherwise it opens without them.
                                if (Util.isBlank(phone_code)||Util.isBlank(passwor)) {
                                    startActivity(new Intent(FoundPlayActivity.this, LoginActivity.class));
                                } else {
                                    startActivity(new Intent(FoundPlayActivity.this, LoginActivity.class).putExtra("phone", phone_code).putExtra("pass", passwor));
                                }
                                selectDialog.dismiss();
                            }
                        });
                        selectDialog.show();

                } else if (url.contains("tnb::open_page")){
                    //tnb::open_page::<标题>::<地址>
                    if (Util.isNetworkAvailable(FoundPlayActivity.this)) {
                        // Here split has no limit: tnb::open_page::T::A gives T as the URL-encoded
                        // title and A as the address. A failed decode leaves the title empty.
                        String title = url.split("::")[2];
                        String titleStr = "";
                        try {
                            titleStr = URLDecoder.decode(title, "UTF-8");
                        } catch (Exception e) {
                        }
                        String urlStr = url.split("::")[3];
                        // Only a page of this page's own site opens here with the session token;
                        // another site's page opens outside the app, as open_external_page does.
                        if (urlStr != null && !"".equals(urlStr)) {
                            // Hosts are compared between this activity's own address and the
                            // target; a match opens a new FoundPlayActivity, which appends the
                            // token itself in initData.
                            if (Uri.parse(FoundPlayActivity.this.url).getHost().equals(Uri.parse(urlStr).getHost())) {
                                targetClass = new Intent(FoundPlayActivity.this, FoundPlayActivity.class);
                                targetClass.putExtra("title", titleStr);
                                targetClass.putExtra("url", urlStr);
                            } else {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlStr)));
                            }
                        }
                    } else {
                        ToastUtils.makeTextShort(FoundPlayActivity.this, "当前网络不给力，请稍候再试");
                    }

                } else if (url.contains("tnb::open_external_page")) {
                    //tnb::open_external_page::<标题>::<地址>
                    if (Util.isNetworkAvailable(FoundPlayActivity.this)) {
                        String title = url.split("::")[2];
                        try {
                            URLDecoder.decode(title, "UTF-8");
                        } catch (Exception le) {
                        }
                        // The fourth part is the address, handed to any app that can view it
                        // through ACTION_VIEW.
                        String urlStr = url.split("::")[3];
                        if (urlStr != null && !"".equals(urlStr)) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(urlStr));
                            startActivity(intent);
                        }
                    } else {
                        ToastUtils.makeTextShort(FoundPlayActivity.this, "当前网络不给力，请稍候再试");
                    }

                } else if (url.contains("tnb::open_credit_page")) {
                    //跳到我的积分页
                    Intent intent = new Intent(FoundPlayActivity.this,MyIntegralActivity.class);
                    // Started directly, so it gets no slide animation and skips the network check.
                    startActivity(intent);
                }


                // Only cases that set targetClass get the slide-in transition.
                if (targetClass != null) {
                    startActivity(targetClass);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
                return true;
            }
        });

        swipeLayout.setColorSchemeResources(R.color.title_bg);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without network the spinner is stopped here, since no load will reach 100
                // percent to stop it.
                if (Util.isNetworkAvailable(FoundPlayActivity.this)) {
                    // Unlike initData, this appends the token whether or not url already contains
                    // one.
                    if (url.contains("?")) {
                        mWb_main.loadUrl(url + "&token="+AppContext.TOKEN+ "&refresh="+System.currentTimeMillis());
                    } else {
                        mWb_main.loadUrl(url + "?token="+AppContext.TOKEN+ "&refresh="+System.currentTimeMillis());
                    }
                } else {
                    ToastUtils.makeTextShort(FoundPlayActivity.this, "当前网络不给力，请稍候再试");
                    swipeLayout.setRefreshing(false);
                }

            }
        });

        mWb_main.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The spinner follows load progress: any value below 100 shows it, including loads
                // not started by a pull, and 100 hides it.
                if (newProgress == 100) {
                    swipeLayout.setRefreshing(false);
                } else {
                    if (!swipeLayout.isRefreshing()) {
                        swipeLayout.setRefreshing(true);
                    }
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            IntentFilter filter = new IntentFilter("TOKEN");
            // Listens for the TOKEN action; a registration failure is only logged, and onDestroy
            // wraps its unregister to tolerate that.
            registerReceiver(TokenReceiver, filter);
        }catch(Exception e){
            Util.debug("====注测监听token刷新======"+e.toString());
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's own history and only leaves the screen once there is
        // none.
        if (mWb_main.canGoBack()) {
            mWb_main.goBack();
        } else {
            if (isGuanggao == 0) {
                finish();
            } else {
                startActivity(new Intent(this, MainActivity.class).putExtra("guanggao", 1));
                finish();
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                // The back button leaves at once without walking WebView history, with the same
                // guanggao handling as onBackPressed.
                if (isGuanggao == 0) {
                    finish();
                } else {
                    startActivity(new Intent(this, MainActivity.class).putExtra("guanggao", 1));
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The field is always set, so this check passes; the try catches an unregister of a
        // receiver that was never registered.
        if(TokenReceiver!=null){
            try {
                Util.debug("====注销token刷新监听======");
            unregisterReceiver(TokenReceiver);}catch (Exception e){
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    /**接收广播，刷新token
     */
    private class TokenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads the stored address with AppContext.TOKEN as it is at broadcast time and a
            // fresh timestamp, so the page picks up the new token.
            if (Util.isNetworkAvailable(FoundPlayActivity.this)) {
                if (url.contains("?")) {
                    mWb_main.loadUrl(url + "&token="+ AppContext.TOKEN+"&refresh="+System.currentTimeMillis());
                } else {
                    mWb_main.loadUrl(url + "?token="+AppContext.TOKEN+"&refresh="+System.currentTimeMillis());
                }
            } else {
                ToastUtils.makeTextShort(FoundPlayActivity.this, "当前网络不给力，请稍候再试");
            }
        }
    }
}
