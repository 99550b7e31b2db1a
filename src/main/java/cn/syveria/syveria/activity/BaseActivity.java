package cn.syveria.syveria.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.json.JSONObject;

import butterknife.ButterKnife;
import cn.syveria.syveria.AppContext;
import cn.syveria.syveria.R;
import cn.syveria.syveria.fragment.BaseFragment;
import cn.syveria.syveria.net.RequestData;
import cn.syveria.syveria.net.ResponseData;
import cn.syveria.syveria.view.TitleBarView;
import cn.syveria.syveria.volley.DefaultRetryPolicy;
import cn.syveria.syveria.volley.Request;
import cn.syveria.syveria.volley.Response;
import cn.syveria.syveria.volley.ServerError;
import cn.syveria.syveria.volley.VolleyError;
import cn.syveria.syveria.volley.toolbox.JsonObjectRequest;

/**
 * Base activity: sets the layout, injects the views, then runs initView, initTitle and initData.
 * GET/POST/PUT requests, the loading dialog and the login prompts go through a BaseFragment kept
 * in the activity, so answers and errors are routed exactly as in fragments, to this activity's
 * requestSuccess and requestError.
 */
public abstract class BaseActivity extends FragmentActivity {

	/** True while one of the app's screens is in the foreground. */
	public static boolean isRunning;

	protected Dialog selectDialog;

	private RequestFragment requestFragment;

	public abstract int getLayoutId();

	protected abstract void initView();

	protected abstract void initTitle();

	protected abstract void initData();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestFragment = (RequestFragment) getSupportFragmentManager().findFragmentByTag("request");
		if (requestFragment == null) {
			requestFragment = new RequestFragment();
			getSupportFragmentManager().beginTransaction().add(requestFragment, "request").commitNow();
		}
		setContentView(getLayoutId());
		ButterKnife.inject(this);
		initView();
		initTitle();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		isRunning = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		isRunning = false;
	}

	public void requestGet(int type, String url) {
		requestFragment.requestGet(type, url);
	}

	public void requestGet(int type, String url, boolean isLoading) {
		requestFragment.requestGet(type, url, isLoading);
	}

	public void requestPost(int type, RequestData request) {
		requestFragment.requestPost(type, request);
	}

	public void requestPost(int type, RequestData request, boolean isLoading) {
		requestFragment.requestPost(type, request, isLoading);
	}

	public void requestPut(int type, RequestData request) {
		requestFragment.requestPut(type, request);
	}

	public void requestPut(int type, RequestData request, boolean isLoading) {
		requestFragment.requestPut(type, request, isLoading);
	}

	/**
	 * Sends a DELETE with no body. Like GET it does nothing without a token; a 2xx answer and a
	 * server error reach requestSuccess as for the other verbs, any other failure requestError.
	 */
	public void requestDelete(final int type, String url) {
		if (AppContext.TOKEN.equals("")) {
			return;
		}
		JsonObjectRequest jRequest = new JsonObjectRequest(Request.Method.DELETE, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						ResponseData mResponse = new ResponseData();
						mResponse.setResult(200);
						mResponse.setMessage(response);
						requestSuccess(type, mResponse);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError err) {
						ResponseData mResponse = new ResponseData();
						JSONObject response = new JSONObject();
						try {
							if (err instanceof ServerError) {
								mResponse.setResult(err.networkResponse.statusCode);
								response.put("result", err.networkResponse.statusCode);
								response.put("message", new JSONObject(new String(err.networkResponse.data, "utf-8")));
								mResponse.setMessage(response);
								requestSuccess(type, mResponse);
								return;
							}
							response.put("message", "当前网络不给力,请稍候再试");
						} catch (Exception e) {
							e.printStackTrace();
						}
						mResponse.setResult(-1);
						mResponse.setMessage(response);
						requestError(type, mResponse);
					}
				});
		jRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		AppContext.getRequest().add(jRequest);
	}

	public void requestSuccess(int requestType, ResponseData response) {
	}

	/** Sets the title of the layout's title bar; its back button closes the screen. */
	protected void setTitleBar(String title) {
		TitleBarView titleBar = (TitleBarView) findViewById(R.id.title_bar);
		titleBar.setTitle(title);
		titleBar.getBackBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void requestError(int requestType, ResponseData response) {
	}

	public void showLoading() {
		requestFragment.showLoading();
	}

	public void dismissLoadingDialog() {
		requestFragment.dismissLoadingDialog();
	}

	/** The fragment that sends this activity's requests and hands the answers back to it. */
	public static class RequestFragment extends BaseFragment {

		@Override
		public void requestSuccess(int requestType, ResponseData response) {
			if (getActivity() != null) {
				((BaseActivity) getActivity()).requestSuccess(requestType, response);
			}
		}

		@Override
		public void requestError(int requestType, ResponseData response) {
			if (getActivity() != null) {
				((BaseActivity) getActivity()).requestError(requestType, response);
			}
		}
	}
}
