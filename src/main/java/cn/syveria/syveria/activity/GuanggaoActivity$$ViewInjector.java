/*
 * Binds GuanggaoActivity's countdown TextView and ad ImageView to their fields by id, throwing an
 * exception that names the field if either id is missing. reset nulls both fields.
 */
package cn.syveria.syveria.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.syveria.syveria.R;

public class GuanggaoActivity$$ViewInjector<T extends GuanggaoActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.iv_guanggao, "field 'ivGuanggao'");
    target.ivGuanggao = finder.castView(view, R.id.iv_guanggao, "field 'ivGuanggao'");
  }

  @Override public void reset(T target) {
    target.tvTime = null;
    target.ivGuanggao = null;
  }
}
