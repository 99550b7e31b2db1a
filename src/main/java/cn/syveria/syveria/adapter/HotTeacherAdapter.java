/*
 * Binds lecturer beans to card rows in a RecyclerView. Each row shows an avatar, a shortened name
 * and intro, and one button whose label doubles as the follow state. A click on the card goes to
 * the item listener. A click on the button calls the follow or unfollow listener or opens the
 * question screen; with no logged-in user it shows a dialog leading to login. Listeners must be
 * set before rows are bound, because binding attaches handlers only when they are present. The
 * bean list is the caller's own reference and is changed in place when the follow state changes.
 */
package cn.syveria.syveria.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.syveria.syveria.R;
import cn.syveria.syveria.activity.LiuyanDetileActivity;
import cn.syveria.syveria.activity.LoginActivity;
import cn.syveria.syveria.bean.HotTeacherBean;
import cn.syveria.syveria.bean.UserInfo;
import cn.syveria.syveria.util.SharePreferenceHelp;
import cn.syveria.syveria.util.Util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

//在adapter中声明自己需要的接口，并以set方法设置
public class HotTeacherAdapter extends RecyclerView.Adapter<HotTeacherAdapter.ViewHolder> {
    /**
     * Used to inflate rows, start activities, read the login state and build the login dialog.
     */
    public Context mContext;
    // 数据源
    public List<HotTeacherBean.LecturersBean> lecturersBeen;
    /**
     * 图片加载器
     */
    public ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Set through its setter; when it is null at bind time, the card gets no click handler.
     */
    private OnItemClickListener mOnItemClickListener;
    private OnAttentionClickListener mOnAttentionClickListener;//关注事件
    /**
     * Called from inside the follow button's handler, so it is reached only when
     * mOnAttentionClickListener was set at bind time.
     */
    private OnUnAttentionClickListener mOnUnAttentionClickListener;//取消关注事件

    /**
     * 窗口的宽和高
     */
    private int windowWidth;
    private int windowHeight;
    public DisplayImageOptions options;


    public HotTeacherAdapter(Context context, List<HotTeacherBean.LecturersBean> lecturersBeen, int windowWidth, int windowHeight) {
        mContext = context;
        this.lecturersBeen = lecturersBeen;
        this.windowWidth = windowWidth;
        this.windowHeight = windowHeight;

        // RGB_565 uses 2 bytes per pixel instead of 4, which halves the memory per decoded avatar.
        // resetViewBeforeLoading clears a recycled view's old image before the new one arrives.
        options = new DisplayImageOptions.Builder()
                // 设置图片Uri为空时显示的图片
                .showImageForEmptyUri(R.drawable.default_photo)
                        // 设置图片加载失败时显示的图片
                .showImageOnFail(R.drawable.default_photo)
                .bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
                        // 开启SDCard缓存和内存缓存
                .cacheOnDisc(true).cacheInMemory(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();

    }

    // define interface
    public static interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    //关注的接口
    public interface OnAttentionClickListener {
        void onAttentionClick(int lecturerId);
    }

    public void setOnAttentionClickListener(OnAttentionClickListener l) {
        this.mOnAttentionClickListener = l;
    }

    //取消关注的接口
    public interface OnUnAttentionClickListener {
        void onUnAttentionClick(int lecturerId);
    }

    public void setOnUnAttentionClickListener(OnUnAttentionClickListener l) {
        this.mOnUnAttentionClickListener = l;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false gives the card its layout params from the
        // RecyclerView and leaves attaching it to the RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.hotteacher_card_item, viewGroup, false);

        // Child views are looked up once here and kept in the holder, so binding needs no
        // findViewById calls.
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.cardView = (CardView) view.findViewById(R.id.cardView);
        viewHolder.mIcon = (CircleImageView) view.findViewById(R.id.hot_item_image);
        viewHolder.mName = (TextView) view.findViewById(R.id.hot_item_name);
        viewHolder.mIntro = (TextView) view.findViewById(R.id.hot_item_intro);
        viewHolder.but_guanzhu = (Button) view.findViewById(R.id.hot_item_btn);
        viewHolder.ll_Cardview = (LinearLayout) view.findViewById(R.id.ll_Cardview);

        // The radius is in pixels, so the corners look smaller on denser screens.
        viewHolder.cardView.setRadius(15);

        return viewHolder;
    }

    /**
     * 绑定数据
     *
     * @param viewHolder
     * @param i
     */
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {

        // Loads the avatar asynchronously into the circle view; position i indexes lecturersBeen
        // directly.
        imageLoader.displayImage(lecturersBeen.get(i).getFull_avatar_url(), viewHolder.mIcon);
        // Names longer than 5 characters are cut to their first 5 plus "...", so a 7-character
        // name shows as 5 characters and "...". getName must not return null here.
        if (lecturersBeen.get(i).getName().length() > 5) {

            String name = lecturersBeen.get(i).getName().substring(0, 5);
            viewHolder.mName.setText(name + "...");
        } else {
            viewHolder.mName.setText(lecturersBeen.get(i).getName());
        }

        // A null or empty intro clears the text, or a recycled holder would keep the previous
        // row's intro. An intro longer than 6 characters is cut to 6 plus "...".
        if (lecturersBeen.get(i).getIntro() != null && !"".equals(lecturersBeen.get(i).getIntro())) {
            if (lecturersBeen.get(i).getIntro().length() > 6) {
                String introction = lecturersBeen.get(i).getIntro().substring(0, 6);
                viewHolder.mIntro.setText(introction + "...");
            } else {
                viewHolder.mIntro.setText(lecturersBeen.get(i).getIntro());
            }
        } else {
            viewHolder.mIntro.setText("");
        }


        if (mOnItemClickListener != null) {
            viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the holder's position at click time rather than the bound i, so a row
                    // that has moved since binding reports where it is now.
                    int pos = viewHolder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(viewHolder.itemView, pos);
                }
            });
        }

        // A followed, talkable lecturer shows "提问" instead of "已关注", and a lecturer not followed
        // shows "+ 关注". The click handler compares these exact strings, so any label change here
        // must be made there too.
        if (lecturersBeen.get(i).isIs_follow()) {
            viewHolder.but_guanzhu.setText("已关注");
            if (lecturersBeen.get(i).isIs_talkable()) {
                viewHolder.but_guanzhu.setText("提问");
            }
        } else {
            viewHolder.but_guanzhu.setText("+ 关注");
        }


        if (mOnAttentionClickListener != null) {
            viewHolder.but_guanzhu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int pos = viewHolder.getLayoutPosition();

                    // Only a logged-in user (non-null current user info) can follow, unfollow or
                    // ask; anyone else gets the login dialog.
                    if (UserInfo.getCurUserInfo(mContext) != null) {


                        // The button's text is the state: "+ 关注" means not followed, so this click
                        // follows and changes the label.
                        if (viewHolder.but_guanzhu.getText().toString().equals("+ 关注")) {


                            //关注事件
                            mOnAttentionClickListener.onAttentionClick(lecturersBeen.get(pos).getId());


                            // Both cases write is_follow back to the list, so a later bind shows
                            // it; the talkable case switches the button to "提问".
                            if (lecturersBeen.get(pos).isIs_talkable()) {
                                lecturersBeen.get(pos).setIs_follow(true);
                                viewHolder.but_guanzhu.setText("提问");

                            } else {
                                lecturersBeen.get(pos).setIs_follow(true);
                                viewHolder.but_guanzhu.setText("已关注");
                            }


                        } else if (viewHolder.but_guanzhu.getText().toString().equals("提问")) {
                            // Opens the question screen with the lecturer's id under "id" and
                            // leaves the follow state as it is.
                            mContext.startActivity(new Intent(mContext, LiuyanDetileActivity.class).putExtra("id", lecturersBeen.get(pos).getId()));
                        } else if (viewHolder.but_guanzhu.getText().toString().equals("已关注")) {
                            // The label and the list are updated before the listener is called, so
                            // the row reads as unfollowed whatever the listener does.
                            viewHolder.but_guanzhu.setText("+ 关注");
                            lecturersBeen.get(pos).setIs_follow(false);

                            //不关注事件
                            mOnUnAttentionClickListener.onUnAttentionClick(lecturersBeen.get(pos).getId());
                        }


                    } else {
                        showLogin();
                    }


                }
            });
        }


    }

    @Override
    public int getItemCount() {
        // The row count follows the caller's list, so changes to that list need a matching notify
        // call on this adapter.
        return lecturersBeen.size();
    }

    // 自定义的ViewHolder，持有每个Item的的所有界面元素
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Filled in by onCreateViewHolder, not by the constructor.
         */
        CardView cardView;
        CircleImageView mIcon;
        TextView mName;
        TextView mIntro;
        Button but_guanzhu;

        LinearLayout ll_Cardview;

        public ViewHolder(View view) {
            super(view);
        }
    }


    /**
     * 显示是否登录的对话框
     */
    private void showLogin() {
        // A new dialog is built on each call and tied to mContext.
        final Dialog selectDialog = new Dialog(mContext, 0);
        selectDialog.setCancelable(true);
        selectDialog.getWindow();

        // requestWindowFeature has to come before setContentView, or Android throws.
        selectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        selectDialog.setContentView(R.layout.layout_dialog_content3);
        Button btn = (Button) selectDialog.findViewById(R.id.button_ok);
        Button button_quxiao = (Button) selectDialog.findViewById(R.id.button_quxiao);

        //取消
        button_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs an analytics event for cancelling, then closes the dialog.
                MobclickAgent.onEvent(mContext, "70005");
                selectDialog.dismiss();

            }
        });

        //去登录
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                //判断sp中是否有手机号和密码，有的话跳转到登录界面时带上
                SharePreferenceHelp mSp = SharePreferenceHelp.getInstance(mContext);
                // The saved phone and password go to the login screen only when both are
                // non-blank; otherwise it opens with no extras.
                String phone_code = mSp.getStringValue("phone");
                String passwor = mSp.getStringValue("pass");


                if (Util.isBlank(phone_code) || Util.isBlank(passwor)) {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class).putExtra("phone", phone_code).putExtra("pass", passwor));
                }


                // Logs the go-to-login event after starting the activity, then closes the dialog.
                MobclickAgent.onEvent(mContext, "70006");

                selectDialog.dismiss();
            }
        });
        selectDialog.show();
    }
}
