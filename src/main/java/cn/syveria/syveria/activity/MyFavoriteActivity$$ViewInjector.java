/*
 * Binds MyFavoriteActivity's back button, title bar and list from a view source, and clears all
 * three in reset.
 */
package cn.syveria.syveria.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.syveria.syveria.R;
import cn.syveria.syveria.view.TitleBarView;

public class MyFavoriteActivity$$ViewInjector<T extends cn.syveria.syveria.activity.MyFavoriteActivity > implements ButterKnife.Injector<T>{
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // back_btn is optional: findOptionalView returns null when the id is absent and castView
        // passes that null on, so backBtn may be null. The other two views are required.
        view = finder.findOptionalView(source, R.id.back_btn, null);
        target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
        view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
        target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
        view = finder.findRequiredView(source, R.id.listview_favorite, "field 'listviewFavorite'");
        target.listviewFavorite = finder.castView(view, R.id.listview_favorite, "field 'listviewFavorite'");
    }

    @Override public void reset(T target) {
        target.backBtn = null;
        target.titleBar = null;
        target.listviewFavorite = null;
    }
}
