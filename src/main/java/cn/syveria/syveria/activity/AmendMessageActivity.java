/*
 * Screen for editing the user's gender, birthday and province and city. onCreate requests the
 * current profile, and requestSuccess fills the labels and the usersex, userbirthday, userprovince
 * and usercity fields from it, matching ids against the bundled address.json asset. Tapping a row
 * opens a picker whose callback updates the label and the matching field; the address picker's
 * data is parsed off the main thread by AddressInitTask. The save button sends the profile update
 * only when all four values are set, then finishes the activity.
 */
package cn.syveria.syveria.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.picker.OptionPicker;
import cn.qqtheme.framework.util.ConvertUtils;
import cn.syveria.syveria.R;
import cn.syveria.syveria.bean.AddessBean;
import cn.syveria.syveria.bean.UserBean;
import cn.syveria.syveria.net.RequestData;
import cn.syveria.syveria.net.ResponseData;
import cn.syveria.syveria.view.AddressPicker;
import cn.syveria.syveria.view.TitleBarView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class AmendMessageActivity extends BaseActivity implements View.OnClickListener{


    @InjectView(R.id.back_btn)
    LinearLayout backBtn;
    @InjectView(R.id.title_bar)
    TitleBarView titleBar;
    @InjectView(R.id.tv_sex)
    TextView tv_sex;
    @InjectView(R.id.tv_birthday)
    TextView tv_birthday;
    @InjectView(R.id.tv_city)
    TextView tv_city;
    @InjectView(R.id.sex)
    RelativeLayout sex;
    @InjectView(R.id.birthday)
    RelativeLayout birthday;
    @InjectView(R.id.city)
    RelativeLayout city;
    @InjectView(R.id.but_ok)
    Button but_ok;

    /**
     * Read from the launching intent's "title" extra; null if the extra is absent.
     */
    private String title;
    //设置性别用的
    private int usersex;
    //设置生日用的
    private String userbirthday;
    //设置省用的
    private int userprovince;
    //设置市用的
    private int usercity;

    private List<AddessBean> addessBeen;
    /**
     * Cities of the province currently being scanned in requestSuccess, replaced on each outer
     * loop pass.
     */
    private List<AddessBean.CitiesBean> citys;

    /**
     * Name of the matched province, reused when building the city label.
     */
    private String province;
    private String cityname;

    /**
     * Created with the activity, so the date picker opens on the date the screen was created, not
     * the date it is tapped.
     */
    private Calendar calendar = Calendar.getInstance();

    @Override
    public int getLayoutId() {
        return R.layout.layout_help;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initTitle() {
        title = getIntent().getStringExtra("title");
        backBtn.setOnClickListener(this);
        titleBar.setTitle(title);
    }

    @Override
    protected void initData() {

        sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback maps the first option to 1 and the second to 2; the save check and
                // the request use these codes, and any other string leaves usersex unchanged.
                OptionPicker picker = new OptionPicker(AmendMessageActivity.this, new String[]{
                        "男", "女"
                });
                picker.setOffset(1);
                picker.setSelectedIndex(0);
                picker.setTextSize(20);
                picker.setTextColor(Color.parseColor("#000000"));
                picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(String option) {
                        tv_sex.setText(option);
                        if (option.equals("男")){
                            usersex = 1;
                        }else if (option.equals("女")){
                            usersex = 2;
                        }
                    }
                });
                picker.show();
            }
        });
        birthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePicker picker = new DatePicker(AmendMessageActivity.this);
                picker.setRange(1900, 2200);
                picker.setTextColor(Color.parseColor("#000000"));
                // Calendar months are zero-based, so one is added: for March, Calendar.MONTH is 2
                // and the picker gets 3.
                picker.setSelectedItem(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
                picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {

                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        // The pieces are joined with hyphens into both the label and the value
                        // sent, e.g. year 1990, month 05, day 20 gives "1990-05-20".
                        tv_birthday.setText(year + "-" + month + "-" + day);
                        userbirthday = year + "-" + month + "-" + day;
                    }
                });
                picker.show();

            }
        });
        city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the address picker preselected on these two names, with the county column
                // hidden.
                new AddressInitTask(AmendMessageActivity.this, true).execute("北京市", "市辖区");
            }
        });

        but_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // usersex, usercity and userprovince start at 0 and userbirthday at null, so each
                // must be set by the profile load or a picker before the update is sent.
                if (userbirthday!=null&&usercity!=0&&userprovince!=0&&usersex!=0) {
                    requestPost(RequestData.PERFECTUSER,
                            RequestData.getPerfectUser(usersex,
                                    userbirthday,
                                    userprovince,
                                    usercity));
                    finish();
                }else{
                    Toast.makeText(AmendMessageActivity.this,"选择不完善，请继续选择！",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取创建时获取用户资料
        requestPost(RequestData.USER,RequestData.getUser());
    }

    @Override
    public void requestSuccess(int requestType, ResponseData response) {
        // Both request types come back through this one callback and are told apart by
        // requestType.
        super.requestSuccess(requestType, response);
        if(requestType == RequestData.PERFECTUSER){
            Toast.makeText(this,"保存成功！",Toast.LENGTH_SHORT).show();
        }else if (requestType == RequestData.USER) {

            JSONObject message = response.getMessage();
            if (message.toString()!=null) {
                Gson gson = new Gson();
                UserBean userBean = gson.fromJson(message.toString(), UserBean.class);
                if (userBean!=null) {
                    // Birthday and location are restored only when gender is given. The gender
                    // string must parse as an integer, or valueOf throws.
                    if (userBean.getGender() != null && !"".equals(userBean.getGender())) {
                        usersex = Integer.valueOf(userBean.getGender());
                        if (Integer.valueOf(userBean.getGender()) == 1) {
                            tv_sex.setText("男");
                        } else if (Integer.valueOf(userBean.getGender()) == 2) {
                            tv_sex.setText("女");
                        }
                        // An empty or null birthday leaves userbirthday null, so the save check
                        // fails until a date is picked.
                        if (!"".equals(userBean.getBirthday())) {
                            userbirthday = userBean.getBirthday();
                        }
                        tv_birthday.setText(userBean.getBirthday());

                        // 获取地点
                        try {
                            // The asset is read and parsed again each time a profile arrives; read
                            // errors are only logged and leave the location fields unset.
                            String json = ConvertUtils.toString(getAssets().open("address.json"));
                            Gson g = new Gson();
                            List<AddessBean> bean = g.fromJson(json, new TypeToken<List<AddessBean>>() {
                            }.getType());
                            // A province whose id equals the user's province id, compared as
                            // integers so "011" and "11" match, sets userprovince and province.
                            for (int i = 0; i < bean.size(); i++) {
                                String id = bean.get(i).getAreaId();
                                if (userBean.getProvince() == null || "".equals(userBean.getProvince())) {
                                } else {
                                    if (Integer.valueOf(userBean.getProvince()).equals(Integer.valueOf(id))) {
                                        userprovince = Integer.valueOf(id);
                                        province = bean.get(i).getAreaName();
                                    }
                                }
                                // The cities of every province are checked, not only those of the
                                // matched one; a city whose id equals the user's city id sets
                                // usercity and cityname.
                                citys = bean.get(i).getCities();
                                for (int j = 0; j < citys.size(); j++) {
                                    String cityid = citys.get(j).getAreaId();
                                    // With no city in the profile, the label shows the province
                                    // name found so far.
                                    if (userBean.getCity() == null || "".equals(userBean.getCity())) {
                                        tv_city.setText(province);
                                    } else {
                                        if (Integer.valueOf(userBean.getCity()).equals(Integer.valueOf(cityid))) {
                                            usercity = Integer.valueOf(cityid);
                                            cityname = citys.get(j).getAreaName();
                                            // City id 1 shows only the province name; any other id
                                            // shows "province-city".
                                            if (Integer.valueOf(cityid) == 1) {
                                                tv_city.setText(province);
                                            } else {
                                                tv_city.setText(province + "-" + cityname);
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // 关闭当前编辑窗口
        finish();
    }

    @Override
    public void onClick(View v) {

        // Only the back button is routed here; the other rows have their own listeners.
        switch (v.getId()){
            case R.id.back_btn:
                finish();
                break;
        }

    }

    /**
     * 读取并解析地点数据后显示地址选择器的AsyncTask
     */
    public class AddressInitTask extends AsyncTask<String, Void, ArrayList<AddressPicker.Province>> {
        private Activity activity;
        private ProgressDialog dialog;
        /**
         * Names to preselect, filled from the execute arguments; any not given stay empty.
         */
        private String selectedProvince = "", selectedCity = "", selectedCounty = "";
        private boolean hideCounty = false;

        public AddressInitTask(Activity activity) {
            this.activity = activity;
            // The dialog is shown from the constructor, so the task has to be built on the UI
            // thread; the final true lets the user cancel the dialog.
            dialog = ProgressDialog.show(activity, null, "正在初始化数据...", true, true);
        }

        public AddressInitTask(Activity activity, boolean hideCounty) {
            this.activity = activity;
            this.hideCounty = hideCounty;
            dialog = ProgressDialog.show(activity, null, "正在初始化数据...", true, true);
        }

        @Override
        protected ArrayList<AddressPicker.Province> doInBackground(String... params) {
            // One to three arguments fill province, city and county in that order; any other count
            // leaves all three empty.
            if (params != null) {
                switch (params.length) {
                    case 1:
                        selectedProvince = params[0];
                        break;
                    case 2:
                        selectedProvince = params[0];
                        selectedCity = params[1];
                        break;
                    case 3:
                        selectedProvince = params[0];
                        selectedCity = params[1];
                        selectedCounty = params[2];
                        break;
                }
            }
            ArrayList<AddressPicker.Province> data = new ArrayList<>();
            // Parsed with fastjson into the picker's own Province type; any failure is only logged
            // and an empty list is returned, which onPostExecute reports as a failed
            // initialization.
            try {
                String json = ConvertUtils.toString(activity.getAssets().open("address.json"));
                data.addAll(JSON.parseArray(json, AddressPicker.Province.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(ArrayList<AddressPicker.Province> result) {
            // The dialog is dismissed before the picker or the error toast is shown.
            dialog.dismiss();
            if (result.size() > 0) {
                AddressPicker picker = new AddressPicker(activity, result);
                picker.setHideCounty(hideCounty);
                picker.setTextColor(Color.parseColor("#000000"));
                picker.setSelectedItem(selectedProvince, selectedCity, selectedCounty);
                picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
                    @Override
                    public void onAddressPicked(AddressPicker.Province province, AddressPicker.City city, AddressPicker.County county) {
                        // With no county, the label and both id fields are set; with a county,
                        // only the label changes and userprovince and usercity keep their earlier
                        // values.
                        if (county == null) {
                            if (Integer.valueOf(city.getAreaId())==1){
                                AmendMessageActivity.this.tv_city.setText(province.getAreaName());
                            }else{
                                AmendMessageActivity.this.tv_city.setText(province.getAreaName() + "-" + city.getAreaName());
                            }
                            // The ids arrive as strings and are parsed here; a non-numeric id
                            // throws NumberFormatException.
                            userprovince=Integer.valueOf(province.getAreaId());
                            usercity=Integer.valueOf(city.getAreaId());
                        } else {
                            AmendMessageActivity.this.tv_city.setText(province.getAreaName() + "-" + city.getAreaName() + "-" + county.getAreaName());
                        }
                    }
                });
                picker.show();
            } else {
                Toast.makeText(activity, "数据初始化失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
