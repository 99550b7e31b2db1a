/*
 * Fills the eight view fields of a lecturer row's ViewHolder from the row's root view and clears
 * them again in reset. The ViewHolder constructor runs inject, so each row does all eight lookups
 * once, when it is first inflated. Recycled rows reuse the filled holder.
 */
package cn.syveria.syveria.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.syveria.syveria.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class NotconcernedFragment$HighterNotconcernedAdapter$ViewHolder$$ViewInjector<T extends NotconcernedFragment.HighterNotconcernedAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair finds a view by id under source and casts it to the field's declared type. A row
    // layout missing any of these ids therefore fails inside the ViewHolder constructor. The
    // quoted string names the field in that failure.
    view = finder.findRequiredView(source, R.id.gaoshou_photo, "field 'gaoshouPhoto'");
    target.gaoshouPhoto = finder.castView(view, R.id.gaoshou_photo, "field 'gaoshouPhoto'");
    view = finder.findRequiredView(source, R.id.gaoshou_title, "field 'gaoshouTitle'");
    target.gaoshouTitle = finder.castView(view, R.id.gaoshou_title, "field 'gaoshouTitle'");
    view = finder.findRequiredView(source, R.id.gaoshou_zhicheng, "field 'gaoshouZhicheng'");
    target.gaoshouZhicheng = finder.castView(view, R.id.gaoshou_zhicheng, "field 'gaoshouZhicheng'");
    view = finder.findRequiredView(source, R.id.gaoshou_fensi, "field 'gaoshouFensi'");
    target.gaoshouFensi = finder.castView(view, R.id.gaoshou_fensi, "field 'gaoshouFensi'");
    view = finder.findRequiredView(source, R.id.gaoshou_zhibonum, "field 'gaoshouZhibonum'");
    target.gaoshouZhibonum = finder.castView(view, R.id.gaoshou_zhibonum, "field 'gaoshouZhibonum'");
    view = finder.findRequiredView(source, R.id.gaoshou_guanzhu, "field 'gaoshouguanzhu'");
    target.gaoshouguanzhu = finder.castView(view, R.id.gaoshou_guanzhu, "field 'gaoshouguanzhu'");
    view = finder.findRequiredView(source, R.id.gaoshou_time, "field 'gaoshouTime'");
    target.gaoshouTime = finder.castView(view, R.id.gaoshou_time, "field 'gaoshouTime'");
    // lin_guanzhu is bound to no_lin_guanzhu, the container whose click sends the follow request
    // in getView.
    view = finder.findRequiredView(source, R.id.no_lin_guanzhu, "field 'lin_guanzhu'");
    target.lin_guanzhu = finder.castView(view, R.id.no_lin_guanzhu, "field 'lin_guanzhu'");
  }

  /**
   * Sets all eight fields back to null.
   */
  @Override public void reset(T target) {
    target.gaoshouPhoto = null;
    target.gaoshouTitle = null;
    target.gaoshouZhicheng = null;
    target.gaoshouFensi = null;
    target.gaoshouZhibonum = null;
    target.gaoshouguanzhu = null;
    target.gaoshouTime = null;
    target.lin_guanzhu = null;
  }
}
