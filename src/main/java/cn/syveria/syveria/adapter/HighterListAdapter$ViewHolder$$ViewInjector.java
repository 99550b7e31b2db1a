/*
 * Binds the seven view fields of HighterListAdapter.ViewHolder, including the CircleImageView
 * avatar, to views in the layout_concerned_content row, and nulls them in reset.
 * ButterKnife.inject in the holder constructor calls inject with the row view as the source. Each
 * field gets a required lookup by id, which fails when the id is absent, then a cast to the
 * field's declared type, which fails when the view has another class.
 */
package cn.syveria.syveria.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.syveria.syveria.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class HighterListAdapter$ViewHolder$$ViewInjector<T extends HighterListAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // The description string is used only in ButterKnife's error message, so it names the
        // field that could not be bound.
        view = finder.findRequiredView(source, R.id.gaoshou_photo, "field 'gaoshouPhoto'");
        target.gaoshouPhoto = finder.castView(view, R.id.gaoshou_photo, "field 'gaoshouPhoto'");
        view = finder.findRequiredView(source, R.id.gaoshou_title, "field 'gaoshouTitle'");
        target.gaoshouTitle = finder.castView(view, R.id.gaoshou_title, "field 'gaoshouTitle'");
        view = finder.findRequiredView(source, R.id.gaoshou_zhicheng, "field 'gaoshouZhicheng'");
        target.gaoshouZhicheng = finder.castView(view, R.id.gaoshou_zhicheng, "field 'gaoshouZhicheng'");
        view = finder.findRequiredView(source, R.id.gaoshou_fensi, "field 'gaoshouFensi'");
        target.gaoshouFensi = finder.castView(view, R.id.gaoshou_fensi, "field 'gaoshouFensi'");
        view = finder.findRequiredView(source, R.id.gaoshou_zhibonum, "field 'gaoshouZhibonum'");
        target.gaoshouZhibonum = finder.castView(view, R.id.gaoshou_zhibonum, "field 'gaoshouZhibonum'");
        view = finder.findRequiredView(source, R.id.gaoshou_liuyan, "field 'gaoshouLiuyan'");
        target.gaoshouLiuyan = finder.castView(view, R.id.gaoshou_liuyan, "field 'gaoshouLiuyan'");
        view = finder.findRequiredView(source, R.id.gaoshou_time, "field 'gaoshouTime'");
        target.gaoshouTime = finder.castView(view, R.id.gaoshou_time, "field 'gaoshouTime'");
    }

    /**
     * reset undoes inject field for field, so adding a view field to the holder means adding it to
     * both methods.
     */
    @Override public void reset(T target) {
        target.gaoshouPhoto = null;
        target.gaoshouTitle = null;
        target.gaoshouZhicheng = null;
        target.gaoshouFensi = null;
        target.gaoshouZhibonum = null;
        target.gaoshouLiuyan = null;
        target.gaoshouTime = null;
    }
}
