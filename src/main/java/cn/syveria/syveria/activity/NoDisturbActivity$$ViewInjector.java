package cn.syveria.syveria.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import butterknife.ButterKnife;

import cn.syveria.syveria.R;
import cn.syveria.syveria.view.TitleBarView;

public class NoDisturbActivity$$ViewInjector<T extends NoDisturbActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
        target.backBtn = (LinearLayout) finder.castView(view, R.id.back_btn, "field 'backBtn'");
        view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
        target.titleBar = (TitleBarView) finder.castView(view, R.id.title_bar, "field 'titleBar'");
        view = finder.findRequiredView(source, R.id.lv_gaoshou_set, "field 'lvGaoshouSet'");
        target.lvGaoshouSet = (ListView) finder.castView(view, R.id.lv_gaoshou_set, "field 'lvGaoshouSet'");
        view = finder.findRequiredView(source, R.id.rb_all, "field 'rbAll'");
        target.rbAll = (RadioButton) finder.castView(view, R.id.rb_all, "field 'rbAll'");
        view = finder.findRequiredView(source, R.id.rb_not_part, "field 'rbNotPart'");
        target.rbNotPart = (RadioButton) finder.castView(view, R.id.rb_not_part, "field 'rbNotPart'");
        view = finder.findRequiredView(source, R.id.rb_not_all, "field 'rbNotAll'");
        target.rbNotAll = (RadioButton) finder.castView(view, R.id.rb_not_all, "field 'rbNotAll'");
    }

    /**
     * Clears every injected field so the activity stops holding its views. They stay null until
     * inject runs again.
     */
    @Override public void reset(T target) {
        target.backBtn = null;
        target.titleBar = null;
        target.lvGaoshouSet = null;
        target.rbAll = null;
        target.rbNotPart = null;
        target.rbNotAll = null;
    }
}
