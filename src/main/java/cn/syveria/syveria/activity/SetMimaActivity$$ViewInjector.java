/*
 * Binds the seven view fields of a SetMimaActivity to views found by resource id, and clears them
 * again. `inject` looks up each id in the given source through the ButterKnife `Finder` and then
 * casts the view to the field's declared type. `reset` nulls the same seven fields so the activity
 * stops holding its views. The quoted field name passed with each id is used only to name the
 * field if the lookup or cast fails.
 */
package cn.syveria.syveria.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.syveria.syveria.R;

@SuppressWarnings({"restriction", "UnusedDeclaration"})
public class SetMimaActivity$$ViewInjector<T extends SetMimaActivity> implements ButterKnife.Injector<T> {
    // Each lookup is paired with a cast on the next line. `findRequiredView` rejects a missing
    // view, so a layout without one of these ids fails here rather than leaving a null field.
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.next, "field 'next'");
        target.next = finder.castView(view, R.id.next, "field 'next'");
        view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
        target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
        view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
        target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
        view = finder.findRequiredView(source, R.id.et_mima_one, "field 'etMimaOne'");
        target.etMimaOne = finder.castView(view, R.id.et_mima_one, "field 'etMimaOne'");
        view = finder.findRequiredView(source, R.id.et_mima_two, "field 'etMimaTwo'");
        target.etMimaTwo = finder.castView(view, R.id.et_mima_two, "field 'etMimaTwo'");
        view = finder.findRequiredView(source, R.id.iv_image_one, "field 'ivImageOne'");
        target.ivImageOne = finder.castView(view, R.id.iv_image_one, "field 'ivImageOne'");
        view = finder.findRequiredView(source, R.id.iv_image_two, "field 'ivImageTwo'");
        target.ivImageTwo = finder.castView(view, R.id.iv_image_two, "field 'ivImageTwo'");
    }

    // Clears exactly the fields set in `inject`. A field added there must also be nulled here, or
    // the activity keeps a reference to that view.
    @Override public void reset(T target) {
        target.next = null;
        target.backBtn = null;
        target.titleBar = null;
        target.etMimaOne = null;
        target.etMimaTwo = null;
        target.ivImageOne = null;
        target.ivImageTwo = null;
    }
}
