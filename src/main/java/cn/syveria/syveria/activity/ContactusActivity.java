/*
 * Loads the "url" extra into a WebView under the "title" extra as the title.
 */
package cn.syveria.syveria.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.syveria.syveria.R;

/**
 * 网页页面：标题和地址由 extras "title"、"url" 给出（联系我们、协议、积分规则等）
 */
public class ContactusActivity extends BaseActivity {

	/**
	 * Protected so subclasses can swap the WebViewClient after initView.
	 */
	protected WebView webView;

	@Override
	public int getLayoutId() {
		return R.layout.activity_contactus;
	}

	@Override
	protected void initView() {
		webView = (WebView) findViewById(R.id.web_view);
		webView.getSettings().setJavaScriptEnabled(true);
		// With a plain WebViewClient, links open inside this view instead of handing off to a
		// browser.
		webView.setWebViewClient(new WebViewClient());
	}

	@Override
	protected void initTitle() {
		setTitleBar(getIntent().getStringExtra("title"));
	}

	@Override
	protected void initData() {
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
