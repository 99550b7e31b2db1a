/*
 * Settings screen that routes a list of rows to one click handler, which opens sub-screens, shows
 * a login prompt to guests, and offers a font-size picker, a cache-clear dialog and a logout
 * confirmation. onCreate binds the views, measures the external cache directory, and shows the
 * stored font size and the cache size. The font size is kept as an int under "ziti" in the
 * "syveria" preferences. Logging out posts an exit request; when it succeeds, requestSuccess saves
 * the phone and password, clears the current user and posts a guest login, whose token is then
 * stored. requestSuccess also handles a version-check reply by offering an update download or
 * reporting that the app is current.
 */
package cn.syveria.syveria.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.syveria.syveria.AppContext;
import cn.syveria.syveria.MainActivity;
import cn.syveria.syveria.R;
import cn.syveria.syveria.bean.UserInfo;
import cn.syveria.syveria.cache.CacheUtil;
import cn.syveria.syveria.cache.SharedPreferencesHelper;
import cn.syveria.syveria.net.RequestData;
import cn.syveria.syveria.net.ResponseData;
import cn.syveria.syveria.service.UpdateService;
import cn.syveria.syveria.util.SharePreferenceHelp;
import cn.syveria.syveria.util.ToastUtils;
import cn.syveria.syveria.util.Util;
import cn.syveria.syveria.view.TitleBarView;

import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 设置页面
 * 
 */
public class SetActivity extends BaseActivity implements View.OnClickListener,SeekBar.OnSeekBarChangeListener {

    @InjectView(R.id.back_btn)
    LinearLayout backBtn;
    @InjectView(R.id.title_bar)
    TitleBarView titleBar;

    @InjectView(R.id.ll_xgmm)
    LinearLayout llXgmm;//修改密码
    @InjectView(R.id.ll_ghsj)
    LinearLayout llGhsj;//更换手机
    @InjectView(R.id.ll_mdrms)
    LinearLayout llMdrms;//免打扰模式
    @InjectView(R.id.ll_szzh)//设置字号
    LinearLayout llSzzh; 
    @InjectView(R.id.ll_qlhc)
    LinearLayout llQlhc;//清理缓存
    @InjectView(R.id.tv_qchc)
    TextView tvQchc;//缓存显示
    @InjectView(R.id.tv_zihao)
    TextView tv_zihao;
    @InjectView(R.id.ll_gywm)
    LinearLayout llGywm;//关于我们
    @InjectView(R.id.ll_lianxi)
    LinearLayout llxx;//联系我们
    @InjectView(R.id.ll_yhfk)
    LinearLayout llYhfk;//用户反馈
    @InjectView(R.id.quitlogin_btn)
    TextView QuitloginBtn;//退出登录
    /**
     * Labels of the font-size options. onCreate points them at an inflated layout that is never
     * shown, and the font-size row repoints them at the visible dialog, where onProgressChanged
     * recolours them.
     */
    TextView big;
    TextView small;
    TextView standard;
    /**
     * Holds the latest version-check dialog so that its buttons can dismiss it. The click handlers
     * build local dialogs with the same name instead of using this field.
     */
    Dialog selectDialog;
    /**
     * External cache directory. It stays null when storage is not mounted or the system returns no
     * directory; the cache-clear dialog deletes it.
     */
    private File file;//缓存文件
    /**
     * Cache size in bytes, measured at creation and again after a clear. A value of 0 makes the
     * clear button report that there is no cache.
     */
    private long size;
    /**
     * Preferences that hold the "ziti" font-size level; this field is only assigned in initData.
     */
    private SharedPreferencesHelper sp;
	/**
	 * Singleton preferences that keep the phone and password saved at logout, so the login prompt
	 * can pass them on.
	 */
	SharePreferenceHelp mSp;

    @Override
    public int getLayoutId() {
        return R.layout.activity_set;
    }

    /**
     * Sends every row and the logout button to onClick; the back button is attached separately in
     * initTitle.
     */
    @Override
    protected void initView() {
        llXgmm.setOnClickListener(this);
        llGhsj.setOnClickListener(this);
        llGywm.setOnClickListener(this);
        llxx.setOnClickListener(this);
        llQlhc.setOnClickListener(this);
        llMdrms.setOnClickListener(this);
        llSzzh.setOnClickListener(this);
        llYhfk.setOnClickListener(this);
        QuitloginBtn.setOnClickListener(this);
    }

    @Override
    protected void initTitle() {
        titleBar.setTitle("设置");
        backBtn.setOnClickListener(this);
    }

    /**
     * Shows the logout button only while a current user exists. It runs again after a logout or
     * guest login reply so the visibility follows the new state.
     */
    @Override
    protected void initData() {
        sp = new SharedPreferencesHelper(SetActivity.this, "syveria");
        if (UserInfo.getCurUserInfo(SetActivity.this)==null) {
            QuitloginBtn.setVisibility(View.GONE);
        }else{
            QuitloginBtn.setVisibility(View.VISIBLE);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @InjectView fields through SetActivity$$ViewInjector. tv_zihao and tvQchc are
        // written further down, so this must happen first.
        ButterKnife.inject(this);
        mSp=SharePreferenceHelp.getInstance(this);

        //判断sd卡是否存在
        if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            // The cache is measured only when external storage is mounted and the cache directory
            // exists; in every other case the size shown is 0.
            file = this.getExternalCacheDir();
            if (file != null) {
                size = CacheUtil.getFileSize(file);
            } else {
                size = 0;
            }
        } else {
            size = 0;
        }
        //大、小标准的字体显示
        View v = LayoutInflater.from(this).inflate(
                R.layout.layout_dialog_content2, null);
        // These labels come from a layout that is inflated but never shown, so colouring them here
        // has no visible effect until the font-size dialog rebinds them.
        big = (TextView) v.findViewById(R.id.tv_big);
        standard = (TextView) v.findViewById(R.id.tv_standard);
        small = (TextView) v.findViewById(R.id.tv_small);

        // Maps the stored level to the row label: 0 is standard, 1 is large and -1 is small. Any
        // other value leaves the label and colours unchanged. This reads sp, which is assigned
        // only in initData.
        if (sp.getInt("ziti") == 0) {
            standard.setTextColor(0xff000000);
            tv_zihao.setText("标准");
        } else if (sp.getInt("ziti") == 1) {
            big.setTextColor(0xff000000);
            tv_zihao.setText(" 大");

        } else if (sp.getInt("ziti") == -1) {
            small.setTextColor(0xff000000);
            tv_zihao.setText(" 小");

        }

        //计算缓存大小  
        tvQchc.setText(CacheUtil.formetFileSize(size));
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the id of the clicked view. Rows that need an account fall back to a
        // cancellable login-prompt dialog when no current user is stored.
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.ll_xgmm:
                // Signed-in users go straight to the password screen and an analytics event is
                // recorded; guests get the login prompt instead.
                if(UserInfo.getCurUserInfo(SetActivity.this)!=null){
                    startActivity(new Intent(SetActivity.this, UpdateMMActivity.class));
                    //设置
                    MobclickAgent.onEvent(this, "40011");
                }else{
                    final Dialog selectDialog = new Dialog(SetActivity.this, 0);
                    selectDialog.setCancelable(true);
                    selectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    selectDialog.setContentView(R.layout.layout_dialog_content3);
                    final Button btn = (Button) selectDialog.findViewById(R.id.button_ok);
                    final Button button_quxiao = (Button) selectDialog.findViewById(R.id.button_quxiao);
                    
                    button_quxiao.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //取消
                            MobclickAgent.onEvent(SetActivity.this, "70005");
                            selectDialog.dismiss();
                        }
                    });
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // If both a phone and a password were saved at logout, the login
                            // screen receives them as extras; otherwise it opens with no extras.
                            String phone_code = mSp.getStringValue("phone");
                            String passwor = mSp.getStringValue("pass");
                            if (!Util.isBlank(phone_code)&&!Util.isBlank(passwor)) {
                                startActivity(new Intent(SetActivity.this, LoginActivity.class).putExtra("phone", phone_code).putExtra("pass",passwor));
                            }else{
                                startActivity(new Intent(SetActivity.this, LoginActivity.class));
                            }
                            //登录
                            MobclickAgent.onEvent(SetActivity.this, "70006");
                            selectDialog.dismiss();
                        }
                    });
                    selectDialog.show();
                }
                break;
            case R.id.ll_ghsj:
                // Same account check and login prompt as the password row, but leading to the
                // phone-number screen.
                if(UserInfo.getCurUserInfo(SetActivity.this)!=null){
                    startActivity(new Intent(SetActivity.this, UpdatePhoneNum1Activity.class));
                    //设置
                    MobclickAgent.onEvent(this, "40012");
                }else{
                    final Dialog selectDialog = new Dialog(SetActivity.this, 0);
                    selectDialog.setCancelable(true);
                    selectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    selectDialog.setContentView(R.layout.layout_dialog_content3);
                    final Button btn = (Button) selectDialog.findViewById(R.id.button_ok);
                    final Button button_quxiao = (Button) selectDialog.findViewById(R.id.button_quxiao);
                    
                    button_quxiao.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //取消
                            MobclickAgent.onEvent(SetActivity.this, "70005");
                            selectDialog.dismiss();
                        }
                    });
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String phone_code = mSp.getStringValue("phone");
                            String passwor = mSp.getStringValue("pass");
                            if (!Util.isBlank(phone_code)&&!Util.isBlank(passwor)) {
                                startActivity(new Intent(SetActivity.this, LoginActivity.class).putExtra("phone", phone_code).putExtra("pass",passwor));
                            }else{
                                startActivity(new Intent(SetActivity.this, LoginActivity.class));
                            }
                            //登录
                            MobclickAgent.onEvent(SetActivity.this, "70006");
                            selectDialog.dismiss();
                        }
                    });
                    selectDialog.show();
                }
                break;
            case R.id.ll_mdrms:
                // Same account check and login prompt, but leading to the do-not-disturb screen.
                if(UserInfo.getCurUserInfo(SetActivity.this)!=null){
                    startActivity(new Intent(SetActivity.this, NoDisturbActivity.class));
                    // 设置
                    MobclickAgent.onEvent(this, "40013");
                }else{
                    final Dialog selectDialog = new Dialog(SetActivity.this, 0);
                    selectDialog.setCancelable(true);
                    selectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    selectDialog.setContentView(R.layout.layout_dialog_content3);
                    final Button btn = (Button) selectDialog.findViewById(R.id.button_ok);
                    final Button button_quxiao = (Button) selectDialog.findViewById(R.id.button_quxiao);
                    
                    button_quxiao.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //取消
                            MobclickAgent.onEvent(SetActivity.this, "70005");
                            selectDialog.dismiss();
                        }
                    });
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String phone_code = mSp.getStringValue("phone");
                            String passwor = mSp.getStringValue("pass");
                            if (!Util.isBlank(phone_code)&&!Util.isBlank(passwor)) {
                                startActivity(new Intent(SetActivity.this, LoginActivity.class).putExtra("phone", phone_code).putExtra("pass",passwor));
                            }else{
                                startActivity(new Intent(SetActivity.this, LoginActivity.class));
                            }
                            //登录
                            MobclickAgent.onEvent(SetActivity.this, "70006");
                            selectDialog.dismiss();
                        }
                    });
                    selectDialog.show();
                }
                break;
            case R.id.ll_szzh: { //字号大小
                //设置
                MobclickAgent.onEvent(this, "40014");
                // Builds the font-size dialog and repoints big, standard and small at its labels,
                // so onProgressChanged recolours the labels the user actually sees.
                final Dialog selectDialog = new Dialog(this, 0);
                selectDialog.setCancelable(true);
                selectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                selectDialog
                        .setContentView(R.layout.layout_dialog_content2);

                final Button btn = (Button) selectDialog.findViewById(R.id.button_ok);
                big = (TextView) selectDialog.findViewById(R.id.tv_big);
                standard = (TextView) selectDialog.findViewById(R.id.tv_standard);
                small = (TextView) selectDialog.findViewById(R.id.tv_small);

                // 滚动的字号
                final SeekBar seekBar = (SeekBar) selectDialog.findViewById(R.id.seekBar);
                // The activity itself is the listener, so dragging the thumb goes through
                // onProgressChanged.
                seekBar.setOnSeekBarChangeListener(this);// 给滚动条设置监听
                //点击的时候判断滚动到的地方
                if (sp.getInt("ziti") == 0) {
                    // A thumb position is the stored level plus one: -1 gives 0, 0 gives 1 and 1
                    // gives 2. For example, a stored 1 puts the thumb at 2 and highlights the
                    // large label.
                    seekBar.setProgress(1);
                    standard.setTextColor(0Xff000000);
                    tv_zihao.setText("标准");
                } else if (sp.getInt("ziti") == 1) {
                    seekBar.setProgress(2);
                    big.setTextColor(0Xff000000);
                    tv_zihao.setText(" 大");

                } else if (sp.getInt("ziti") == -1) {
                    seekBar.setProgress(0);
                    small.setTextColor(0Xff000000);
                    tv_zihao.setText(" 小");

                }
                btn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // OK turns the thumb position back into a level by subtracting one; for
                        // example, position 0 stores -1 and labels the row small. Closing the
                        // dialog any other way stores nothing.
                        switch (seekBar.getProgress()) {
                            case 0:
                                sp.putInt("ziti", -1);
                                tv_zihao.setText(" 小");
                                break;
                            case 1:
                                sp.putInt("ziti", 0);
                                tv_zihao.setText("标准");
                                break;
                            case 2:
                                sp.putInt("ziti", 1);
                                tv_zihao.setText(" 大");
                                break;
                        }

                        selectDialog.dismiss();
                    }

                });
                selectDialog.show();
                break;
            }
            case R.id.ll_qlhc: { //清理缓存
                //设置
                MobclickAgent.onEvent(this, "40015");
                // Cache-clear confirmation dialog; its cancel button only dismisses it.
                final Dialog selectDialog = new Dialog(this, 0);
                selectDialog.setCancelable(true);
                selectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                selectDialog.setContentView(R.layout.layout_dialog_content13);

                final Button button_quxiao = (Button) selectDialog.findViewById(R.id.button_quxiao);
                button_quxiao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectDialog.dismiss();

                    }
                });

                final Button button_ok = (Button) selectDialog.findViewById(R.id.button_ok);
                button_ok.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        //判断sd是否存在
                        if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
                            // The size measured earlier decides whether anything is deleted. After
                            // a deletion the directory is measured again, so size reflects what is
                            // left.
                            if (size != 0) {
                                //执行清理
                                CacheUtil.delete(file);
                                ToastUtils.makeTextShort(SetActivity.this, "缓存清理完成");
                                //重新加载
                                size = CacheUtil.getFileSize(file);
                            } else {
                                ToastUtils.makeTextShort(SetActivity.this, "暂无缓存");
                            }
                        } else {
                            ToastUtils.makeTextShort(SetActivity.this, "暂无缓存");
                        }
                        // Every path through OK sets the shown size to zero bytes, whichever
                        // branch ran above.
                        tvQchc.setText("0.00 B");
                        selectDialog.dismiss();
                    }
                });
                selectDialog.show();
                break;
            }
            case R.id.ll_gywm:
                startActivity(new Intent(this, AboutMeActivity.class));
                // 设置
                MobclickAgent.onEvent(this, "40016");
                break;
            case R.id.ll_lianxi:
            	// Opens the contact page, passing a title and a fixed web address as extras.
            	Intent intent=new Intent(SetActivity.this, ContactusActivity.class);
            	intent.putExtra("title", "联系我们");
            	intent.putExtra("url", "http://pub.example/app/settings/contact_us");
            	startActivity(intent);
                // 设置
                MobclickAgent.onEvent(this, "40017");
                break;
            case R.id.ll_yhfk:
                // Feedback needs an account. Unlike the other account rows, no analytics event is
                // recorded here for signed-in users.
                if(UserInfo.getCurUserInfo(SetActivity.this)!=null){
                    startActivity(new Intent(SetActivity.this, FeedBackActivity.class));
                }else{
                    final Dialog selectDialog = new Dialog(SetActivity.this, 0);
                    selectDialog.setCancelable(true);
                    selectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    selectDialog.setContentView(R.layout.layout_dialog_content3);
                    final Button btn1 = (Button) selectDialog.findViewById(R.id.button_ok);
                    final Button button_quxiao1 = (Button) selectDialog.findViewById(R.id.button_quxiao);
                    
                    button_quxiao1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //取消
                            MobclickAgent.onEvent(SetActivity.this, "70005");
                            selectDialog.dismiss();
                        }
                    });
                    btn1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String phone_code = mSp.getStringValue("phone");
                            String passwor = mSp.getStringValue("pass");
                            if (!Util.isBlank(phone_code)&&!Util.isBlank(passwor)) {
                                startActivity(new Intent(SetActivity.this, LoginActivity.class).putExtra("phone", phone_code).putExtra("pass",passwor));
                            }else{
                                startActivity(new Intent(SetActivity.this, LoginActivity.class));
                            }
                            //登录
                            MobclickAgent.onEvent(SetActivity.this, "70006");
                            selectDialog.dismiss();
                        }
                    });
                    selectDialog.show();
                }
                break;
            case R.id.quitlogin_btn:
                //退出登录
                if(QuitloginBtn.getText().toString().equals("退出登录")){
                    //设置
                    MobclickAgent.onEvent(this, "40018");
                    // Acts only when the button's text exactly matches the logout label, and asks
                    // for confirmation before anything is sent.
                    final Dialog selectDialog1 = new Dialog(this, 0);
                    selectDialog1.setCancelable(true);
                    Window window = selectDialog1.getWindow();
                    selectDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    selectDialog1.setContentView(R.layout.layout_dialog_content8);

                    final Button btn_ok = (Button) selectDialog1.findViewById(R.id.button_ok);
                    final Button but_quxiao = (Button) selectDialog1.findViewById(R.id.button_quxiao);

                    but_quxiao.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            selectDialog1.dismiss();
                        }
                    });

                    btn_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // Sends the exit request and broadcasts the QuitLoginReceiver action
                            // at once, without waiting for the reply; the logged-out state is
                            // applied later in requestSuccess.
                            requestPost(RequestData.EXIT_LOGIN, RequestData.getExitLogin(), true);
                            //发送广播
                            Intent intent1=new Intent();
                            intent1.setAction("QuitLoginReceiver");
                            SetActivity.this.sendBroadcast(intent1);
                            selectDialog1.dismiss();
                        }
                    });
                    selectDialog1.show();
                }


                break;
        }
    }

    /**
     * Lets the base class see every reply first, then branches on the request type. Error replies
     * show the text found under message, then message, then error.
     */
    @Override
    public void requestSuccess(int requesttype, ResponseData response) {
        super.requestSuccess(requesttype, response);
        if (requesttype == RequestData.EXIT_LOGIN) {
            if (response.getResult() == 200) {
                // The guest login is posted before the local user is cleared; its reply arrives
                // later in the TOURIST_LOGIN branch.
                requestPost(RequestData.TOURIST_LOGIN,
                        RequestData.getTouristLogin(), true);
                if(mSp!=null){
        			// Copies the current user's phone and password into mSp before the user is
        			// cleared, so the login prompt can reuse them later.
        			final UserInfo user = UserInfo.getCurUserInfo(this);
        			if(user!=null){
        				mSp.setStringValue("phone", user.getUserPhone());
        				mSp.setStringValue("pass", user.getPassword());
        			}
        			
        		}
        		UserInfo.setCurUserInfo(this,null);
        		QuitloginBtn.setVisibility(View.GONE);
        		Toast.makeText(SetActivity.this, "成功退出登录！", Toast.LENGTH_SHORT).show();
        		// Re-runs initData so the logout button and sp reflect the cleared user.
        		initData();
                MainActivity.REFRCH_HOME=true;
                MainActivity.REFRCH_ME=true;
                MainActivity.REFRCH_FOLLOW=true;
                MainActivity.REFRCH_FOUND=true;
            } else {
                Toast.makeText(SetActivity.this, response.getMessage().optJSONObject("message").optString("error"), Toast.LENGTH_SHORT).show();
            }
        }else if(RequestData.VERSION_UPDATE==requesttype){//版本检测刷新
			if (response.getResult()==200) {
				try {
					// The remote version_code is read as an int, which org.json returns as 0 when
					// the field is absent, and compared with the installed versionCode. For
					// example, installed 5 and remote 6 offers the update, while 6 against 6
					// reports that the app is current.
					int version=Integer.parseInt(response.getMessage().optInt("version_code")+"");
					final String versionName=response.getMessage().optString("version");
					String versionContent=response.getMessage().optString("version_content");
					final int localCode=getCurrVisionCode();
					// A value of -1 means the package lookup failed, so no dialog is shown at all.
					if (localCode!=-1) {
						if (localCode<version) {
							final String url=response.getMessage().optString("url");
							// A blank download address produces a toast instead of the update
							// dialog.
							if(!Util.isBlank(url)){
								selectDialog = new Dialog(this, 0);
								selectDialog.setCancelable(true);
								Window window = selectDialog.getWindow();
								selectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								selectDialog.setContentView(R.layout.layout_dialog_update);
								
								final TextView textView02 = (TextView) selectDialog.findViewById(R.id.title01);
								textView02.setText("发现新版本V"+versionName+"是否更新版本");

								final TextView tvContent = (TextView) selectDialog.findViewById(R.id.update_content);
								tvContent.setText(versionContent);

								final Button btn_ok = (Button) selectDialog.findViewById(R.id.button_ok);
								btn_ok.setText("立即更新");
								btn_ok.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										selectDialog.dismiss();
										// The dialog is dismissed first, then the download address
										// is passed to UpdateService under the "path" extra.
										startService(new Intent(SetActivity.this,UpdateService.class).putExtra("path", url));
									}
								});

								Button btn_quxiao = (Button) selectDialog.findViewById(R.id.button_quxiao);
								btn_quxiao.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										selectDialog.dismiss();
									}
								});
								selectDialog.show();
							}else{
								ToastUtils.makeTextShort(this, "下载地址有误，请重试");
							}
						}else{
							selectDialog = new Dialog(this, 0);
							selectDialog.setCancelable(true);
							selectDialog.getWindow();
							selectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							selectDialog.setContentView(R.layout.layout_dialog_content);

							TextView textView = (TextView) selectDialog.findViewById(R.id.title01);
							textView.setText("当前为最新版本！");

							Button btn = (Button) selectDialog.findViewById(R.id.button_ok);
							btn.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									selectDialog.dismiss();
								}
							});
							selectDialog.show();

						}
					}
				} catch (Exception e) {
					// Any error in this branch is printed, and the reply is otherwise ignored.
					e.printStackTrace();
				}
			}
		}else if (requesttype==RequestData.TOURIST_LOGIN) {
			if (response.getResult()==200) {
				// The guest token is kept both in memory and in the "syveria" preferences. This
				// uses a new helper on the application context, not the activity's sp field.
				AppContext.TOKEN = response.getMessage().optString("token");
                SharedPreferencesHelper sp = new SharedPreferencesHelper(AppContext.mContext, "syveria");
                sp.putValue("token", response.getMessage().optString("token"));
                MainActivity.REFRCH_HOME=true;
                MainActivity.REFRCH_ME=true;
                MainActivity.REFRCH_FOLLOW=true;
                MainActivity.REFRCH_FOUND=true;
                initData();
			}else{
				Toast.makeText(SetActivity.this, response.getMessage().optJSONObject("message").optString("error"), Toast.LENGTH_SHORT).show();
			}
		}

    }
    /**
     * 获取当前apk版本号
     * @return
     */
    private int getCurrVisionCode(){
    	// Starts at -1 and keeps that value if the package lookup throws; the version check treats
    	// -1 as unknown.
    	int version=-1;
    	try {
    		PackageManager packageManager = getPackageManager();
    		PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
    		version = packageInfo.versionCode;
		} catch (Exception e) {
		}
    	return version;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Shows the label at the thumb position in black and greys the other two. Positions
        // outside 0 to 2 change nothing.
        switch (progress) {
            case 0:
                // 小
                small.setTextColor(0xff000000);
                standard.setTextColor(getResources().getColor(R.color.hui_text));
                big.setTextColor(getResources().getColor(R.color.hui_text));
                break;
            case 1:
                standard.setTextColor(0xff000000);
                big.setTextColor(getResources().getColor(R.color.hui_text));
                small.setTextColor(getResources().getColor(R.color.hui_text));
                break;
            case 2:
                big.setTextColor(0xff000000);
                standard.setTextColor(getResources().getColor(R.color.hui_text));
                small.setTextColor(getResources().getColor(R.color.hui_text));
                break;
        }
    }

    /**
     * Empty; the listener interface requires this callback and the one below, and only progress
     * changes matter here.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
