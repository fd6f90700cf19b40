/*
 * Removes itself from its RecyclerView when the scroll state becomes idle, so it lasts one gesture
 * and has to be added again for the next.
 */
package com.dalbevex.xfbroker.xbui.util;

import android.support.v7.widget.RecyclerView;

/**
 * Scroll listener that takes itself off its RecyclerView once the scroll comes to rest, so a
 * listener that mirrors one list onto another lasts for one gesture only.
 */
public class MyOnScrollListener extends RecyclerView.OnScrollListener {

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		super.onScrollStateChanged(recyclerView, newState);
		// Only the idle state ends it; dragging and settling leave the listener in place.
		if (newState == RecyclerView.SCROLL_STATE_IDLE) {
			recyclerView.removeOnScrollListener(this);
		}
	}
}
