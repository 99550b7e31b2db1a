/*
 * Binds the six view fields of UpdatePhoneNumActivity to their layout views through ButterKnife's
 * Injector contract. inject looks up each id with the Finder and casts the view into the matching
 * field. reset clears those same fields to null. inject must run after the target's layout exists,
 * because every lookup uses findRequiredView.
 */
package cn.syveria.syveria.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.syveria.syveria.R;
import cn.syveria.syveria.view.TitleBarView;

public class UpdatePhoneNumActivity$$ViewInjector<T extends UpdatePhoneNumActivity> implements ButterKnife.Injector<T> {

  /**
   * Each findRequiredView call fails when its id is missing from source, and the string names the
   * field in that failure message. castView then converts the view to the field's declared type
   * before it is assigned.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn'");
    target.submitBtn = finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
    view = finder.findRequiredView(source, R.id.ll_getYzm, "field 'llGetYzm'");
    target.llGetYzm = finder.castView(view, R.id.ll_getYzm, "field 'llGetYzm'");
    view = finder.findRequiredView(source, R.id.et_mobile, "field 'etMobile'");
    target.etMobile = finder.castView(view, R.id.et_mobile, "field 'etMobile'");
    view = finder.findRequiredView(source, R.id.et_yanzm, "field 'etYanzm'");
    target.etYanzm = finder.castView(view, R.id.et_yanzm, "field 'etYanzm'");
  }

  /**
   * Nulls exactly the six fields inject assigned, so the target no longer holds references to
   * those views.
   */
  @Override public void reset(T target) {
    target.backBtn = null;
    target.titleBar = null;
    target.submitBtn = null;
    target.llGetYzm = null;
    target.etMobile = null;
    target.etYanzm = null;
  }
}
