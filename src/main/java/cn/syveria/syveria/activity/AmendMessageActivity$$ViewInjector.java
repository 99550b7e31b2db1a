/*
 * Binds the views of AmendMessageActivity: inject looks up each required view by resource id in
 * the source and casts it into the matching field of the target, and reset sets the same nine
 * fields back to null. The description passed with each lookup names the field, so a view missing
 * from the layout is reported by that field name. inject has to run after the layout exists and
 * before any of these fields is used.
 */
package cn.syveria.syveria.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.syveria.syveria.R;
import cn.syveria.syveria.view.TitleBarView;

public class AmendMessageActivity$$ViewInjector<T extends AmendMessageActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Lookups run in field order, and binding stops at the first id that cannot be found.
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'tv_sex'");
    target.tv_sex = finder.castView(view, R.id.tv_sex, "field 'tv_sex'");
    view = finder.findRequiredView(source, R.id.tv_birthday, "field 'tv_birthday'");
    target.tv_birthday = finder.castView(view, R.id.tv_birthday, "field 'tv_birthday'");
    view = finder.findRequiredView(source, R.id.tv_city, "field 'tv_city'");
    target.tv_city = finder.castView(view, R.id.tv_city, "field 'tv_city'");
    view = finder.findRequiredView(source, R.id.sex, "field 'sex'");
    target.sex = finder.castView(view, R.id.sex, "field 'sex'");
    view = finder.findRequiredView(source, R.id.birthday, "field 'birthday'");
    target.birthday = finder.castView(view, R.id.birthday, "field 'birthday'");
    view = finder.findRequiredView(source, R.id.city, "field 'city'");
    target.city = finder.castView(view, R.id.city, "field 'city'");
    view = finder.findRequiredView(source, R.id.but_ok, "field 'but_ok'");
    target.but_ok = finder.castView(view, R.id.but_ok, "field 'but_ok'");
  }

  /**
   * Clears exactly the fields inject set, so the activity stops holding references to the views.
   */
  @Override public void reset(T target) {
    target.backBtn = null;
    target.titleBar = null;
    target.tv_sex = null;
    target.tv_birthday = null;
    target.tv_city = null;
    target.sex = null;
    target.birthday = null;
    target.city = null;
    target.but_ok = null;
  }
}
