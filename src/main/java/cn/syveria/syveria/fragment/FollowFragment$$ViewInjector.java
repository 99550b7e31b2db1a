package cn.syveria.syveria.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.syveria.syveria.R;

public class FollowFragment$$ViewInjector<T extends cn.syveria.syveria.fragment.FollowFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup, so inject fails if any of these ids is missing from the layout.
    view = (View) finder.findRequiredView(source, R.id.follow_iv_all, "field 'allIv'");
    target.allIv = (ImageView) finder.castView(view, R.id.follow_iv_all, "field 'allIv'");
    view = (View) finder.findRequiredView(source, R.id.follow_iv_free, "field 'freeIv'");
    target.freeIv = (ImageView) finder.castView(view, R.id.follow_iv_free, "field 'freeIv'");
    view = (View) finder.findRequiredView(source, R.id.follow_tv_all, "field 'allTv'");
    target.allTv = (TextView) finder.castView(view, R.id.follow_tv_all, "field 'allTv'");
    view = (View) finder.findRequiredView(source, R.id.follow_tv_free, "field 'freeTv'");
    target.freeTv = (TextView) finder.castView(view, R.id.follow_tv_free, "field 'freeTv'");
    view = (View) finder.findRequiredView(source, R.id.follow_ll_choose, "field 'chooseLL'");
    target.chooseLL = (LinearLayout) finder.castView(view, R.id.follow_ll_choose, "field 'chooseLL'");
  }

  /**
   * Nulls every bound field so the fragment no longer refers to the old views.
   */
  @Override public void reset(T target) {
    target.allIv = null;
    target.freeIv = null;
    target.allTv = null;
    target.freeTv = null;
    target.chooseLL = null;
  }
}
