package cn.syveria.syveria.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.syveria.syveria.R;
import cn.syveria.syveria.view.TitleBarView;

/**
 * Binds the views of SetActivity.
 */
public class SetActivity$$ViewInjector<T extends SetActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.backBtn = (LinearLayout) finder.castView(view, R.id.back_btn, "field 'backBtn'");
    view = (View) finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = (TitleBarView) finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = (View) finder.findRequiredView(source, R.id.ll_xgmm, "field 'llXgmm'");
    target.llXgmm = (LinearLayout) finder.castView(view, R.id.ll_xgmm, "field 'llXgmm'");
    view = (View) finder.findRequiredView(source, R.id.ll_ghsj, "field 'llGhsj'");
    target.llGhsj = (LinearLayout) finder.castView(view, R.id.ll_ghsj, "field 'llGhsj'");
    view = (View) finder.findRequiredView(source, R.id.ll_mdrms, "field 'llMdrms'");
    target.llMdrms = (LinearLayout) finder.castView(view, R.id.ll_mdrms, "field 'llMdrms'");
    view = (View) finder.findRequiredView(source, R.id.ll_szzh, "field 'llSzzh'");
    target.llSzzh = (LinearLayout) finder.castView(view, R.id.ll_szzh, "field 'llSzzh'");
    view = (View) finder.findRequiredView(source, R.id.ll_qlhc, "field 'llQlhc'");
    target.llQlhc = (LinearLayout) finder.castView(view, R.id.ll_qlhc, "field 'llQlhc'");
    view = (View) finder.findRequiredView(source, R.id.ll_gywm, "field 'llGywm'");
    target.llGywm = (LinearLayout) finder.castView(view, R.id.ll_gywm, "field 'llGywm'");
    view = (View) finder.findRequiredView(source, R.id.ll_lianxi, "field 'llxx'");
    target.llxx = (LinearLayout) finder.castView(view, R.id.ll_lianxi, "field 'llxx'");
    view = (View) finder.findRequiredView(source, R.id.ll_yhfk, "field 'llYhfk'");
    target.llYhfk = (LinearLayout) finder.castView(view, R.id.ll_yhfk, "field 'llYhfk'");
    view = (View) finder.findRequiredView(source, R.id.tv_qchc, "field 'tvQchc'");
    target.tvQchc = (TextView) finder.castView(view, R.id.tv_qchc, "field 'tvQchc'");
    view = (View) finder.findRequiredView(source, R.id.quitlogin_btn, "field 'QuitloginBtn'");
    target.QuitloginBtn = (TextView) finder.castView(view, R.id.quitlogin_btn, "field 'QuitloginBtn'");
    view = (View) finder.findRequiredView(source, R.id.tv_zihao, "field 'tv_zihao'");
    target.tv_zihao = (TextView) finder.castView(view, R.id.tv_zihao, "field 'tv_zihao'");
  }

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
