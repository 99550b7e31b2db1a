/*
 * Binds the views of HighterUpHome's layout to that activity's fields, and clears them again.
 * inject looks up each id in source through ButterKnife's Finder and casts the view to the field's
 * type. findRequiredView fails when the id is absent, and the quoted field names appear only in
 * the error messages. reset sets every field that inject filled back to null, so the target stops
 * holding the old view hierarchy.
 */
package cn.syveria.syveria.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.syveria.syveria.R;

public class HighterUpHome$$ViewInjector<T extends HighterUpHome> implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
        target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
        view = finder.findRequiredView(source, R.id.listview_gaoshou_home, "field 'listviewGaoshouHome'");
        target.listviewGaoshouHome = finder.castView(view, R.id.listview_gaoshou_home, "field 'listviewGaoshouHome'");
        // Field names keep the target's own spelling, such as cat_avatar and mTv_empty. Renaming a
        // field in HighterUpHome needs the same change in the assignment here and in reset.
        view = finder.findRequiredView(source, R.id.cat_avatar, "field 'cat_avatar'");
        target.cat_avatar = finder.castView(view, R.id.cat_avatar, "field 'cat_avatar'");
        view = finder.findRequiredView(source, R.id.cat_title, "field 'cat_title'");
        target.cat_title = finder.castView(view, R.id.cat_title, "field 'cat_title'");
        view = finder.findRequiredView(source, R.id.iv_level, "field 'ivLevel'");
        target.ivLevel = finder.castView(view, R.id.iv_level, "field 'ivLevel'");
        view = finder.findRequiredView(source, R.id.gaoshou_tv_empty, "field 'mTv_empty'");
        target.mTv_empty = finder.castView(view, R.id.gaoshou_tv_empty, "field 'mTv_empty'");
        view = finder.findRequiredView(source, R.id.zhicheng, "field 'zhicheng'");
        target.zhicheng = finder.castView(view, R.id.zhicheng, "field 'zhicheng'");
        view = finder.findRequiredView(source, R.id.guanzhu, "field 'guanzhu'");
        target.guanzhu = finder.castView(view, R.id.guanzhu, "field 'guanzhu'");
        view = finder.findRequiredView(source, R.id.fans, "field 'fans'");
        target.fans = finder.castView(view, R.id.fans, "field 'fans'");
        view = finder.findRequiredView(source, R.id.zhibo, "field 'zhibo'");
        target.zhibo = finder.castView(view, R.id.zhibo, "field 'zhibo'");
        view = finder.findRequiredView(source, R.id.guanzhu_text, "field 'guanzhu_text'");
        target.guanzhu_text = finder.castView(view, R.id.guanzhu_text, "field 'guanzhu_text'");
        // Here and in the next lines, ids and field names differ: other binds to mLin_other,
        // hightup_rl_top to mRl_top and gaoshou_scroll to mScr_main. Match by id when editing the
        // layout.
        view = finder.findRequiredView(source, R.id.other, "field 'mLin_other'");
        target.mLin_other = finder.castView(view, R.id.other, "field 'mLin_other'");
        view = finder.findRequiredView(source, R.id.hightup_rl_top, "field 'mRl_top'");
        target.mRl_top = finder.castView(view, R.id.hightup_rl_top, "field 'mRl_top'");
        view = finder.findRequiredView(source, R.id.gaoshou_scroll, "field 'mScr_main'");
        target.mScr_main = finder.castView(view, R.id.gaoshou_scroll, "field 'mScr_main'");
        view = finder.findRequiredView(source, R.id.gaoshouhome_lin_refrch, "field 'mPu_view'");
        target.mPu_view = finder.castView(view, R.id.gaoshouhome_lin_refrch, "field 'mPu_view'");
        view = finder.findRequiredView(source, R.id.ll_down, "field 'llDown'");
        target.llDown = finder.castView(view, R.id.ll_down, "field 'llDown'");
        view = finder.findRequiredView(source, R.id.ll_info, "field 'llInfo'");
        target.llInfo = finder.castView(view, R.id.ll_info, "field 'llInfo'");
        view = finder.findRequiredView(source, R.id.tv_info, "field 'tvInfo'");
        target.tvInfo = finder.castView(view, R.id.tv_info, "field 'tvInfo'");
        view = finder.findRequiredView(source, R.id.iv_up, "field 'ivUp'");
        target.ivUp = finder.castView(view, R.id.iv_up, "field 'ivUp'");
        view = finder.findRequiredView(source, R.id.ll_head, "field 'll_head'");
        target.ll_head = finder.castView(view, R.id.ll_head, "field 'll_head'");
    }

    @Override
    public void reset(T target) {
        target.titleBar = null;
        target.listviewGaoshouHome = null;
        target.cat_avatar = null;
        target.cat_title = null;
        target.ivLevel = null;
        target.mTv_empty = null;
        target.zhicheng = null;
        target.guanzhu = null;
        target.fans = null;
        target.zhibo = null;
        target.guanzhu_text = null;
        target.mLin_other = null;
        target.mRl_top = null;
        target.mScr_main = null;
        target.mPu_view = null;
        target.llDown = null;
        target.llInfo = null;
        target.tvInfo = null;
        target.ivUp = null;
        target.ll_head = null;
    }
}
