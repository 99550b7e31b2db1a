/*
 * Binds NotconcernedFragment's pullToRefresh field to the pullToRefreshView view during inject,
 * failing if that id is absent, and sets the field back to null in reset.
 */
package cn.syveria.syveria.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.syveria.syveria.R;
import cn.syveria.syveria.pulltorefresh.library.PullToRefreshListView;

public class NotconcernedFragment$$ViewInjector<T extends NotconcernedFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pullToRefreshView, "field 'pullToRefresh'");
    target.pullToRefresh = finder.castView(view, R.id.pullToRefreshView, "field 'pullToRefresh'");
  }

  @Override public void reset(T target) {
    target.pullToRefresh = null;
  }
}
