/*
 * Binds six views of GiftsPayActivity's layout to its annotated fields, looking each one up by
 * resource id and casting it to the field's type, and clears those fields again on reset.
 */
package cn.syveria.syveria.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.syveria.syveria.R;

public class GiftsPayActivity$$ViewInjector<T extends GiftsPayActivity> implements ButterKnife.Injector<T> {
  /**
   * Every view here is required: findRequiredView throws an exception naming the field when the id
   * is not found in source, so a layout lacking any of these ids cannot be injected.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.pay_btn, "field 'pay_btn'");
    target.pay_btn = finder.castView(view, R.id.pay_btn, "field 'pay_btn'");
    view = finder.findRequiredView(source, R.id.pay_count, "field 'pay_count'");
    target.pay_count = finder.castView(view, R.id.pay_count, "field 'pay_count'");
    view = finder.findRequiredView(source, R.id.checkbox_btn, "field 'checkbox_btn'");
    target.checkbox_btn = finder.castView(view, R.id.checkbox_btn, "field 'checkbox_btn'");
    view = finder.findRequiredView(source, R.id.checkbox_btn_wx, "field 'checkbox_btn_wx'");
    target.checkbox_btn_wx = finder.castView(view, R.id.checkbox_btn_wx, "field 'checkbox_btn_wx'");
    view = finder.findRequiredView(source, R.id.ImageView_gift, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.ImageView_gift, "field 'imageView'");
  }

  /**
   * Drops the references set by inject, so the target no longer holds its views.
   */
  @Override public void reset(T target) {
    target.titleBar = null;
    target.pay_btn = null;
    target.pay_count = null;
    target.checkbox_btn = null;
    target.checkbox_btn_wx = null;
    target.imageView = null;
  }
}
