/*
 * Shows a web page in a pull-to-refresh WebView and turns custom "tnb::" links tapped inside it
 * into native screens, a login dialog or an external browser. Every load picks the same URL form:
 * it carries the session token only when a current user exists, plus a timestamp. This holds for
 * the first load, pull-to-refresh, refrch and both broadcast receivers. The receivers are
 * registered in onCreate, reload the page on login and logout broadcasts, and are unregistered in
 * onDestroy. The WebViewClient keeps the refresh spinner in step with page loading.
 */
package cn.syveria.syveria.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.syveria.syveria.AppContext;
import cn.syveria.syveria.MainActivity;
import cn.syveria.syveria.R;
import cn.syveria.syveria.activity.FoundPlayActivity;
import cn.syveria.syveria.activity.HighterUpHome;
import cn.syveria.syveria.activity.LoginActivity;
import cn.syveria.syveria.activity.MyHighterUp;
import cn.syveria.syveria.activity.ZhiboDetailsActivity;
import cn.syveria.syveria.bean.UserInfo;
import cn.syveria.syveria.util.SharePreferenceHelp;
import cn.syveria.syveria.util.ToastUtils;
import cn.syveria.syveria.util.Util;
import cn.syveria.syveria.view.TitleBarView;

import com.umeng.analytics.MobclickAgent;

import java.net.URLDecoder;

public class FoundFragment extends BaseFragment
{

  @InjectView(R.id.title_bar)
  TitleBarView titleBar;

  @InjectView(R.id.wb_main)
  WebView mWb_main;

  @InjectView(R.id.swipe_container)
  SwipeRefreshLayout swipeLayout;

  /**
   * Built anew for each "tnb::Login" request and kept in a field so its button listeners can
   * dismiss it.
   */
  Dialog selectDialog;

  /**
   * Set in initData and read only when the login prompt's confirm button is pressed.
   */
  SharePreferenceHelp mSp;

  private boolean flag=false;

  /**
   * Created with the fragment so that onDestroy unregisters the same instances onCreate
   * registered.
   */
  private LoginReceiver loginReceiver = new LoginReceiver();
  private QuitLoginReceiver quitLoginReceiver = new QuitLoginReceiver();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // A registration failure is only logged, so the fragment still starts but misses reloads on
    // login or logout.
    try {
      IntentFilter filter=new IntentFilter("FoundAction");
        getActivity().registerReceiver(loginReceiver, filter);

      IntentFilter filter1 = new IntentFilter("QuitLoginReceiver");
      getActivity().registerReceiver(quitLoginReceiver, filter1);
    } catch (Exception e) {
      Util.debug("====注测监听eeee======"+e.toString());
    }


  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {

    // Not attached here; the framework adds the returned view to container.
    View view = inflater.inflate(R.layout.fragment_found_webview, container, false);
    // Must run before initData and the listener setup below, which use the injected fields.
    ButterKnife.inject(this, view);
    MobclickAgent.onEvent(getActivity(), "30000");

    titleBar.setVisibility(View.GONE);

    initData();

    swipeLayout.setColorSchemeResources(R.color.title_bg);
    swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {

        // Offline, no page load starts, so the spinner must be stopped here or it would keep
        // spinning.
        if (Util.isNetworkAvailable(getActivity()))
        {
          // A current user adds the token. The millis timestamp makes each refresh URL distinct,
          // e.g. "?refresh=123456" then "?refresh=123999".
          if (UserInfo.getCurUserInfo(getActivity()) != null) {
            //有用户登录
            mWb_main.loadUrl("https://pub.discover-host.example/app/discovers" + "?token=" + AppContext.TOKEN + "&refresh=" + System.currentTimeMillis());
          } else {
            mWb_main.loadUrl("https://pub.discover-host.example/app/discovers" + "?refresh=" + System.currentTimeMillis());
          }


          MobclickAgent.onEvent(getActivity(), "30002");
        }
        else
        {
          ToastUtils.makeTextShort(getActivity(), "当前网络不给力，请稍候再试");

          swipeLayout.setRefreshing(false);
        }

      }
    });
    return view;
  }

  public void initData()
  {
    // Assigned before the WebViewClient exists, because the login dialog's confirm button reads
    // it.
    mSp = SharePreferenceHelp.getInstance(getActivity());


    if (Util.isNetworkAvailable(getActivity()))
    {
      if (UserInfo.getCurUserInfo(getActivity()) != null) {
        //有用户登录
        mWb_main.loadUrl("https://pub.discover-host.example/app/discovers" + "?token=" + AppContext.TOKEN + "&refresh=" + System.currentTimeMillis());
      } else {
        mWb_main.loadUrl("https://pub.discover-host.example/app/discovers" + "?refresh=" + System.currentTimeMillis());
      }
    }
    else
    {
      ToastUtils.makeTextShort(getActivity(), "当前网络不给力，请稍候再试");
    }

    mWb_main.getSettings().setUseWideViewPort(true);
    // Cached resources are used when present, and the network otherwise.
    mWb_main.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    mWb_main.getSettings().setJavaScriptEnabled(true);
    mWb_main.getSettings().setUseWideViewPort(true);
    mWb_main.getSettings().setLoadWithOverviewMode(true);
    mWb_main.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // The null check covers a load that finishes after onDestroyView, once ButterKnife.reset
        // has nulled swipeLayout.
        if (swipeLayout != null && swipeLayout.isRefreshing()) swipeLayout.setRefreshing(false);
      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        // Any load shows the spinner, including one started by the receivers or refrch, and
        // onPageFinished hides it.
        if (!swipeLayout.isRefreshing()) swipeLayout.setRefreshing(true);
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url)
      {
        flag=true;

        // Branches that open a native screen only fill intent, which is started once at the end.
        // Every path returns true, so no URL ever loads inside this WebView.
        Intent intent = null;
        // Exact match, whereas the id and link branches below use contains, since their URLs carry
        // extra "::" segments.
        if (url.equals("tnb::Login")) {
          selectDialog = new Dialog(getActivity(), 0);
          selectDialog.setCancelable(true);
          selectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
          selectDialog.setContentView(R.layout.layout_dialog_content3);

          Button btn = (Button) selectDialog.findViewById(R.id.button_ok);
          Button button_quxiao = (Button) selectDialog.findViewById(R.id.button_quxiao);
          button_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              selectDialog.dismiss();
            }
          });

          btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

              String phone_code = mSp.getStringValue("phone");
              String passwor = mSp.getStringValue("pass");

              // Saved phone and password are passed to LoginActivity only when both are non-blank.
              // Otherwise it opens with no extras.
              if (!Util.isBlank(phone_code)&&!Util.isBlank(passwor)){
                startActivity(new Intent(getActivity(), LoginActivity.class)
                                .putExtra("phone","" +
                                        phone_code).putExtra("pass",""+passwor));
              }else {
                startActivity(new Intent(getActivity(), LoginActivity.class));
              }

              selectDialog.dismiss();
            }
          });

          selectDialog.show();
        } else if (url.equals("tnb::GoFollower")) {
          intent = new Intent(getActivity(), MyHighterUp.class);
          intent.putExtra("index", 1);
        } else if (url.contains("tnb::GoLecturer")) {
          // "tnb::GoLecturer::42" splits into "tnb", "GoLecturer", "42", giving id 42. Limit -1
          // keeps a trailing empty part, so "tnb::GoLecturer::" yields "" and returns early.
          String idStr = url.split("::", -1)[2];
          if ("".equals(idStr)||idStr == null) return true;

          int id = Integer.parseInt(idStr);

          // An id of 0 leaves intent null, so nothing opens.
          if (id != 0) {
            intent = new Intent(getActivity(), HighterUpHome.class);
            intent.putExtra("id", id);
          }
        } else if (url.contains("tnb::GoFeed"))
        {
          // Parsed the same way as GoLecturer, but it opens ZhiboDetailsActivity.
          String idStr = url.split("::", -1)[2];
          if ("".equals(idStr)||idStr == null) return true;

          int id = Integer.parseInt(idStr);

          if (id != 0) {
            intent = new Intent(getActivity(), ZhiboDetailsActivity.class);
            intent.putExtra("id", id);
          }
        } else if (url.contains("tnb::UpdownLink"))
        {
          // UpdownLink, ExponentLink and StockLink are handled alike. Each opens FoundPlayActivity
          // with the fixed title and the third "::" part as url; offline, each only shows a toast.
          if (Util.isNetworkAvailable(getActivity()))
          {
            String urlStr = url.split("::")[2];

            if (urlStr == null || "".equals(urlStr))
              return true;

            intent = new Intent(getActivity(), FoundPlayActivity.class);

            intent.putExtra("title", "玩一玩");
            intent.putExtra("url", urlStr);

          }
          else
          {
            ToastUtils.makeTextShort(getActivity(), "当前网络不给力，请稍候再试");
          }
        } else if (url.contains("tnb::ExponentLink"))
        {
          // Same handling as UpdownLink.
          if (Util.isNetworkAvailable(getActivity()))
          {
            String urlStr = url.split("::")[2];

            if (urlStr == null || "".equals(urlStr))
              return true;

            intent = new Intent(getActivity(), FoundPlayActivity.class);

            intent.putExtra("title", "玩一玩");
            intent.putExtra("url", urlStr);
          }
          else
          {
            ToastUtils.makeTextShort(getActivity(), "当前网络不给力，请稍候再试");
          }
        } else if (url.contains("tnb::StockLink"))
        {
          // Same handling as UpdownLink.
          if (Util.isNetworkAvailable(getActivity()))
          {
            String urlStr = url.split("::")[2];

            if (urlStr == null || "".equals(urlStr))
              return true;

            intent = new Intent(getActivity(), FoundPlayActivity.class);

            intent.putExtra("title", "玩一玩");
            intent.putExtra("url", urlStr);

          }
          else
          {
            ToastUtils.makeTextShort(getActivity(), "当前网络不给力，请稍候再试");
          }
        } else if (url.contains("tnb::open_page"))
        {
          if (Util.isNetworkAvailable(getActivity()))
          {
            String title = url.split("::")[2];

            // If decoding throws, the title passed on stays empty.
            String titleStr = "";
            try {
              titleStr = URLDecoder.decode(title, "UTF-8");

            } catch (Exception e) {
            }
            String urlStr = url.split("::")[3];

            if (urlStr == null || "".equals(urlStr))
              return true;

            intent = new Intent(getActivity(), FoundPlayActivity.class);

            intent.putExtra("title", titleStr);
            intent.putExtra("url", urlStr);
          }
          else
          {
            ToastUtils.makeTextShort(getActivity(), "当前网络不给力，请稍候再试");
          }
        } else if (url.contains("tnb::open_external_page"))
        {
          if (Util.isNetworkAvailable(getActivity()))
          {
            String s = url.split("::")[2];

            try {
              URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
            }
            String urlStr = url.split("::")[3];

            if (urlStr == null || "".equals(urlStr))
              return true;

            // The page goes to whichever app handles ACTION_VIEW. It is started here, so intent
            // stays null and no slide animation runs.
            Intent intent1 = new Intent(Intent.ACTION_VIEW);
            intent1.setData(Uri.parse(urlStr));
            startActivity(intent1);
          }
          else
          {
            ToastUtils.makeTextShort(getActivity(), "当前网络不给力，请稍候再试");
          }
        }

        // Null for the login prompt, external pages, unmatched URLs, an id of 0, or no network.
        if (intent != null) {
          startActivity(intent);
          getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
        return true;
      }
    });

  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    // Nulls the injected views; the WebViewClient's onPageFinished checks swipeLayout for this
    // reason.
    ButterKnife.reset(this);
  }

  /**
   * Reloads with the same token rule as initData, then clears the static MainActivity.REFRCH_FOUND
   * flag.
   */
  public void refrch()
  {
    if (UserInfo.getCurUserInfo(getActivity()) != null) {
      //有用户登录
      mWb_main.loadUrl("https://pub.discover-host.example/app/discovers" + "?token=" + AppContext.TOKEN + "&refresh=" + System.currentTimeMillis());
    } else {
      mWb_main.loadUrl("https://pub.discover-host.example/app/discovers" + "?refresh=" + System.currentTimeMillis());
    }

    MainActivity.REFRCH_FOUND=false;
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  /**
   * Each unregister runs in its own try, so a failure for one receiver still lets the other be
   * unregistered and super.onDestroy run.
   */
  @Override
  public void onDestroy() {

    if (loginReceiver != null){
      try {
        Util.debug("====注销监听======");
        getActivity().unregisterReceiver(loginReceiver);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    if (quitLoginReceiver != null){
      try {
        Util.debug("====注销监听======");
        getActivity().unregisterReceiver(quitLoginReceiver);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    super.onDestroy();

  }

  /**
   * 用户登录后的刷新广播接收
   */
  private class LoginReceiver extends BroadcastReceiver {
    /**
     * On a "FoundAction" broadcast it reloads with the token, without checking for a current user.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

      mWb_main.loadUrl("https://pub.discover-host.example/app/discovers" + "?token=" + AppContext.TOKEN + "&refresh=" + System.currentTimeMillis());
    }
  }

  /**
   * 用户退出后的刷新广播接收
   */
  private class QuitLoginReceiver extends BroadcastReceiver {
    /**
     * On a "QuitLoginReceiver" broadcast it reloads without the token, showing the logged-out
     * page.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

      mWb_main.loadUrl("https://pub.discover-host.example/app/discovers" + "?refresh=" + System.currentTimeMillis());
    }
  }

}
