/*
 * Binds the collection screen's views to the CollectActivity fields of the same names. inject
 * looks each one up by id in the source, fails with the quoted field description if it is absent,
 * and casts it to the field's type. reset sets all four fields back to null.
 */
package cn.syveria.syveria.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.syveria.syveria.R;

public class CollectActivity$$ViewInjector<T extends CollectActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.back_btn, "field 'back_but'");
    target.back_but = finder.castView(view, R.id.back_btn, "field 'back_but'");
    view = finder.findRequiredView(source, R.id.pulltorefresh, "field 'pulltorefresh'");
    target.pulltorefresh = finder.castView(view, R.id.pulltorefresh, "field 'pulltorefresh'");
    view = finder.findRequiredView(source, R.id.none, "field 'none'");
    target.none = finder.castView(view, R.id.none, "field 'none'");
  }

  @Override public void reset(T target) {
    target.titleBar = null;
    target.back_but = null;
    target.pulltorefresh = null;
    target.none = null;
  }
}
