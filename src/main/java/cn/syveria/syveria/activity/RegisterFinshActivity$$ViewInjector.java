/*
 * Binds the RegisterFinshActivity layout to the activity. inject finds the title bar and
 * WeChat-bind views by id, casts them into the activity's fields, and sends clicks on the bind and
 * go-home views to bindWeixin and goHome through debouncing listeners. reset clears the two fields
 * again.
 */
package cn.syveria.syveria.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.syveria.syveria.R;

public class RegisterFinshActivity$$ViewInjector<T extends cn.syveria.syveria.activity.RegisterFinshActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBra'");
    target.titleBra = finder.castView(view, R.id.title_bar, "field 'titleBra'");
    view = finder.findRequiredView(source, R.id.bind_weixin, "field 'bind_weixin' and method 'bindWeixin'");
    target.bind_weixin = finder.castView(view, R.id.bind_weixin, "field 'bind_weixin'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.bindWeixin();
        }
      });
    // The go-home view only gets a click listener and is never stored in a field, so reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.go_home, "method 'goHome'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.goHome();
        }
      });
  }

  @Override public void reset(T target) {
    target.titleBra = null;
    target.bind_weixin = null;
  }
}
