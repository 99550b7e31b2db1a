/*
 * Fills the five filter-bar view fields of FollowFragment from its layout by id. findRequiredView
 * fails, with the quoted field name, when an id is absent, and castView converts the view to the
 * field's type. reset nulls the same five fields so the fragment no longer holds those views.
 */
package cn.syveria.syveria.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.syveria.syveria.R;

public class FollowFragment$$ViewInjector<T extends cn.syveria.syveria.fragment.FollowFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.follow_iv_all, "field 'allIv'");
    target.allIv = finder.castView(view, R.id.follow_iv_all, "field 'allIv'");
    view = finder.findRequiredView(source, R.id.follow_iv_free, "field 'freeIv'");
    target.freeIv = finder.castView(view, R.id.follow_iv_free, "field 'freeIv'");
    view = finder.findRequiredView(source, R.id.follow_tv_all, "field 'allTv'");
    target.allTv = finder.castView(view, R.id.follow_tv_all, "field 'allTv'");
    view = finder.findRequiredView(source, R.id.follow_tv_free, "field 'freeTv'");
    target.freeTv = finder.castView(view, R.id.follow_tv_free, "field 'freeTv'");
    view = finder.findRequiredView(source, R.id.follow_ll_choose, "field 'chooseLL'");
    target.chooseLL = finder.castView(view, R.id.follow_ll_choose, "field 'chooseLL'");
  }

  @Override public void reset(T target) {
    target.allIv = null;
    target.freeIv = null;
    target.allTv = null;
    target.freeTv = null;
    target.chooseLL = null;
  }
}
