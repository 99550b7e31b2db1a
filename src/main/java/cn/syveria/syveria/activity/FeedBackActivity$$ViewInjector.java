/*
 * Binds the feedback screen's back button, submit button and text box from the layout onto
 * FeedBackActivity's fields, and clears them again on reset.
 */
package cn.syveria.syveria.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.syveria.syveria.R;

public class FeedBackActivity$$ViewInjector<T extends FeedBackActivity> implements ButterKnife.Injector<T> {
  /**
   * Looks up each view by its id in source and casts it to the field's type. The quoted text names
   * the field that a failed lookup or cast refers to.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_btn, "field 'back_but'");
    target.back_but = finder.castView(view, R.id.back_btn, "field 'back_but'");
    view = finder.findRequiredView(source, R.id.tj_btn, "field 'tj_but'");
    target.tj_but = finder.castView(view, R.id.tj_btn, "field 'tj_but'");
    view = finder.findRequiredView(source, R.id.help_feedback, "field 'feedback'");
    target.feedback = finder.castView(view, R.id.help_feedback, "field 'feedback'");
  }

  /**
   * Nulls all three fields so the activity no longer holds the views.
   */
  @Override public void reset(T target) {
    target.back_but = null;
    target.tj_but = null;
    target.feedback = null;
  }
}
