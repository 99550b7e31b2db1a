/*
 * Binds the six widgets of a MyLiuyanAdapter.ViewHolder to views found by id in a row layout, and
 * clears them again. ButterKnife.inject calls inject with the row view as the source, and reset
 * nulls each field so the holder stops referencing those views.
 */
package cn.syveria.syveria.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.syveria.syveria.R;

public class MyLiuyanAdapter$ViewHolder$$ViewInjector<T extends MyLiuyanAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Each pair of calls first finds the required view by id, using the quoted field name in the
   * error if the id is absent, and then casts the view to the field's declared type.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.liuyan_iv_head, "field 'mPhoto'");
    target.mPhoto = finder.castView(view, R.id.liuyan_iv_head, "field 'mPhoto'");
    view = finder.findRequiredView(source, R.id.liuyan_tv_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.liuyan_tv_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.liuyan_tv_content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.liuyan_tv_content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.liuyan_tv_time, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.liuyan_tv_time, "field 'mTime'");
    view = finder.findRequiredView(source, R.id.liuyan_tv_type, "field 'mType'");
    target.mType = finder.castView(view, R.id.liuyan_tv_type, "field 'mType'");
    view = finder.findRequiredView(source, R.id.tab_mes, "field 'tab_mes'");
    target.tab_mes = finder.castView(view, R.id.tab_mes, "field 'tab_mes'");
  }

  @Override public void reset(T target) {
    target.mPhoto = null;
    target.mTitle = null;
    target.mContent = null;
    target.mTime = null;
    target.mType = null;
    target.tab_mes = null;
  }
}
