/*
 * Binds six view fields of a NoDisturbActivity to their views and clears them again, using
 * ButterKnife's finder. inject looks up each id as a required view in the source and casts it to
 * the field's declared type. reset nulls the same six fields so the target no longer holds the
 * views.
 */
package cn.syveria.syveria.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.syveria.syveria.R;

public class NoDisturbActivity$$ViewInjector<T extends NoDisturbActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from the source; the quoted field name is
        // the text used to describe the field in that failure.
        view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
        target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
        view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
        target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
        view = finder.findRequiredView(source, R.id.lv_gaoshou_set, "field 'lvGaoshouSet'");
        target.lvGaoshouSet = finder.castView(view, R.id.lv_gaoshou_set, "field 'lvGaoshouSet'");
        view = finder.findRequiredView(source, R.id.rb_all, "field 'rbAll'");
        target.rbAll = finder.castView(view, R.id.rb_all, "field 'rbAll'");
        view = finder.findRequiredView(source, R.id.rb_not_part, "field 'rbNotPart'");
        target.rbNotPart = finder.castView(view, R.id.rb_not_part, "field 'rbNotPart'");
        view = finder.findRequiredView(source, R.id.rb_not_all, "field 'rbNotAll'");
        target.rbNotAll = finder.castView(view, R.id.rb_not_all, "field 'rbNotAll'");
    }

    @Override public void reset(T target) {
        // Every field assigned in inject is cleared here, so a field added there needs a matching
        // line in this method.
        target.backBtn = null;
        target.titleBar = null;
        target.lvGaoshouSet = null;
        target.rbAll = null;
        target.rbNotPart = null;
        target.rbNotAll = null;
    }
}
