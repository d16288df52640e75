/*
 * Turns touches on a tab button into tab switches. A press highlights the button and records its
 * bounds and a pressed flag on the fragment. Moving outside those bounds, an outside event or a
 * cancel restores the highlight of selectedTab. On release with the flag still set, another tab
 * becomes selectedTab and the list refreshes; releasing the current tab refreshes only if the list
 * is empty.
 */
package com.ks.file.view.adapter;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

class TabTouchListener implements View.OnTouchListener {
	final AutoFileFragment owner;

	TabTouchListener(AutoFileFragment fragment) {
		this.owner = fragment;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		int tabIndex = (Integer) view.getTag();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			owner.updateTabHighlight(tabIndex, true);
			owner.touchBounds = new Rect(view.getLeft(), view.getTop(),
					view.getRight(), view.getBottom());
			owner.pressed = true;
			// Returning true on press keeps the gesture's later events coming to this listener.
			return true;
		case MotionEvent.ACTION_MOVE:
			// getX and getY are relative to the view, so adding its left and top puts the point in
			// the same parent coordinates as touchBounds.
			if (!owner.touchBounds.contains(view.getLeft()
					+ (int) event.getX(), view.getTop() + (int) event.getY())) {
				owner.updateTabHighlight(AutoFileFragment.selectedTab, true);
				owner.pressed = false;
				return false;
			}
			return true;
		case MotionEvent.ACTION_OUTSIDE:
			owner.updateTabHighlight(AutoFileFragment.selectedTab, true);
			return false;
		case MotionEvent.ACTION_UP:
			if (owner.pressed) {
				if (AutoFileFragment.selectedTab == tabIndex) {
					owner.updateTabHighlight(tabIndex, true);
					if (owner.adapter.items.size() == 0) {
						owner.refresh();
					}
				} else {
					AutoFileFragment.selectedTab = tabIndex;
					owner.updateTabHighlight(tabIndex, true);
					owner.refresh();
				}
			}
			return false;
		case MotionEvent.ACTION_CANCEL:
			owner.updateTabHighlight(AutoFileFragment.selectedTab, true);
			return false;
		default:
			return true;
		}
	}
}
