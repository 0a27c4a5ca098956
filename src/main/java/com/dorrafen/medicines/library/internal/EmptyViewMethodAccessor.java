/*
 * Implementers expose two setters: the public one can be intercepted, and the internal one still
 * reaches the base empty-view handling.
 */
package com.dorrafen.medicines.library.internal;

import android.view.View;

/**
 * Interface that allows PullToRefreshBase to hook into the
 * {@link android.widget.AdapterView#setEmptyView(android.view.View)} method call. This is
 * needed so that PullToRefreshBase can add it's own logic into empty-views for
 * AdapterViews.
 *
 */
public interface EmptyViewMethodAccessor {
	public void setEmptyViewInternal(View emptyView);

	public void setEmptyView(View emptyView);
}
