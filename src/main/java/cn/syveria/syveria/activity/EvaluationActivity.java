/*
 * Loads the questionnaire under the fixed title 风险测评 and turns the tnb::EvaluationDone link into a
 * result.
 */
package cn.syveria.syveria.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 风险测评问卷页：打开 extra "url" 给出的问卷，问卷页提交后跳转 tnb::EvaluationDone，
 * 以结果码 20 返回，购买页随即刷新测评状态
 */
public class EvaluationActivity extends ContactusActivity {

	public static final int RESULT_DONE = 20;

	@Override
	protected void initTitle() {
		// The title extra must be set before super.initTitle, which reads it.
		getIntent().putExtra("title", "风险测评");
		super.initTitle();
		// Replaces the client set in initView. Any other URL loads normally.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("tnb::EvaluationDone")) {
					setResult(RESULT_DONE);
					finish();
					return true;
				}
				return false;
			}
		});
	}
}
