/*
 * Stand-in for SlidingMenu (jfeinstein10, com.jeremyfeinstein.slidingmenu.lib.SlidingMenu), which
 * no Maven repository serves. A small working replacement written from the calls of
 * gnnt.MEBS.Issue.Activity.MainActivity: a content ("above") view over a menu ("behind") view;
 * showMenu slides the content aside, leaving the behind offset of it on screen, with an optional
 * shadow at its edge and the content faded; showContent slides it back. No drag gestures: the
 * only caller sets the touch mode to NONE.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int LEFT_RIGHT = 2;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	private static final int SHADOW_WIDTH_DP = 8;

	private final FrameLayout behind;
	private final FrameLayout above;
	private final View shadow;
	private int mode = LEFT;
	private int behindOffset;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private boolean fadeEnabled;
	private float fadeDegree;
	private float behindScrollScale;
	private boolean menuShowing;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		shadow = new View(context);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		int shadowWidth = Math.round(SHADOW_WIDTH_DP * context.getResources().getDisplayMetrics().density);
		addView(shadow, new LayoutParams(shadowWidth, LayoutParams.MATCH_PARENT));
		behind.setVisibility(View.GONE);
		shadow.setVisibility(View.GONE);
	}

	public void setContent(View view) {
		above.removeAllViews();
		above.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public View getContent() {
		return above.getChildCount() > 0 ? above.getChildAt(0) : null;
	}

	public void setMenu(View view) {
		behind.removeAllViews();
		behind.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public View getMenu() {
		return behind.getChildCount() > 0 ? behind.getChildAt(0) : null;
	}

	public void setMode(int mode) {
		if (mode != LEFT && mode != RIGHT && mode != LEFT_RIGHT) {
			throw new IllegalStateException("SlidingMenu mode must be LEFT, RIGHT, or LEFT_RIGHT");
		}
		this.mode = mode;
		if (menuShowing) {
			layoutMenu();
		}
	}

	public int getMode() {
		return mode;
	}

	public void setBehindOffset(int offset) {
		this.behindOffset = offset;
		if (menuShowing) {
			layoutMenu();
		}
	}

	public void setBehindOffsetRes(int resId) {
		setBehindOffset((int) getContext().getResources().getDimension(resId));
	}

	public int getBehindOffset() {
		return behindOffset;
	}

	public void setTouchModeAbove(int touchMode) {
		this.touchModeAbove = touchMode;
	}

	public int getTouchModeAbove() {
		return touchModeAbove;
	}

	public void setShadowDrawable(int resId) {
		shadow.setBackgroundResource(resId);
	}

	public void setFadeEnabled(boolean enabled) {
		this.fadeEnabled = enabled;
	}

	public void setFadeDegree(float degree) {
		if (degree > 1.0f || degree < 0.0f) {
			throw new IllegalStateException("The BehindFadeDegree must be between 0.0f and 1.0f");
		}
		this.fadeDegree = degree;
	}

	/** Share of the content's slide that the menu moves by as it opens; opening here is instant. */
	public void setBehindScrollScale(float scale) {
		if (scale < 0 || scale > 1) {
			throw new IllegalStateException("ScrollScale must be between 0 and 1");
		}
		this.behindScrollScale = scale;
	}

	public float getBehindScrollScale() {
		return behindScrollScale;
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void showMenu() {
		showMenu(true);
	}

	public void showMenu(boolean animate) {
		menuShowing = true;
		layoutMenu();
	}

	public void showContent() {
		showContent(true);
	}

	public void showContent(boolean animate) {
		menuShowing = false;
		behind.setVisibility(View.GONE);
		shadow.setVisibility(View.GONE);
		above.setTranslationX(0);
		above.setAlpha(1f);
	}

	public void toggle() {
		if (menuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	/** Lays the menu beside the strip of content that stays on screen, on the side of the mode. */
	private void layoutMenu() {
		boolean right = mode == RIGHT;
		LayoutParams menuParams = (LayoutParams) behind.getLayoutParams();
		menuParams.leftMargin = right ? behindOffset : 0;
		menuParams.rightMargin = right ? 0 : behindOffset;
		behind.setLayoutParams(menuParams);
		behind.setVisibility(View.VISIBLE);
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		int slide = Math.max(width - behindOffset, 0);
		above.setTranslationX(right ? -slide : slide);
		above.setAlpha(fadeEnabled ? 1f - fadeDegree : 1f);
		LayoutParams shadowParams = (LayoutParams) shadow.getLayoutParams();
		shadowParams.leftMargin = right ? Math.max(behindOffset - shadowParams.width, 0) : width - behindOffset;
		shadow.setLayoutParams(shadowParams);
		shadow.setVisibility(shadow.getBackground() != null ? View.VISIBLE : View.GONE);
		shadow.bringToFront();
	}

}
