/*
 * Binds the eleven view fields of ConcernAdapter's row holder to the views of one row, and can
 * clear them again. inject looks up each id in source as a required view, then casts it to the
 * field's declared type: CircleImageView for the avatar, and ImageView or TextView for the rest.
 * The quoted field name labels any failure. reset nulls the same eleven fields.
 */
package cn.syveria.syveria.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.syveria.syveria.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The bound on T lets this injector fill any subtype of ConcernAdapter.ViewHolder.
 */
public class ConcernAdapter$ViewHolder$$ViewInjector<T extends ConcernAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * The lookups run in a different order from the holder's field declarations. Since each field
   * uses its own id, the order does not change the result. A missing id stops injection at that
   * field, and the fields after it stay unset.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_listphoto, "field 'idListphoto'");
    target.idListphoto = finder.castView(view, R.id.id_listphoto, "field 'idListphoto'");
    view = finder.findRequiredView(source, R.id.id_listtitle, "field 'idListtitle'");
    target.idListtitle = finder.castView(view, R.id.id_listtitle, "field 'idListtitle'");
    view = finder.findRequiredView(source, R.id.id_listtime, "field 'idListtime'");
    target.idListtime = finder.castView(view, R.id.id_listtime, "field 'idListtime'");
    view = finder.findRequiredView(source, R.id.id_listcontent, "field 'idListcontent'");
    target.idListcontent = finder.castView(view, R.id.id_listcontent, "field 'idListcontent'");
    view = finder.findRequiredView(source, R.id.has_lock, "field 'has_lock'");
    target.has_lock = finder.castView(view, R.id.has_lock, "field 'has_lock'");
    view = finder.findRequiredView(source, R.id.id_listliuyan, "field 'idListliuyan'");
    target.idListliuyan = finder.castView(view, R.id.id_listliuyan, "field 'idListliuyan'");
    view = finder.findRequiredView(source, R.id.id_listliuyan_num, "field 'idListliuyanNum'");
    target.idListliuyanNum = finder.castView(view, R.id.id_listliuyan_num, "field 'idListliuyanNum'");
    view = finder.findRequiredView(source, R.id.id_listpraise, "field 'idListpraise'");
    target.idListpraise = finder.castView(view, R.id.id_listpraise, "field 'idListpraise'");
    view = finder.findRequiredView(source, R.id.has_img, "field 'has_img'");
    target.has_img = finder.castView(view, R.id.has_img, "field 'has_img'");
    view = finder.findRequiredView(source, R.id.id_listpraise_num, "field 'idListpraiseNum'");
    target.idListpraiseNum = finder.castView(view, R.id.id_listpraise_num, "field 'idListpraiseNum'");
    view = finder.findRequiredView(source, R.id.iv_level, "field 'ivLevel'");
    target.ivLevel = finder.castView(view, R.id.iv_level, "field 'ivLevel'");
  }

  /**
   * Nulls all eleven fields, so the holder stops referring to views of a row that may be
   * discarded.
   */
  @Override public void reset(T target) {
    target.idListphoto = null;
    target.idListtitle = null;
    target.idListtime = null;
    target.idListcontent = null;
    target.has_lock = null;
    target.idListliuyan = null;
    target.idListliuyanNum = null;
    target.idListpraise = null;
    target.has_img = null;
    target.idListpraiseNum = null;
    target.ivLevel = null;
  }
}
