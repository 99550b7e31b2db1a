/*
 * Binds MyDuihuanActivity's nine views from a view source. inject looks up each id and casts it
 * into the matching field, and reset sets all of them back to null. No listeners are attached
 * here; the activity registers its own back click.
 */
package cn.syveria.syveria.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.syveria.syveria.R;
import cn.syveria.syveria.view.TitleBarView;

public class MyDuihuanActivity$$ViewInjector<T extends cn.syveria.syveria.activity.MyDuihuanActivity > implements ButterKnife.Injector<T>{
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Every lookup is required: a missing id or a view of another type makes inject fail with
        // the quoted field description, so the layout has to provide all nine.
        view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
        target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
        view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
        target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
        view = finder.findRequiredView(source, R.id.none, "field 'noneTv'");
        target.noneTv = finder.castView(view, R.id.none, "field 'noneTv'");
        view = finder.findRequiredView(source, R.id.content_ll, "field 'content'");
        target.content = finder.castView(view, R.id.content_ll, "field 'content'");
        view = finder.findRequiredView(source, R.id.duihuan_tv_title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.duihuan_tv_title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.duihuan_tv_time, "field 'mTime'");
        target.mTime = finder.castView(view, R.id.duihuan_tv_time, "field 'mTime'");
        view = finder.findRequiredView(source, R.id.duihuan_tv_jifen, "field 'mJifen'");
        target.mJifen = finder.castView(view, R.id.duihuan_tv_jifen, "field 'mJifen'");
        view = finder.findRequiredView(source, R.id.duihuan_tv_starttime, "field 'mStarttime'");
        target.mStarttime = finder.castView(view, R.id.duihuan_tv_starttime, "field 'mStarttime'");
        view = finder.findRequiredView(source, R.id.duihuan_tv_endtime, "field 'mEndtime'");
        target.mEndtime = finder.castView(view, R.id.duihuan_tv_endtime, "field 'mEndtime'");
    }

    /**
     * After reset every bound field is null, so the activity must not touch its views past that
     * point.
     */
    @Override public void reset(T target) {
        target.backBtn = null;
        target.titleBar = null;
        target.noneTv = null;
        target.content = null;
        target.mTitle = null;
        target.mTime = null;
        target.mJifen = null;
        target.mStarttime = null;
        target.mEndtime = null;
    }
}
