/*
 * Binds the payment-finished screen's five view fields to the views with matching ids when a
 * PayfinshActivity is injected, and clears them again on reset.
 */
package cn.syveria.syveria.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.syveria.syveria.R;

public class PayfinshActivity$$ViewInjector<T extends PayfinshActivity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup is required, so a layout missing any of the five ids fails injection instead of
   * leaving a field null. The string names the field in that failure message.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.prompt_pay_finsh, "field 'prompt_pay_finsh'");
    target.prompt_pay_finsh = finder.castView(view, R.id.prompt_pay_finsh, "field 'prompt_pay_finsh'");
    view = finder.findRequiredView(source, R.id.look_btn, "field 'look_btn'");
    target.look_btn = finder.castView(view, R.id.look_btn, "field 'look_btn'");
    view = finder.findRequiredView(source, R.id.prompt_pay_finsh2, "field 'prompt_pay_finsh2'");
    target.prompt_pay_finsh2 = finder.castView(view, R.id.prompt_pay_finsh2, "field 'prompt_pay_finsh2'");
    view = finder.findRequiredView(source, R.id.button_ok, "field 'button_ok'");
    target.button_ok = finder.castView(view, R.id.button_ok, "field 'button_ok'");
  }

  /**
   * Nulls the same five fields, so the target holds no view references after reset.
   */
  @Override public void reset(T target) {
    target.titleBar = null;
    target.prompt_pay_finsh = null;
    target.look_btn = null;
    target.prompt_pay_finsh2 = null;
    target.button_ok = null;
  }
}
