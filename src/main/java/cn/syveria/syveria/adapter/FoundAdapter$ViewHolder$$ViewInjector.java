/*
 * Binds the four view fields of FoundAdapter.ViewHolder to views found by id in the row layout,
 * and sets them back to null in reset. ButterKnife.inject, called from the holder's constructor,
 * routes to inject here with the inflated row as the source.
 */
package cn.syveria.syveria.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.syveria.syveria.R;

public class FoundAdapter$ViewHolder$$ViewInjector<T extends FoundAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // Each field is filled in two steps. findRequiredView fails at once if the row layout
        // lacks the id, instead of leaving a null field, and castView then converts the view to
        // the field's declared type.
        view = finder.findRequiredView(source, R.id.found_ll, "field 'mFound'");
        target.mFound = finder.castView(view, R.id.found_ll, "field 'mFound'");
        view = finder.findRequiredView(source, R.id.found_iv_icon, "field 'mIcon'");
        target.mIcon = finder.castView(view, R.id.found_iv_icon, "field 'mIcon'");
        view = finder.findRequiredView(source, R.id.found_tv_name, "field 'mName'");
        target.mName = finder.castView(view, R.id.found_tv_name, "field 'mName'");
        view = finder.findRequiredView(source, R.id.found_tv_content, "field 'mContent'");
        target.mContent = finder.castView(view, R.id.found_tv_content, "field 'mContent'");
    }

    @Override public void reset(T target) {
        target.mFound = null;
        target.mIcon = null;
        target.mName = null;
        target.mContent = null;
    }
}
