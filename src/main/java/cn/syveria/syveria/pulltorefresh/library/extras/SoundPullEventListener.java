/*
 * Implements PullToRefreshBase.OnPullEventListener for any View type. Its constructor and all
 * three methods have empty bodies, so it keeps no state and ignores the context, state and
 * resource id passed to it.
 */
package cn.syveria.syveria.pulltorefresh.library.extras;

import android.content.Context;
import android.view.View;

import cn.syveria.syveria.pulltorefresh.library.PullToRefreshBase;

public class SoundPullEventListener<V extends View> implements PullToRefreshBase.OnPullEventListener<V> {

    public SoundPullEventListener(final Context context) {
        
    }

    @Override
    public final void onPullEvent(final PullToRefreshBase<V> refreshView, final PullToRefreshBase.State event,
            final PullToRefreshBase.Mode direction) {

    }

    public void addSoundEvent(final PullToRefreshBase.State state, final int resId) {
       
    }

    public void clearSounds() {
       
    }
}
