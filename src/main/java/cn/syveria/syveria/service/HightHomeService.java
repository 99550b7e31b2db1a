/*
 * Polls for new lecturer feed items for one id and reports them by broadcast. Each start intent
 * with a nonzero "id" extra calls requestGet, which builds a URL from that id and
 * HighterUpHome.NEW_TIME and queues it on the class-wide rQueue. A response with a nonzero
 * "lecturer_feeds_count" is broadcast under action "highterHome" with the JSON in the "news"
 * extra. An auth failure or HTTP 402 sends "stop" in that extra instead.
 */
package cn.syveria.syveria.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.syveria.syveria.AppContext;
import cn.syveria.syveria.activity.HighterUpHome;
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

import org.json.JSONException;
import org.json.JSONObject;

public class HightHomeService extends Service{
	public static String NEW_TIME = null;
	/**
	 * Holds the id from the most recent start intent; requestGet is also handed it as a parameter.
	 */
	public int id;
	/**
	 * The queue is static, so only the first instance creates it and later instances reuse it. It
	 * is built from AppContext.mContext, which must already be set when the system constructs the
	 * service.
	 */
	public HightHomeService() {
		if (rQueue == null) {
			rQueue = Volley.newRequestQueue(AppContext.mContext);
		}
	}

	/**
	 * Binding is refused, so callers drive the service only through startService.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
public static RequestQueue rQueue;
	

	@Override
	public void onCreate() {
		super.onCreate();

	}

	@Override
	public void onStart(Intent intent, int startId) {
		// The intent can be null when the system restarts the service. An id of 0, which is also
		// the default for a missing extra, means no request is made.
		if (intent != null) {
		
				id=intent.getIntExtra("id", 0); 
			if (id!=0) {
				requestGet(id);	
			}
		}
	}
	public void requestGet(int id) {
		// Offline, or before HighterUpHome.NEW_TIME holds a non-blank value, no request is queued
		// and nothing is broadcast.
		if (Util.networkAvailable && !Util.isBlank(HighterUpHome.NEW_TIME)) {
			String urlString = RequestData.getGaoshouHomeLX(id,HighterUpHome.NEW_TIME);
			JsonObjectRequest jRequest = new JsonObjectRequest(
					Request.Method.GET, urlString, null, new Response.Listener<JSONObject>() {
						/****** 成功调用 *******/
						@Override
						public void onResponse(JSONObject response) {
							Util.debug("====response====response=" + response);
							if (response.optInt("lecturer_feeds_count") != 0) {
								Intent intent=new Intent();
								intent.putExtra("news", response.toString());
								intent.setAction("highterHome");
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
								intent.setAction("highterHome");
								sendBroadcast(intent);
							} else if (err instanceof ServerError) {
								NetworkResponse response = err.networkResponse;
								try {
									String errStr = new String(response.data,
											"utf-8");
									// A 402 is handled like an auth failure: receivers get "stop"
									// rather than data.
									if (response.statusCode == 402) {
										Intent intent = new Intent();
										intent.putExtra("news", "stop");
										intent.setAction("highterHome");
										sendBroadcast(intent);
									} else {
										// Other server errors may still carry a feed body. It is
										// broadcast raw only if it parses and has a nonzero count:
										// {"lecturer_feeds_count":2} is sent, while a zero or
										// missing count is not. A body that does not parse is
										// printed and dropped.
										if (!Util.isBlank(errStr)) {
										
											JSONObject jo = new JSONObject(
													errStr);
											if (jo.optInt("lecturer_feeds_count") != 0) {
												Intent intent=new Intent();
												intent.putExtra("news", errStr);
												intent.setAction("highterHome");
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
					// Any decode or JSON failure becomes a ParseError. The error listener above
					// handles neither that nor other error types, so such failures broadcast
					// nothing.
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
