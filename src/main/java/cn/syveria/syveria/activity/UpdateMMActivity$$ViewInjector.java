/*
 * Binds the seven views of the change-password screen by id into its package-visible fields.
 * Unlike the login binder it attaches no click listeners, because UpdateMMActivity registers
 * itself as the listener in initView and initTitle. reset sets the same seven fields back to null.
 */
package cn.syveria.syveria.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import cn.syveria.syveria.R;

public class UpdateMMActivity$$ViewInjector<T extends cn.syveria.syveria.activity.UpdateMMActivity> implements Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout lacking any of these ids fails during injection rather
    // than leaving a null field.
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.updatemm_ok, "field 'updatemmOk'");
    target.updatemmOk = finder.castView(view, R.id.updatemm_ok, "field 'updatemmOk'");
    view = finder.findRequiredView(source, R.id.password, "field 'password'");
    target.password = finder.castView(view, R.id.password, "field 'password'");
    view = finder.findRequiredView(source, R.id.newpassword, "field 'newpassword'");
    target.newpassword = finder.castView(view, R.id.newpassword, "field 'newpassword'");
    view = finder.findRequiredView(source, R.id.newrepassword, "field 'newrepassword'");
    target.newrepassword = finder.castView(view, R.id.newrepassword, "field 'newrepassword'");
    view = finder.findRequiredView(source, R.id.update_ll, "field 'linearLayout'");
    target.linearLayout = finder.castView(view, R.id.update_ll, "field 'linearLayout'");
  }

  /**
   * Clears exactly the seven fields that inject set.
   */
  @Override public void reset(T target) {
    target.backBtn = null;
    target.titleBar = null;
    target.updatemmOk = null;
    target.password = null;
    target.newpassword = null;
    target.newrepassword = null;
    target.linearLayout = null;
  }
}
