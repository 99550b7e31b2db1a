/*
 * Fills the twelve view fields of one lecturer row holder from a row inflated from
 * layout_concerned_content. The holder's constructor calls ButterKnife.inject, which runs inject
 * here once for each newly inflated row. A recycled row reuses the holder kept in its tag, so
 * these lookups are not repeated when the row is bound to other data. reset is the matching
 * teardown and drops all twelve references.
 */
package cn.syveria.syveria.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.syveria.syveria.R;

public class ConcernedFragment$HighterListAdapter$ViewHolder$$ViewInjector<T extends ConcernedFragment.HighterListAdapter.ViewHolder> implements ButterKnife.Injector<T>{
  /**
   * source is the row view, and every lookup is required, so the row layout must contain each id
   * or binding the row fails. castView checks each view against its field type, such as
   * CircleImageView for gaoshouPhoto.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
    view = finder.findRequiredView(source, R.id.gaoshou_liuyan, "field 'gaoshouLiuyan'");
    target.gaoshouLiuyan = finder.castView(view, R.id.gaoshou_liuyan, "field 'gaoshouLiuyan'");
    view = finder.findRequiredView(source, R.id.gaoshou_time, "field 'gaoshouTime'");
    target.gaoshouTime = finder.castView(view, R.id.gaoshou_time, "field 'gaoshouTime'");
    view = finder.findRequiredView(source, R.id.gaoshou_iv_liuyan, "field 'ivliuyan'");
    target.ivliuyan = finder.castView(view, R.id.gaoshou_iv_liuyan, "field 'ivliuyan'");
    view = finder.findRequiredView(source, R.id.ll_liuyan, "field 'llLiuyan'");
    target.llLiuyan = finder.castView(view, R.id.ll_liuyan, "field 'llLiuyan'");
    view = finder.findRequiredView(source, R.id.ll_top, "field 'llTop'");
    target.llTop = finder.castView(view, R.id.ll_top, "field 'llTop'");
    view = finder.findRequiredView(source, R.id.iv_level, "field 'ivLevel'");
    target.ivLevel = finder.castView(view, R.id.iv_level, "field 'ivLevel'");
    view = finder.findRequiredView(source, R.id.image_xiangxia, "field 'xiangxia'");
    target.xiangxia = finder.castView(view, R.id.image_xiangxia, "field 'xiangxia'");
  }

  /**
   * Sets every holder field back to null, in the same set that inject fills.
   */
  @Override public void reset(T target) {
    target.gaoshouPhoto = null;
    target.gaoshouTitle = null;
    target.gaoshouZhicheng = null;
    target.gaoshouFensi = null;
    target.gaoshouZhibonum = null;
    target.gaoshouLiuyan = null;
    target.gaoshouTime = null;
    target.ivliuyan = null;
    target.llLiuyan = null;
    target.llTop = null;
    target.ivLevel = null;
    target.xiangxia = null;
  }
}
