/*
 * Binds the purchase screen's views to the ExchangeActivity fields of the same names. inject looks
 * up each of the twelve views by id in the source, fails with the quoted field description if one
 * is absent, and casts it to the field's declared type. The views with ids tv1, tv3, tv5, tv6, tv7
 * and tv8 land in info1 to info6, in that order.
 */
package cn.syveria.syveria.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.syveria.syveria.R;

public class ExchangeActivity$$ViewInjector<T extends ExchangeActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.product_group, "field 'product_group'");
    target.product_group = finder.castView(view, R.id.product_group, "field 'product_group'");
    view = finder.findRequiredView(source, R.id.buy_btn, "field 'buy_btn'");
    target.buy_btn = finder.castView(view, R.id.buy_btn, "field 'buy_btn'");
    view = finder.findRequiredView(source, R.id.checkbox_agree, "field 'agreeCheckbox'");
    target.agreeCheckbox = finder.castView(view, R.id.checkbox_agree, "field 'agreeCheckbox'");
    view = finder.findRequiredView(source, R.id.tv_xieyi1, "field 'xieyi1_tv'");
    target.xieyi1_tv = finder.castView(view, R.id.tv_xieyi1, "field 'xieyi1_tv'");
    view = finder.findRequiredView(source, R.id.tv_xieyi2, "field 'xieyi2_tv'");
    target.xieyi2_tv = finder.castView(view, R.id.tv_xieyi2, "field 'xieyi2_tv'");
    view = finder.findRequiredView(source, R.id.tv1, "field 'info1'");
    target.info1 = finder.castView(view, R.id.tv1, "field 'info1'");
    view = finder.findRequiredView(source, R.id.tv3, "field 'info2'");
    target.info2 = finder.castView(view, R.id.tv3, "field 'info2'");
    view = finder.findRequiredView(source, R.id.tv5, "field 'info3'");
    target.info3 = finder.castView(view, R.id.tv5, "field 'info3'");
    view = finder.findRequiredView(source, R.id.tv6, "field 'info4'");
    target.info4 = finder.castView(view, R.id.tv6, "field 'info4'");
    view = finder.findRequiredView(source, R.id.tv7, "field 'info5'");
    target.info5 = finder.castView(view, R.id.tv7, "field 'info5'");
    view = finder.findRequiredView(source, R.id.tv8, "field 'info6'");
    target.info6 = finder.castView(view, R.id.tv8, "field 'info6'");
  }

  /**
   * Clears the same twelve fields that inject filled, so the activity no longer holds the views. A
   * field added to inject needs a matching line here, or it keeps its view after reset.
   */
  @Override public void reset(T target) {
    target.titleBar = null;
    target.product_group = null;
    target.buy_btn = null;
    target.agreeCheckbox = null;
    target.xieyi1_tv = null;
    target.xieyi2_tv = null;
    target.info1 = null;
    target.info2 = null;
    target.info3 = null;
    target.info4 = null;
    target.info5 = null;
    target.info6 = null;
  }
}
