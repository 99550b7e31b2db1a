/*
 * Binds FoundFragment's three annotated view fields to views in an inflated layout and clears them
 * again. ButterKnife.inject runs inject after inflation, and ButterKnife.reset runs reset when the
 * view is torn down.
 */
package cn.syveria.syveria.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import cn.syveria.syveria.R;
import cn.syveria.syveria.view.TitleBarView;

public class FoundFragment$$ViewInjector<T extends FoundFragment> implements ButterKnife.Injector<T> {
  /**
   * Each view is fetched as required, so a missing id fails here with the quoted field name in the
   * message. The view is then cast to the field's declared type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.wb_main, "field 'mWb_main'");
    target.mWb_main = finder.castView(view, R.id.wb_main, "field 'mWb_main'");
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipeLayout'");
    target.swipeLayout = finder.castView(view, R.id.swipe_container, "field 'swipeLayout'");
  }

  /**
   * Once these are null, later callbacks must null-check the fields.
   */
  @Override public void reset(T target) {
    target.titleBar = null;
    target.mWb_main = null;
    target.swipeLayout = null;
  }
}
