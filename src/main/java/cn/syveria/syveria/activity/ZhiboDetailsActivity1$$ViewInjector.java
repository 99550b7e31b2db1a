/*
 * Binds each view field of ZhiboDetailsActivity1 to its view in the layout, and later clears those
 * fields. inject runs a lookup and a cast for every field, in the same order the fields are
 * declared in the activity. reset sets the same fields back to null, so the activity holds no
 * views after it is torn down. The activity's fields are package-visible so this class, in the
 * same package, can assign them directly.
 */
package cn.syveria.syveria.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.syveria.syveria.R;

/**
 * Butter Knife calls this injector with the activity as the target; T is bounded by
 * ZhiboDetailsActivity1, so every field it writes must exist there with a matching view type.
 */
public class ZhiboDetailsActivity1$$ViewInjector<T extends ZhiboDetailsActivity1> implements ButterKnife.Injector<T>{

  /**
   * The source is the object the views are searched in, and the finder decides how that search
   * works. Each lookup uses findRequiredView, so a layout missing any of these ids makes injection
   * fail instead of leaving a field null. The quoted field name is only a label for that failure's
   * message.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView converts the found View to the declared type of the field; the id and label are
    // passed again so a type mismatch can be reported against the same field.
    view = finder.findRequiredView(source, R.id.title, "field 'ZD_Title'");
    target.ZD_Title = finder.castView(view, R.id.title, "field 'ZD_Title'");
    view = finder.findRequiredView(source, R.id.cat_avatar, "field 'cat_avatar'");
    target.cat_avatar = finder.castView(view, R.id.cat_avatar, "field 'cat_avatar'");
    view = finder.findRequiredView(source, R.id.iv_level, "field 'ivLevel'");
    target.ivLevel = finder.castView(view, R.id.iv_level, "field 'ivLevel'");
    view = finder.findRequiredView(source, R.id.cat_title, "field 'cat_title'");
    target.cat_title = finder.castView(view, R.id.cat_title, "field 'cat_title'");
    view = finder.findRequiredView(source, R.id.time_show, "field 'timeShow'");
    target.timeShow = finder.castView(view, R.id.time_show, "field 'timeShow'");
    view = finder.findRequiredView(source, R.id.zhicheng, "field 'zhicheng'");
    target.zhicheng = finder.castView(view, R.id.zhicheng, "field 'zhicheng'");
    view = finder.findRequiredView(source, R.id.guanzhu_text, "field 'guanzhu_text'");
    target.guanzhu_text = finder.castView(view, R.id.guanzhu_text, "field 'guanzhu_text'");
    view = finder.findRequiredView(source, R.id.guanzhu, "field 'guanzhu'");
    target.guanzhu = finder.castView(view, R.id.guanzhu, "field 'guanzhu'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.zan_num, "field 'zan_num'");
    target.zan_num = finder.castView(view, R.id.zan_num, "field 'zan_num'");
    // The like icon the user taps comes from detile_iv_zan and goes into the field named zan. The
    // view whose id is R.id.zan is a different view and goes into image_zan further down.
    view = finder.findRequiredView(source, R.id.detile_iv_zan, "field 'zan'");
    target.zan = finder.castView(view, R.id.detile_iv_zan, "field 'zan'");
    view = finder.findRequiredView(source, R.id.detile_tv_zannum, "field 'zannum'");
    target.zannum = finder.castView(view, R.id.detile_tv_zannum, "field 'zannum'");
    // Here the id detile_tv_pppp fills the field prompt, so the field name and id do not match.
    view = finder.findRequiredView(source, R.id.detile_tv_pppp, "field 'prompt'");
    target.prompt = finder.castView(view, R.id.detile_tv_pppp, "field 'prompt'");
    view = finder.findRequiredView(source, R.id.detail_tv_timexia, "field 'next_time'");
    target.next_time = finder.castView(view, R.id.detail_tv_timexia, "field 'next_time'");
    view = finder.findRequiredView(source, R.id.detail_tv_timeshang, "field 'previous_time'");
    target.previous_time = finder.castView(view, R.id.detail_tv_timeshang, "field 'previous_time'");
    view = finder.findRequiredView(source, R.id.detail_rl_shang, "field 'previous'");
    target.previous = finder.castView(view, R.id.detail_rl_shang, "field 'previous'");
    view = finder.findRequiredView(source, R.id.detail_rl_xia, "field 'next'");
    target.next = finder.castView(view, R.id.detail_rl_xia, "field 'next'");
    view = finder.findRequiredView(source, R.id.detile_shangxia, "field 'mLin_shangxia'");
    target.mLin_shangxia = finder.castView(view, R.id.detile_shangxia, "field 'mLin_shangxia'");
    view = finder.findRequiredView(source, R.id.detile_lin_other, "field 'mLin_other'");
    target.mLin_other = finder.castView(view, R.id.detile_lin_other, "field 'mLin_other'");
    view = finder.findRequiredView(source, R.id.detile_lin_zan_time, "field 'mLin_other1'");
    target.mLin_other1 = finder.castView(view, R.id.detile_lin_zan_time, "field 'mLin_other1'");
    view = finder.findRequiredView(source, R.id.detile_lin_websignature, "field 'mLin_websignature'");
    target.mLin_websignature = finder.castView(view, R.id.detile_lin_websignature, "field 'mLin_websignature'");
    view = finder.findRequiredView(source, R.id.detile_lin_web, "field 'mLin_web'");
    target.mLin_web = finder.castView(view, R.id.detile_lin_web, "field 'mLin_web'");
    view = finder.findRequiredView(source, R.id.unlocked_btn, "field 'unlocked_btn'");
    target.unlocked_btn = finder.castView(view, R.id.unlocked_btn, "field 'unlocked_btn'");
    view = finder.findRequiredView(source, R.id.detile_rl_top, "field 'mRl_top'");
    target.mRl_top = finder.castView(view, R.id.detile_rl_top, "field 'mRl_top'");
    view = finder.findRequiredView(source, R.id.detile_scr_scroll, "field 'mScr_main'");
    target.mScr_main = finder.castView(view, R.id.detile_scr_scroll, "field 'mScr_main'");
    view = finder.findRequiredView(source, R.id.ll_down, "field 'llDown'");
    target.llDown = finder.castView(view, R.id.ll_down, "field 'llDown'");
    view = finder.findRequiredView(source, R.id.ll_info, "field 'llInfo'");
    target.llInfo = finder.castView(view, R.id.ll_info, "field 'llInfo'");
    view = finder.findRequiredView(source, R.id.tv_info, "field 'tvInfo'");
    target.tvInfo = finder.castView(view, R.id.tv_info, "field 'tvInfo'");
    view = finder.findRequiredView(source, R.id.iv_up, "field 'ivUp'");
    target.ivUp = finder.castView(view, R.id.iv_up, "field 'ivUp'");
    view = finder.findRequiredView(source, R.id.ll_head, "field 'll_head'");
    target.ll_head = finder.castView(view, R.id.ll_head, "field 'll_head'");
    // R.id.zan binds to image_zan, the image the activity animates after a like. Keep this mapping
    // apart from detile_iv_zan above when renaming either.
    view = finder.findRequiredView(source, R.id.zan, "field 'image_zan'");
    target.image_zan = finder.castView(view, R.id.zan, "field 'image_zan'");
    view = finder.findRequiredView(source, R.id.shoucang, "field 'shoucang'");
    target.shoucang = finder.castView(view, R.id.shoucang, "field 'shoucang'");
    view = finder.findRequiredView(source, R.id.ll_zihao, "field 'llZihao'");
    target.llZihao = finder.castView(view, R.id.ll_zihao, "field 'llZihao'");
  }

  /**
   * Clears exactly the fields inject assigned, in the same order. A field added to inject must
   * also be nulled here, or the target keeps a reference to that view.
   */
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
