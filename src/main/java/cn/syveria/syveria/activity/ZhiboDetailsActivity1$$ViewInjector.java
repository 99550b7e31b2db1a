package cn.syveria.syveria.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.syveria.syveria.R;
import cn.syveria.syveria.view.MyScrollView;

public class ZhiboDetailsActivity1$$ViewInjector<T extends ZhiboDetailsActivity1> implements ButterKnife.Injector<T>{

  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.title, "field 'ZD_Title'");
    target.ZD_Title = (TextView) finder.castView(view, R.id.title, "field 'ZD_Title'");
    view = (View) finder.findRequiredView(source, R.id.cat_avatar, "field 'cat_avatar'");
    target.cat_avatar = (ImageView) finder.castView(view, R.id.cat_avatar, "field 'cat_avatar'");
    view = (View) finder.findRequiredView(source, R.id.iv_level, "field 'ivLevel'");
    target.ivLevel = (ImageView) finder.castView(view, R.id.iv_level, "field 'ivLevel'");
    view = (View) finder.findRequiredView(source, R.id.cat_title, "field 'cat_title'");
    target.cat_title = (TextView) finder.castView(view, R.id.cat_title, "field 'cat_title'");
    view = (View) finder.findRequiredView(source, R.id.time_show, "field 'timeShow'");
    target.timeShow = (RelativeLayout) finder.castView(view, R.id.time_show, "field 'timeShow'");
    view = (View) finder.findRequiredView(source, R.id.zhicheng, "field 'zhicheng'");
    target.zhicheng = (TextView) finder.castView(view, R.id.zhicheng, "field 'zhicheng'");
    view = (View) finder.findRequiredView(source, R.id.guanzhu_text, "field 'guanzhu_text'");
    target.guanzhu_text = (TextView) finder.castView(view, R.id.guanzhu_text, "field 'guanzhu_text'");
    view = (View) finder.findRequiredView(source, R.id.guanzhu, "field 'guanzhu'");
    target.guanzhu = (ImageView) finder.castView(view, R.id.guanzhu, "field 'guanzhu'");
    view = (View) finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = (TextView) finder.castView(view, R.id.time, "field 'time'");
    view = (View) finder.findRequiredView(source, R.id.zan_num, "field 'zan_num'");
    target.zan_num = (TextView) finder.castView(view, R.id.zan_num, "field 'zan_num'");
    view = (View) finder.findRequiredView(source, R.id.detile_iv_zan, "field 'zan'");
    target.zan = (ImageView) finder.castView(view, R.id.detile_iv_zan, "field 'zan'");
    view = (View) finder.findRequiredView(source, R.id.detile_tv_zannum, "field 'zannum'");
    target.zannum = (TextView) finder.castView(view, R.id.detile_tv_zannum, "field 'zannum'");
    view = (View) finder.findRequiredView(source, R.id.detile_tv_pppp, "field 'prompt'");
    target.prompt = (TextView) finder.castView(view, R.id.detile_tv_pppp, "field 'prompt'");
    view = (View) finder.findRequiredView(source, R.id.detail_tv_timexia, "field 'next_time'");
    target.next_time = (TextView) finder.castView(view, R.id.detail_tv_timexia, "field 'next_time'");
    view = (View) finder.findRequiredView(source, R.id.detail_tv_timeshang, "field 'previous_time'");
    target.previous_time = (TextView) finder.castView(view, R.id.detail_tv_timeshang, "field 'previous_time'");
    view = (View) finder.findRequiredView(source, R.id.detail_rl_shang, "field 'previous'");
    target.previous = (RelativeLayout) finder.castView(view, R.id.detail_rl_shang, "field 'previous'");
    view = (View) finder.findRequiredView(source, R.id.detail_rl_xia, "field 'next'");
    target.next = (RelativeLayout) finder.castView(view, R.id.detail_rl_xia, "field 'next'");
    view = (View) finder.findRequiredView(source, R.id.detile_shangxia, "field 'mLin_shangxia'");
    target.mLin_shangxia = (LinearLayout) finder.castView(view, R.id.detile_shangxia, "field 'mLin_shangxia'");
    view = (View) finder.findRequiredView(source, R.id.detile_lin_other, "field 'mLin_other'");
    target.mLin_other = (LinearLayout) finder.castView(view, R.id.detile_lin_other, "field 'mLin_other'");
    view = (View) finder.findRequiredView(source, R.id.detile_lin_zan_time, "field 'mLin_other1'");
    target.mLin_other1 = (LinearLayout) finder.castView(view, R.id.detile_lin_zan_time, "field 'mLin_other1'");
    view = (View) finder.findRequiredView(source, R.id.detile_lin_websignature, "field 'mLin_websignature'");
    target.mLin_websignature = (LinearLayout) finder.castView(view, R.id.detile_lin_websignature, "field 'mLin_websignature'");
    view = (View) finder.findRequiredView(source, R.id.detile_lin_web, "field 'mLin_web'");
    target.mLin_web = (LinearLayout) finder.castView(view, R.id.detile_lin_web, "field 'mLin_web'");
    view = (View) finder.findRequiredView(source, R.id.unlocked_btn, "field 'unlocked_btn'");
    target.unlocked_btn = (LinearLayout) finder.castView(view, R.id.unlocked_btn, "field 'unlocked_btn'");
    view = (View) finder.findRequiredView(source, R.id.detile_rl_top, "field 'mRl_top'");
    target.mRl_top = (LinearLayout) finder.castView(view, R.id.detile_rl_top, "field 'mRl_top'");
    view = (View) finder.findRequiredView(source, R.id.detile_scr_scroll, "field 'mScr_main'");
    target.mScr_main = (MyScrollView) finder.castView(view, R.id.detile_scr_scroll, "field 'mScr_main'");
    view = (View) finder.findRequiredView(source, R.id.ll_down, "field 'llDown'");
    target.llDown = (LinearLayout) finder.castView(view, R.id.ll_down, "field 'llDown'");
    view = (View) finder.findRequiredView(source, R.id.ll_info, "field 'llInfo'");
    target.llInfo = (LinearLayout) finder.castView(view, R.id.ll_info, "field 'llInfo'");
    view = (View) finder.findRequiredView(source, R.id.tv_info, "field 'tvInfo'");
    target.tvInfo = (TextView) finder.castView(view, R.id.tv_info, "field 'tvInfo'");
    view = (View) finder.findRequiredView(source, R.id.iv_up, "field 'ivUp'");
    target.ivUp = (ImageView) finder.castView(view, R.id.iv_up, "field 'ivUp'");
    view = (View) finder.findRequiredView(source, R.id.ll_head, "field 'll_head'");
    target.ll_head = (LinearLayout) finder.castView(view, R.id.ll_head, "field 'll_head'");
    view = (View) finder.findRequiredView(source, R.id.zan, "field 'image_zan'");
    target.image_zan = (ImageView) finder.castView(view, R.id.zan, "field 'image_zan'");
    view = (View) finder.findRequiredView(source, R.id.shoucang, "field 'shoucang'");
    target.shoucang = (ImageView) finder.castView(view, R.id.shoucang, "field 'shoucang'");
    view = (View) finder.findRequiredView(source, R.id.ll_zihao, "field 'llZihao'");
    target.llZihao = (LinearLayout) finder.castView(view, R.id.ll_zihao, "field 'llZihao'");
  }

  @Override public void reset(T target) {
    target.ZD_Title = null;
    target.cat_avatar = null;
    target.ivLevel = null;
    target.cat_title = null;
    target.timeShow = null;
    target.zhicheng = null;
    target.guanzhu_text = null;
    target.guanzhu = null;
    target.time = null;
    target.zan_num = null;
    target.zan = null;
    target.zannum = null;
    target.prompt = null;
    target.next_time = null;
    target.previous_time = null;
    target.previous = null;
    target.next = null;
    target.mLin_shangxia = null;
    target.mLin_other = null;
    target.mLin_other1 = null;
    target.mLin_websignature = null;
    target.mLin_web = null;
    target.unlocked_btn = null;
    target.mRl_top = null;
    target.mScr_main = null;
    target.llDown = null;
    target.llInfo = null;
    target.tvInfo = null;
    target.ivUp = null;
    target.ll_head = null;
    target.image_zan = null;
    target.shoucang = null;
    target.llZihao = null;
  }
}
