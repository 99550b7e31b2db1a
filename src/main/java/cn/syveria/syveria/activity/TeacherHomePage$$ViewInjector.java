/*
 * Binds TeacherHomePage's title bar, pull-to-refresh list and slide menu from the layout through
 * ButterKnife, and clears those three fields on reset.
 */
package cn.syveria.syveria.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.syveria.syveria.R;

public class TeacherHomePage$$ViewInjector<T extends TeacherHomePage> implements ButterKnife.Injector<T> {
  /**
   * Each view is looked up as required, so a missing id fails here with the quoted field name. The
   * view is then cast to the field's type.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.pullToRefreshView, "field 'pullToRefresh'");
    target.pullToRefresh = finder.castView(view, R.id.pullToRefreshView, "field 'pullToRefresh'");
    view = finder.findRequiredView(source, R.id.info_menu, "field 'slideMenu'");
    target.slideMenu = finder.castView(view, R.id.info_menu, "field 'slideMenu'");
  }

  @Override public void reset(T target) {
    target.titleBar = null;
    target.pullToRefresh = null;
    target.slideMenu = null;
  }
}
