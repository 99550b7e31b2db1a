/*
 * Base fragment that sends GET, POST and PUT JSON requests on the app-wide queue. It wraps each
 * reply or failure in a ResponseData with a result code and a JSON message, and passes it, with
 * the caller's type code, to requestSuccess or requestError, which subclasses override. Requests
 * need a non-empty AppContext.TOKEN, except the tourist-login POST, whose success stores a new
 * token. Error listeners sort failures by type: connectivity errors show a toast and report -1,
 * authorization failures start a tourist login, and server errors report their HTTP status. One
 * loading dialog is shown for isLoading requests and closed from the callbacks.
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
 * Fragment超类 请求接口(login除外)必须是登录成功后才有权限访问
 *
 */
public class BaseFragment1 extends Fragment {
    /**
     * Progress dialog shared by every request of this fragment. It is created once in onCreate,
     * shown by showLoading and closed by dismissLoadingDialog from the callbacks, so overlapping
     * requests share it and the first callback that dismisses it closes it for all of them.
     */
    private LoadingDialog loadingDialog;
    /**
     * Built lazily by showUserAuth on the first authorization failure and shown again on later
     * ones, so only one AuthDialog exists per fragment.
     */
    private AuthDialog authDialog;
    private Dialog selectDialog;
    private boolean isFirst = false;

    /**
     * The null check keeps an existing dialog if onCreate runs again on the same instance. The
     * dialog is built from getActivity(), so it uses the hosting activity as context.
     * Touch-outside dismissal is turned off so the dialog stays up while a request is in flight.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
            loadingDialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Overload that sends the GET without showing the loading dialog.
     */
    public void requestGet(final int type, String url) {
        requestGet(type, url, false);
    }

    /**
     * The type is never sent; it is only handed back unchanged to requestSuccess or requestError
     * so a subclass can tell its requests apart. When AppContext.TOKEN is empty, nothing is queued
     * and neither callback ever fires for this call.
     */
    public void requestGet(final int type, String url, boolean isLoading) {
        if(!AppContext.TOKEN.equals("")){
            Util.debug("====requestGet=====type=" + type + ",url=" + url);

            // GET has no body, so the JSON argument is null. The success listener always reports
            // result 200, because parseNetworkResponse below keeps only the parsed body and not
            // the status code.
            JsonObjectRequest jRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    dismissLoadingDialog();
                    Util.debug("====response====type="+ type +",response="+ response);
                    ResponseData mResponse = new ResponseData();
                    mResponse.setResult(200);
                    mResponse.setMessage(response);
                    requestSuccess(type, mResponse);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError err) {
                    // Each branch below fills mResponse and then does one of two things: it
                    // returns after making its own callback, or it falls through to the single
                    // requestError at the end. An error type that matches no branch reaches
                    // requestError with a ResponseData whose result and message were never set.
                    dismissLoadingDialog();
                    ResponseData mResponse = new ResponseData();
                    JSONObject response = new JSONObject();
                    try {
                        // A TLS handshake failure is recognised by text in the error message, not
                        // by exception type, and is reported as -1 at once. This check comes
                        // first, so such a failure is never handled by the NoConnectionError
                        // branches that follow.
                        if(err.getCause() instanceof IOException
                                && err.getMessage().contains("SSLHandshakeException")){
                            // 掉线
                            Toast.makeText(AppContext.mContext,"当前网络不给力,请稍候再试",Toast.LENGTH_SHORT).show();
                            Util.debug("====err====type=SSLHandshakeException===");
                            response.put("message","当前网络不给力,请稍候再试");
                            mResponse.setResult(-1);
                            mResponse.setMessage(response);
                            requestError(type, mResponse);
                            return;
                        }else if(err instanceof NoConnectionError
                                && err.getCause() instanceof UnknownHostException){// 无网络连接
                            // Reached for a NoConnectionError caused by UnknownHostException,
                            // meaning the host name could not be resolved. Unlike the branch
                            // above, this one does not return, so requestError is called once at
                            // the bottom of the listener.
                            Toast.makeText(AppContext.mContext,"当前网络不给力,请稍候再试",Toast.LENGTH_SHORT).show();
                            response.put("message","当前网络不给力,请稍候再试");
                            mResponse.setResult(-1);
                            mResponse.setMessage(response);
                        }else if(err instanceof AuthFailureError
                                || (err instanceof NoConnectionError
                                && err.getCause() instanceof IOException
                                && (String.valueOf(err.getCause().getMessage()).contains("No authentication")))
                                ){
                            // 授权异常(如Token过期)，以游客身份重新获取Token
                            Util.debug("========授权错误自动游客登录===========");
                            Log.d("zcg","55555");

                            // Authorization failure. The test also matches a NoConnectionError
                            // whose IOException message contains "No authentication";
                            // String.valueOf turns a null message into the text "null" so the
                            // contains check cannot throw. The failed GET is not retried and its
                            // caller gets neither callback. Instead a tourist-login POST goes
                            // through this same fragment, so requestSuccess later receives
                            // TOURIST_LOGIN. Unlike POST and PUT, GET shows no auth dialog here.
                            requestPost(RequestData.TOURIST_LOGIN,RequestData.getTouristLogin());
                            HomeFragment.isFrist = false;

                            return;
                        }else if(err instanceof TimeoutError || err instanceof NetworkError){
                            // 请求超时
                            Toast.makeText(AppContext.mContext,"当前网络不给力,请稍候再试",Toast.LENGTH_SHORT).show();
                            // Timeouts and generic network errors are reported as -1 with the same
                            // toast text as the other connectivity cases.
                            response.put("message","当前网络不给力,请稍候再试");
                            mResponse.setResult(-1);
                            mResponse.setMessage(response);
                        }else if(err instanceof ParseError){
                            // ParseError comes from parseNetworkResponse below when the body is
                            // not UTF-8 JSON. The reported message is an empty JSONObject.
                            Toast.makeText(AppContext.mContext,"数据格式错误",Toast.LENGTH_SHORT).show();
                            mResponse.setResult(-1);
                            mResponse.setMessage(response);
                        }else if(err instanceof ServerError){
                            // ServerError carries the HTTP response, and its status becomes the
                            // result code. Status 402 opens the login dialog and reports through
                            // requestError. Any other status goes to requestSuccess, not
                            // requestError, with a message of {"result": status, "message": parsed
                            // body}. Subclasses must therefore check getResult to tell, for
                            // example, a 500 from a normal 200 reply.
                            NetworkResponse netResponse = err.networkResponse;
                            mResponse.setResult(netResponse.statusCode);
                            if (netResponse.statusCode == 402) {
                                showLogin();
                                response.put("message", "抱歉，您现在未登录，您需登录后才可进行此操作");
                                mResponse.setResult(402);
                                mResponse.setMessage(response);
                                requestError(type, mResponse);
                                return;
                            } else {
                                response.put("result", netResponse.statusCode);
                                try {
                                    // If the error body is not JSON, the JSONException jumps to
                                    // the outer catch, which skips requestSuccess. The call then
                                    // ends in requestError with the result already set to the
                                    // status code, for example 500, and no message.
                                    response.put("message", new JSONObject(new String(netResponse.data, "utf-8")));
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                mResponse.setMessage(response);
                            }
                            Util.debug("====response====type=" + type + ",response=" + response);
                            requestSuccess(type, mResponse);
                            return;
                        }

                    } catch (JSONException e) {
                        // After a JSONException the listener falls through to requestError with
                        // whatever mResponse held at that point.
                        e.printStackTrace();
                    }
                    requestError(type, mResponse);
                }
            }) {
                @Override
                protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                    Response<JSONObject> res = null;
                    try {
                        String jsonString = null;
                        jsonString = new String(response.data, "UTF-8");
                        res = Response.success(new JSONObject(jsonString),
                                HttpHeaderParser.parseCacheHeaders(response));
                    } catch (UnsupportedEncodingException e) {
                        res = Response.error(new ParseError(e));
                    } catch (Exception je) {
                        res = Response.error(new ParseError(je));
                    }
                    return res;
                }
            };
            // 设置超时
            RetryPolicy retryPolicy = null;
            // LOGIN and WX_LOGIN get a 60-second timeout and every other GET gets 5 seconds. A
            // retry count of 0 means each request is tried once, and the 1.0 backoff multiplier
            // has no effect without retries.
            if(type == RequestData.LOGIN || type == RequestData.WX_LOGIN){
                retryPolicy = new DefaultRetryPolicy(60000,0,1.0f);
                jRequest.setRetryPolicy(retryPolicy);
            }else {
                retryPolicy = new DefaultRetryPolicy(5000,0,1.0f);
                jRequest.setRetryPolicy(retryPolicy);
            }

            // Queued on the shared request queue returned by AppContext.getRequest(). This
            // fragment keeps no reference to the request afterwards.
            AppContext.getRequest().add(jRequest);

            // With isLoading, LOGIN, WX_LOGIN and CHECK_NICKNAME set the dialog text, while other
            // types call setGone on the dialog before it is shown. The dialog is only changed here
            // for GET.
            if (isLoading) {
                if(type == RequestData.LOGIN || type == RequestData.WX_LOGIN ||type == RequestData.CHECK_NICKNAME) {
                    if (loadingDialog != null) {
                        loadingDialog.setText("加载中...");
                    }
                } else {
                    if (loadingDialog != null) {
                        loadingDialog.setGone();
                    }
                }
                showLoading();
            }
        }
    }

    /**
     * Overload that sends the POST without showing the loading dialog.
     */
    public void requestPost(final int type, final RequestData request) {
        requestPost(type, request, false);
    }

    /**
     * Posts request.getParams() as the JSON body to request.getUrl(). TOURIST_LOGIN is the only
     * type allowed while TOKEN is empty, since it is the call that obtains a token. Any other type
     * is dropped without a callback when there is no token.
     */
    public void requestPost(final int type, final RequestData request, boolean isLoading) {
        if(!AppContext.TOKEN.equals("")|| type == RequestData.TOURIST_LOGIN ){
            Util.debug("=====requestPost====url=" + request.getUrl() + "===" + request.toString());
            // WholeService.showDialog is cleared while a tourist login or logout is in flight. It
            // is set true again when a tourist login succeeds, or when a 201 ServerError arrives
            // for TOURIST_LOGIN or REGIST.
            if(type == RequestData.TOURIST_LOGIN || type == RequestData.EXIT_LOGIN ){
                WholeService.showDialog =false;
            }
            JsonObjectRequest jRequest = new JsonObjectRequest(Request.Method.POST, request.getUrl(), request.getParams(), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // For EXIT_LOGIN the success listener leaves the loading dialog open and only
                    // logs. Each error branch below closes it for that type instead.
                    if(type!=RequestData.EXIT_LOGIN ){
                        dismissLoadingDialog();
                    } else
                        Util.debug("type==RequestData.EXIT_LOGIN" );

                    Util.debug("====response====type="+ type +",response="+ response);
                    ResponseData mResponse = new ResponseData();
                    mResponse.setResult(200);
                    mResponse.setMessage(response);
                    // On tourist-login success the reply's "token" is stored in the "syveria"
                    // preferences and in AppContext.TOKEN, so later requests pass the token check.
                    // The code also clears the current user info, sets the three MainActivity
                    // refresh flags and resets WholeService's time and dialog flag. All of this
                    // runs before requestSuccess, so an overriding subclass already sees the new
                    // token. optString yields "" when the key is absent, which leaves TOKEN empty.
                    if(type == RequestData.TOURIST_LOGIN){
                        Util.debug("=======post=游客====");
                        SharedPreferencesHelper sp = new SharedPreferencesHelper(AppContext.mContext,"syveria");
                        sp.putValue("token",mResponse.getMessage().optString("token"));
                        AppContext.TOKEN = mResponse.getMessage().optString("token");
                        UserInfo.setCurUserInfo(AppContext.mContext, null);
                        MainActivity.REFRCH_HOME = true;
                        MainActivity.REFRCH_FOLLOW = true;
                        MainActivity.REFRCH_ME = true;
                        WholeService.time = System.currentTimeMillis();
                        WholeService.showDialog =true;
                    }

                    requestSuccess(type, mResponse);

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError err) {
                    // Same EXIT_LOGIN rule as the success listener: the dialog is dismissed here
                    // for every other type only.
                    if(type!=RequestData.EXIT_LOGIN ){
                        dismissLoadingDialog();
                    }else
                        Util.debug("type==RequestData.EXIT_LOGIN" );
                    ResponseData mResponse = new ResponseData();
                    JSONObject response = new JSONObject();
                    try {
                        if(err.getCause() instanceof IOException
                                && err.getMessage().contains("SSLHandshakeException")){
                            // 掉线
                            Toast.makeText(AppContext.mContext,"当前网络不给力,请稍候再试",Toast.LENGTH_SHORT).show();
                            Util.debug("====err====type=SSLHandshakeException===");
                            response.put("message","当前网络不给力,请稍候再试");
                            mResponse.setResult(-1);
                            mResponse.setMessage(response);
                            // Every branch repeats this EXIT_LOGIN dismissal because the top of
                            // the listener skipped it for that type.
                            if(type == RequestData.EXIT_LOGIN){
                                dismissLoadingDialog();
                            }
                            requestError(type, mResponse);
                            return;
                        }else if(err instanceof NoConnectionError
                                && err.getCause() instanceof UnknownHostException){
                            // Host-name resolution failure. As in GET, this branch falls through
                            // to the single requestError at the end.
                            Toast.makeText(AppContext.mContext,"当前网络不给力,请稍候再试",Toast.LENGTH_SHORT).show();
                            response.put("message","当前网络不给力,请稍候再试");
                            mResponse.setResult(-1);
                            mResponse.setMessage(response);
                            if(type == RequestData.EXIT_LOGIN){
                                dismissLoadingDialog();
                            }
                        }else if(type != RequestData.TOURIST_LOGIN && (err instanceof AuthFailureError
                                || (err instanceof NoConnectionError
                                && err.getCause() instanceof IOException
                                && (String.valueOf(err.getCause().getMessage()).contains("No authentication")))
                                )){
                            // 授权异常(如Token过期)，以游客身份重新获取Token
                            Util.debug("========授权错误自动游客登录===========");
                            // The type check leaves out TOURIST_LOGIN, so a tourist login that
                            // fails authorization does not start another tourist login without
                            // end; it is handled by the branches that follow. For other types the
                            // auth dialog is shown, a tourist token is requested, and the original
                            // POST's caller gets neither callback.
                            showUserAuth();
                         Log.d("zcg","77777");
                            if(type == RequestData.EXIT_LOGIN){
                                dismissLoadingDialog();
                            }
                            requestPost(RequestData.TOURIST_LOGIN,RequestData.getTouristLogin());
                            return;
                        }else if(err instanceof TimeoutError || err instanceof NetworkError){
                            Toast.makeText(AppContext.mContext,"当前网络不给力,请稍候再试",Toast.LENGTH_SHORT).show();
                            response.put("message","当前网络不给力,请稍候再试");
                            mResponse.setResult(-1);
                            mResponse.setMessage(response);
                            if(type == RequestData.EXIT_LOGIN){
                                dismissLoadingDialog();
                            }
                        }else if(err instanceof ParseError){
                            Toast.makeText(AppContext.mContext,"数据格式错误",Toast.LENGTH_SHORT).show();
                            mResponse.setResult(-1);
                            mResponse.setMessage(response);
                            if(type == RequestData.EXIT_LOGIN){
                                dismissLoadingDialog();
                            }
                        }else if(err instanceof  ServerError){
                            NetworkResponse netResponse = err.networkResponse;
                            // Unlike GET, the status is written into the message JSON for every
                            // status, 402 included. 402 opens the login dialog and reports through
                            // requestError. Every other status is passed to requestSuccess with
                            // the parsed error body.
                            mResponse.setResult(netResponse.statusCode);
                            response.put("result", netResponse.statusCode);
                            if (netResponse.statusCode == 402) {
                                showLogin();
                                if(type!= RequestData.EXIT_LOGIN) {}
                                response.put("message", "抱歉，您现在未登录，您需登录后才可进行此操作");
                                mResponse.setResult(402);
                                mResponse.setMessage(response);
                                if(type == RequestData.EXIT_LOGIN){
                                    dismissLoadingDialog();
                                }
                                requestError(type, mResponse);
                                return;
                            } else {
                                try {
                                    response.put("message", new JSONObject(new String(netResponse.data, "utf-8")));
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                mResponse.setMessage(response);
                            }
                            Util.debug("====response====type="+ type +",response="+ response);
                            requestSuccess(type,mResponse);
                            // This runs after the subclass callback. A 201 ServerError for
                            // TOURIST_LOGIN or REGIST resets WholeService's time and sets its
                            // dialog flag, as a normal tourist-login success does.
                            if(netResponse.statusCode == 201){
                                if(type == RequestData.TOURIST_LOGIN || type ==  RequestData.REGIST){
                                    WholeService.time = System.currentTimeMillis();
                                    WholeService.showDialog =true;
                                }
                            }
                            return;
                        }
                    } catch (JSONException e) {
                        // JSONException, for example a non-JSON error body: the dialog is closed
                        // for EXIT_LOGIN, then the listener falls through to requestError.
                        if(type == RequestData.EXIT_LOGIN){
                            dismissLoadingDialog();
                        }

                        e.printStackTrace();
                    }
                    requestError(type, mResponse);
                }
            });

            // 设置超时
            RetryPolicy retryPolicy = null;
            // TOURIST_LOGIN, REGIST and WX_REGIST get 60 seconds and all other POSTs get 5
            // seconds, each with no retries.
            if(type == RequestData.TOURIST_LOGIN || type ==  RequestData.REGIST || type == RequestData.WX_REGIST){
                retryPolicy = new DefaultRetryPolicy(60000,0,1.0f);
                jRequest.setRetryPolicy(retryPolicy);
            }else {
                retryPolicy = new DefaultRetryPolicy(5000,0,1.0f);
                jRequest.setRetryPolicy(retryPolicy);
            }
            AppContext.getRequest().add(jRequest);
            // Unlike GET, POST shows the dialog without changing its text or calling setGone
            // first.
            if (isLoading) {
                showLoading();
            }
        }
    }

    public void requestPut(final int type, final RequestData request) {
        requestPut(type, request, false);
    }

    /**
     * Like GET, a PUT is sent only when TOKEN is non-empty, whatever its type, so a tourist-login
     * PUT is dropped without a token.
     */
    public void requestPut(final int type, final RequestData request, boolean isLoading) {
        if(!AppContext.TOKEN.equals("")){
            Util.debug("=====requestPut====url=" + request.getUrl() + "===" + request.toString());

            JsonObjectRequest jRequest = new JsonObjectRequest(Request.Method.PUT, request.getUrl(), request.getParams(), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    dismissLoadingDialog();
                    Util.debug("====response====type="+ type +",response="+ response);
                    ResponseData mResponse = new ResponseData();
                    mResponse.setResult(200);
                    mResponse.setMessage(response);
                    // For TOURIST_LOGIN, REGIST and EXIT_LOGIN, a successful PUT resets
                    // WholeService's time and sets its dialog flag before requestSuccess runs.
                    if(type == RequestData.TOURIST_LOGIN || type ==  RequestData.REGIST || type == RequestData.EXIT_LOGIN){
                        WholeService.time = System.currentTimeMillis();
                        WholeService.showDialog =true;
                    }
                    requestSuccess(type, mResponse);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError err) {
                    // The dialog is closed for every type here, EXIT_LOGIN included, before the
                    // error is classified.
                    dismissLoadingDialog();
                    ResponseData mResponse = new ResponseData();
                    JSONObject response = new JSONObject();
                    try {
                        if(err.getCause() instanceof IOException
                                && err.getMessage().contains("SSLHandshakeException")){
                            // 掉线
                            Toast.makeText(AppContext.mContext,"当前网络不给力,请稍候再试",Toast.LENGTH_SHORT).show();
                            Util.debug("====err====type=SSLHandshakeException===");
                            response.put("message","当前网络不给力,请稍候再试");
                            mResponse.setResult(-1);
                            mResponse.setMessage(response);
                            requestError(type, mResponse);
                            return;
                        }else if(err instanceof NoConnectionError
                                && err.getCause() instanceof UnknownHostException){
                            Toast.makeText(AppContext.mContext,"当前网络不给力,请稍候再试",Toast.LENGTH_SHORT).show();
                            response.put("message","当前网络不给力,请稍候再试");
                            mResponse.setResult(-1);
                            mResponse.setMessage(response);
                        }else if(err instanceof AuthFailureError
                                || (err instanceof NoConnectionError
                                && err.getCause() instanceof IOException
                                && (String.valueOf(err.getCause().getMessage()).contains("No authentication")))
                                ){
                            // 授权异常(如Token过期)，以游客身份重新获取Token
                            Util.debug("========授权错误自动游客登录===========");
                            // As in POST, an authorization failure shows the auth dialog and
                            // requests a tourist token. Here the type is not checked first, and
                            // the caller of the failed PUT gets neither callback.
                            showUserAuth();
                            Log.d("zcg","88888");
                            requestPost(RequestData.TOURIST_LOGIN,RequestData.getTouristLogin());
                            return;
                        }else if(err instanceof TimeoutError || err instanceof NetworkError){
                            Toast.makeText(AppContext.mContext,"当前网络不给力,请稍候再试",Toast.LENGTH_SHORT).show();
                            response.put("message","当前网络不给力,请稍候再试");
                            mResponse.setResult(-1);
                            mResponse.setMessage(response);
                        }else if(err instanceof ParseError){
                            Toast.makeText(AppContext.mContext,"数据格式错误",Toast.LENGTH_SHORT).show();
                            mResponse.setResult(-1);
                            mResponse.setMessage(response);
                        }else if(err instanceof  ServerError){
                            NetworkResponse netResponse = err.networkResponse;
                            mResponse.setResult(netResponse.statusCode);
                            response.put("result", netResponse.statusCode);
                            // PUT also treats a 401 ServerError as an authorization failure. It
                            // requests a tourist token without showing the auth dialog, and
                            // neither callback reaches the caller.
                            if (netResponse.statusCode == 401) {
                                requestPost(RequestData.TOURIST_LOGIN,
                                        RequestData.getTouristLogin());
                                return;
                            } else if (netResponse.statusCode == 402) {
                                showLogin();
                                response.put("message", "抱歉，您现在未登录，您需登录后才可进行此操作");
                                mResponse.setResult(402);
                                mResponse.setMessage(response);
                                requestError(type, mResponse);
                                return;
                            } else {
                                try {
                                    response.put("message", new JSONObject(new String(netResponse.data, "utf-8")));
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                mResponse.setMessage(response);
                            }
                            Util.debug("====response====type="+ type +",response="+ response);
                            requestSuccess(type,mResponse);
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    requestError(type, mResponse);
                }
            });
            // Tag 0 lets the request queue cancel PUTs as a group by that tag.
            jRequest.setTag(0);

            // 设置超时
            RetryPolicy retryPolicy = null;
            // Every PUT uses a 5-second timeout with no retries, whatever its type.
            retryPolicy = new DefaultRetryPolicy(5000,0,1.0f);
            jRequest.setRetryPolicy(retryPolicy);

            AppContext.getRequest().add(jRequest);
            if (isLoading) {
                showLoading();
            }
        }
    }

    /**
     * Subclass hook; the base does nothing. Result is 200 for a normal reply, or the HTTP status
     * for a ServerError other than 402 (and other than 401 on PUT), with message holding the JSON
     * described in the listeners.
     */
    public void requestSuccess(int requestType, ResponseData response) {

    }

    /**
     * Subclass hook; the base does nothing. Result is -1 for connectivity and parse failures, 402
     * when not logged in, or the HTTP status when a server error body failed to parse.
     */
    public void requestError(int requestType, ResponseData response) {

    }

    /**
     * The isShowing check avoids a second show() call. Any exception from show() is swallowed, so
     * a request started from a fragment whose window is gone does not crash the app.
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
     * Mirror of showLoading. It does nothing when the dialog is not showing, and it swallows
     * exceptions from dismiss().
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
            }
        }
    }
    // 提示登录的对话框，可跳转到登录界面
    private void showLogin() {
        // Returns when the fragment is detached, because the dialog needs the activity as context.
        // A new dialog is built on every call, unlike authDialog.
        if (getActivity() == null) return;
        final Dialog selectDialog = new Dialog(getActivity(), 0);
        selectDialog.setCancelable(true);
        selectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        selectDialog.setContentView(R.layout.layout_dialog_content3);
        Button btn = (Button) selectDialog.findViewById(R.id.button_ok);
        Button button_quxiao = (Button) selectDialog.findViewById(R.id.button_quxiao);

        button_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel records an analytics event through MobclickAgent and only closes the
                // dialog.
                MobclickAgent.onEvent(getActivity(), "70005");
                selectDialog.dismiss();
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 登录
                //取sp存储参数
                SharePreferenceHelp mSp = SharePreferenceHelp.getInstance(getActivity());
                // The stored "phone" and "pass" values are passed to LoginActivity as extras only
                // when both are non-blank. Otherwise LoginActivity is started with no extras. An
                // analytics event is recorded either way.
                String phone_code=  mSp.getStringValue("phone");
                String passwor= mSp.getStringValue("pass");
                if(Util.isBlank(phone_code)||Util.isBlank(passwor)){
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                else {
                    startActivity(new Intent(getActivity(), LoginActivity.class).putExtra("phone",phone_code).putExtra("pass",passwor));
                }
                MobclickAgent.onEvent(getActivity(), "70006");
                selectDialog.dismiss();
            }
        });

        selectDialog.show();

    }


    private void showUserAuth() {
        // Returns when the fragment is detached. Otherwise it reuses the single AuthDialog and
        // allows it to be closed by touching outside.
        if (getActivity() == null) return;
        if (authDialog == null) {
            authDialog = new AuthDialog(getActivity());
        }
        authDialog.setCanceledOnTouchOutside(true);
        authDialog.show();
    }

}
