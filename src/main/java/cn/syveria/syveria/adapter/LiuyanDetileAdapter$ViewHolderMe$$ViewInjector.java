/*
 * Binds the three views of a 'me' message row to the fields of LiuyanDetileAdapter.ViewHolderMe
 * when ButterKnife.inject runs in that holder's constructor, and reset clears them again.
 */
package cn.syveria.syveria.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.syveria.syveria.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class LiuyanDetileAdapter$ViewHolderMe$$ViewInjector<T extends cn.syveria.syveria.adapter.LiuyanDetileAdapter.ViewHolderMe> implements butterknife.ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required: an id missing from the inflated row makes the finder fail with a
    // message naming the field, and castView converts the found view to the field's declared type.
    view = finder.findRequiredView(source, R.id.liuyandetile_iv_mehead, "field 'mePhoto'");
    target.mePhoto = finder.castView(view, R.id.liuyandetile_iv_mehead, "field 'mePhoto'");
    view = finder.findRequiredView(source, R.id.liuyandetile_tv_me, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.liuyandetile_tv_me, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.liuyandetile_tv_time, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.liuyandetile_tv_time, "field 'mTime'");
  }

  @Override public void reset(T target) {
    target.mePhoto = null;
    target.mContent = null;
    target.mTime = null;
  }
}
