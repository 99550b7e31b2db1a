/*
 * Declares two ways to attach a view shown when content is empty: setEmptyView and
 * setEmptyViewInternal.
 */
package cn.syveria.syveria.pulltorefresh.library.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {

    public void setEmptyView(View emptyView);

    public void setEmptyViewInternal(View emptyView);
}
