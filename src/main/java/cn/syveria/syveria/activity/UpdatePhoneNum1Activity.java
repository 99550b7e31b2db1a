/*
 * First step of changing the bound phone. The user enters the current password, and submit sends
 * it as a GET to the URL from RequestData.checkPassword with the password URI-encoded and
 * appended. requestSuccess reads the CHECK_PASSWORD result: 431 shows a wrong-password toast, 200
 * opens UpdatePhoneNumActivity and finishes this screen, and any other result does nothing here.
 */
package cn.syveria.syveria.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.InjectView;

import cn.syveria.syveria.R;
import cn.syveria.syveria.net.RequestData;
import cn.syveria.syveria.net.ResponseData;
import cn.syveria.syveria.util.ToastUtils;
import cn.syveria.syveria.view.TitleBarView;

public class UpdatePhoneNum1Activity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.back_btn)
    LinearLayout backBtn;
    @InjectView(R.id.title_bar)
    TitleBarView titleBar;
    @InjectView(R.id.submit_btn)
    Button submitBtn;
    @InjectView(R.id.password)
    EditText password;


    @Override
    public int getLayoutId() {
        return R.layout.activity_update_phonenum1;
    }

    @Override
    protected void initView() {
        submitBtn.setOnClickListener(this);
    }

    @Override
    protected void initTitle() {
        backBtn.setOnClickListener(this);
        titleBar.setTitle("更换绑定手机");
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void requestSuccess(int requestType, ResponseData response) {
        super.requestSuccess(requestType, response);
        if (requestType == RequestData.CHECK_PASSWORD) {
            if (response.getResult() == 431) {
                ToastUtils.makeTextShort(this, "密码错误！");
            } else if (response.getResult() == 200) {
                // Finishing here means pressing back from the next step does not return to the
                // password check.
                startActivity(new Intent(this, UpdatePhoneNumActivity.class));
                finish();
            }
        }
    }

    @Override
    public void onClick(View view) {
        String pass;
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.submit_btn:
                pass = password.getText().toString();
                // Only an exactly empty string is rejected; a value made only of spaces is still
                // sent.
                if ("".equals(pass)) {
                    ToastUtils.makeTextShort(this, "请输入当前密码");
                } else {
                    // Uri.encode percent-escapes reserved characters, so the password reaches the
                    // server as a single value; for example "a b&c" becomes "a%20b%26c".
                    String url = RequestData.checkPassword() + Uri.encode(pass);
                    requestGet(RequestData.CHECK_PASSWORD,url);
                }
                break;
        }
    }
}
