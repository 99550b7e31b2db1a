/*
 * Binds HotActivity's three view fields from the layout with ButterKnife. inject looks up each id
 * with findRequiredView, which fails and names the quoted field if the view is absent, then casts
 * the view into the field. reset sets the same fields back to null so the activity stops holding
 * the views.
 */
package cn.syveria.syveria.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.syveria.syveria.R;
import cn.syveria.syveria.view.TitleBarView;

public class HotActivity$$ViewInjector<T extends HotActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.help_wb_main, "field 'mWb_main'");
    target.mWb_main = finder.castView(view, R.id.help_wb_main, "field 'mWb_main'");
  }

  @Override public void reset(T target) {
    target.backBtn = null;
    target.titleBar = null;
    target.mWb_main = null;
  }
}
