/*
 * Binds the seven TextView fields of a MyOrderAdapter.ViewHolder to the views with the matching
 * order_tv ids in a row layout, and nulls them again on reset.
 */
package cn.syveria.syveria.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.syveria.syveria.R;

public class MyOrderAdapter$ViewHolder$$ViewInjector<T extends MyOrderAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails with the quoted field name when an id is missing, so the layout must
   * contain all seven ids; castView then casts each view to its field's declared type.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.order_tv_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.order_tv_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.order_tv_count, "field 'mCount'");
    target.mCount = finder.castView(view, R.id.order_tv_count, "field 'mCount'");
    view = finder.findRequiredView(source, R.id.order_tv_time, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.order_tv_time, "field 'mTime'");
    view = finder.findRequiredView(source, R.id.order_tv_jifen, "field 'mJifen'");
    target.mJifen = finder.castView(view, R.id.order_tv_jifen, "field 'mJifen'");
    view = finder.findRequiredView(source, R.id.order_tv_money, "field 'mMoney'");
    target.mMoney = finder.castView(view, R.id.order_tv_money, "field 'mMoney'");
    view = finder.findRequiredView(source, R.id.order_tv_state, "field 'mState'");
    target.mState = finder.castView(view, R.id.order_tv_state, "field 'mState'");
    view = finder.findRequiredView(source, R.id.order_tv_his, "field 'mHis'");
    target.mHis = finder.castView(view, R.id.order_tv_his, "field 'mHis'");
  }

  /**
   * Drops each view reference so the holder no longer keeps the row views alive.
   */
  @Override public void reset(T target) {
    target.mTitle = null;
    target.mCount = null;
    target.mTime = null;
    target.mJifen = null;
    target.mMoney = null;
    target.mState = null;
    target.mHis = null;
  }
}
