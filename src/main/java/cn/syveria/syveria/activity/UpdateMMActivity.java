/*
 * Change-password screen. Tapping OK reads the current password, the new one and its repeat, then
 * runs the checks in onClick. Only when every check passes does it send a PUT built by
 * RequestData.getChange_password through the base activity's requestPut. requestSuccess handles
 * CHANGE_PASSWORD: on 200 it shows a dialog whose button dismisses it and finishes the activity,
 * and otherwise it shows the server's error text in a short toast.
 */
package cn.syveria.syveria.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import cn.syveria.syveria.R;
import cn.syveria.syveria.net.RequestData;
import cn.syveria.syveria.net.ResponseData;
import cn.syveria.syveria.util.ToastUtils;
import cn.syveria.syveria.util.Util;
import cn.syveria.syveria.view.TitleBarView;

/**
 * 修改密码界面
 *
 * @ClassName: UpdateMMActivity
 */
public class UpdateMMActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.back_btn)
    LinearLayout backBtn;
    @InjectView(R.id.title_bar)
    TitleBarView titleBar;
    @InjectView(R.id.updatemm_ok)
    Button updatemmOk;
    @InjectView(R.id.password)
    EditText password;
    @InjectView(R.id.newpassword)
    EditText newpassword;
    @InjectView(R.id.newrepassword)
    EditText newrepassword;
    /**
     * Filled from the inputs on each OK tap; they hold the values read at that moment, not the
     * live field contents.
     */
    String oldPasswordStr, newPasswordStr, renewPasswordStr;
    /**
     * Kept as a field so the dialog button's listener can dismiss it.
     */
    Dialog selectDialog;
    @InjectView(R.id.update_ll)
    LinearLayout linearLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_mm;
    }

    @Override
    protected void initView() {

        // Both the OK and back buttons route to this activity's onClick, which dispatches on the
        // view id.
        updatemmOk.setOnClickListener(this);
    }

    @Override
    protected void initTitle() {
        backBtn.setOnClickListener(this);
        titleBar.setTitle("修改登录密码");
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touching the background layout hides the soft keyboard, the same way as on the login
        // screen.
        linearLayout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                return imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        });
    }

    @Override
    public void requestSuccess(int requestType, ResponseData response) {
        super.requestSuccess(requestType, response);
        if (requestType == RequestData.CHANGE_PASSWORD) {
            response.getMessage();
            if (response.getResult() == 200) {


                // Theme 0 selects the default dialog theme. requestWindowFeature must come before
                // setContentView, because Android rejects window features once content is set.
                selectDialog = new Dialog(this, 0);
                selectDialog.getWindow();
                selectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                selectDialog.setContentView(R.layout.layout_dialog_content5);
                TextView title = selectDialog.findViewById(R.id.title01);
                title.setText("您的密码修改成功！");
                Button btn = selectDialog.findViewById(R.id.button_ok);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectDialog.dismiss();
                        UpdateMMActivity.this.finish();
                    }
                });
                selectDialog.show();
            } else {
                ToastUtils.makeTextShort(this, response.getMessage().optJSONObject("message").optString("error"));
            }
        }
    }

    @Override
    public void requestError(int requestType, ResponseData response) {
        super.requestError(requestType, response);
    }

    /**
     * Back finishes without any request; OK runs the chain of checks below, each failure showing
     * one toast and stopping there.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.updatemm_ok:
                oldPasswordStr = password.getText().toString();
                newPasswordStr = newpassword.getText().toString();
                renewPasswordStr = newrepassword.getText().toString();

                // The character check through Util.isAlphanumeric2 runs before the blank and
                // length checks on the new values.
                if (!Util.isAlphanumeric2(newPasswordStr) && !Util.isAlphanumeric2(renewPasswordStr)) {
                    ToastUtils.makeTextShort(this, "密码内禁止输入特殊字符！");
                } else {
                    if (Util.isBlank(newPasswordStr)) {
                        ToastUtils.makeTextShort(this, "请输入新密码！");
                    } else {
                        if (Util.isBlank(renewPasswordStr)) {
                            ToastUtils.makeTextShort(this, "请再次输入新密码！");
                        } else {

                            // Both new entries must be 6 to 18 characters inclusive. For example,
                            // 5 fails, 6 and 18 pass and 19 fails, and either failure shows the
                            // same length message.
                            if (newPasswordStr.length() <= 18 && newPasswordStr.length() >= 6) {

                                if (renewPasswordStr.length() <= 18 && renewPasswordStr.length() >= 6) {
                                    // The two entries are compared only after both lengths pass,
                                    // and a mismatch stops before any request is sent.
                                    if (!newPasswordStr.equals(renewPasswordStr)) {
                                        ToastUtils.makeTextShort(this, "两次输入密码不一致，请重新输入！");
                                    } else {

                                        if (newPasswordStr.equals(renewPasswordStr)) {
                                            // Argument order is new password first, old password
                                            // second.
                                            RequestData requestData = RequestData.getChange_password(newPasswordStr, oldPasswordStr);
                                            requestPut(RequestData.CHANGE_PASSWORD, requestData);
                                        }
                                    }

                                } else {
                                    ToastUtils.makeTextShort(this, "密码长度必须在6-18个字符！");
                                }

                            } else {
                                ToastUtils.makeTextShort(this, "密码长度必须在6-18个字符！");
                            }


                        }
                    }

                }

                break;
        }
    }
}
