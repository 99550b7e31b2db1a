/*
 * Polls for global menu data and falls back to a guest login, reporting results as broadcasts with
 * action "result" and a "notice" extra. Each start posts request type 1000 only while an activity
 * is running, no guest login is pending (showDialog) and no request is in flight (requestState).
 * If that request fails with an authentication error, the error handler posts type 1003, a guest
 * login whose token is stored and which marks the main tabs for refresh. The static fields are
 * shared by all instances and are public to other classes.
 */
package cn.syveria.syveria.service;

import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.syveria.syveria.AppContext;
import cn.syveria.syveria.MainActivity;
import cn.syveria.syveria.activity.BaseActivity;
import cn.syveria.syveria.bean.UserInfo;
import cn.syveria.syveria.cache.SharedPreferencesHelper;
import cn.syveria.syveria.net.RequestData;
import cn.syveria.syveria.util.Util;
import cn.syveria.syveria.volley.AuthFailureError;
import cn.syveria.syveria.volley.DefaultRetryPolicy;
import cn.syveria.syveria.volley.NetworkResponse;
import cn.syveria.syveria.volley.NoConnectionError;
import cn.syveria.syveria.volley.Request;
import cn.syveria.syveria.volley.RequestQueue;
import cn.syveria.syveria.volley.Response;
import cn.syveria.syveria.volley.RetryPolicy;
import cn.syveria.syveria.volley.ServerError;
import cn.syveria.syveria.volley.VolleyError;
import cn.syveria.syveria.volley.toolbox.JsonObjectRequest;
import cn.syveria.syveria.volley.toolbox.Volley;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class WholeService extends Service {
    /**
     * Static, so only the first instance creates the queue and later instances reuse it.
     */
    public static RequestQueue rQueue;
    /**
     * False only while a guest login is pending; both outcomes of that request set it back to
     * true.
     */
    public static boolean showDialog = true;
    /**
     * False from the moment a request is queued until either of its callbacks runs, which keeps
     * onStart from stacking requests.
     */
    public static boolean requestState = true;
    /**
     * A guest login is posted only if the current time is at least 3 seconds past this value.
     */
    public static long time = 0L;
    private Dialog selectDialog;

    public WholeService() {
        if (rQueue == null) {
            rQueue = Volley.newRequestQueue(AppContext.mContext);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // Skips the poll while the app is in the background, a guest login is pending or an
        // earlier request is still unanswered.
        if (BaseActivity.isRunning && showDialog && requestState) requestPost(1000, RequestData.getWholeMenu(MainActivity.NEW_TIME));
    }

    /**
     * 请求服务器
     */
    public void requestPost(final int type, RequestData request) {

        Util.debug("====全局=requestPost====url=" + request.getUrl() + "===" + request.toString());
        // Without a network, nothing is queued and requestState keeps its value.
        if (Util.networkAvailable) {
            JsonObjectRequest jRequest = new JsonObjectRequest(Request.Method.POST, request.getUrl(), request.getParams(), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    requestState = true;
                    // Any type other than 1000 is handled as the guest login reply.
                    if (type == 1000) {//整体数据
                        Util.debug("----整体response--" + response);
                        Intent intent = new Intent();
                        intent.putExtra("notice", response.toString());
                        intent.setAction("result");
                        WholeService.this.sendBroadcast(intent);

                    } else {//游客登录成功
                        Util.debug("----整体-游客登录response--");
                        AppContext.TOKEN = response.optString("token");
                        showDialog = true;
                        // Clears the current user and marks the home, follow and me screens to
                        // reload with the new token.
                        UserInfo.setCurUserInfo(AppContext.mContext, null);
                        MainActivity.REFRCH_HOME = true;
                        MainActivity.REFRCH_FOLLOW = true;
                        MainActivity.REFRCH_ME = true;
                        SharedPreferencesHelper sp = new SharedPreferencesHelper(AppContext.mContext, "syveria");

                        Intent intent = new Intent();
                        // The stored token is checked before it is overwritten: no stored token
                        // gives "refresh" (a first guest login), while an existing one gives
                        // "userauthexception".
                        if (Util.isBlank(sp.getValue("token"))) {
                            intent.putExtra("notice", "refresh");
                        } else {
                            intent.putExtra("notice", "userauthexception");
                        }
                        sp.putValue("token", response.optString("token"));
                        intent.setAction("result");
                        WholeService.this.sendBroadcast(intent);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Reset first, so the nested requestPost below can set it to false again for
                    // the login request.
                    requestState = true;
                    try {
                        NetworkResponse netResponse = volleyError.networkResponse;
                        if (type == 1000) {

                            // String.valueOf turns a null message into "null", so contains cannot
                            // throw here; only authentication-type failures lead to a guest login.
                            if (volleyError instanceof AuthFailureError || (volleyError instanceof NoConnectionError && volleyError.getCause() instanceof IOException && String.valueOf(volleyError.getCause().getMessage()).contains("No authentication"))) {
                                long cu = System.currentTimeMillis();
                                // Example: with time at 0 the check passes. If time were now minus
                                // 1,000 ms, then 1,000 < 3,000 and the handler falls through
                                // without a login.
                                if (cu - time >= 3 * 1000) {
                                    showDialog = false;
                                    //游客登录
                                    Util.debug("----整体response--游客登录");
                                    requestPost(1003, RequestData.getTouristLogin());
                                    return;
                                }
                            } else if (volleyError instanceof ServerError && netResponse.statusCode == 201) {
                                try {
                                    JSONObject response = new JSONObject(new String(netResponse.data, "utf-8"));
                                    Util.debug("----整体response--" + response);

                                    Intent intent = new Intent();
                                    intent.putExtra("notice", response.toString());
                                    intent.setAction("result");
                                    WholeService.this.sendBroadcast(intent);

                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                Util.debug("----整体response-请求失败-");
                            }
                        } else if (type == 1003) {
                            //游客登录请求失败，下次定时启动时再请求
                            showDialog = true;

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            });
            if (type == 1000) {
                // Type 1000 times out after 4 seconds with no retries, and the guest login after
                // 60 seconds with no retries; other types keep the request's default policy.
                RetryPolicy retryPolicy = new DefaultRetryPolicy(4000, 0, 1.0f);
                jRequest.setRetryPolicy(retryPolicy);
            } else if (type == 1003) {
                RetryPolicy retryPolicy = new DefaultRetryPolicy(1000 * 60, 0, 1.0f);
                jRequest.setRetryPolicy(retryPolicy);
            }
            requestState = false;
            rQueue.add(jRequest);
        }

    }
}
