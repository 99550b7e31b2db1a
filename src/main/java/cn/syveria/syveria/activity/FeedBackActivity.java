/*
 * Feedback screen that sends the trimmed text of one input box to the server and then closes. On
 * open, the box gets focus and the soft keyboard is forced up so the user can type at once. The
 * back button closes the screen. The submit button either posts the text under the FEEDBACK action
 * or shows a toast when the text is empty. A success toast is shown from requestSuccess when the
 * FEEDBACK response arrives.
 */
package cn.syveria.syveria.activity;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.InjectView;

import cn.syveria.syveria.R;
import cn.syveria.syveria.net.RequestData;
import cn.syveria.syveria.net.ResponseData;

public class FeedBackActivity extends BaseActivity {
    @InjectView(R.id.back_btn)
    LinearLayout back_but;

    @InjectView(R.id.tj_btn)
    LinearLayout tj_but;

    @InjectView(R.id.help_feedback)
    EditText feedback;

    @Override
    public int getLayoutId() {
        return R.layout.feedback;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected void initData() {
        back_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen is closed first. The keyboard is then hidden using the clicked view's
                // window token, so it does not stay on screen over the previous activity.
                finish();
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService( INPUT_METHOD_SERVICE );
                if ( imm.isActive( ) ) {
                    imm.hideSoftInputFromWindow( v.getApplicationWindowToken() , 0 );
                }
            }
        });

        tj_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String string = feedback.getText().toString();
                // Trimming makes input made only of spaces count as empty. For example, "   "
                // becomes "" and leads to the toast below instead of a request.
                string = string.trim();
                if(!string.equals("") && string!=null){
                    // The post is sent and the screen finishes straight away, without waiting for
                    // the reply. The success toast comes from requestSuccess.
                    requestPost(RequestData.FEEDBACK, RequestData.feedBack(string));
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService( INPUT_METHOD_SERVICE );
                    if ( imm.isActive( ) ) {
                        imm.hideSoftInputFromWindow( v.getApplicationWindowToken() , 0 );
                    }
                    finish();
                } else {
                    Toast.makeText(FeedBackActivity.this,"请您输入反馈意见,再提交!",Toast.LENGTH_SHORT).show();}
            }
        });
    }

    /**
     * The feedback field must already be bound when super.onCreate returns, because the lines
     * below use it directly.
     */
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        feedback.setEnabled(true);
        feedback.setFocusable(true);
        feedback.setFocusableInTouchMode(true);
        feedback.requestFocus();
        feedback.requestFocusFromTouch();
        feedback.selectAll();
        //打开软键盘
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Asks for the keyboard on the focused box and then also toggles it with forced show, so
        // the keyboard appears without the user tapping the field.
        inputMethodManager.showSoftInput(feedback, InputMethodManager.SHOW_FORCED); //设置键盘显示模式
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    @Override
    public void requestSuccess(int action, ResponseData respData) {
        super.requestSuccess(action, respData);
        // Only the feedback action gets a confirmation here. Other actions get just the base class
        // handling.
        if (action == RequestData.FEEDBACK) {
            Toast.makeText(this,"提交成功，感谢您的反馈。",Toast.LENGTH_SHORT).show();
        }
    }
}
