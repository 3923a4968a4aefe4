/*
 * Shows a row of page markers, at most maxVisible at a time, for a set of pages that may be larger
 * than that. The markers list holds every marker in page order, and the view's children are only
 * the slice recorded in visibleRange. After each add, remove or page change, updateVisibleMarkers
 * rebuilds that slice around a page. addMarkers and removeMarker edit the list first and then
 * rebuild around currentPage, which setCurrentPage sets.
 */
package com.zentavio.launcher;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.zentavio.R;

import java.util.ArrayList;

public class HotseatPageIndicator extends LinearLayout
{
	private ArrayList markers;
	private LayoutInflater inflater;
	private int maxVisible;
	/**
	 * Half-open [start, end) range of marker indices that are shown as children, written only at
	 * the end of updateVisibleMarkers.
	 */
	private int[] visibleRange;
	private int currentPage;

	public HotseatPageIndicator(Context context)
	{
		this(context, (AttributeSet) null);
	}

	public HotseatPageIndicator(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public HotseatPageIndicator(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		visibleRange = new int[2];
		markers = new ArrayList();
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HotseatPageIndicator, defStyle, 0);
		// Without the attribute, three markers are shown.
		this.maxVisible = array.getInteger(R.styleable.HotseatPageIndicator_maxVisibleMarkers, 3);
		this.visibleRange[0] = 0;
		this.visibleRange[1] = 0;
		this.inflater = LayoutInflater.from(context);
		array.recycle();
		this.getLayoutTransition().setDuration(175L);
	}

	/**
	 * Centres a window of min(size, maxVisible) markers on page, clamps it to the list and then
	 * syncs the children with it. Example with 5 markers, maxVisible 3 and page 4: visibleCount is
	 * 3, requestedStart 3, windowEnd min(5, 6) = 5 and windowStart 2, so markers 2 to 4 show and
	 * marker 4 is active. With page 2 the window is 1 to 3.
	 */
	private void updateVisibleMarkers(int page, boolean animate)
	{
		if (page < 0)
		{
			(new Throwable()).printStackTrace();
		}

		int visibleCount = Math.min(this.markers.size(), this.maxVisible);
		int requestedStart = Math.max(0, page - visibleCount / 2);
		int windowEnd = Math.min(this.markers.size(), requestedStart + this.maxVisible);
		// The start is taken back from the clamped end, so the window stays full near the last
		// page. A page past the last marker shows the last markers, and none of them is active.
		int windowStart = windowEnd - Math.min(this.markers.size(), visibleCount);
		int markerCount = this.markers.size();
		// All four transition types are turned off for a non-animated update and turned back on
		// below; disableTransitionType needs API 16.
		if (!animate && Build.VERSION.SDK_INT >= 16)
		{
			LayoutTransition transition = this.getLayoutTransition();
			transition.disableTransitionType(LayoutTransition.APPEARING);
			transition.disableTransitionType(LayoutTransition.DISAPPEARING);
			transition.disableTransitionType(LayoutTransition.CHANGE_APPEARING);
			transition.disableTransitionType(LayoutTransition.CHANGE_DISAPPEARING);
		}

		int index;
		HotseatPageIndicatorMarker marker;
		int markerIndex;
		// Children are walked backwards so that removing one doesn't shift those still to be
		// checked. A child that is no longer in markers has indexOf -1, which is below
		// windowStart, so removeMarker's view leaves the layout here.
		for (index = this.getChildCount() - 1; index >= 0; --index)
		{
			marker = (HotseatPageIndicatorMarker) this.getChildAt(index);
			markerIndex = this.markers.indexOf(marker);
			if (markerIndex < windowStart || markerIndex >= windowEnd)
			{
				this.removeView(marker);
			}
		}

		// Markers are visited in page order, so inserting a missing one at index - windowStart
		// places it between the neighbours that were kept.
		for (index = 0; index < this.markers.size(); ++index)
		{
			marker = (HotseatPageIndicatorMarker) this.markers.get(index);
			if (windowStart <= index && index < windowEnd)
			{
				if (this.indexOfChild(marker) < 0)
				{
					this.addView(marker, index - windowStart);
				}

				if (index == page)
				{
					marker.activate();
				}
				else
				{
					marker.deactivate();
				}
			}
			else
			{
				marker.deactivate();
			}
		}

		if (!animate && Build.VERSION.SDK_INT >= 16)
		{
			LayoutTransition transition = this.getLayoutTransition();
			transition.enableTransitionType(LayoutTransition.APPEARING);
			transition.enableTransitionType(LayoutTransition.DISAPPEARING);
			transition.enableTransitionType(LayoutTransition.CHANGE_APPEARING);
			transition.enableTransitionType(LayoutTransition.CHANGE_DISAPPEARING);
		}

		this.visibleRange[0] = windowStart;
		this.visibleRange[1] = windowEnd;
	}

	/**
	 * Appends one marker per spec and recomputes the window after each append. Each marker's width
	 * is the screen width divided by the number of specs in this call: 4 specs on a 1080 px screen
	 * give 270 px each.
	 */
	final void addMarkers(ArrayList specs, boolean animate)
	{
		for (int i = 0; i < specs.size(); ++i)
		{
			int count = specs.size();
			ListItemSpec spec = (ListItemSpec) specs.get(i);
			int insertIndex = Math.max(0, Math.min(Integer.MAX_VALUE, this.markers.size()));
			HotseatPageIndicatorMarker marker = (HotseatPageIndicatorMarker) this.inflater
					.inflate(R.layout.hotseat_page_indicator_marker, this, false);
			int screenWidth = this.getContext().getResources().getDisplayMetrics().widthPixels;
			android.view.ViewGroup.LayoutParams params = marker.getLayoutParams();
			params.width = screenWidth / count;
			marker.setIcons(spec.activeIconRes, spec.inactiveIconRes);
			this.markers.add(insertIndex, marker);
			this.updateVisibleMarkers(this.currentPage, animate);
		}

	}

	final void removeMarker(int index, boolean animate)
	{
		if (this.markers.size() > 0)
		{
			// An out-of-range index is clamped, so Integer.MAX_VALUE removes the last marker and a
			// negative index removes the first. An empty list is left alone.
			index = Math.max(0, Math.min(this.markers.size() - 1, index));
			this.markers.remove(index);
			this.updateVisibleMarkers(this.currentPage, animate);
		}

	}

	final void removeAllMarkers(boolean animate)
	{
		while (this.markers.size() > 0)
		{
			this.removeMarker(Integer.MAX_VALUE, animate);
		}

	}

	/**
	 * Page changes never animate, and the stored page is used by later add and remove calls.
	 */
	final void setCurrentPage(int page)
	{
		this.currentPage = page;
		this.updateVisibleMarkers(page, false);
	}
}
