/*
 * Pull-event listener whose callback and sound-registration methods all have empty bodies, so
 * registering it on a pull-to-refresh view plays nothing and changes no state.
 */
package com.dorrafen.medicines.library.extras;

import android.content.Context;
import android.view.View;

import com.dorrafen.medicines.library.PullToRefreshBase;

public class SoundPullEventListener<V extends View> implements PullToRefreshBase.OnPullEventListener<V> {
	public SoundPullEventListener(Context context) {
	}

	@Override
	final public void onPullEvent(PullToRefreshBase<V> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
		// Does Nothing
	}

	public void addSoundEvent(PullToRefreshBase.State state, int resId) {
	}

	public void clearSounds() {
	}
}
