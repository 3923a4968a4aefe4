package com.zentavio.launcher;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zentavio.R;

/**
 * Stacks an active and an inactive image. The active flag keeps repeated activate calls from
 * restarting the fade.
 */
public class HotseatPageIndicatorMarker extends FrameLayout
{
	private ImageView activeImage;
	private ImageView inactiveImage;
	private boolean active;

	public HotseatPageIndicatorMarker(Context context)
	{
		this(context, (AttributeSet) null);
	}

	public HotseatPageIndicatorMarker(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public HotseatPageIndicatorMarker(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.active = false;
	}

	@Override
	protected void onFinishInflate()
	{
		// Both ids must exist in the inflated layout; setIcons, activate and deactivate use them.
		this.activeImage = (ImageView) this.findViewById(R.id.active_marker);
		this.inactiveImage = (ImageView) this.findViewById(R.id.inactive_marker);
	}

	final void setIcons(int activeRes, int inactiveRes)
	{
		Resources resources = this.getResources();
		this.activeImage.setImageDrawable(resources.getDrawable(activeRes));
		this.inactiveImage.setImageDrawable(resources.getDrawable(inactiveRes));
	}

	final void activate()
	{
		// Only on a change from inactive: the active image starts transparent and fades in over
		// 575 ms, and the inactive image is hidden.
		if (!this.active)
		{
			this.activeImage.setAlpha(0.0F);
			this.activeImage.animate().alpha(1.0F).setDuration(575L).start();
			this.inactiveImage.setAlpha(0.0F);
		}

		this.active = true;
	}

	final void deactivate()
	{
		// Hides the active image (stopping its fade-in) and shows the inactive one again.
		this.activeImage.animate().cancel();
		this.activeImage.setAlpha(0.0F);
		this.inactiveImage.setAlpha(1.0F);
		this.active = false;
	}
}
