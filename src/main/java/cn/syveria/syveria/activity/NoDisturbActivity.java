/*
 * Screen for do-not-disturb settings: one global level chosen by three radio buttons, plus a level
 * for each lecturer chosen in that lecturer's list row. onCreate binds the views, requests the
 * current settings and attaches an adapter to beanList. requestSuccess parses the JSON reply,
 * checks the matching global button and appends the lecturers to beanList. A global click enqueues
 * a PUT built by requestUser_border and rechecks the button when the server answers. A row change
 * sends requestPut with the lecturer id and level and stores that level on the entry; the middle
 * level goes through only when is_vip is true, otherwise a dialog offers the exchange screen.
 */
package cn.syveria.syveria.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.syveria.syveria.AppContext;
import cn.syveria.syveria.R;
import cn.syveria.syveria.bean.NoDisturbListBean;
import cn.syveria.syveria.net.RequestData;
import cn.syveria.syveria.net.ResponseData;
import cn.syveria.syveria.view.TitleBarView;
import cn.syveria.syveria.volley.AuthFailureError;
import cn.syveria.syveria.volley.Request;
import cn.syveria.syveria.volley.RequestQueue;
import cn.syveria.syveria.volley.Response;
import cn.syveria.syveria.volley.VolleyError;
import cn.syveria.syveria.volley.toolbox.StringRequest;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 免打扰设置说明：所有=0 部分=1 都不=2
 */
public class NoDisturbActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.back_btn)
    LinearLayout backBtn;

    @InjectView(R.id.title_bar)
    TitleBarView titleBar;

    @InjectView(R.id.lv_gaoshou_set)
    ListView lvGaoshouSet;
    /**
     * Created in onCreate and refreshed from requestSuccess through notifyDataSetChanged.
     */
    MyHighterNodisturbAdapter adapter;

    @InjectView(R.id.rb_all)
    RadioButton rbAll;
    @InjectView(R.id.rb_not_part)
    RadioButton rbNotPart;
    @InjectView(R.id.rb_not_all)
    RadioButton rbNotAll;

    /**
     * Holds the lecturers of the latest reply; the row code reads is_charge and is_vip from it by
     * position, while every other row value comes from beanList.
     */
    private ArrayList<NoDisturbListBean.LecturersEntity> list;

    @Override
    public int getLayoutId() {
        return R.layout.activity_no_disturb;
    }
    /**
     * Backs the adapter: getCount, getItem and getView all read it, and requestSuccess appends to
     * it.
     */
    public ArrayList<NoDisturbListBean.LecturersEntity> beanList = new ArrayList<>();

    @Override
    protected void initView() {

    }

    @Override
    protected void initTitle() {
        titleBar.setTitle("免打扰设置");
        backBtn.setOnClickListener(this);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before the lines below, which use lvGaoshouSet and the radio buttons;
        // until then those fields are null.
        ButterKnife.inject(this);
        String url = RequestData.getDisturbList();
        // The NO_DISTURB type lets requestSuccess tell this reply apart from the SETTING_MDR
        // replies sent by row changes.
        requestGet(RequestData.NO_DISTURB, url);

        // The adapter starts on the empty beanList and shows rows only after requestSuccess fills
        // it and notifies.
        adapter = new MyHighterNodisturbAdapter(NoDisturbActivity.this, beanList);
        lvGaoshouSet.setAdapter(adapter);
        rbAll.setOnClickListener(this);
        rbNotPart.setOnClickListener(this);
        rbNotAll.setOnClickListener(this);

    }

    @Override
    public void requestSuccess(int requestType, ResponseData response) {
        super.requestSuccess(requestType, response);
        if (requestType == RequestData.NO_DISTURB) {
            Gson gson = new Gson();
           // The reply message is turned into a string and parsed by Gson into NoDisturbListBean.
           NoDisturbListBean noDisturbListBean = gson.fromJson(response.getMessage().toString(), NoDisturbListBean.class);
            list = (ArrayList<NoDisturbListBean.LecturersEntity>) noDisturbListBean.getLecturers();
            // getAll carries the global level; for example 1 checks rbNotPart, and a value other
            // than 0, 1 or 2 leaves all three buttons as they were.
            int allSetting = noDisturbListBean.getAll();
            if (allSetting == 0) {
                rbAll.setChecked(true);
            } else if(allSetting == 1){
                rbNotPart.setChecked(true);
            }else if (allSetting == 2){
                rbNotAll.setChecked(true);
            }
            // addAll appends rather than replaces, so beanList keeps any earlier entries and adds
            // this reply's lecturers after them.
            beanList.addAll(list);
            adapter.notifyDataSetChanged();
        } else if (requestType == RequestData.SETTING_MDR) {
        }

    }

    /**
     * The last global level clicked; requestUser_border receives it as a parameter, so each
     * request keeps the value it was built with.
     */
    int bother;
    Dialog selectDialog;//大师无权

    @Override
    public void onClick(View v) {
        // Fetched on every click, including back; both PUT paths add to this app-wide queue from
        // AppContext.
        RequestQueue mQueue = AppContext.getRequest();
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.rb_all:
                // For example, clicking rbAll enqueues a PUT with bother "0" and reports an event
                // through MobclickAgent.
                bother = 0;
                mQueue.add(requestUser_border(bother));
                MobclickAgent.onEvent(NoDisturbActivity.this, "40020");
                break;
            case R.id.rb_not_part:
                bother = 1;
                mQueue.add(requestUser_border(bother));
                MobclickAgent.onEvent(NoDisturbActivity.this, "40021");
                break;
            case R.id.rb_not_all://都不
                bother = 2;
                mQueue.add(requestUser_border(bother));
                MobclickAgent.onEvent(NoDisturbActivity.this, "40022");
                break;
        }
    }

    /**
     * Counts, items and row text come from the activity's beanList, not from the list passed to
     * the constructor.
     */
    public class MyHighterNodisturbAdapter extends BaseAdapter {
        public Context context;
        public ImageLoader imageLoader = ImageLoader.getInstance();
        public DisplayImageOptions options;

        public MyHighterNodisturbAdapter(Context context, ArrayList<NoDisturbListBean.LecturersEntity> list) {
            this.context = context;
            // default_photo shows for empty or failed URLs; bitmaps use RGB_565, are cached in
            // memory and on disc, and fade in over 300 ms.
            options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.default_photo)
                    .showImageOnFail(R.drawable.default_photo)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .resetViewBeforeLoading(true)
                    .cacheOnDisc(true)
                    .cacheInMemory(true)
                    .displayer(new FadeInBitmapDisplayer(300))
                    .build();
        }

        @Override
        public int getCount() {
            return beanList.size();
        }

        @Override
        public Object getItem(int position) {
            return beanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id.
            return position;
        }

        @Override
        public View getView(final int i, View view, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on every call and the passed-in view is ignored, so each row
            // starts with fresh radio buttons and no listener from another position.
            view = inflater.inflate(R.layout.layout_mygaoshou_set, null);

            ImageView cat_avatar = (ImageView) view.findViewById(R.id.cat_avatar);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            final RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
            final RadioButton rb_two = (RadioButton) view.findViewById(R.id.rb_two);

            // rb_two is only disabled here, never re-enabled; because every row is freshly
            // inflated, a charged lecturer's row keeps the layout's own state.
            is_charge = list.get(i).is_charge();
            if (!is_charge){
                rb_two.setEnabled(false);
                rb_two.setTextColor(getResources().getColorStateList(R.color.hui_text6));
            }
            imageLoader.displayImage(beanList.get(i).getLecturer_avatar(), cat_avatar, options);
            tv_title.setText(beanList.get(i).getLecturer_name());

            // The saved level is checked before the listener is attached, so drawing a row sends
            // no request.
            if (beanList.get(i).getBother() == 0) {
                ((RadioButton)radioGroup.getChildAt(0)).setChecked(true);
            }else if (beanList.get(i).getBother() == 1) {
                ((RadioButton)radioGroup.getChildAt(1)).setChecked(true);
            }else if (beanList.get(i).getBother() == 2) {
                ((RadioButton)radioGroup.getChildAt(2)).setChecked(true);
            }
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Each branch sends the chosen level for this row's lecturer, then stores it
                    // on the entry so a redrawn row shows the new choice.
                    if (checkedId == R.id.rb_one) {//打扰
                        requestPut(RequestData.SETTING_MDR, RequestData.getSettingmar(beanList.get(i).getLecturer_id(), 0));
                        beanList.get(i).setBother(0);
                    } else if (checkedId == R.id.rb_two) {    //部分
                         is_vip = list.get(i).is_vip();
                        if (is_vip) {
                            requestPut(RequestData.SETTING_MDR, RequestData.getSettingmar(beanList.get(i).getLecturer_id(), 1));
                            beanList.get(i).setBother(1);
                        } else {
                            ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
                            //弹出dialog
                            selectDialog = new Dialog(context, 0);
                            selectDialog.setCancelable(true);
                            selectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            selectDialog.setContentView(R.layout.layout_dialog_content14);

                            Button btn = (Button) selectDialog.findViewById(R.id.button_confrim);
                            btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    selectDialog.dismiss();
                                }
                            });
                            Button button_buy = (Button) selectDialog.findViewById(R.id.button_buy);
                            button_buy.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent exchangeIntent = new Intent(NoDisturbActivity.this, ExchangeActivity.class);
                                    // The exchange screen receives this row's lecturer id and name
                                    // as extras.
                                    exchangeIntent.putExtra("lecturerId",beanList.get(i).getLecturer_id());
                                    exchangeIntent.putExtra("lecturerName",beanList.get(i).getLecturer_name());
                                    // This screen's name is stored in a static field of
                                    // PayfinshActivity before the exchange screen starts.
                                    PayfinshActivity.BACK_CLASS="NoDisturbActivity";
                                    startActivity(exchangeIntent);
                                    selectDialog.dismiss();
                                }
                            });
                            selectDialog.show();
                        }
                    } else if (checkedId == R.id.rb_three) {//不打扰
                        requestPut(RequestData.SETTING_MDR,RequestData.getSettingmar(beanList.get(i).getLecturer_id(),2));
                        beanList.get(i).setBother(2);
                    }
                }
            });
            return view;
        }
    }

    /**
     * Scratch fields overwritten by each getView call and each middle-level click, so they reflect
     * only the row handled last.
     */
    boolean is_charge;
    boolean is_vip;

    /**
     * Builds, but does not enqueue, a PUT to HOST plus users/change_user_bother; onClick adds it
     * to the queue. The final bother parameter shadows the field, so the listener and params use
     * the value given at build time.
     */
    public StringRequest requestUser_border(final int bother) {
        StringRequest stringRequest = new StringRequest(Request.Method.PUT,
                RequestData.HOST + "users/change_user_bother", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Only a successful response rechecks a button; the error listener is empty, so
                // after a failure the radio stays as the user clicked it.
                if (bother == 0) {//打扰所有
                    rbAll.setChecked(true);
                } else if (bother == 1) {//打扰部分
                    rbNotPart.setChecked(true);
                } else if (bother == 2) {//都不
                    rbNotAll.setChecked(true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The params carry the token from AppContext and the level as a decimal string,
                // for example "2" after a click on rbNotAll.
                Map<String, String> param = new HashMap<String, String>();
                param.put("token", AppContext.TOKEN);
                param.put("bother", Integer.toString(bother));
                return param;
            }

        };

        return stringRequest;
    }

}
