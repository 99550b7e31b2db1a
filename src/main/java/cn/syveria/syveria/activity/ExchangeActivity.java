/*
 * Lets the user buy an advisory product from one lecturer once a risk evaluation is done and two
 * documents are agreed to. initData sends two requests for the intent's lecturer id. The first
 * returns the product list, which requestSuccess parses into mProducts and initDate draws as rows.
 * The second returns the buy-now status, which sets isEvaluation, flag, content and Url. The buy
 * button reads that status. Without an evaluation it offers the evaluation page, after which
 * onActivityResult asks for the status again. With one, it needs the agreement box checked and may
 * show the evaluation result before buy() opens payment for the product at checkIndex.
 */
package cn.syveria.syveria.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import cn.syveria.syveria.R;
import cn.syveria.syveria.bean.ProductBean;
import cn.syveria.syveria.net.RequestData;
import cn.syveria.syveria.net.ResponseData;
import cn.syveria.syveria.util.ActivityListUtil;
import cn.syveria.syveria.util.ToastUtils;
import cn.syveria.syveria.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.title_bar)
    TitleBarView titleBar;

    @InjectView(R.id.product_group)
    LinearLayout product_group;

    @InjectView(R.id.buy_btn)
    Button buy_btn;

    @InjectView(R.id.checkbox_agree)
    CheckBox agreeCheckbox;

    @InjectView(R.id.tv_xieyi1)
    TextView xieyi1_tv;

    @InjectView(R.id.tv_xieyi2)
    TextView xieyi2_tv;

    @InjectView(R.id.tv1)
    TextView info1;

    @InjectView(R.id.tv3)
    TextView info2;

    @InjectView(R.id.tv5)
    TextView info3;

    @InjectView(R.id.tv6)
    TextView info4;

    @InjectView(R.id.tv7)
    TextView info5;
    @InjectView(R.id.tv8)
    TextView info6;


    private ActivityListUtil activityListUtil;
    private int lecturerId;
    private String lecturerName;

    /**
     * Index in mProducts of the product that buy() sends to payment. It starts at 0 to match the
     * first parsed product, which is the one marked checked.
     */
    private int checkIndex = 0;
    Dialog selectDialog;
    /**
     * Set only from the buy-now response. Until that arrives, this stays false and Url stays
     * empty, so a tap on the buy button goes to the evaluation dialog.
     */
    private boolean isEvaluation = false;

    /**
     * When the evaluation is done, true means its result in content is shown in a dialog before
     * buying. It is updated only when is_evaluation comes back true.
     */
    private boolean flag = false;
    private String content = "";

    private String Url = "";

    @Override

    public int getLayoutId() {

        return R.layout.activity_exchange2;
    }

    @Override
    protected void initView() {


    }

    @Override
    protected void initTitle() {

        // lecturerName is copied into every parsed product, so it has to be set before the product
        // response arrives.
        if (getIntent() != null && getIntent().getStringExtra("lecturerName") != null) {
            lecturerName = getIntent().getStringExtra("lecturerName");
        }

        titleBar.setTitle("投顾产品购买");
        titleBar.getBackBtn().setOnClickListener(this);
    }

    private List<ProductBean> mProducts = new ArrayList<>();

    @Override
    protected void initData() {
        // A missing extra gives lecturer id 0, which is still sent in both requests.
        lecturerId = getIntent().getIntExtra("lecturerId", 0);

        buy_btn.setOnClickListener(this);
        xieyi1_tv.setOnClickListener(this);
        xieyi2_tv.setOnClickListener(this);

        // Both responses are handled in requestSuccess, where they are told apart by request type.
        requestGet(RequestData.LECTURER_LIVE_PRODUCT, RequestData.getLecturerLiveProduct(lecturerId));

        requestGet(RequestData.BUY_NOW, RequestData.buyNow(lecturerId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityListUtil = ActivityListUtil.getInstence();
        // Adds this screen to the list kept by the object that ActivityListUtil.getInstence
        // returns.
        activityListUtil.addActivityToList(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.tv_xieyi1:
                intent = new Intent(this, ContactusActivity.class);
                intent.putExtra("title", "服务协议");
                intent.putExtra("url", "http://pub.vendor.example/app/sub/fwxy");
                startActivity(intent);
                break;
            case R.id.tv_xieyi2:
                intent = new Intent(this, ContactusActivity.class);
                intent.putExtra("title", "风险揭示书及确认书");
                intent.putExtra("url", "http://pub.vendor.example/app/sub/fxjss");
                startActivity(intent);
                break;
            case R.id.buy_btn:

                if (isEvaluation) {
                    boolean isChecked = agreeCheckbox.isChecked();

                    if (isChecked) {

                        // With is_show false, the purchase goes straight to payment. Otherwise the
                        // evaluation result text is shown and only its OK button buys; the close
                        // icon or cancelling just dismisses the dialog.
                        if (!flag) {
                            buy();
                        } else {
                            selectDialog = new Dialog(this, 0);
                            selectDialog.setCancelable(true);
                            selectDialog.getWindow();
                            // requestWindowFeature has to come before setContentView, because
                            // Android accepts window features only before content is added.
                            selectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            selectDialog.setContentView(R.layout.dialog_ceping_result);
                            ImageView ivClose = (ImageView) selectDialog.findViewById(R.id.iv_close);
                            TextView tvContent = (TextView) selectDialog.findViewById(R.id.tv_content);
                            Button btn = (Button) selectDialog.findViewById(R.id.button_ok);
                            btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {


                                    buy();
                                    selectDialog.dismiss();
                                }
                            });
                            ivClose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    selectDialog.dismiss();
                                }
                            });

                            tvContent.setText(content);
                            selectDialog.show();
                        }
                    } else {
                        // Nothing is sent or changed here; the user must tick the agreement box
                        // and tap again.
                        ToastUtils.makeTextShort(this, "请您勾选同意《首创证券有限责任公司证券投资顾问服务协议》和《风险揭示书及确认书》后购买");
                    }
                } else {

                    selectDialog = new Dialog(this, 0);
                    selectDialog.setCancelable(true);
                    selectDialog.getWindow();
                    selectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    selectDialog.setContentView(R.layout.layout_dialog_content10);
                    Button btn = (Button) selectDialog.findViewById(R.id.button_ok);

                    Button button_quxiao = (Button) selectDialog.findViewById(R.id.button_quxiao);

                    button_quxiao.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            selectDialog.dismiss();
                        }
                    });

                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ExchangeActivity.this, EvaluationActivity.class);
                            intent.putExtra("url", Url);
                            Log.d("dev", "*-*-*-*" + Url);
                            // Request code 100 is not checked when the result comes back;
                            // onActivityResult reacts to the result code alone.
                            ExchangeActivity.this.startActivityForResult(intent, 100);

                            selectDialog.dismiss();
                        }
                    });

                    selectDialog.show();
                }

                break;
            case R.id.back_btn:
                finish();
                break;
        }

    }

    /**
     * Opens payment with the product at checkIndex and a result extra of 2. With no products
     * parsed yet, or after a failed product request, it only shows a toast.
     */
    public void buy() {
        if (mProducts.size() == 0) {
            ToastUtils.makeTextShort(this, "请选择相应商品");
        } else {
            Intent intent = new Intent(this, PayActivity.class);
            intent.putExtra("product", mProducts.get(checkIndex));
            intent.putExtra("result", 2);
            startActivity(intent);
        }
    }

    @Override
    public void requestSuccess(int requestType, ResponseData response) {
        super.requestSuccess(requestType, response);
        if (requestType == RequestData.LECTURER_LIVE_PRODUCT) {
            // Both 200 and 201 count as success. Any other result shows the server's message.error
            // text as a long toast.
            if (response.getResult() == 200 || response.getResult() == 201) {
                try {
                    JSONArray products = response.getMessage().getJSONArray("products");
                    // Products are appended to any already in mProducts. Each takes id, point and
                    // quantity from the top level and its other fields from the nested
                    // invest_product object.
                    for (int i = 0; i < products.length(); i++) {
                        JSONObject p = products.getJSONObject(i);

                        ProductBean pro = new ProductBean();
                        pro.setId(p.optInt("id"));
                        pro.setPoint(p.optInt("point"));
                        pro.setQuantity(p.optInt("quantity"));
                        pro.setLecturer_name(lecturerName);
                        pro.setName(p.optJSONObject("invest_product").optString("name"));
                        pro.setInfo(p.optJSONObject("invest_product").optString("info"));
                        pro.setPointId(p.optJSONObject("invest_product").optInt("id"));
                        pro.setProvider(p.optJSONObject("invest_product").optString("provider"));
                        pro.setPrice(p.optJSONObject("invest_product").optDouble("price"));
                        pro.setInvester_name(p.optJSONObject("invest_product").optString("invester_name"));
                        pro.setTitle(p.optJSONObject("invest_product").optString("title"));
                        pro.setNumbers(p.optJSONObject("invest_product").optString("number"));

                        // Only the first product starts checked, matching checkIndex 0.
                        if (i == 0) {
                            pro.setChecked(true);
                        } else {
                            pro.setChecked(false);
                        }
                        mProducts.add(pro);
                    }

                    // Rows are drawn once, after the whole array is parsed. A JSONException
                    // partway through leaves the products parsed so far in mProducts without
                    // drawing them.
                    initDate();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtils.makeTextLong(this, response.getMessage().optJSONObject("message").optString("error"));
            }
        } else if (requestType == RequestData.BUY_NOW) {
            if (response.getResult() == 200 || response.getResult() == 201) {
                // is_show and content are read only when is_evaluation is true, so when it is
                // false they keep their earlier values. url is read on every response and is the
                // address the evaluation page opens.
                isEvaluation = response.getMessage().optBoolean("is_evaluation", false);
                if (isEvaluation) {
                    flag = response.getMessage().optBoolean("is_show", false);
                    content = response.getMessage().optString("content");
                }

                Url = response.getMessage().optString("url");
            }
        }
    }

    private void initDate() {
        // Rebuilding starts by removing any existing rows, so a later call such as the one in
        // chageProduct redraws instead of adding duplicates. With no products, nothing is touched.
        if (mProducts.size() != 0) {
            if (product_group.getChildCount() > 0)
                product_group.removeAllViews();

            LayoutInflater inflater = (LayoutInflater) product_group.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            for (int i = 0; i < mProducts.size(); i++) {
                LinearLayout product_item = (LinearLayout) inflater.inflate(R.layout.product_view2, product_group, false);

                LinearLayout layout = (LinearLayout) product_item.findViewById(R.id.edit_number);

                TextView unit = (TextView) product_item.findViewById(R.id.unit);

                TextView jianBtn = (TextView) product_item.findViewById(R.id.jian_btn);

                TextView addBtn = (TextView) product_item.findViewById(R.id.addBtn);

                final TextView unmberTxt = (TextView) product_item.findViewById(R.id.number);


                final TextView price = (TextView) product_item.findViewById(R.id.tv_value);

                // Each row's minus and plus buttons carry the row index as a tag, which their
                // listeners read back to find the product they change.
                jianBtn.setTag(i);
                addBtn.setTag(i);

                unit.setText((int) mProducts.get(i).getPrice() + "元/月");
                price.setText((int) mProducts.get(i).getPrice() + "元");
                unmberTxt.setText("" + mProducts.get(i).getNumber());


                // The info fields are shared by all rows and overwritten on each pass, so after
                // the loop they show the last product. info6 prints the price with its fraction,
                // while unit and price drop it.
                info2.setText(mProducts.get(i).getProvider());
                info3.setText(mProducts.get(i).getInvester_name() + "（" + mProducts.get(i).getTitle() + "）");
                info4.setText("职业编号：" + mProducts.get(i).getNumbers());
                info5.setText(mProducts.get(i).getInfo());
                info6.setText("投顾产品价格：" + mProducts.get(i).getPrice() + "元/月");

                jianBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int index = (int) view.getTag();
                        // The count never goes below 1. The row total is price times count cut to
                        // an int; for example, price 99.5 with count 2 shows 199.
                        if (mProducts.get(index).getNumber() > 1) {
                            mProducts.get(index).setNumber(mProducts.get(index).getNumber() - 1);
                            unmberTxt.setText("" + mProducts.get(index).getNumber());
                            price.setText((int) (mProducts.get(index).getPrice() * mProducts.get(index).getNumber()) + "元");
                        }
                    }
                });

                addBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int index = (int) view.getTag();
                        int max = (mProducts.get(index).getQuantity());
                        // The count can rise up to the product's quantity. At the limit, a toast
                        // is shown only when the displayed count equals that quantity; for
                        // example, quantity 5 with text 5 warns, while quantity 0 with text 1
                        // stays silent.
                        if (mProducts.get(index).getNumber() < max) {
                            mProducts.get(index).setNumber(mProducts.get(index).getNumber() + 1);
                            unmberTxt.setText("" + mProducts.get(index).getNumber());
                            price.setText((int) (mProducts.get(index).getPrice() * mProducts.get(index).getNumber()) + "元");
                        } else {
                            String num = unmberTxt.getText().toString();
                            if (num != null && !"".equals(num) && max == Integer.parseInt(num)) {
                                ToastUtils.makeTextShort(ExchangeActivity.this, "最多购买" + max + "份该产品");
                            }
                        }
                    }
                });

                product_group.addView(product_item);
            }
        }

    }

    /**
     * Moves the checked mark from the current product to index, makes that product the one buy()
     * sends, then redraws all rows. Picking the index that is already checked does nothing.
     */
    public void chageProduct(int index) {
        if (checkIndex != index) {
            mProducts.get(checkIndex).setChecked(false);
            mProducts.get(index).setChecked(true);
            checkIndex = index;

            initDate();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a finished evaluation, whatever the request code, asks for the buy-now status
        // again, so isEvaluation and the dialog fields match the new result.
        if (EvaluationActivity.RESULT_DONE == resultCode) {
            requestGet(RequestData.BUY_NOW, RequestData.buyNow(lecturerId));
        }

    }
}
