/*
 * Binds LoginActivity's views and click handlers from a view source. inject looks up each view id,
 * casts it into the matching target field, and attaches debounced click listeners that forward to
 * the activity's methods; reset clears the fields again. inject must run before the activity
 * touches any of these fields, and after reset they are null, so field access is no longer valid.
 */
package cn.syveria.syveria.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.syveria.syveria.R;

public class LoginActivity$$ViewInjector<T extends cn.syveria.syveria.activity.LoginActivity > implements ButterKnife.Injector<T>{
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description if the id is missing, so the layout
        // must contain every id looked up here; castView likewise fails if the view is not the
        // declared field type.
        view = finder.findRequiredView(source, R.id.weixin_login, "field 'weixin_login' and method 'weixinLogin'");
        target.weixin_login = finder.castView(view, R.id.weixin_login, "field 'weixin_login'");
        // The debouncing listener drops further clicks that arrive before it re-enables itself on
        // the main thread, so a fast double tap calls weixinLogin only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.weixinLogin();
            }
        });
        view = finder.findRequiredView(source, R.id.regist_btn, "field 'registBtn' and method 'regist'");
        target.registBtn = finder.castView(view, R.id.regist_btn, "field 'registBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.regist();
            }
        });
        view = finder.findRequiredView(source, R.id.et_mobileoruser, "field 'etMobileoruser'");
        target.etMobileoruser = finder.castView(view, R.id.et_mobileoruser, "field 'etMobileoruser'");
        view = finder.findRequiredView(source, R.id.login_password, "field 'login_password'");
        target.login_password = finder.castView(view, R.id.login_password, "field 'login_password'");
        view = finder.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'login'");
        target.loginBtn = finder.castView(view, R.id.login_btn, "field 'loginBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.login();
            }
        });
        view = finder.findRequiredView(source, R.id.login_ll, "field 'linearLayout'");
        target.linearLayout = finder.castView(view, R.id.login_ll, "field 'linearLayout'");
        // back_btn and forget_btn only get click handlers and no field holds them, which is why
        // reset does not touch them.
        view = finder.findRequiredView(source, R.id.back_btn, "method 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.back();
            }
        });
        view = finder.findRequiredView(source, R.id.forget_btn, "method 'forget'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.forget();
            }
        });
    }

    /**
     * Only the six field-backed views are cleared; the listeners stay attached to the views
     * themselves.
     */
    @Override public void reset(T target) {
        target.weixin_login = null;
        target.registBtn = null;
        target.etMobileoruser = null;
        target.login_password = null;
        target.loginBtn = null;
        target.linearLayout = null;
    }
}
