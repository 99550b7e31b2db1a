/*
 * Binds the twelve views of the password recovery screen onto ForgetActivity's fields by id, and
 * clears all twelve on reset. The fields are package-private, so this binder has to stay in the
 * same package as the activity. The type bound lets the same binder serve subclasses of
 * ForgetActivity.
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

public class ForgetActivity$$ViewInjector<T extends ForgetActivity> implements ButterKnife.Injector<T> {
  /**
   * Runs one find-and-cast pair per field, in layout order. Each lookup is required, so a layout
   * missing any of these ids fails here instead of later at first use. The quoted field name
   * labels the failure message. The cast target comes from the field's declared type, so changing
   * a field from Button to TextView needs no change here.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBra'");
    target.titleBra = finder.castView(view, R.id.title_bar, "field 'titleBra'");
    view = finder.findRequiredView(source, R.id.ll_findmima_zero, "field 'llFindZero'");
    target.llFindZero = finder.castView(view, R.id.ll_findmima_zero, "field 'llFindZero'");
    view = finder.findRequiredView(source, R.id.ll_findmima_one, "field 'llFindmimaOne'");
    target.llFindmimaOne = finder.castView(view, R.id.ll_findmima_one, "field 'llFindmimaOne'");
    view = finder.findRequiredView(source, R.id.ll_findmima_two, "field 'llFindmimaTwo'");
    target.llFindmimaTwo = finder.castView(view, R.id.ll_findmima_two, "field 'llFindmimaTwo'");
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submit_btn'");
    target.submit_btn = finder.castView(view, R.id.submit_btn, "field 'submit_btn'");
    view = finder.findRequiredView(source, R.id.submit_btn1, "field 'submitBtn1'");
    target.submitBtn1 = finder.castView(view, R.id.submit_btn1, "field 'submitBtn1'");
    view = finder.findRequiredView(source, R.id.submit_btn2, "field 'submitBtn2'");
    target.submitBtn2 = finder.castView(view, R.id.submit_btn2, "field 'submitBtn2'");
    view = finder.findRequiredView(source, R.id.ll_getYzm, "field 'llGetYzm'");
    target.llGetYzm = finder.castView(view, R.id.ll_getYzm, "field 'llGetYzm'");
    view = finder.findRequiredView(source, R.id.et_mobile, "field 'etMobile'");
    target.etMobile = finder.castView(view, R.id.et_mobile, "field 'etMobile'");
    view = finder.findRequiredView(source, R.id.et_yzm, "field 'etYzm'");
    target.etYzm = finder.castView(view, R.id.et_yzm, "field 'etYzm'");
    view = finder.findRequiredView(source, R.id.one_password, "field 'onePassword'");
    target.onePassword = finder.castView(view, R.id.one_password, "field 'onePassword'");
    view = finder.findRequiredView(source, R.id.two_password, "field 'twoPassword'");
    target.twoPassword = finder.castView(view, R.id.two_password, "field 'twoPassword'");
  }

  /**
   * Nulls every field that inject set, so the activity no longer references the view hierarchy
   * after unbinding. Fields added to inject must also be added here.
   */
  @Override public void reset(T target) {
    target.titleBra = null;
    target.llFindZero = null;
    target.llFindmimaOne = null;
    target.llFindmimaTwo = null;
    target.submit_btn = null;
    target.submitBtn1 = null;
    target.submitBtn2 = null;
    target.llGetYzm = null;
    target.etMobile = null;
    target.etYzm = null;
    target.onePassword = null;
    target.twoPassword = null;
  }
}
