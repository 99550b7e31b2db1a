/*
 * Binds ImgDetailActivity's pager field. inject finds the required view_pager view, failing with
 * the quoted field name if it is absent, and casts it to PhotoViewPager; reset clears the field.
 */
package cn.syveria.syveria.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.syveria.syveria.R;
import cn.syveria.syveria.view.PhotoViewPager;

public class ImgDetailActivity$$ViewInjector<T extends ImgDetailActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
  }

  @Override public void reset(T target) {
    target.mViewPager = null;
  }
}
