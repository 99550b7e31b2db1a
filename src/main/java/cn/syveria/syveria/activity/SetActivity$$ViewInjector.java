/*
 * Looks up each required view of the settings screen by its resource id in the given source, casts
 * it to the field's type and stores it on the target activity. reset clears the same thirteen
 * fields to null, so the activity stops holding those views. The quoted string passed with each
 * lookup names the field, so a missing or wrongly typed view can be reported by field name.
 */
package cn.syveria.syveria.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.syveria.syveria.R;

/**
 * Binds the views of SetActivity.
 */
public class SetActivity$$ViewInjector<T extends SetActivity> implements ButterKnife.Injector<T> {
  /**
   * Each pair of lines is one binding. findRequiredView fails instead of returning null when the
   * id is absent, so once this method returns, every listed field of the target is set.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.ll_xgmm, "field 'llXgmm'");
    target.llXgmm = finder.castView(view, R.id.ll_xgmm, "field 'llXgmm'");
    view = finder.findRequiredView(source, R.id.ll_ghsj, "field 'llGhsj'");
    target.llGhsj = finder.castView(view, R.id.ll_ghsj, "field 'llGhsj'");
    view = finder.findRequiredView(source, R.id.ll_mdrms, "field 'llMdrms'");
    target.llMdrms = finder.castView(view, R.id.ll_mdrms, "field 'llMdrms'");
    view = finder.findRequiredView(source, R.id.ll_szzh, "field 'llSzzh'");
    target.llSzzh = finder.castView(view, R.id.ll_szzh, "field 'llSzzh'");
    view = finder.findRequiredView(source, R.id.ll_qlhc, "field 'llQlhc'");
    target.llQlhc = finder.castView(view, R.id.ll_qlhc, "field 'llQlhc'");
    view = finder.findRequiredView(source, R.id.ll_gywm, "field 'llGywm'");
    target.llGywm = finder.castView(view, R.id.ll_gywm, "field 'llGywm'");
    // The ll_lianxi id is bound to the field llxx, so here the id and the field name do not match
    // as they do elsewhere.
    view = finder.findRequiredView(source, R.id.ll_lianxi, "field 'llxx'");
    target.llxx = finder.castView(view, R.id.ll_lianxi, "field 'llxx'");
    view = finder.findRequiredView(source, R.id.ll_yhfk, "field 'llYhfk'");
    target.llYhfk = finder.castView(view, R.id.ll_yhfk, "field 'llYhfk'");
    view = finder.findRequiredView(source, R.id.tv_qchc, "field 'tvQchc'");
    target.tvQchc = finder.castView(view, R.id.tv_qchc, "field 'tvQchc'");
    view = finder.findRequiredView(source, R.id.quitlogin_btn, "field 'QuitloginBtn'");
    target.QuitloginBtn = finder.castView(view, R.id.quitlogin_btn, "field 'QuitloginBtn'");
    view = finder.findRequiredView(source, R.id.tv_zihao, "field 'tv_zihao'");
    target.tv_zihao = finder.castView(view, R.id.tv_zihao, "field 'tv_zihao'");
  }

  /**
   * Nulls every field that inject set. After this call, any code that touches those fields on the
   * target sees null until inject runs again.
   */
  @Override public void reset(T target) {
    target.backBtn = null;
    target.titleBar = null;
    target.llXgmm = null;
    target.llGhsj = null;
    target.llMdrms = null;
    target.llSzzh = null;
    target.llQlhc = null;
    target.llGywm = null;
    target.llxx = null;
    target.llYhfk = null;
    target.tvQchc = null;
    target.QuitloginBtn = null;
    target.tv_zihao = null;
  }
}
