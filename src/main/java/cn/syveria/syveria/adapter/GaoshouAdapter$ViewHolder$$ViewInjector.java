/*
 * Connects the six view fields of GaoshouAdapter.ViewHolder to views in the
 * fragment_listview_gaoshouzhibo row by id, and nulls them again in reset. ButterKnife.inject in
 * the holder constructor reaches inject with the row view as the source. Each field is filled by a
 * required lookup by id, then cast to the field's declared type.
 */
package cn.syveria.syveria.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.syveria.syveria.R;

public class GaoshouAdapter$ViewHolder$$ViewInjector<T extends GaoshouAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // The quoted text only names the field in the error ButterKnife raises when the id is
        // missing or the view has another type.
        view = finder.findRequiredView(source, R.id.has_lock, "field 'has_lock'");
        target.has_lock = finder.castView(view, R.id.has_lock, "field 'has_lock'");
        view = finder.findRequiredView(source, R.id.id_time, "field 'idTime'");
        target.idTime = finder.castView(view, R.id.id_time, "field 'idTime'");
        view = finder.findRequiredView(source, R.id.has_img, "field 'has_img'");
        target.has_img = finder.castView(view, R.id.has_img, "field 'has_img'");
        view = finder.findRequiredView(source, R.id.id_listpraise_num, "field 'idListpraiseNum'");
        target.idListpraiseNum = finder.castView(view, R.id.id_listpraise_num, "field 'idListpraiseNum'");
        view = finder.findRequiredView(source, R.id.id_listcontent, "field 'idListcontent'");
        target.idListcontent = finder.castView(view, R.id.id_listcontent, "field 'idListcontent'");
        view = finder.findRequiredView(source, R.id.gaoshou_top, "field 'gaoshoutop'");
        target.gaoshoutop = finder.castView(view, R.id.gaoshou_top, "field 'gaoshoutop'");
    }

    @Override public void reset(T target) {
        // reset mirrors inject field for field, so any view field added to the holder must be
        // handled in both methods.
        target.has_lock = null;
        target.idTime = null;
        target.has_img = null;
        target.idListpraiseNum = null;
        target.idListcontent = null;
        target.gaoshoutop = null;
    }
}
