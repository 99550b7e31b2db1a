/*
 * Declares the setters of a pull-to-refresh loading layout: its pull, release, refreshing and
 * last-updated labels, loading drawable and text typeface.
 */
package cn.syveria.syveria.pulltorefresh.library;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {
		public void setLastUpdatedLabel(CharSequence label);

	public void setLoadingDrawable(Drawable mLoadingImg);

	public void setPullLabel(CharSequence pullLabel);

		public void setRefreshingLabel(CharSequence refreshingLabel);

		public void setReleaseLabel(CharSequence releaseLabel);
        public void setTextTypeface(Typeface mFont);
	}
