/*
 * Drives the account screen: it inflates the profile layout, sends every tappable entry to one
 * click handler, and fills the header from the stored current user or shows a not-logged-in state.
 * Most entries open another screen only for a logged-in user; otherwise they show a small dialog
 * whose OK button opens the login screen. A WeChat OAuth flow fetches openid and unionid and posts
 * them as a bind request, and the results come back through the requestSuccess and requestError
 * callbacks of BaseFragment. State is shared through MainActivity's static refresh flags and this
 * class's static refresh flag, and a broadcast receiver toggles the new-message dot. initDate
 * dereferences bindBtn and bianji directly, so it must run only after onCreateView has looked up
 * the views.
 */
package cn.syveria.syveria.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.syveria.syveria.MainActivity;
import cn.syveria.syveria.R;
import cn.syveria.syveria.activity.AmendMessageActivity;
import cn.syveria.syveria.activity.CollectActivity;
import cn.syveria.syveria.activity.ContactusActivity;
import cn.syveria.syveria.activity.HelpActivity;
import cn.syveria.syveria.activity.KefuLiuyanDetileActivity;
import cn.syveria.syveria.activity.LoginActivity;
import cn.syveria.syveria.activity.MyHighterUp;
import cn.syveria.syveria.activity.MyIntegralActivity;
import cn.syveria.syveria.activity.MyLiuyanActivity;
import cn.syveria.syveria.activity.MyOrderActivity;
import cn.syveria.syveria.activity.MyZunxiangActivity;
import cn.syveria.syveria.activity.SetActivity;
import cn.syveria.syveria.bean.UserInfo;
import cn.syveria.syveria.net.RequestData;
import cn.syveria.syveria.net.ResponseData;
import cn.syveria.syveria.util.SharePreferenceHelp;
import cn.syveria.syveria.util.ToastUtils;
import cn.syveria.syveria.util.Util;
import cn.syveria.syveria.view.MyPopWindow;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.Map;
import java.util.Set;

public class MeFragment extends BaseFragment implements View.OnClickListener {

    ImageView my_head;
    TextView my_name,bindBtn,tvName,tvAddself;
    LinearLayout zunxiang, dingdan, liuyan, gaoshou, shoucang, shezhi, kefu,
            help, lxwm, llLogined,  shousang,bianji;
    /**
     * Static and set from outside this class; onResume reads it once, shows the new-message dot
     * when it is true, and always leaves it false afterwards.
     */
    public static boolean  refresh = false;
    ImageView has_news;
    LinearLayout jifen;
    /**
     * Shared loader singleton; the options it uses to draw the avatar are built in onCreate,
     * before onCreateView can call initDate.
     */
    public ImageLoader imageLoader = ImageLoader.getInstance();
    public DisplayImageOptions options;
    /**
     * Popup shown below the avatar; its dismiss listener hides up_course_image, so the overlay and
     * the popup go away together.
     */
    MyPopWindow popWindow;
    /**
     * Assigned in initDate and read by the login paths, which pass any saved "phone" and "pass"
     * values on to the login screen.
     */
    SharePreferenceHelp mSp;

    /** 微信绑定 */
    UMSocialService mController;
    /**
     * Filled from the platform profile map just before the WX_BIND request is built from them.
     */
    private String openid="", unionid="";
    /**
     * Each login prompt creates a new Dialog and stores it here, and the inner button listeners
     * dismiss whatever this field holds when they run.
     */
    Dialog selectDialog;
    
    /**
     * Overlay view: it is made visible when the avatar popup opens and set to GONE when the popup
     * is dismissed or the overlay is tapped.
     */
    private LinearLayout up_course_image=null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Empty URIs and failed loads fall back to the default head drawable; RGB_565 uses 2 bytes
        // per pixel instead of the 4 of ARGB_8888; the view is cleared before each load, results
        // are cached in memory and on disk, and images fade in over 300 ms.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.taoniulogin)
                .showImageOnFail(R.drawable.taoniulogin)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .cacheOnDisc(true)
                .cacheInMemory(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();
    	// The receiver is registered on the host activity here and unregistered in onDestroy; the
    	// action string must match the sender's exactly. Any exception is logged and swallowed, so
    	// the screen still works but the dot is no longer updated by broadcast.
    	try{
	        IntentFilter filter=new IntentFilter("xiaochuhonghuan");
	         Util.debug("====注测监听======");
	        getActivity().registerReceiver(receiver1, filter);	    
	      
	    	}catch (Exception e) {
	    		 Util.debug("====注测监听eeee======"+e.toString());
			}
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_me, container, false);
        MobclickAgent.onEvent(getActivity(), "40000");
        up_course_image=(LinearLayout)v.findViewById(R.id.up_course_image);
        my_head = (ImageView) v.findViewById(R.id.my_head);
        bindBtn = (TextView) v.findViewById(R.id.my_bind);
        my_name = (TextView) v.findViewById(R.id.my_name);
        zunxiang = (LinearLayout) v.findViewById(R.id.zunxiang);
        dingdan = (LinearLayout) v.findViewById(R.id.dingdan);
        liuyan = (LinearLayout) v.findViewById(R.id.liuyan);
        gaoshou = (LinearLayout) v.findViewById(R.id.gaoshou);
        shoucang = (LinearLayout) v.findViewById(R.id.shoucang);
        shezhi = (LinearLayout) v.findViewById(R.id.shezhi);
        kefu = (LinearLayout) v.findViewById(R.id.kefu);
        help = (LinearLayout) v.findViewById(R.id.help);
        lxwm = (LinearLayout) v.findViewById(R.id.ll_lxwm);
        shoucang = (LinearLayout) v.findViewById(R.id.ll_shoucang);
        jifen= (LinearLayout) v.findViewById(R.id.ll_jifen);
        has_news = (ImageView) v.findViewById(R.id.has_news);
        llLogined = (LinearLayout) v.findViewById(R.id.ll_logined);
        tvName = (TextView) v.findViewById(R.id.my_nickname);
        tvAddself = (TextView) v.findViewById(R.id.my_addself);
        bianji = (LinearLayout) v.findViewById(R.id.bianji);
        // Every entry uses this fragment as its listener, and onClick tells the entries apart by
        // view id.
        bianji.setOnClickListener(this);
        my_head.setOnClickListener(this);
        bindBtn.setOnClickListener(this);
        my_name.setOnClickListener(this);
        zunxiang.setOnClickListener(this);
        dingdan.setOnClickListener(this);
        liuyan.setOnClickListener(this);
        gaoshou.setOnClickListener(this);
        shoucang.setOnClickListener(this);
        shezhi.setOnClickListener(this);
        kefu.setOnClickListener(this);
        help.setOnClickListener(this);
        lxwm.setOnClickListener(this);
        jifen.setOnClickListener(this);
        shoucang.setOnClickListener(this);
        tvAddself.setOnClickListener(this);
        // Placed after all the lookups because initDate calls bindBtn and bianji without null
        // checks.
        initDate();
        // Registers the WeChat handler and sets mController, which the bind branch of onClick
        // uses.
        addWXPlatform();
        popWindow = new MyPopWindow(getActivity());
        // Dismissing the popup in any way hides the overlay and then forwards to the popup's own
        // onDismiss.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundBlack(up_course_image, 1);
                popWindow.onDismiss();
            }
        });
        
           
        // Tapping the overlay hides only the overlay; popWindow is not touched here.
        up_course_image.setOnClickListener(new View.OnClickListener() {
				
			@Override
			public void onClick(View v) {
					setBackgroundBlack(up_course_image, 1);
				}
			});
        
        return v;
    }
    
    
    /**
     * Gets the social service for the given descriptor string, builds a WeChat handler with the
     * app id and secret, turns off refresh-token use and adds the handler to the SDK. It must run
     * before any bind tap, because that tap calls mController.
     */
    private void addWXPlatform() {
        String appId = "YOUR_WX_APP_ID";
        String appSecret = "YOUR_WX_APP_SECRET";
        mController = UMServiceFactory.getUMSocialService("com.umeng.login");
        UMWXHandler wxHandler = new UMWXHandler(getActivity(), appId, appSecret);
        wxHandler.setRefreshTokenAvailable(false);
        wxHandler.addToSocialSDK();
    }

    @Override
    public void onResume() {
        // A bind tap disables the button, and the OAuth callbacks re-enable it only on cancel or
        // when the profile lookup completes; this line restores it whenever the screen resumes.
        bindBtn.setEnabled(true);
        // Example: refresh true shows the dot and resets the flag to false; refresh false keeps
        // the dot as it is and leaves the flag false.
        if(refresh){
            refresh(refresh);
            refresh = false;
        }else{
            refresh = false;
        }
        super.onResume();
    }
    
	/**
	 * Maps a code to a visibility: 0 makes the view VISIBLE, 1 makes it GONE, and any other value
	 * leaves it unchanged. For example, the avatar branch passes 0 to show the overlay and the
	 * dismiss listener passes 1 to hide it.
	 */
	public void setBackgroundBlack(View view,int what){
    	 switch (what) {		
		case 0:
			view.setVisibility(View.VISIBLE);
			break;
		case 1:
			view.setVisibility(View.GONE);
			break;
		default:
			break;
		}
    }
    

    /**
     * Rebuilds the header from UserInfo.getCurUserInfo. When there is no user it shows the
     * not-logged-in text, the default head, the bind button, and hides the edit entry. Otherwise
     * it shows the edit entry, the user name and the avatar. It ends by hiding the new-message
     * dot.
     */
    public void initDate() {
        mSp = SharePreferenceHelp.getInstance(getActivity());
        if (UserInfo.getCurUserInfo(getActivity()) == null) {
            if (my_name!=null)
            my_name.setText("您还没有登录");
            if(my_head!=null)
            my_head.setImageResource(R.drawable.taoniulogin);
            bindBtn.setVisibility(View.VISIBLE);
            bianji.setVisibility(View.GONE);
        } else {
        	bindBtn.setVisibility(View.GONE);
        	bianji.setVisibility(View.VISIBLE);
            UserInfo user = UserInfo.getCurUserInfo(getActivity());
            if (user != null) {
                if (my_name!=null)
                my_name.setText(user.getUserName());
                if (imageLoader!=null){
                	if (my_head!=null){
                		if (user.getUserHead()!=null&&user.getUserHead().startsWith("http")) {
                            // 不是本地图片
                            imageLoader.displayImage(user.getUserHead(), my_head, options);
                        } else {
                            // 是本地图片
                            imageLoader.displayImage("file://" + user.getUserHead(), my_head, options);
                        }
                	}
                }
                
                if (bindBtn!=null) {
                    // For a logged-in user the final visibility is INVISIBLE, which keeps the
                    // button's layout space, replacing the GONE set above.
                    bindBtn.setVisibility(View.INVISIBLE);
                }
            }
        }
        // Each reload hides the new-message dot; only onResume or the broadcast receiver show it
        // again.
        refresh(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_head:
                // The popup and overlay open only for a logged-in user; for anyone else tapping
                // the avatar does nothing.
                if(UserInfo.getCurUserInfo(getActivity())!=null){
                    popWindow.showAsDropDown(my_head);
                    setBackgroundBlack(up_course_image, 0);
                    MobclickAgent.onEvent(getActivity(),"40002");
                }
                break;
            case R.id.my_bind:
                // Disabled so that repeated taps cannot start a second OAuth flow while one is
                // running; it is turned back on by cancel, by the profile-lookup completion, or by
                // onResume.
                bindBtn.setEnabled(false);
                // OAuth starts only while the label equals the unbound text; after a successful
                // bind requestSuccess changes the label, so later taps skip this block.
                if (bindBtn.getText().toString().equals("绑定微信")) {//说明没有绑定微信
                    mController.doOauthVerify(getActivity(), SHARE_MEDIA.WEIXIN, new SocializeListeners.UMAuthListener() {

                        @Override
                        public void onStart(SHARE_MEDIA platform) {
                        }

                        @Override
                        public void onError(SocializeException e, SHARE_MEDIA platform) {
                        }

                        @Override
                        public void onComplete(Bundle value, SHARE_MEDIA platform) {
                            // Once authorization succeeds, the platform profile is fetched; the
                            // ids needed for binding come from that map and not from the auth
                            // Bundle.
                            mController.getPlatformInfo(getActivity(), SHARE_MEDIA.WEIXIN, new SocializeListeners.UMDataListener() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onComplete(int status, Map<String, Object> info) {
                                    // Only status 200 with a non-null map goes on; any other
                                    // result just re-enables the button.
                                    if (status == 200 && info != null) {
                                        StringBuilder sb = new StringBuilder();
                                        Set<String> keys = info.keySet();
                                        for (String key : keys) {
                                            sb.append(key + "=" + info.get(key).toString() + "\r\n");
                                        }
                                        openid = info.get("openid").toString();
                                        unionid = info.get("unionid").toString();
                                        bindBtn.setEnabled(true);
                                        // The server's answer arrives in requestSuccess with
                                        // requestType WX_BIND, which marks the user as bound.
                                        requestPost(RequestData.WX_BIND, RequestData.getWXBind(openid, unionid), true);
                                    } else {
                                        bindBtn.setEnabled(true);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA platform) {
                            bindBtn.setEnabled(true);
                            Toast.makeText(getActivity(), "授权取消", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                // When nobody is logged in, the login screen opens; saved phone and pass go along
                // as extras only when both are non-blank.
                if (UserInfo.getCurUserInfo(getActivity()) == null) {
                    // 没有登录
                    String phone_code = mSp.getStringValue("phone");
                    String passwor = mSp.getStringValue("pass");
                    if (Util.isBlank(phone_code) || Util.isBlank(passwor)) {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    } else {
                        startActivity(new Intent(getActivity(), LoginActivity.class)
                                .putExtra("phone", phone_code).putExtra("pass", passwor));
                    }
                    MobclickAgent.onEvent(getActivity(), "40019");
                }
                break;
                
            case R.id.bianji:
           	 // The profile editor opens only when the network is available, using a left-push
           	 // transition; otherwise a short toast is shown.
           	 if (Util.isNetworkAvailable(getActivity())) {
	                    Intent intentSelf = new Intent(getActivity(), AmendMessageActivity.class);
	                    intentSelf.putExtra("title", "完善个人信息");
	                    getActivity().startActivity(intentSelf);
	                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	                    MobclickAgent.onEvent(getActivity(), "40001");
	                } else {
	                	ToastUtils.makeTextShort(getActivity(), "当前网络不给力，请稍候再试");
	                }
            	break;
            case R.id.ll_jifen:
            	//我的积分
            	if (UserInfo.getCurUserInfo(getActivity()) != null){
            		getActivity().startActivity(new Intent(getActivity(),MyIntegralActivity.class));
            	}else{
            		
            		 // Login prompt without a title bar: requestWindowFeature has to come before
            		 // setContentView, which Android requires. OK opens the login screen and
            		 // dismisses the dialog, and the cancel button only dismisses it.
            		 selectDialog = new Dialog(getActivity(), 0);
                     selectDialog.setCancelable(true);
                     selectDialog.getWindow();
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
                             startActivity(new Intent(getActivity(), LoginActivity.class));

                             selectDialog.dismiss();
                         }
                     });
                     selectDialog.show();
            	} 
            	break;
            case R.id.ll_shoucang:
            	//我的收藏
            	if (UserInfo.getCurUserInfo(getActivity()) != null){
            		getActivity().startActivity(new Intent(getActivity(),CollectActivity.class));
            	}else{
            		
            		 // Same login prompt as the points entry, guarding the collection screen.
            		 selectDialog = new Dialog(getActivity(), 0);
                     selectDialog.setCancelable(true);
                     selectDialog.getWindow();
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
                             startActivity(new Intent(getActivity(), LoginActivity.class));

                             selectDialog.dismiss();
                         }
                     });
                     selectDialog.show();
            	} 
            	break;
            case R.id.zunxiang:
                if (UserInfo.getCurUserInfo(getActivity()) != null) {
                    getActivity().startActivity(
                            new Intent(getActivity(), MyZunxiangActivity.class));
                    MobclickAgent.onEvent(getActivity(), "40003");
                } else {
                	 // Same login prompt, guarding this entry's screen; the screen open logs an
                	 // analytics event only for a logged-in user.
                	 selectDialog = new Dialog(getActivity(), 0);
                     selectDialog.setCancelable(true);
                     selectDialog.getWindow();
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
                             startActivity(new Intent(getActivity(), LoginActivity.class));

                             selectDialog.dismiss();
                         }
                     });
                     selectDialog.show();
                }
                break;
            case R.id.liuyan:
            	// No login check here; the screen opens for any user.
            	startActivity(new Intent(getActivity(), MyLiuyanActivity.class));
                MobclickAgent.onEvent(getActivity(), "40007");
                break;
            case R.id.dingdan:
                if (UserInfo.getCurUserInfo(getActivity()) != null) {
                    getActivity().startActivity(
                            new Intent(getActivity(), MyOrderActivity.class));
                    MobclickAgent.onEvent(getActivity(), "40008");
                } else {
                	 // Same login prompt, guarding the orders screen.
                	 selectDialog = new Dialog(getActivity(), 0);
                     selectDialog.setCancelable(true);
                     selectDialog.getWindow();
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
                             startActivity(new Intent(getActivity(), LoginActivity.class));

                             selectDialog.dismiss();
                         }
                     });
                     selectDialog.show();
                }
                break;
            case R.id.gaoshou:
            	 if (UserInfo.getCurUserInfo(getActivity()) != null) {
                     getActivity().startActivity(new Intent(getActivity(), MyHighterUp.class));
                 } else {
                	 // This prompt differs from the others: both buttons log an analytics event,
                	 // and OK passes the saved phone and pass to the login screen when both are
                	 // non-blank, as the bind branch does.
                	 selectDialog = new Dialog(getActivity(), 0);
                     selectDialog.setCancelable(true);
                     selectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                     selectDialog.setContentView(R.layout.layout_dialog_content3);
                     Button btn = (Button) selectDialog.findViewById(R.id.button_ok);
                     Button button_quxiao = (Button) selectDialog.findViewById(R.id.button_quxiao);
                     button_quxiao.setOnClickListener(new View.OnClickListener() {
                          @Override
                          public void onClick(View v) {
                             MobclickAgent.onEvent(getActivity(),"70005");
                              selectDialog.dismiss();
                          }
                     });
                     btn.setOnClickListener(new View.OnClickListener() {
                          @Override
                          public void onClick(View v) {
                             String phone_code = mSp.getStringValue("phone");
                             String passwor = mSp.getStringValue("pass");
                             if (Util.isBlank(phone_code) || Util.isBlank(passwor)) {
                                 startActivity(new Intent(getActivity(), LoginActivity.class));
                             } else {
                                 startActivity(new Intent(getActivity(), LoginActivity.class)
                                         .putExtra("phone", phone_code).putExtra("pass", passwor));
                             }
                             MobclickAgent.onEvent(getActivity(),"70006");
                             selectDialog.dismiss();
                         }
                     });
                     selectDialog.show();
                 }
                break;
            case R.id.kefu:
            	 // This entry, help, settings and the contact entry open without a login check;
            	 // the contact entry passes a title and a page URL as extras.
            	 getActivity().startActivity(
                         new Intent(getActivity(), KefuLiuyanDetileActivity.class));
                 MobclickAgent.onEvent(getActivity(), "40009");
                break;
            case R.id.help:
                 getActivity().startActivity(
                         new Intent(getActivity(), HelpActivity.class));
                 MobclickAgent.onEvent(getActivity(), "40010");
                break;
            case R.id.shezhi:
                 getActivity().startActivity(new Intent(getActivity(), SetActivity.class));
                break;
            case R.id.ll_lxwm:
                 getActivity().startActivity(new Intent(getActivity(), ContactusActivity.class)
                         .putExtra("title", "联系我们").putExtra("url", "http://pub.example/app/settings/contact_us"));
                break;
        }
    }

    /**
     * After the base handling, only WX_BIND is processed. A result of 200 marks the stored user as
     * bound, saves it back, switches the label to the bound text and clears the button background,
     * then sets all four MainActivity refresh flags so each tab reloads when it is shown next. Any
     * other result shows the error string found at message.error in the response JSON.
     */
    @Override
    public void requestSuccess(int requestType, ResponseData response) {
        super.requestSuccess(requestType, response);
        if (requestType == RequestData.WX_BIND) {
            if (response.getResult() == 200) {
                UserInfo user = UserInfo.getCurUserInfo(getActivity());
                user.setBindWX(true);
                UserInfo.setCurUserInfo(getActivity(), user);
                bindBtn.setText("已绑定微信");
                bindBtn.setBackgroundResource(0);
                MainActivity.REFRCH_HOME = true;
                MainActivity.REFRCH_ME = true;
                MainActivity.REFRCH_FOLLOW = true;
                MainActivity.REFRCH_FOUND = true;
            } else {
                Toast.makeText(getActivity(), response.getMessage().optJSONObject("message").optString("error"), Toast.LENGTH_LONG).show();
            }

        } 
    }

    /**
     * Reloads only when the fragment becomes visible and REFRCH_ME is set, then clears the flag,
     * so one flag set gives exactly one reload.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && MainActivity.REFRCH_ME) {
            initDate();
            MainActivity.REFRCH_ME = false;
        }
    }

    /**
     * Same reload as onHiddenChanged, but without checking visibility; other code can call it
     * directly.
     */
    public void refrch() {
        initDate();
        MainActivity.REFRCH_ME = false;
    }

    /**
     * Draws a ready bitmap directly and skips the loader; it ignores a null bitmap and does
     * nothing before the view exists.
     */
    public void setImage(Bitmap bm) {
        if (bm != null&&my_head!=null)
            my_head.setImageBitmap(bm);
    }

    /**
     * A result of 401 only reloads the header. A result of 402 reaches the base handler, and for
     * EXIT_LOGIN it first starts a tourist login, saves the current phone and password to
     * preferences, clears the current user, reloads and sets every tab's refresh flag. Any other
     * result does nothing here.
     */
    @Override
    public void requestError(int requestType, ResponseData response) {
        if (response.getResult() == 401) {
            initDate();
        } else if (response.getResult() == 402) {
            if (requestType == RequestData.EXIT_LOGIN && response.getResult() == 402) {
                requestPost(RequestData.TOURIST_LOGIN, RequestData.getTouristLogin(), true);
                // The credentials are written before the user is cleared, because after
                // setCurUserInfo(null) they can no longer be read; the login entry paths later
                // read them back from preferences.
                if(mSp!=null){
                    UserInfo user = UserInfo.getCurUserInfo(getActivity());
                    if(user!=null){
                                
                    mSp.setStringValue("phone", user.getUserPhone());
                    mSp.setStringValue("pass", user.getPassword());
                    }
                }
                UserInfo.setCurUserInfo(getActivity(), null);
                 initDate();
                 //刷新
                 MainActivity.REFRCH_HOME = true;
                 MainActivity.REFRCH_ME = true;
                 MainActivity.REFRCH_FOLLOW = true;
                 MainActivity.REFRCH_FOUND = true;
            }
            super.requestError(requestType, response);

        } else if (requestType == RequestData.TOURIST_LOGIN) {
        }
    }

    // Shows or hides the new-message indicator
    public void refresh(boolean reshsh) {
        // The receiver is registered in onCreate, before onCreateView assigns has_news, so a
        // broadcast can arrive while the view is still null. true gives VISIBLE, false gives
        // INVISIBLE, which keeps the dot's layout space.
        if(has_news!=null){
        if (reshsh) {
            has_news.setVisibility(View.VISIBLE);

        } else {
            has_news.setVisibility(View.INVISIBLE);
        }
        }
    }
    /**
     * Reads the boolean extra "reshsh" and passes it to refresh; if the key is absent, getBoolean
     * returns false and the dot is hidden.
     */
    private class RemoveReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean reshsh = intent.getExtras().getBoolean("reshsh");
            refresh(reshsh);
        }
    }
    /**
     * Created with the fragment, before onCreate runs, so registration and unregistration use the
     * same instance.
     */
    private RemoveReceiver receiver1=new RemoveReceiver();
    @Override
    public void onDestroy() {
    	 if (receiver1!=null) {
	       	 // unregisterReceiver throws IllegalArgumentException for a receiver that was never
	       	 // registered, which can happen if registration failed in onCreate; the exception is
	       	 // caught so that super.onDestroy still runs.
	       	 try {
	    		 Util.debug("====注销监听======");
	 		    getActivity().unregisterReceiver(receiver1);
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    	}
		}
    	super.onDestroy();
    }

}
