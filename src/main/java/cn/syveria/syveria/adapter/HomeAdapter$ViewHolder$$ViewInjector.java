/*
 * Binds the views of one home-list row into a HomeAdapter.ViewHolder and clears them again. inject
 * looks up each of the eight ids under the given source, casts each view to its field's type and
 * stores it in the holder. reset nulls the same eight fields, so a reset holder keeps no view
 * references.
 */
package cn.syveria.syveria.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.syveria.syveria.R;

public class HomeAdapter$ViewHolder$$ViewInjector<T extends HomeAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {

        //        头像
        View view;
        // findRequiredView fails with the quoted field description when the id is absent from the
        // row, so every id bound here must exist in the inflated row layout.
        view = finder.findRequiredView(source, R.id.iv_listphoto, "field 'idListphoto'");
        // castView casts to the field's declared type and uses the same description in its error
        // if the view has another type.
        target.idListphoto = finder.castView(view, R.id.iv_listphoto, "field 'idListphoto'");
//		图片左上方的标志识黑白为置顶，红色为新内容
        view = finder.findRequiredView(source, R.id.main_top, "field 'maintop'");
        target.maintop = finder.castView(view, R.id.main_top, "field 'maintop'");
//		图片左下方的标志（存在则表示有图片）
        view = finder.findRequiredView(source, R.id.has_img, "field 'has_img'");
        target.has_img = finder.castView(view, R.id.has_img, "field 'has_img'");
//		小u的认证
        view = finder.findRequiredView(source, R.id.iv_level, "field 'ivLevel'");
        target.ivLevel = finder.castView(view, R.id.iv_level, "field 'ivLevel'");
//		标题
        view = finder.findRequiredView(source, R.id.id_listtitle, "field 'idListtitle'");
        target.idListtitle = finder.castView(view, R.id.id_listtitle, "field 'idListtitle'");
//		标题下方时间
        view = finder.findRequiredView(source, R.id.id_listtime, "field 'idListtime'");
        target.idListtime = finder.castView(view, R.id.id_listtime, "field 'idListtime'");
//		内容
        view = finder.findRequiredView(source, R.id.id_listcontent, "field 'idListcontent'");
        target.idListcontent = finder.castView(view, R.id.id_listcontent, "field 'idListcontent'");
//		点赞数
        view = finder.findRequiredView(source, R.id.id_listpraise_num, "field 'idListpraiseNum'");
        target.idListpraiseNum = finder.castView(view, R.id.id_listpraise_num, "field 'idListpraiseNum'");
}

    @Override
    public void reset(T target) {
        // Every field set in inject is cleared here, so a field added to the holder has to be
        // added to both methods.
        target.idListphoto = null;
        target.maintop = null;
        target.has_img = null;
        target.ivLevel = null;
        target.idListtitle = null;
        target.idListtime = null;
        target.idListcontent = null;
        target.idListpraiseNum = null;
    }
}
