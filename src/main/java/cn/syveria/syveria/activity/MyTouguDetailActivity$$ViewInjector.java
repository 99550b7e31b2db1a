/*
 * Fills the six annotated view fields of a MyTouguDetailActivity from a view source, and clears
 * them again. inject looks up each id with findRequiredView, which fails with the quoted field
 * description if the layout lacks that view, and castView then converts the view to the field's
 * declared type. reset sets every field back to null so the activity stops holding its views.
 */
package cn.syveria.syveria.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.syveria.syveria.R;

public class MyTouguDetailActivity$$ViewInjector<T extends MyTouguDetailActivity> implements ButterKnife.Injector<T>
{

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source)
    {
        // One local is reused for every lookup, because each found view is stored into its field
        // before the next lookup.
        View view;
        view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
        target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
        view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
        target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
        view = finder.findRequiredView(source, R.id.tougudetail_tv_title, "field 'titleTv'");
        target.titleTv = finder.castView(view, R.id.tougudetail_tv_title, "field 'titleTv'");
        view = finder.findRequiredView(source, R.id.tougudetail_tv_time, "field 'timeTv'");
        target.timeTv = finder.castView(view, R.id.tougudetail_tv_time, "field 'timeTv'");
        view = finder.findRequiredView(source, R.id.tougudetail_tv_author, "field 'authorTv'");
        target.authorTv = finder.castView(view, R.id.tougudetail_tv_author, "field 'authorTv'");
        view = finder.findRequiredView(source, R.id.tougudetail_tv_content, "field 'contentTv'");
        target.contentTv = finder.castView(view, R.id.tougudetail_tv_content, "field 'contentTv'");
    }

    /**
     * Clears exactly the fields that inject set, so any field added to inject must also be nulled
     * here.
     */
    @Override
    public void reset(T target)
    {
        target.backBtn = null;
        target.titleBar = null;
        target.titleTv = null;
        target.timeTv = null;
        target.authorTv = null;
        target.contentTv = null;
    }
}
