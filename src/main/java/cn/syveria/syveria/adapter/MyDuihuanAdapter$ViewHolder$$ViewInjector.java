/*
 * Wires the five text views of a MyDuihuanAdapter row (title, time, points, start time and end
 * time) into the ViewHolder fields when the holder's constructor calls ButterKnife.inject; reset
 * clears all five.
 */
package cn.syveria.syveria.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.syveria.syveria.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class MyDuihuanAdapter$ViewHolder$$ViewInjector<T extends cn.syveria.syveria.adapter.MyDuihuanAdapter.ViewHolder> implements butterknife.ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with a message naming the field if the id is absent from the source
    // view, and castView then casts the view to the declared TextView type; these ids must stay in
    // step with the @InjectView annotations on ViewHolder.
    view = finder.findRequiredView(source, R.id.duihuan_tv_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.duihuan_tv_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.duihuan_tv_time, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.duihuan_tv_time, "field 'mTime'");
    view = finder.findRequiredView(source, R.id.duihuan_tv_jifen, "field 'mJifen'");
    target.mJifen = finder.castView(view, R.id.duihuan_tv_jifen, "field 'mJifen'");
    view = finder.findRequiredView(source, R.id.duihuan_tv_starttime, "field 'mStarttime'");
    target.mStarttime = finder.castView(view, R.id.duihuan_tv_starttime, "field 'mStarttime'");
    view = finder.findRequiredView(source, R.id.duihuan_tv_endtime, "field 'mEndtime'");
    target.mEndtime = finder.castView(view, R.id.duihuan_tv_endtime, "field 'mEndtime'");
  }

  /**
   * Drops the holder's view references by setting every field that inject filled back to null.
   */
  @Override public void reset(T target) {
    target.mTitle = null;
    target.mTime = null;
    target.mJifen = null;
    target.mStarttime = null;
    target.mEndtime = null;
  }
}
