/*
 * Binds the eleven views RegisterActivity uses, for ButterKnife. inject looks up each id in the
 * source through the finder and casts it into the matching field of the target. reset nulls those
 * same fields. Both methods must name the same set of fields, so that no view stays referenced
 * after reset.
 */
package cn.syveria.syveria.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.syveria.syveria.R;
import cn.syveria.syveria.view.TitleBarView;

/**
 * The bound T extends RegisterActivity lets the same injector fill subclasses too. The activity's
 * fields are assigned directly, so they must not be private.
 */
public class RegisterActivity$$ViewInjector<T extends RegisterActivity> implements ButterKnife.Injector<T> {
    /**
     * findRequiredView fails when an id is missing from the source, so every one of these views
     * must exist in the layout. The quoted field name passed with each id is only used to describe
     * the failing field in that error. The single local view is reused for each lookup.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBra'");
        target.titleBra = finder.castView(view, R.id.title_bar, "field 'titleBra'");
        view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn'");
        target.submitBtn = finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
        view = finder.findRequiredView(source, R.id.et_mobile, "field 'etMobile'");
        target.etMobile = finder.castView(view, R.id.et_mobile, "field 'etMobile'");
        view = finder.findRequiredView(source, R.id.et_yzm, "field 'etYzm'");
        target.etYzm = finder.castView(view, R.id.et_yzm, "field 'etYzm'");
        view = finder.findRequiredView(source, R.id.et_yqm, "field 'etYqm'");
        target.etYqm = finder.castView(view, R.id.et_yqm, "field 'etYqm'");
        view = finder.findRequiredView(source, R.id.tv_msg, "field 'tvMsg'");
        target.tvMsg = finder.castView(view, R.id.tv_msg, "field 'tvMsg'");
        view = finder.findRequiredView(source, R.id.tv_yzm_time, "field 'tvYzmTime'");
        target.tvYzmTime = finder.castView(view, R.id.tv_yzm_time, "field 'tvYzmTime'");
        view = finder.findRequiredView(source, R.id.regist_ll, "field 'linearLayout'");
        target.linearLayout = finder.castView(view, R.id.regist_ll, "field 'linearLayout'");
        view = finder.findRequiredView(source, R.id.regist_ll1, "field 'linearLayout1'");
        target.linearLayout1 = finder.castView(view, R.id.regist_ll1, "field 'linearLayout1'");
        view = finder.findRequiredView(source, R.id.iv_image_one, "field 'ivImageOne'");
        target.ivImageOne = finder.castView(view, R.id.iv_image_one, "field 'ivImageOne'");
        view = finder.findRequiredView(source, R.id.iv_image_two, "field 'ivImageTwo'");
        target.ivImageTwo = finder.castView(view, R.id.iv_image_two, "field 'ivImageTwo'");
    }

    /**
     * Clears every field that inject set, in the same order. After this the activity holds no
     * reference to its view hierarchy, and any later read of these fields sees null.
     */
    @Override public void reset(T target) {
        target.titleBra = null;
        target.submitBtn = null;
        target.etMobile = null;
        target.etYzm = null;
        target.etYqm = null;
        target.tvMsg = null;
        target.tvYzmTime = null;
        target.linearLayout = null;
        target.linearLayout1 = null;
        target.ivImageOne = null;
        target.ivImageTwo = null;
    }
}
