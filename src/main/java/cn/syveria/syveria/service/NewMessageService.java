/*
 * Polls two private message threads for new messages and broadcasts them only to this app's
 * receivers. onStart picks the thread by the "type" extra: 1 calls requestService, 2 with a
 * positive "id" calls requestLecturer, and any other value does nothing. Each request uses the
 * matching activity's static NEW_TIME and is queued on the class-wide rQueue. Results go in a
 * "message" extra under "kefuliuyanmessage" for requestService and "liuyanmessage" for
 * requestLecturer. A body holding only an empty "pub_messages" array is not sent, and an auth
 * failure or HTTP 402 sends "stop".
 */
package cn.syveria.syveria.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.syveria.syveria.AppContext;
import cn.syveria.syveria.activity.KefuLiuyanDetileActivity;
import cn.syveria.syveria.activity.LiuyanDetileActivity;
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

/**
 * 私信消息 客服 讲师
 *
 */
public class NewMessageService extends Service{

	/**
	 * The queue is shared by every instance of this class; it is created in the constructor only
	 * while it is still null.
	 */
	public static RequestQueue rQueue;
	

	/**
	 * AppContext.mContext must already be set when the system constructs the service, because the
	 * first instance builds the queue from it.
	 */
	public NewMessageService() {
		if (rQueue == null) {
			rQueue = Volley.newRequestQueue(AppContext.mContext);
		}
	}

	/**
	 * Binding is refused; requests are triggered only through startService intents.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	

	@Override
	public void onCreate() {
		super.onCreate();

	}

	/** Every broadcast here carries private messages: only this app's receivers get it. */
	@Override
	public void sendBroadcast(Intent intent) {
		super.sendBroadcast(intent.setPackage(getPackageName()));
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// The intent can be null when the system restarts the service, in which case no poll
		// happens.
		if (intent != null) {
			int type = intent.getIntExtra("type", 0);
			if (type == 1) {
				requestService();
			} else if (type == 2) {
				int lecturerId = intent.getIntExtra("id", 0);
				// A missing "id" defaults to 0, so it is ignored along with negative ids.
				if (lecturerId > 0) {
					requestLecturer(lecturerId);
				}
			}
		}
	}

	public void requestLecturer(int lecturerId) {
		// The lecturer poll needs network access and a non-blank LiuyanDetileActivity.NEW_TIME.
		// Otherwise nothing is queued or broadcast.
		if (Util.networkAvailable
				&& !Util.isBlank(LiuyanDetileActivity.NEW_TIME)) {
			String urlString = RequestData.getLecturerNewMessage(
					LiuyanDetileActivity.NEW_TIME, lecturerId);
			Util.debug("=====requestPost====url=" + urlString);
			JsonObjectRequest jRequest = new JsonObjectRequest(Request.Method.GET,
					urlString, null, new Response.Listener<JSONObject>() {
						/****** 成功调用 *******/
						@Override
						public void onResponse(JSONObject response) {
							Util.debug("====新消息response====response="
									+ response);
							// This compares the compact text JSONObject.toString produces. A body
							// whose only content is an empty "pub_messages" array is dropped,
							// while an extra key or a nonempty array such as
							// {"pub_messages":[{...}]} is broadcast.
							if (!response.toString().equals(
									"{\"pub_messages\":[]}")) {
								Intent intent = new Intent();
								intent.putExtra("message", response.toString());
								intent.setAction("liuyanmessage");
								sendBroadcast(intent);
							}
						}
					}, new Response.ErrorListener() {
						/********* 处理异常 ******/
						@Override
						public void onErrorResponse(VolleyError err) {
							if (err instanceof AuthFailureError) {
								Intent intent = new Intent();
								intent.putExtra("message", "stop");
								intent.setAction("liuyanmessage");
								sendBroadcast(intent);
							} else if (err instanceof ServerError) {
								NetworkResponse response = err.networkResponse;
								try {
									String errStr = new String(response.data,
											"utf-8");
									// A 402 sends "stop" to receivers, the same as an auth
									// failure.
									if (response.statusCode == 402) {
										Intent intent = new Intent();
										intent.putExtra("message", "stop");
										intent.setAction("liuyanmessage");
										sendBroadcast(intent);
									} else {
										// Otherwise the raw error body is checked against the
										// empty-message text, then parsed. It is forwarded
										// re-serialized only if it has a "pub_messages" array. An
										// unparseable body throws JSONException, which is printed,
										// and nothing is sent.
										if (!errStr
												.equals("{\"pub_messages\":[]}")) {
											JSONObject jo = new JSONObject(
													errStr);
											if (jo.optJSONArray("pub_messages") != null) {
												Intent intent = new Intent();
												intent.putExtra("message",
														jo.toString());
												Util.debug("====新消息response====response="
														+ errStr);
												intent.setAction("liuyanmessage");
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
					// Decode or JSON failures become a ParseError. Only auth and server errors are
					// handled above, so these failures produce no broadcast.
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

	public void requestService() {
		// The thread polled by requestService needs a non-blank KefuLiuyanDetileActivity.NEW_TIME
		// and takes no id, unlike the lecturer poll.
		if (Util.networkAvailable
				&& !Util.isBlank(KefuLiuyanDetileActivity.NEW_TIME)) {
			String urlString = RequestData
					.getServiceNewMessage(KefuLiuyanDetileActivity.NEW_TIME);
			Util.debug("=====requestPost====url=" + urlString);
			JsonObjectRequest jRequest = new JsonObjectRequest(Request.Method.GET,
					urlString, null, new Response.Listener<JSONObject>() {
						/****** 成功调用 *******/
						@Override
						public void onResponse(JSONObject response) {
							Util.debug("====response====response=" + response);
							// This uses the same empty-message check as requestLecturer, but
							// broadcasts under "kefuliuyanmessage".
							if (!response.toString().equals(
									"{\"pub_messages\":[]}")) {
								Intent intent = new Intent();
								intent.putExtra("message", response.toString());
								intent.setAction("kefuliuyanmessage");
								sendBroadcast(intent);
							}
						}
					}, new Response.ErrorListener() {
						/********* 处理异常 ******/
						@Override
						public void onErrorResponse(VolleyError err) {
							if (err instanceof AuthFailureError) {
								Intent intent = new Intent();
								intent.putExtra("message", "stop");
								intent.setAction("kefuliuyanmessage");
								sendBroadcast(intent);
							} else if (err instanceof ServerError) {
								NetworkResponse response = err.networkResponse;
								try {
									String errStr = new String(response.data,
											"utf-8");
									// A 402 sends "stop" to receivers, the same as an auth
									// failure.
									if (response.statusCode == 402) {
										Intent intent = new Intent();
										intent.putExtra("message", "stop");
										intent.setAction("kefuliuyanmessage");
										sendBroadcast(intent);
									} else {
										// Other server error bodies are forwarded only when they
										// parse and contain a "pub_messages" array. Parse failures
										// are printed and dropped.
										if (!errStr
												.equals("{\"pub_messages\":[]}")) {
											JSONObject jo = new JSONObject(
													errStr);
											if (jo.optJSONArray("pub_messages") != null) {
												Intent intent = new Intent();
												intent.putExtra("message",
														jo.toString());
												intent.setAction("kefuliuyanmessage");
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
					// Any decode or JSON failure becomes a ParseError, which the error listener
					// ignores.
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
