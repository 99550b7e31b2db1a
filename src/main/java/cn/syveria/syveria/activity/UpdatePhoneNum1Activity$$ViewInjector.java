/*
 * Binds the back button, title bar, submit button and password field of the phone-change screen by
 * id into its fields. No listeners are attached here, because the activity registers itself as
 * click listener. reset nulls the same four fields.
 */
package cn.syveria.syveria.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import cn.syveria.syveria.R;

public class UpdatePhoneNum1Activity$$ViewInjector<T extends cn.syveria.syveria.activity.UpdatePhoneNum1Activity> implements Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so every one of these ids must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn'");
    target.submitBtn = finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
    view = finder.findRequiredView(source, R.id.password, "field 'password'");
    target.password = finder.castView(view, R.id.password, "field 'password'");
  }

  @Override public void reset(T target) {
    target.backBtn = null;
    target.titleBar = null;
    target.submitBtn = null;
    target.password = null;
  }
}
