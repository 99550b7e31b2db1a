/*
 * Binds the eight view fields of CollectAdapter's row holder to the views of one row, and can
 * clear them again. For each field, inject looks up its id in source as a required view, then
 * casts that view to the field's declared type. The quoted field name is the label used if a
 * lookup or cast fails. reset reverses inject field by field.
 */
package cn.syveria.syveria.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.syveria.syveria.R;

public class CollectAdapter$ViewHolder$$ViewInjector<T extends CollectAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * This runs through ButterKnife.inject in the ViewHolder constructor. Every one of the eight ids
   * must be present in the row layout, because each lookup is required rather than optional.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_listphoto, "field 'idListphoto'");
    target.idListphoto = finder.castView(view, R.id.iv_listphoto, "field 'idListphoto'");
    view = finder.findRequiredView(source, R.id.main_top, "field 'maintop'");
    target.maintop = finder.castView(view, R.id.main_top, "field 'maintop'");
    view = finder.findRequiredView(source, R.id.has_img, "field 'has_img'");
    target.has_img = finder.castView(view, R.id.has_img, "field 'has_img'");
    view = finder.findRequiredView(source, R.id.iv_level, "field 'ivLevel'");
    target.ivLevel = finder.castView(view, R.id.iv_level, "field 'ivLevel'");
    view = finder.findRequiredView(source, R.id.id_listtitle, "field 'idListtitle'");
    target.idListtitle = finder.castView(view, R.id.id_listtitle, "field 'idListtitle'");
    view = finder.findRequiredView(source, R.id.id_listtime, "field 'idListtime'");
    target.idListtime = finder.castView(view, R.id.id_listtime, "field 'idListtime'");
    view = finder.findRequiredView(source, R.id.id_listcontent, "field 'idListcontent'");
    target.idListcontent = finder.castView(view, R.id.id_listcontent, "field 'idListcontent'");
    view = finder.findRequiredView(source, R.id.id_listpraise_num, "field 'idListpraiseNum'");
    target.idListpraiseNum = finder.castView(view, R.id.id_listpraise_num, "field 'idListpraiseNum'");
  }

  /**
   * Nulls exactly the fields that inject filled, so the holder no longer refers to the row's
   * views.
   */
  @Override public void reset(T target) {
    target.idListphoto = null;
    target.maintop = null;
    target.has_img = null;
    target.ivLevel = null;
    target.idListtitle = null;
    target.idListtime = null;
    target.idListcontent = null;
    target.idListpraiseNum = null;
  }
}
