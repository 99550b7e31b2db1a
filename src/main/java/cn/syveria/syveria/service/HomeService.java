/*
 * Polls two feeds for new items, the home feed and the follow feed, and broadcasts any it finds
 * under action "result". onStart routes each start intent by its "type" extra: 0 or a missing
 * extra calls requestGet, and any other value calls requestGetGuanzhu. Each method builds a GET
 * URL from a timestamp held in a fragment's static NEW_TIME and queues it on the class-wide
 * rQueue. It forwards only responses whose "lecturer_feeds_count" is nonzero. Home results go in
 * the "news" extra and follow results in "follow", so one receiver can tell them apart. Auth
 * failures and HTTP 402 send "stop" in the same extra.
 */
package cn.syveria.syveria.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.syveria.syveria.AppContext;
import cn.syveria.syveria.fragment.FollowFragment;
import cn.syveria.syveria.fragment.HomeFragment;
import cn.syveria.syveria.net.RequestData;
import cn.syveria.syveria.util.Util;
import cn.syveria.syveria.volley.AuthFailureError;
import cn.syveria.syveria.volley.NetworkResponse;
import cn.syveria.syveria.volley.ParseError;
import cn.syveria.syveria.volley.Request;
import cn.syveria.syveria.volley.RequestQueue;
import cn.syveria.syveria.volley.Response;
import cn.syveria.syveria.volley.ServerError;
import cn.syveria.syveria.volley.VolleyError;
import cn.syveria.syveria.volley.toolbox.HttpHeaderParser;
import cn.syveria.syveria.volley.toolbox.JsonObjectRequest;
import cn.syveria.syveria.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页最新消息 关注 新消息
 *
 */
public class HomeService extends Service{

	/**
	 * The queue is static, so only the first instance creates it and later instances share it.
	 * AppContext.mContext must already be set when the system constructs the service.
	 */
	public HomeService() {
		if (rQueue == null) {
			rQueue = Volley.newRequestQueue(AppContext.mContext);
		}
	}

	/**
	 * Binding is refused, so the service is used only through startService.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	public static RequestQueue rQueue;
	private int type=0;
	

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// The intent can be null when the system restarts the service, in which case neither feed
		// is polled.
		if (intent != null) {
			int type=intent.getIntExtra("type", 0); 
			Util.debug("======onStart===type========" + type);
			// The branch depends only on the intent's value: 0 or a missing extra polls the home
			// feed, and 1, -1 or any other value polls the follow feed.
			if (type==0) {
				requestGet();					
			}else{
				requestGetGuanzhu();
			}
		}
	}
	public void requestGet() {
		// Offline, no request is queued and no broadcast follows.
		if (Util.networkAvailable) {
			String urlString = "";
			try {
				
				// A null HomeFragment.NEW_TIME ends the poll before any URL is built or queued.
				if (HomeFragment.NEW_TIME ==null) {
					return;
				}
				 // The time is URL-encoded as UTF-8 before it is appended after "published_at=",
				 // so a space becomes "+" and ":" becomes "%3A".
				 urlString = RequestData
						.getNewLIstNew()
						+"published_at="
						+ URLEncoder.encode(HomeFragment.NEW_TIME,
								"utf-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			JsonObjectRequest jRequest = new JsonObjectRequest(
					Request.Method.GET, urlString, null, new Response.Listener<JSONObject>() {
						/****** 成功调用 *******/
						@Override
						public void onResponse(JSONObject response) {
							Util.debug("====response====response=" + response);
							// optInt returns 0 for a missing or non-numeric count, so only a
							// response that reports new items reaches receivers.
							if (response.optInt("lecturer_feeds_count") != 0) {
								Intent intent=new Intent();
								intent.putExtra("news", response.toString());
								intent.setAction("result");
								sendBroadcast(intent);
							}
						}
					}, new Response.ErrorListener() {
						/********* 处理异常 ******/
						@Override
						public void onErrorResponse(VolleyError err) {
							if (err instanceof AuthFailureError) {
								Intent intent = new Intent();
								intent.putExtra("news", "stop");
								intent.setAction("result");
								sendBroadcast(intent);
							} else if (err instanceof ServerError) {
								NetworkResponse response = err.networkResponse;
								try {
									String errStr = new String(response.data,
											"utf-8");
									// A 402 is handled like an auth failure: receivers get "stop"
									// instead of feed data.
									if (response.statusCode == 402) {
										Intent intent = new Intent();
										intent.putExtra("news", "stop");
										intent.setAction("result");
										sendBroadcast(intent);
									} else {
										// Other server error bodies may still hold feed data. The
										// raw string is forwarded only if it parses and has a
										// nonzero count. A JSONException from an unparseable body
										// is printed and nothing is sent.
										if (!Util.isBlank(errStr)) {
											
											JSONObject jo = new JSONObject(
													errStr);
											if (jo.optInt("lecturer_feeds_count") != 0) {
												Intent intent=new Intent();
												intent.putExtra("news", errStr);
												intent.setAction("result");
												sendBroadcast(intent);
											}
										}

									}
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

						}
					}) {
				@Override
				protected Response<JSONObject> parseNetworkResponse(
						NetworkResponse response) {
					Response<JSONObject> parsedResponse;
					// Decode or JSON failures become a ParseError. The error listener handles only
					// auth and server errors, so such failures broadcast nothing.
					try {
						String jsonString = new String(response.data, "UTF-8");
						parsedResponse = Response.success(new JSONObject(jsonString),
								HttpHeaderParser.parseCacheHeaders(response));

					} catch (UnsupportedEncodingException e) {
						parsedResponse = Response.error(new ParseError(e));
					} catch (Exception je) { // 解析错误
						parsedResponse = Response.error(new ParseError(je));
					}
					return parsedResponse;
				}				
			};
			rQueue.add(jRequest);
		}
	}
	public void requestGetGuanzhu() {
		// The follow poll needs a non-blank FollowFragment.NEW_TIME. Its URL also carries
		// FollowFragment.flag, so both must be set before the service is started with a nonzero
		// type.
		if (Util.networkAvailable
				&& !Util.isBlank(FollowFragment.NEW_TIME)) {
			String urlString = RequestData
					.getGuanzhuLX(FollowFragment.NEW_TIME,
							FollowFragment.flag);
			JsonObjectRequest jRequest = new JsonObjectRequest(
					Request.Method.GET, urlString, null, new Response.Listener<JSONObject>() {
						/****** 成功调用 *******/
						@Override
						public void onResponse(JSONObject response) {
							Util.debug("====response====response=" + response);
							// This follows the same nonzero-count rule as the home feed, but the
							// result goes under the "follow" extra.
							if (response.optInt("lecturer_feeds_count") != 0) {
								Intent intent=new Intent();
								intent.putExtra("follow", response.toString());
								intent.setAction("result");
								sendBroadcast(intent);
							}
						}
					}, new Response.ErrorListener() {
						/********* 处理异常 ******/
						@Override
						public void onErrorResponse(VolleyError err) {
							if (err instanceof AuthFailureError) {
								Intent intent = new Intent();
								intent.putExtra("follow", "stop");
								intent.setAction("result");
								sendBroadcast(intent);
							} else if (err instanceof ServerError) {
								NetworkResponse response = err.networkResponse;
								try {
									String errStr = new String(response.data,
											"utf-8");
									// A 402 sends "follow"="stop", the same signal as an auth
									// failure.
									if (response.statusCode == 402) {
										Intent intent = new Intent();
										intent.putExtra("follow", "stop");
										intent.setAction("result");
										sendBroadcast(intent);
									} else {
										// A non-blank error body that parses with a nonzero count
										// is forwarded as the raw string. Parse failures are
										// printed and dropped.
										if (!Util.isBlank(errStr)) {
											
											JSONObject jo = new JSONObject(
													errStr);
											if (jo.optInt("lecturer_feeds_count") != 0) {
												Intent intent=new Intent();
												intent.putExtra("follow", errStr);
												intent.setAction("result");
												sendBroadcast(intent);
											}
										}
									}
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

						}
					}) {
				@Override
				protected Response<JSONObject> parseNetworkResponse(
						NetworkResponse response) {
					Response<JSONObject> parsedResponse;
					// Body decoding is the same as in the home request: any failure turns into a
					// ParseError and produces no broadcast.
					try {
						String jsonString = new String(response.data, "UTF-8");
						parsedResponse = Response.success(new JSONObject(jsonString),
								HttpHeaderParser.parseCacheHeaders(response));

					} catch (UnsupportedEncodingException e) {
						parsedResponse = Response.error(new ParseError(e));
					} catch (Exception je) { // 解析错误
						parsedResponse = Response.error(new ParseError(je));
					}
					return parsedResponse;
				}
				
			};
			rQueue.add(jRequest);
		}
	}
}
