/*
 * Binds IntegralDetailActivity's title bar, back button and pull-to-refresh list. inject finds
 * each required view by id, failing with the quoted field name if one is absent, and casts it into
 * the matching field; reset nulls all three. The back_btn view goes into the field named back_but.
 */
package cn.syveria.syveria.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.syveria.syveria.R;
import cn.syveria.syveria.pulltorefresh.library.PullToRefreshListView;
import cn.syveria.syveria.view.TitleBarView;

public class IntegralDetailActivity$$ViewInjector<T extends IntegralDetailActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.back_btn, "field 'back_but'");
    target.back_but = finder.castView(view, R.id.back_btn, "field 'back_but'");
    view = finder.findRequiredView(source, R.id.integarl_pulltorefresh, "field 'integarl_pulltorefresh'");
    target.integarl_pulltorefresh = finder.castView(view, R.id.integarl_pulltorefresh, "field 'integarl_pulltorefresh'");
  }

  @Override public void reset(T target) {
    target.titleBar = null;
    target.back_but = null;
    target.integarl_pulltorefresh = null;
  }
}
