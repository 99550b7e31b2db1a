/*
 * Shows a web page inside the activity's WebView under a title bar, loading the address from the
 * "url" extra or a fixed fallback. Back navigation first steps back through the WebView history,
 * and once there is none the screen closes. The static tuisong flag is set from the launching
 * intent in onCreate. When it is set, closing also opens MainActivity, both from the title-bar
 * button and from the hardware back key.
 */
package cn.syveria.syveria.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.InjectView;

import cn.syveria.syveria.MainActivity;
import cn.syveria.syveria.R;
import cn.syveria.syveria.util.Util;
import cn.syveria.syveria.view.TitleBarView;

/**
 * 热门活动
 */
public class HotActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.back_btn)
    LinearLayout backBtn;
    @InjectView(R.id.title_bar)
    TitleBarView titleBar;
    @InjectView(R.id.help_wb_main)
    WebView mWb_main;
    /**
     * Static, so its value is shared by every HotActivity instance; onCreate overwrites it on each
     * launch.
     */
    public static boolean tuisong = false;

    @Override
    public int getLayoutId() {
        return R.layout.layout_help;
    }

    @Override
    protected void initView() {


    }

    @Override
    protected void initTitle() {
        backBtn.setOnClickListener(this);
        titleBar.setTitle("热门活动");
    }

    @Override
    protected void initData() {

        String url = getIntent().getStringExtra("url");
        // A missing or blank "url" extra falls back to the fixed activity address below.
        if (Util.isBlank(url)) {
            url = "http://pub.app-site.example/app/focus";
        }

        //支持javascript
        mWb_main.loadUrl(url);
        mWb_main.getSettings().setJavaScriptEnabled(true);
        // Wide viewport plus overview mode lay the page out at its own width and zoom it out to
        // fit the screen.
        mWb_main.getSettings().setUseWideViewPort(true);
        mWb_main.getSettings().setLoadWithOverviewMode(true);


        // 跳转监听
        mWb_main.setWebViewClient(new WebViewClient() {


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Links load in this same WebView, except the one exact help address, which steps
                // back in history instead. Returning true tells the WebView not to handle the link
                // itself.
                if (url.equals("http://pub.app-site-alt.example/app/helps")) {
                    view.goBack();
                } else {
                    view.loadUrl(url);
                }


                return true;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before delegating to the base onCreate, so the flag is already set when that call
        // runs.
        tuisong = getIntent().getBooleanExtra("tuisong", false);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {//处理返回按钮的点击事件

        if (mWb_main.canGoBack()) {//判断是否可以返回上一页

            mWb_main.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                // Only a screen launched with tuisong set opens MainActivity on close. The shared
                // flag is reset here so it does not carry over.
                if (tuisong) {
                    tuisong = false;
                    startActivity(new Intent(HotActivity.this, MainActivity.class));
                }
                finish();
                break;
        }
    }

    /**
     * 处理按返回键的监听事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // Handles only back-key presses: it goes back in history first, then opens MainActivity
        // when tuisong is set (leaving the flag as is), and otherwise finishes. Returning true
        // marks the key consumed; other keys get the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (mWb_main.canGoBack()) {
                mWb_main.goBack();
            } else if (tuisong) {
                startActivity(new Intent(HotActivity.this, MainActivity.class));
                finish();
            } else {
                this.finish();
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }


}
