/*
 * Binds the five view fields of LiuyanDetileActivity to views looked up by resource id in the
 * given source, and sets the same five fields to null in reset so the activity can drop its view
 * references.
 */
package cn.syveria.syveria.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.syveria.syveria.R;

// Generated code from Butter Knife. Do not modify!
public class LiuyanDetileActivity$$ViewInjector<T extends cn.syveria.syveria.activity.LiuyanDetileActivity> implements ButterKnife.Injector<T> {
  /**
   * Each field is filled in two steps: findRequiredView locates the view under source, and
   * castView converts it to the field's type. The quoted field name is passed along for the error
   * message when a view is missing or has the wrong type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.liuyandetile_listview, "field 'liuyanListview'");
    target.liuyanListview = finder.castView(view, R.id.liuyandetile_listview, "field 'liuyanListview'");
    view = finder.findRequiredView(source, R.id.liuyandetile_et_main, "field 'mEt_liuyan'");
    target.mEt_liuyan = finder.castView(view, R.id.liuyandetile_et_main, "field 'mEt_liuyan'");
    view = finder.findRequiredView(source, R.id.liuyandetile_btn_send, "field 'mBtn_send'");
    target.mBtn_send = finder.castView(view, R.id.liuyandetile_btn_send, "field 'mBtn_send'");
  }

  @Override public void reset(T target) {
    target.backBtn = null;
    target.titleBar = null;
    target.liuyanListview = null;
    target.mEt_liuyan = null;
    target.mBtn_send = null;
  }
}
