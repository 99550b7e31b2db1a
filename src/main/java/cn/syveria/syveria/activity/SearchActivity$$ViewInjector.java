/*
 * Fills the seven view fields of SearchActivity. inject finds each required view by id in the
 * source, casts it to the field's type and assigns it. reset sets all seven fields back to null.
 * No click listeners are attached here, because SearchActivity wires its own listeners in initData
 * and onCreate.
 */
package cn.syveria.syveria.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.syveria.syveria.R;

public class SearchActivity$$ViewInjector<T extends cn.syveria.syveria.activity.SearchActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not found in the source. The quoted description names
    // the field in that failure message.
    view = finder.findRequiredView(source, R.id.quxiao, "field 'QuxiaohBtn'");
    target.QuxiaohBtn = finder.castView(view, R.id.quxiao, "field 'QuxiaohBtn'");
    view = finder.findRequiredView(source, R.id.search_text, "field 'searchText'");
    target.searchText = finder.castView(view, R.id.search_text, "field 'searchText'");
    view = finder.findRequiredView(source, R.id.result, "field 'resultList'");
    target.resultList = finder.castView(view, R.id.result, "field 'resultList'");
    view = finder.findRequiredView(source, R.id.gaoshou_list, "field 'gaoshouList'");
    target.gaoshouList = finder.castView(view, R.id.gaoshou_list, "field 'gaoshouList'");
    view = finder.findRequiredView(source, R.id.ll_tuijian, "field 'llTuijian'");
    target.llTuijian = finder.castView(view, R.id.ll_tuijian, "field 'llTuijian'");
    view = finder.findRequiredView(source, R.id.gv_tuijian, "field 'gvTuijian'");
    target.gvTuijian = finder.castView(view, R.id.gv_tuijian, "field 'gvTuijian'");
    view = finder.findRequiredView(source, R.id.all_teacher, "field 'all_teacher'");
    target.all_teacher = finder.castView(view, R.id.all_teacher, "field 'all_teacher'");
  }

  /**
   * reset nulls exactly the fields that inject assigns, so the two lists have to change together.
   */
  @Override public void reset(T target) {
    target.QuxiaohBtn = null;
    target.searchText = null;
    target.resultList = null;
    target.gaoshouList = null;
    target.llTuijian = null;
    target.gvTuijian = null;
    target.all_teacher = null;
  }
}
