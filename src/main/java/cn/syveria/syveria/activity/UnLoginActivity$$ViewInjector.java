/*
 * Binds the login screen's views and click handlers. inject looks up each required view by id from
 * the source and stores it in the activity's package-visible field. It also wraps four clicks in
 * debouncing listeners that call the activity's regist, login, in and forget methods. reset clears
 * the six stored fields again.
 */
package cn.syveria.syveria.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

import cn.syveria.syveria.R;

public class UnLoginActivity$$ViewInjector<T extends cn.syveria.syveria.activity.UnLoginActivity> implements Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the inflated
    // layout, so every view listed here has to exist there.
    view = finder.findRequiredView(source, R.id.regist_btn, "field 'registBtn' and method 'regist'");
    target.registBtn = finder.castView(view, R.id.regist_btn, "field 'registBtn'");
    // DebouncingOnClickListener drops repeated clicks that arrive before the first one is handled,
    // so a quick double tap runs the target method once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.regist();
        }
      });
    view = finder.findRequiredView(source, R.id.et_mobileoruser, "field 'etMobileoruser'");
    target.etMobileoruser = finder.castView(view, R.id.et_mobileoruser, "field 'etMobileoruser'");
    view = finder.findRequiredView(source, R.id.unlogin_password, "field 'unlogin_password'");
    target.unlogin_password = finder.castView(view, R.id.unlogin_password, "field 'unlogin_password'");
    view = finder.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'login'");
    target.loginBtn = finder.castView(view, R.id.login_btn, "field 'loginBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.login();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_in, "field 'tvIn' and method 'in'");
    target.tvIn = finder.castView(view, R.id.tv_in, "field 'tvIn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.in();
        }
      });
    view = finder.findRequiredView(source, R.id.unlogin_ll, "field 'linearLayout'");
    target.linearLayout = finder.castView(view, R.id.unlogin_ll, "field 'linearLayout'");
    // tv_forget is only wired to a click handler and never stored in a field, which is why reset
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.tv_forget, "method 'forget'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.forget();
        }
      });
  }

  /**
   * Clears only the stored view references; the listeners set in inject stay attached to the views
   * themselves.
   */
  @Override public void reset(T target) {
    target.registBtn = null;
    target.etMobileoruser = null;
    target.unlogin_password = null;
    target.loginBtn = null;
    target.tvIn = null;
    target.linearLayout = null;
  }
}
