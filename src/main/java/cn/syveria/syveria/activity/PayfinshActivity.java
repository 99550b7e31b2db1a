/*
 * Shows the payment-success screen for a purchased product, offers a link to that product's detail
 * page, and decides where to go when the user leaves. On creation it asks the server whether a
 * follow-up questionnaire is due. If the reply says so, it fills a dialog with the returned user,
 * date, adviser and number, records one yes/no answer per question, and posts the answers back.
 * The back button, the OK button and the hardware back key all take the same route, chosen by the
 * static BACK_CLASS string.
 */
package cn.syveria.syveria.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.InjectView;

import cn.syveria.syveria.R;
import cn.syveria.syveria.bean.ProductBean;
import cn.syveria.syveria.net.RequestData;
import cn.syveria.syveria.net.ResponseData;
import cn.syveria.syveria.util.ActivityListUtil;
import cn.syveria.syveria.util.ToastUtils;
import cn.syveria.syveria.view.TitleBarView;

import java.util.Arrays;

/**
 * Handles its own clicks: the title bar's back button, look_btn and button_ok all arrive at
 * onClick below.
 */
public class PayfinshActivity extends BaseActivity implements View.OnClickListener{

    @InjectView(R.id.title_bar)
    TitleBarView titleBar;

    @InjectView(R.id.prompt_pay_finsh)
    TextView prompt_pay_finsh;
    @InjectView(R.id.look_btn)
    TextView look_btn;

    private ProductBean product;

    /**
     * Names the screen to return to. Only "ZhiboDetailsActivity" and "HighterUpHome" are
     * recognised; anything else, including the empty default, falls back to MyZhuanshuActivity.
     * Because it is static, the value outlives this activity until a matching branch resets it to
     * empty.
     */
    public static String BACK_CLASS = "";
    /**
     * Static flag that is set to true once the title is initialised; nothing in this class clears
     * it.
     */
    public static boolean isPay = false;

    @InjectView(R.id.button_ok)
    Button button_ok;
    @InjectView(R.id.prompt_pay_finsh2)
    TextView prompt_pay_finsh2;

    @Override
    public int getLayoutId() {
        return R.layout.activity_payfinsh;
    }

    @Override
    protected void initTitle() {
        titleBar.setTitle("支付成功");
        titleBar.getBackBtn().setOnClickListener(this);
        isPay = true;
    }

    @Override
    protected void initData() {
        // The product arrives as a Serializable extra under "product". It may be absent, in which
        // case the lecturer line keeps its layout text and look_btn does nothing.
        product = (ProductBean) getIntent().getSerializableExtra("product");
        if (product != null) {
            prompt_pay_finsh2.setText(Html.fromHtml("星河财经讲师<b>" + product.getLecturer_name() + "</b>的VIP包月权限将自动开通"));
        }
        look_btn.setOnClickListener(this);
        button_ok.setOnClickListener(this);
    }

    /**问卷*/
    private String name, time, number, touguname;//姓名,服务时间,执业编号, 投顾名
    /**
     * Dialog for the questionnaire; the confirm handler cancels it through this field. The name,
     * time, number and touguname fields above are filled from the server reply before the dialog
     * reads them.
     */
    Dialog selectDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fired after super.onCreate returns. The reply comes back through requestSuccess with
        // type QUESTION_PAPER.
        requestGet(RequestData.QUESTION_PAPER, RequestData.questionPaper(false), false);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void requestSuccess(int requestType, ResponseData response) {
        super.requestSuccess(requestType, response);
        if (RequestData.QUESTION_PAPER == requestType) {
            if (response.getResult() == 200) {
                // is_show defaults to false when the key is missing, so no dialog opens unless the
                // server explicitly asks for one.
                boolean is_show = response.getMessage().optBoolean("is_show", false);
                //有问卷
                if (is_show) {
                    // optString yields an empty string for a missing key, so the dialog then shows
                    // blanks rather than failing.
                    name = response.getMessage().optString("user");
                    time = response.getMessage().optString("date");
                    number = response.getMessage().optString("number");
                    touguname = response.getMessage().optString("invester");
                    showPaperDialog();
                }
            }

        } else if (RequestData.SUBMIT_ANSWER == requestType) {
            if (response.getResult() == 200) {
                // A successful submission only shows a toast, because the dialog was already
                // closed when the answers were posted.
                ToastUtils.makeTextShort(PayfinshActivity.this, "提交成功");
            }
        }
    }


     /*问卷弹框*/
    private int[] answer = {1, 1, 1, 1, 1, 0};
    /**
     * Builds and shows the questionnaire dialog from the stored name, time, number and touguname.
     * The answer field holds one value per question, 1 for yes and 0 for no, starting as
     * {1,1,1,1,1,0}. Because it is a field, choices made in one dialog carry over if the dialog is
     * shown again in the same activity.
     */
    private void showPaperDialog() {
        selectDialog = new Dialog(PayfinshActivity.this, 0);
        // Not cancelable, so neither the back key nor an outside tap can close it; only the
        // confirm button does.
        selectDialog.setCancelable(false);//点外部不消失
        Window dialogWindow = selectDialog.getWindow();//获取dialogWindow对象
        // Must come before setContentView, since window features cannot be requested once content
        // has been added.
        selectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        selectDialog.setContentView(R.layout.dialog_question_paper);
        TextView tvName = (TextView) selectDialog.findViewById(R.id.tv_name);
        TextView tvTime = (TextView) selectDialog.findViewById(R.id.tv_time);
        TextView tvQ1 = (TextView) selectDialog.findViewById(R.id.tv_q1);
        TextView tvQ2 = (TextView) selectDialog.findViewById(R.id.tv_q2);
        final TextView tvB1 = (TextView) selectDialog.findViewById(R.id.tv_b1);
        final TextView tvB2 = (TextView) selectDialog.findViewById(R.id.tv_b2);
        final TextView tvB3 = (TextView) selectDialog.findViewById(R.id.tv_b3);
        final TextView tvB4 = (TextView) selectDialog.findViewById(R.id.tv_b4);
        final TextView tvB5 = (TextView) selectDialog.findViewById(R.id.tv_b5);
        final TextView tvB6 = (TextView) selectDialog.findViewById(R.id.tv_b6);
        final TextView tvB7 = (TextView) selectDialog.findViewById(R.id.tv_b7);
        final TextView tvB8 = (TextView) selectDialog.findViewById(R.id.tv_b8);
        final TextView tvB9 = (TextView) selectDialog.findViewById(R.id.tv_b9);
        final TextView tvB10 = (TextView) selectDialog.findViewById(R.id.tv_b10);
        final TextView tvB11 = (TextView) selectDialog.findViewById(R.id.tv_b11);
        final TextView tvB12 = (TextView) selectDialog.findViewById(R.id.tv_b12);
        Button btConfirm = (Button) selectDialog.findViewById(R.id.bt_queding);
        tvName.setText("尊敬的" + name + "，您好！");
        tvTime.setText("感谢您于" + time + "购买了平台内推介的投顾产品。为了保障投资者权益，请您配合我们确认下列问题：");
        tvQ1.setText(Html.fromHtml("1、请问您是本人在<b>" + time + "</b>签署投资顾问服务协议吗？"));
        tvQ2.setText(Html.fromHtml("2、您签约投顾产品的投资顾问是<b>" + touguname + "</b>，其在监管机构备案的执业编号是<b>" + number + "</b>；服务时间从<b>" + time + "</b>开始，这些信息您是否清楚了解？"));
        // Each pair works like a radio group: the clicked view turns pink, its partner returns to
        // the list background, and the pair's slot is written. tvB1/tvB2 set answer[0] to 1 or 0,
        // tvB3/tvB4 set answer[1], and so on up to tvB11/tvB12 for answer[5]. Untouched pairs keep
        // their default values.
        tvB1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvB1.setBackgroundResource(R.color.text_color_pink);
                tvB2.setBackgroundResource(R.color.list_bg);
                answer[0] = 1;
            }
        });
        tvB2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvB2.setBackgroundResource(R.color.text_color_pink);
                tvB1.setBackgroundResource(R.color.list_bg);
                answer[0] = 0;
            }
        });
        tvB3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvB3.setBackgroundResource(R.color.text_color_pink);
                tvB4.setBackgroundResource(R.color.list_bg);
                answer[1] = 1;
            }
        });
        tvB4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvB4.setBackgroundResource(R.color.text_color_pink);
                tvB3.setBackgroundResource(R.color.list_bg);
                answer[1] = 0;
            }
        });
        tvB5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvB5.setBackgroundResource(R.color.text_color_pink);
                tvB6.setBackgroundResource(R.color.list_bg);
                answer[2] = 1;
            }
        });
        tvB6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvB6.setBackgroundResource(R.color.text_color_pink);
                tvB5.setBackgroundResource(R.color.list_bg);
                answer[2] = 0;
            }
        });
        tvB7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvB7.setBackgroundResource(R.color.text_color_pink);
                tvB8.setBackgroundResource(R.color.list_bg);
                answer[3] = 1;
            }
        });
        tvB8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvB8.setBackgroundResource(R.color.text_color_pink);
                tvB7.setBackgroundResource(R.color.list_bg);
                answer[3] = 0;
            }
        });
        tvB9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvB9.setBackgroundResource(R.color.text_color_pink);
                tvB10.setBackgroundResource(R.color.list_bg);
                answer[4] = 1;
            }
        });
        tvB10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvB10.setBackgroundResource(R.color.text_color_pink);
                tvB9.setBackgroundResource(R.color.list_bg);
                answer[4] = 0;
            }
        });
        tvB11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvB11.setBackgroundResource(R.color.text_color_pink);
                tvB12.setBackgroundResource(R.color.list_bg);
                answer[5] = 1;
            }
        });
        tvB12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvB12.setBackgroundResource(R.color.text_color_pink);
                tvB11.setBackgroundResource(R.color.list_bg);
                answer[5] = 0;
            }
        });

        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        android.view.WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // Sizes the dialog relative to the display. On a 1080x1920 screen, the casts truncate
        // 1920*0.95 to 1824 tall and 1080*0.97 = 1047.6 to 1047 wide.
        p.height = (int) (d.getHeight() * 0.95); // 高度设置为屏幕的0.95
        p.width = (int) (d.getWidth() * 0.97);
        dialogWindow.setAttributes(p);
        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the defaults, Arrays.toString gives "[1, 1, 1, 1, 1, 0]". The substring
                // drops the brackets, so the server receives "1, 1, 1, 1, 1, 0" with comma-space
                // separators.
                String s = Arrays.toString(answer);
                requestPost(RequestData.SUBMIT_ANSWER, RequestData.submitAnswer(s.substring(1, s.length() - 1)));
                selectDialog.cancel();
            }
        });
        selectDialog.show();
    }

    @Override
    public void onClick(View view) {
        // The back button, button_ok and the hardware back key in onKeyDown run the same three-way
        // route, so a change to one branch must be made in all three places.
        switch (view.getId()) {
            case R.id.look_btn:
                // Without a product there is no id to open, so the click is ignored.
                if (product == null) break;
                Intent intent = new Intent(PayfinshActivity.this, MyTouguDetailActivity.class);
                // The detail screen gets the product's pointId under the "id" key.
                intent.putExtra("id", product.getPointId());
                startActivity(intent);
                break;
            case R.id.back_btn:
                // Returns to the live detail screen. The tracked activity list is cleared first,
                // then the screen is restarted with refresh set and the id taken from
                // ZhiboDetailsActivity.detail_id. BACK_CLASS is then reset, so later visits fall
                // back to the default route.
                if (BACK_CLASS.equals("ZhiboDetailsActivity")) {
                    ActivityListUtil activityListUtil = ActivityListUtil.getInstence();
                    activityListUtil.cleanActivityList();
                    Intent intent1 = new Intent(this, ZhiboDetailsActivity.class);
                    intent1.putExtra("refresh", true);
                    intent1.putExtra("id", ZhiboDetailsActivity.detail_id);
                    startActivity(intent1);
                    BACK_CLASS = "";
                } else if (BACK_CLASS.equals("HighterUpHome")) {
                    ActivityListUtil activityListUtil = ActivityListUtil.getInstence();
                    activityListUtil.cleanActivityList();
                    Intent intent1 = new Intent(this, HighterUpHome.class);
                    intent1.putExtra("id", HighterUpHome.id);
                    startActivity(intent1);
                    BACK_CLASS = "";
                } else {
                    // Default route: opens MyZhuanshuActivity with refresh set, and leaves
                    // BACK_CLASS unchanged.
                    Intent intent1 = new Intent(this, MyZhuanshuActivity.class);
                    intent1.putExtra("refresh", true);
                    startActivity(intent1);
                }
                // This screen finishes after navigating, whichever branch ran.
                finish();
                break;
            case R.id.button_ok:
                if (BACK_CLASS.equals("ZhiboDetailsActivity")) {
                    ActivityListUtil activityListUtil = ActivityListUtil.getInstence();
                    activityListUtil.cleanActivityList();
                    Intent intent1 = new Intent(this, ZhiboDetailsActivity.class);
                    intent1.putExtra("refresh", true);
                    intent1.putExtra("id", ZhiboDetailsActivity.detail_id);
                    startActivity(intent1);
                    BACK_CLASS = "";
                } else if (BACK_CLASS.equals("HighterUpHome")) {
                    ActivityListUtil activityListUtil = ActivityListUtil.getInstence();
                    activityListUtil.cleanActivityList();
                    Intent intent1 = new Intent(this, HighterUpHome.class);
                    intent1.putExtra("id", HighterUpHome.id);
                    startActivity(intent1);
                    BACK_CLASS = "";
                } else {
                    Intent intent1 = new Intent(this, MyZhuanshuActivity.class);
                    intent1.putExtra("refresh", true);
                    startActivity(intent1);
                }
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key's down event is handled. It takes the same route as back_btn and
        // returns true, so the system does not also run its default back handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {// 是否触发按键为back键
            if (BACK_CLASS.equals("ZhiboDetailsActivity")) {
                ActivityListUtil activityListUtil = ActivityListUtil.getInstence();
                activityListUtil.cleanActivityList();
                Intent intent1 = new Intent(this, ZhiboDetailsActivity.class);
                intent1.putExtra("refresh", true);
                intent1.putExtra("id", ZhiboDetailsActivity.detail_id);
                startActivity(intent1);
                BACK_CLASS = "";
            } else if (BACK_CLASS.equals("HighterUpHome")) {
                ActivityListUtil activityListUtil = ActivityListUtil.getInstence();
                activityListUtil.cleanActivityList();
                Intent intent1 = new Intent(this, HighterUpHome.class);
                intent1.putExtra("id", HighterUpHome.id);
                startActivity(intent1);
                BACK_CLASS = "";
            } else {
                Intent intent1 = new Intent(this, MyZhuanshuActivity.class);
                intent1.putExtra("refresh", true);
                startActivity(intent1);
            }
            finish();
            return true;
        }else{
            // Every other key, and back-key events other than ACTION_DOWN, go to the default
            // handling.
            return super.onKeyDown(keyCode, event);
        }

    }
}
