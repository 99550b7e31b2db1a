/*
 * Fills the avatar, content and time fields of LiuyanDetileAdapter.ViewHolderOther from a row view
 * when ButterKnife.inject runs in the holder constructor; reset sets the same three fields back to
 * null.
 */
package cn.syveria.syveria.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.syveria.syveria.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class LiuyanDetileAdapter$ViewHolderOther$$ViewInjector<T extends cn.syveria.syveria.adapter.LiuyanDetileAdapter.ViewHolderOther> implements butterknife.ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The ids must stay in step with the @InjectView annotations on ViewHolderOther; a missing one
    // makes findRequiredView fail with a message naming the field.
    view = finder.findRequiredView(source, R.id.liuyandetile_iv_otherhead, "field 'otherPhoto'");
    target.otherPhoto = finder.castView(view, R.id.liuyandetile_iv_otherhead, "field 'otherPhoto'");
    view = finder.findRequiredView(source, R.id.liuyandetile_tv_other, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.liuyandetile_tv_other, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.liuyandetile_tv_othertime, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.liuyandetile_tv_othertime, "field 'mTime'");
  }

  /**
   * Undoes inject by nulling each field that inject assigned.
   */
  @Override public void reset(T target) {
    target.otherPhoto = null;
    target.mContent = null;
    target.mTime = null;
  }
}
