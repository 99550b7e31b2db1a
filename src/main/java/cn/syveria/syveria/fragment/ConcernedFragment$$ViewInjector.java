/*
 * Binds four views of a ConcernedFragment's layout to its fields and later clears them.
 * ButterKnife.inject in the fragment's onCreateView runs inject, and ButterKnife.reset in
 * onDestroyView runs reset.
 */
package cn.syveria.syveria.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.syveria.syveria.R;

public class ConcernedFragment$$ViewInjector<T extends ConcernedFragment> implements ButterKnife.Injector<T>{
  /**
   * Each id is found with findRequiredView, which fails if the view is missing from source.
   * castView then fits the view to the field's declared type, and the quoted text names the field
   * in that failure message.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pullToRefreshView, "field 'pullToRefresh'");
    target.pullToRefresh = finder.castView(view, R.id.pullToRefreshView, "field 'pullToRefresh'");
    view = finder.findRequiredView(source, R.id.guanzhulist_tv_empty, "field 'mTv_empty'");
    target.mTv_empty = finder.castView(view, R.id.guanzhulist_tv_empty, "field 'mTv_empty'");
    view = finder.findRequiredView(source, R.id.btn_goguanzhu, "field 'mBt_empty'");
    target.mBt_empty = finder.castView(view, R.id.btn_goguanzhu, "field 'mBt_empty'");
    view = finder.findRequiredView(source, R.id.empty, "field 'll_empty'");
    target.ll_empty = finder.castView(view, R.id.empty, "field 'll_empty'");
  }

  /**
   * Nulls every bound field so the fragment keeps no views after its view is destroyed, which is
   * why fragment code checks these fields for null.
   */
  @Override public void reset(T target) {
    target.pullToRefresh = null;
    target.mTv_empty = null;
    target.mBt_empty = null;
    target.ll_empty = null;
  }
}
