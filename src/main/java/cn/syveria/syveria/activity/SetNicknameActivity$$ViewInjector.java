/*
 * Binds the four view fields of a SetNicknameActivity to views found by resource id, and clears
 * them again. `inject` finds each required view through the ButterKnife `Finder` and casts it to
 * the field type. `reset` nulls the same four fields.
 */
package cn.syveria.syveria.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.syveria.syveria.R;

@SuppressWarnings({"restriction", "UnusedDeclaration"})
public class SetNicknameActivity$$ViewInjector<T extends SetNicknameActivity> implements ButterKnife.Injector<T> {
    // Each required lookup fails if the id is absent from the layout, so no field is left null
    // after this returns.
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
        target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
        view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
        target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
        view = finder.findRequiredView(source, R.id.et_nickname, "field 'etNickname'");
        target.etNickname = finder.castView(view, R.id.et_nickname, "field 'etNickname'");
        view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn'");
        target.submitBtn = finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
    }

    // Must mirror `inject` field for field, so the activity keeps no view after reset.
    @Override public void reset(T target) {
        target.backBtn = null;
        target.titleBar = null;
        target.etNickname = null;
        target.submitBtn = null;
    }
}
