/*
 * Binds the five fields of a MyZhuanshuAdapter.ViewHolder to views by id in a row layout, and
 * nulls them again on reset.
 */
package cn.syveria.syveria.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.syveria.syveria.R;

public class MyZhuanshuAdapter$ViewHolder$$ViewInjector<T extends MyZhuanshuAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Each field's view is looked up as required, failing with the quoted field name if the id is
   * absent, and is then cast to the field's type.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.zhuanshu_iv_head, "field 'mPhoto'");
    target.mPhoto = finder.castView(view, R.id.zhuanshu_iv_head, "field 'mPhoto'");
    view = finder.findRequiredView(source, R.id.zhuanshu_tv_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.zhuanshu_tv_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.zhuanshu_tv_time, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.zhuanshu_tv_time, "field 'mTime'");
    view = finder.findRequiredView(source, R.id.zhuanshu_tv_exchange, "field 'mExchange'");
    target.mExchange = finder.castView(view, R.id.zhuanshu_tv_exchange, "field 'mExchange'");
    // rl_other is cast to RelativeLayout, the type of mOther, which the adapter uses as a click
    // target.
    view = finder.findRequiredView(source, R.id.rl_other, "field 'mOther'");
    target.mOther = finder.castView(view, R.id.rl_other, "field 'mOther'");
  }

  @Override public void reset(T target) {
    target.mPhoto = null;
    target.mName = null;
    target.mTime = null;
    target.mExchange = null;
    target.mOther = null;
  }
}
