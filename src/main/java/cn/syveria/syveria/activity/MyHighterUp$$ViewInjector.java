/*
 * Binds the back button and the title bar of MyHighterUp by id onto its fields, and clears both
 * fields again on reset.
 */
package cn.syveria.syveria.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.syveria.syveria.R;

public class MyHighterUp$$ViewInjector<T extends MyHighterUp>
    implements ButterKnife.Injector<T>
{
  public MyHighterUp$$ViewInjector() {}
  
	public void inject(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails instead of returning null when the id is missing, and the quoted
		// field name appears in that error message.
		view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
		target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
		
		view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
		target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
	    
	}


	public void reset(T target)
	{

		target.backBtn = null;
		target.titleBar = null;
	}
}
