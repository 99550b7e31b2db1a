/*
 * Wraps Volley JSON requests for fragments. requestGet, requestPost and requestPut each build a
 * JsonObjectRequest, add it to AppContext's shared queue and can show one loading dialog, then
 * turn the reply or failure into a ResponseData for the requestSuccess or requestError hooks that
 * subclasses override. A request goes out only while AppContext.TOKEN is non-empty, except a POST
 * of type TOURIST_LOGIN, which is how a rejected session recovers: authorisation failures show the
 * auth dialog and fire a tourist login, whose success stores the new token and flags
 * MainActivity's tabs to refresh. Server errors carrying a status code reach requestSuccess with
 * that code as the result, while 402 goes to requestError as a not-logged-in case. The loading
 * dialog is built in onCreate, so before that the loading calls do nothing.
 */
package cn.syveria.syveria.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import cn.syveria.syveria.AppContext;
import cn.syveria.syveria.MainActivity;
import cn.syveria.syveria.R;
import cn.syveria.syveria.activity.LoginActivity;
import cn.syveria.syveria.bean.UserInfo;
import cn.syveria.syveria.cache.SharedPreferencesHelper;
import cn.syveria.syveria.dialog.AuthDialog;
import cn.syveria.syveria.dialog.LoadingDialog;

import cn.syveria.syveria.net.RequestData;
import cn.syveria.syveria.net.ResponseData;
import cn.syveria.syveria.service.WholeService;
import cn.syveria.syveria.util.SharePreferenceHelp;
import cn.syveria.syveria.util.Util;
import cn.syveria.syveria.volley.AuthFailureError;
import cn.syveria.syveria.volley.DefaultRetryPolicy;
import cn.syveria.syveria.volley.NetworkError;
import cn.syveria.syveria.volley.NetworkResponse;
import cn.syveria.syveria.volley.NoConnectionError;
import cn.syveria.syveria.volley.ParseError;
import cn.syveria.syveria.volley.Request;
import cn.syveria.syveria.volley.Response;
import cn.syveria.syveria.volley.RetryPolicy;
import cn.syveria.syveria.volley.ServerError;
import cn.syveria.syveria.volley.TimeoutError;
import cn.syveria.syveria.volley.VolleyError;
import cn.syveria.syveria.volley.toolbox.HttpHeaderParser;
import cn.syveria.syveria.volley.toolbox.JsonObjectRequest;

import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.UnknownHostException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base fragment that provides the GET/POST/PUT API requests and the loading dialog.
 */
public class BaseFragment extends Fragment {

	private Dialog selectDialog;
	/**
	 * Created on the first authorisation failure and reused for later ones.
	 */
	private AuthDialog authDialog;
	/**
	 * Built once in onCreate and null before that, which makes showLoading and
	 * dismissLoadingDialog do nothing.
	 */
	private LoadingDialog loadingDialog;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The null check keeps a single dialog per fragment instance, and turning off
		// cancel-on-touch-outside keeps a stray tap from hiding it while a request runs.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(getActivity());
			loadingDialog.setCanceledOnTouchOutside(false);
		}
	}

	/**
	 * Defers to Fragment, whose default returns null, so subclasses must supply their own view.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * Shorthand for a GET without the loading dialog.
	 */
	public void requestGet(final int type, String url) {
		requestGet(type, url, false);
	}

	/**
	 * The type code is echoed back to the hooks and also picks the timeout and how the loading
	 * dialog is set up.
	 */
	public void requestGet(final int type, String url, boolean isLoading) {
		// With no token nothing is sent and neither hook is called, so the caller gets no reply at
		// all.
		if (!AppContext.TOKEN.equals("")) {
			Util.debug("====requestGet=====type=" + type + ",url=" + url);
			JsonObjectRequest jRequest = new JsonObjectRequest(Request.Method.GET, url,
					null,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							dismissLoadingDialog();
							Util.debug("====response====type=" + type + ",response=" + response);
							// A reply that reaches this listener is reported as result 200
							// whatever its actual status, with the parsed body as the message.
							ResponseData mResponse = new ResponseData();
							mResponse.setResult(200);
							mResponse.setMessage(response);
							requestSuccess(type, mResponse);
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError err) {
							dismissLoadingDialog();
							ResponseData mResponse = new ResponseData();
							JSONObject response = new JSONObject();
							// Branch order matters: SSL and unknown-host failures and the
							// no-authentication case are tested before the broad timeout and
							// network branch, so they take their own routes. Branches that don't
							// return fall through to requestError at the end.
							try {
								// An SSL handshake failure is reported at once as result -1 with a
								// retry-later message.
								if (err.getCause() instanceof IOException
										&& err.getMessage().contains("SSLHandshakeException")) {
									Toast.makeText(AppContext.mContext, "当前网络不给力,请稍候再试", Toast.LENGTH_SHORT).show();
									Util.debug("====err====type=SSLHandshakeException===");
									response.put("message", "当前网络不给力,请稍候再试");
									mResponse.setResult(-1);
									mResponse.setMessage(response);
									requestError(type, mResponse);
									return;
								} else if (err instanceof NoConnectionError && err.getCause() instanceof UnknownHostException) {
									Toast.makeText(AppContext.mContext, "当前网络不给力,请稍候再试", Toast.LENGTH_SHORT).show();
									response.put("message", "当前网络不给力,请稍候再试");
									mResponse.setResult(-1);
									mResponse.setMessage(response);
								} else if (err instanceof AuthFailureError || (err instanceof NoConnectionError && err.getCause() instanceof IOException
										&& String.valueOf(err.getCause().getMessage()).contains("No authentication"))) {
									Util.debug("========授权错误自动游客登录===========");
									showUserAuth();
									Log.d("zcg", "66666");
									requestPost(RequestData.TOURIST_LOGIN, RequestData.getTouristLogin());
									return;
								} else if (err instanceof TimeoutError || err instanceof NetworkError) {
									Toast.makeText(AppContext.mContext, "当前网络不给力,请稍候再试", Toast.LENGTH_SHORT).show();
									response.put("message", "当前网络不给力,请稍候再试");
									mResponse.setResult(-1);
									mResponse.setMessage(response);
								} else if (err instanceof ParseError) {
									Toast.makeText(AppContext.mContext, "数据格式错误", Toast.LENGTH_SHORT).show();
									mResponse.setResult(-1);
									mResponse.setMessage(response);
								} else if (err instanceof ServerError) {
									NetworkResponse netResponse = err.networkResponse;
									mResponse.setResult(netResponse.statusCode);
									if (netResponse.statusCode == 402) {

										response.put("message", "抱歉，您现在未登录，您需登录后才可进行此操作");
										mResponse.setResult(402);
										mResponse.setMessage(response);
										requestError(type, mResponse);
										return;
									}
									// Example: status 404 with body {"e":1} reaches requestSuccess
									// as result 404 and message {"result":404,"message":{"e":1}}.
									// A body that is not a JSON object throws JSONException, which
									// the outer catch turns into requestError with result set to
									// the status and no message.
									response.put("result", netResponse.statusCode);
									try {
										response.put("message", new JSONObject(new String(netResponse.data, "utf-8")));
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}
									mResponse.setMessage(response);
									Util.debug("====response====type=" + type + ",response=" + response);
									requestSuccess(type, mResponse);
									return;
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							requestError(type, mResponse);
						}
					}) {
				// Decodes the body as UTF-8 and parses it as one JSON object. Any failure, such as
				// an empty or array body, becomes a ParseError for the error listener. The cache
				// entry is taken from the response headers.
				@Override
				protected Response<JSONObject> parseNetworkResponse(
						NetworkResponse response) {
					Response<JSONObject> parsedResponse;
					try {
						String jsonString = new String(response.data, "UTF-8");
						parsedResponse = Response
								.success(new JSONObject(jsonString),
										HttpHeaderParser
												.parseCacheHeaders(response));
					} catch (UnsupportedEncodingException e) {
						parsedResponse = Response.error(new ParseError(e));
					} catch (Exception je) {
						parsedResponse = Response.error(new ParseError(je));
					}
					return parsedResponse;
				}

			};
			// Login calls get a 60-second timeout and other GETs 5 seconds; both allow zero
			// retries, so a single timeout goes straight to the error listener.
			if (type == RequestData.LOGIN || type == RequestData.WX_LOGIN) {
				RetryPolicy retryPolicy = new DefaultRetryPolicy(60000,
						0,
						DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
				jRequest.setRetryPolicy(retryPolicy);
			} else {
				RetryPolicy retryPolicy = new DefaultRetryPolicy(5000,
						0,
						DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
				jRequest.setRetryPolicy(retryPolicy);
			}
			AppContext.getRequest().add(jRequest);
			// The dialog is shown only after the request is queued. Login, WeChat login and
			// nickname checks set a loading label, while every other type calls setGone on the
			// dialog first.
			if (isLoading) {
				if (type != RequestData.LOGIN && type != RequestData.WX_LOGIN && type != RequestData.CHECK_NICKNAME) {
					if (loadingDialog != null) {
						loadingDialog.setGone();
					}
				} else {
					if (loadingDialog != null) {
						loadingDialog.setText("加载中...");
					}
				}
				showLoading();
			}
		}
	}

	/**
	 * Shorthand for a POST without the loading dialog; the auth fallback uses it to start a
	 * tourist login.
	 */
	public void requestPost(final int type, final RequestData request) {
		requestPost(type, request, false);
	}

	/**
	 * Follows the same reporting rules as requestGet, with extra handling for tourist login,
	 * logout and registration.
	 */
	public void requestPost(final int type, final RequestData request, boolean isLoading) {
		// TOURIST_LOGIN is the one type allowed without a token, because it is the call that
		// obtains one.
		if (!AppContext.TOKEN.equals("") || type == RequestData.TOURIST_LOGIN) {
			Util.debug("=====requestPost====url=" + request.getUrl() + "===" + request.toString());
			// showDialog is cleared while a tourist login or logout is in flight; a successful
			// tourist login sets it back to true.
			if (type == RequestData.TOURIST_LOGIN || type == RequestData.EXIT_LOGIN) {
				WholeService.showDialog = false;
			}
			JsonObjectRequest jRequest = new JsonObjectRequest(Request.Method.POST, request.getUrl(),
					request.getParams(),
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							// A logout reply leaves the loading dialog up; only other types close
							// it here.
							if (type != RequestData.EXIT_LOGIN) {
								dismissLoadingDialog();
							} else {
								Util.debug("type==RequestData.EXIT_LOGIN");
							}
							Util.debug("====response====type=" + type + ",response=" + response);
							ResponseData mResponse = new ResponseData();
							mResponse.setResult(200);
							mResponse.setMessage(response);
							// A tourist login saves the new token to the "syveria" preferences and
							// to AppContext.TOKEN, clears the current user and flags the home,
							// follow and me tabs to refresh. Later requests then pass the token
							// check.
							if (type == RequestData.TOURIST_LOGIN) {
								Util.debug("=======post=游客====");
								SharedPreferencesHelper sp = new SharedPreferencesHelper(AppContext.mContext, "syveria");
								// optString yields an empty string when the reply has no token,
								// and that value is stored as-is, so later token checks would
								// block requests.
								sp.putValue("token", mResponse.getMessage().optString("token"));
								AppContext.TOKEN = mResponse.getMessage().optString("token");
								UserInfo.setCurUserInfo(AppContext.mContext, null);
								MainActivity.REFRCH_HOME = true;
								MainActivity.REFRCH_FOLLOW = true;
								MainActivity.REFRCH_ME = true;
								WholeService.time = System.currentTimeMillis();
								WholeService.showDialog = true;
							}

							requestSuccess(type, mResponse);
						}
					}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError err) {
					// Unlike the other verbs, a logout does not close the dialog up front; the
					// branches below close it for EXIT_LOGIN one by one.
					if (type != RequestData.EXIT_LOGIN) {
						dismissLoadingDialog();
					} else {
						Util.debug("type==RequestData.EXIT_LOGIN");
					}
					ResponseData mResponse = new ResponseData();
					JSONObject response = new JSONObject();
					try {
						if (err.getCause() instanceof IOException
								&& err.getMessage().contains("SSLHandshakeException")) {
							Toast.makeText(AppContext.mContext, "当前网络不给力,请稍候再试", Toast.LENGTH_SHORT).show();
							Util.debug("====err====type=SSLHandshakeException===");
							response.put("message", "当前网络不给力,请稍候再试");
							mResponse.setResult(-1);
							mResponse.setMessage(response);
							if (type == RequestData.EXIT_LOGIN) {
								dismissLoadingDialog();
							}
							requestError(type, mResponse);
							return;
						} else if (err instanceof NoConnectionError && err.getCause() instanceof UnknownHostException) {
							Toast.makeText(AppContext.mContext, "当前网络不给力,请稍候再试", Toast.LENGTH_SHORT).show();
							response.put("message", "当前网络不给力,请稍候再试");
							mResponse.setResult(-1);
							mResponse.setMessage(response);
							if (type == RequestData.EXIT_LOGIN) {
								dismissLoadingDialog();
							}
						} else if (type != RequestData.TOURIST_LOGIN && (err instanceof AuthFailureError || (err instanceof NoConnectionError && err.getCause() instanceof IOException
								&& String.valueOf(err.getCause().getMessage()).contains("No authentication")))) {
							Util.debug("========授权错误自动游客登录===========");
							showUserAuth();
							if (type == RequestData.EXIT_LOGIN) {
								dismissLoadingDialog();
							}
							requestPost(RequestData.TOURIST_LOGIN, RequestData.getTouristLogin());
							return;
						} else if (err instanceof TimeoutError || err instanceof NetworkError) {
							Toast.makeText(AppContext.mContext, "当前网络不给力,请稍候再试", Toast.LENGTH_SHORT).show();
							response.put("message", "当前网络不给力,请稍候再试");
							mResponse.setResult(-1);
							mResponse.setMessage(response);
							if (type == RequestData.EXIT_LOGIN) {
								dismissLoadingDialog();
							}
						} else if (err instanceof ParseError) {
							Toast.makeText(AppContext.mContext, "数据格式错误", Toast.LENGTH_SHORT).show();
							mResponse.setResult(-1);
							mResponse.setMessage(response);
							if (type == RequestData.EXIT_LOGIN) {
								dismissLoadingDialog();
							}
						} else if (err instanceof ServerError) {
							NetworkResponse netResponse = err.networkResponse;
							mResponse.setResult(netResponse.statusCode);
							response.put("result", netResponse.statusCode);
							// Here 402 also opens the login prompt before the not-logged-in error
							// is reported.
							if (netResponse.statusCode == 402) {
								showLogin();
								if (type != RequestData.EXIT_LOGIN) {
								}
								response.put("message", "抱歉，您现在未登录，您需登录后才可进行此操作");
								mResponse.setResult(402);
								mResponse.setMessage(response);
								if (type == RequestData.EXIT_LOGIN) {
									dismissLoadingDialog();
								}
								requestError(type, mResponse);
								return;
							}
							try {
								response.put("message", new JSONObject(new String(netResponse.data, "utf-8")));
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							mResponse.setMessage(response);
							Util.debug("====response====type=" + type + ",response=" + response);
							requestSuccess(type, mResponse);
							// A 201 for tourist login or registration restarts WholeService's
							// timer and turns its dialog back on, after requestSuccess has already
							// run.
							if (netResponse.statusCode == 201) {
								if (type == RequestData.TOURIST_LOGIN
										|| type == RequestData.REGIST) {
									WholeService.time = System.currentTimeMillis();
									WholeService.showDialog = true;
								}

							}
							return;
						}
					} catch (JSONException e) {
						if (type == RequestData.EXIT_LOGIN) {
							dismissLoadingDialog();
						}
						e.printStackTrace();
					}
					requestError(type, mResponse);
				}
			});
			// Tourist login and both registrations get 60 seconds and other POSTs 5 seconds, with
			// no retries in either case.
			if (type == RequestData.TOURIST_LOGIN || type == RequestData.REGIST
					|| type == RequestData.WX_REGIST) {
				RetryPolicy retryPolicy = new DefaultRetryPolicy(60000,
						0,
						DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
				jRequest.setRetryPolicy(retryPolicy);
			} else {
				RetryPolicy retryPolicy = new DefaultRetryPolicy(5000,
						0,
						DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
				jRequest.setRetryPolicy(retryPolicy);
			}
			AppContext.getRequest().add(jRequest);
			if (isLoading) {
				showLoading();
			}
		}
	}

	public void requestPut(final int type, final RequestData request) {
		requestPut(type, request, false);
	}

	/**
	 * Follows requestPost's reporting rules, but needs a token for every type and also treats a
	 * 401 server error as a prompt for tourist login.
	 */
	public void requestPut(final int type, final RequestData request, boolean isLoading) {
		if (!AppContext.TOKEN.equals("")) {
			Util.debug("=====requestPut====url=" + request.getUrl() + "===" + request.toString());
			JsonObjectRequest jRequest = new JsonObjectRequest(Request.Method.PUT, request.getUrl(),
					request.getParams(),
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							dismissLoadingDialog();
							Util.debug("====response====type=" + type + ",response=" + response);
							ResponseData mResponse = new ResponseData();
							mResponse.setResult(200);
							mResponse.setMessage(response);
							// A successful reply for these types restarts WholeService's timer and
							// turns its dialog back on before the hook runs.
							if (type == RequestData.TOURIST_LOGIN || type == RequestData.REGIST || type == RequestData.EXIT_LOGIN) {
								WholeService.time = System.currentTimeMillis();
								WholeService.showDialog = true;
							}
							requestSuccess(type, mResponse);
						}
					}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError err) {
					dismissLoadingDialog();
					ResponseData mResponse = new ResponseData();
					JSONObject response = new JSONObject();
					try {
						if (err.getCause() instanceof IOException
								&& err.getMessage().contains("SSLHandshakeException")) {
							Toast.makeText(AppContext.mContext, "当前网络不给力,请稍候再试", Toast.LENGTH_SHORT).show();
							Util.debug("====err====type=SSLHandshakeException===");
							response.put("message", "当前网络不给力,请稍候再试");
							mResponse.setResult(-1);
							mResponse.setMessage(response);
							requestError(type, mResponse);
							return;
						} else if (err instanceof NoConnectionError && err.getCause() instanceof UnknownHostException) {
							Toast.makeText(AppContext.mContext, "当前网络不给力,请稍候再试", Toast.LENGTH_SHORT).show();
							response.put("message", "当前网络不给力,请稍候再试");
							mResponse.setResult(-1);
							mResponse.setMessage(response);
						} else if (err instanceof AuthFailureError || (err instanceof NoConnectionError && err.getCause() instanceof IOException
								&& String.valueOf(err.getCause().getMessage()).contains("No authentication"))) {
							Util.debug("========授权错误自动游客登录===========");
							showUserAuth();
							requestPost(RequestData.TOURIST_LOGIN, RequestData.getTouristLogin());
							return;
						} else if (err instanceof TimeoutError || err instanceof NetworkError) {
							Toast.makeText(AppContext.mContext, "当前网络不给力,请稍候再试", Toast.LENGTH_SHORT).show();
							response.put("message", "当前网络不给力,请稍候再试");
							mResponse.setResult(-1);
							mResponse.setMessage(response);
						} else if (err instanceof ParseError) {
							Toast.makeText(AppContext.mContext, "数据格式错误", Toast.LENGTH_SHORT).show();
							mResponse.setResult(-1);
							mResponse.setMessage(response);
						} else if (err instanceof ServerError) {
							NetworkResponse netResponse = err.networkResponse;
							mResponse.setResult(netResponse.statusCode);
							response.put("result", netResponse.statusCode);
							// A 401 that arrives as a ServerError starts a tourist login without
							// showing the auth dialog and without reporting to the caller.
							if (netResponse.statusCode == 401) {
								requestPost(RequestData.TOURIST_LOGIN,
										RequestData.getTouristLogin());
								return;
							}
							if (netResponse.statusCode == 402) {
								showLogin();
								response.put("message", "抱歉，您现在未登录，您需登录后才可进行此操作");
								mResponse.setResult(402);
								mResponse.setMessage(response);
								requestError(type, mResponse);
								return;
							}
							try {
								response.put("message", new JSONObject(new String(netResponse.data, "utf-8")));
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							mResponse.setMessage(response);
							Util.debug("====response====type=" + type + ",response=" + response);
							requestSuccess(type, mResponse);
							return;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					requestError(type, mResponse);
				}
			});
			// Tagged 0, so the queue's cancelAll with that tag can cancel it.
			jRequest.setTag(0);
			// Every PUT uses a 5-second timeout and no retries.
			RetryPolicy retryPolicy = new DefaultRetryPolicy(5000,
					0,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
			jRequest.setRetryPolicy(retryPolicy);
			AppContext.getRequest().add(jRequest);
			if (isLoading) {
				showLoading();
			}
		}
	}

	/**
	 * Hook for subclasses. It receives result 200 for a normal reply, or the HTTP status for
	 * server errors other than 402, and other than 401 on PUT.
	 */
	public void requestSuccess(int requestType, ResponseData response) {

	}

	/**
	 * Hook for subclasses. The result is -1 for network, SSL and parse failures and 402 for not
	 * logged in. It is skipped when an auth failure hands over to tourist login.
	 */
	public void requestError(int requestType, ResponseData mResponse) {
	}

	/**
	 * Shows the dialog only if it exists and is hidden, so repeated calls don't stack. Exceptions
	 * from show are swallowed.
	 */
	public void showLoading() {
		if (loadingDialog != null && !loadingDialog.isShowing()) {
			try {
				loadingDialog.show();
			} catch (Exception e) {

			}
		}

	}

	/**
	 * Mirrors showLoading: only a visible dialog is dismissed, and exceptions are swallowed.
	 */
	public void dismissLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			try {
				loadingDialog.dismiss();
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Builds a new login prompt on every call while the fragment is attached. The cancel and OK
	 * buttons each log their own analytics event before closing it.
	 */
	private void showLogin() {
		if (getActivity() == null) return;
		final Dialog selectDialog = new Dialog(
				getActivity(), 0);
		selectDialog.setCancelable(true);
		selectDialog.requestWindowFeature(
				Window.FEATURE_NO_TITLE);
		selectDialog
				.setContentView(R.layout.layout_dialog_content3);
		// The casts assume layout_dialog_content3 contains both button_ok and button_quxiao.
		Button btn = (Button) selectDialog
				.findViewById(R.id.button_ok);
		Button button_quxiao = (Button) selectDialog
				.findViewById(R.id.button_quxiao);
		button_quxiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(getActivity(),
						"70005");
				selectDialog.dismiss();
			}
		});
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SharePreferenceHelp mSp = SharePreferenceHelp
						.getInstance(getActivity());
				// The stored phone and password go to LoginActivity only when both are non-blank;
				// otherwise it opens with no extras.
				String phone_code = mSp.getStringValue("phone");
				String passwor = mSp.getStringValue("pass");
				if (Util.isBlank(phone_code)
						|| Util.isBlank(passwor)) {
					startActivity(new Intent(getActivity(), LoginActivity.class));
				} else {
					startActivity(new Intent(getActivity(), LoginActivity.class).putExtra("phone", phone_code).putExtra("pass", passwor));
				}
				MobclickAgent.onEvent(getActivity(),
						"70006");
				selectDialog.dismiss();
			}
		});
		selectDialog.show();
	}

	/**
	 * Keeps one AuthDialog per fragment, built on first need; a detached fragment skips it because
	 * the dialog needs the activity.
	 */
	private void showUserAuth() {
		if (getActivity() == null) return;
		if (authDialog == null) {
			authDialog = new AuthDialog(getActivity());
		}
		authDialog.setCanceledOnTouchOutside(true);
		authDialog.show();
	}
}
