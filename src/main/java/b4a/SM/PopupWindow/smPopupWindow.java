/*
 * Wraps one android.widget.PopupWindow so B4A code can drive it, passing each getter, setter,
 * show, update and dismiss call straight to that window. Initialize must run first, because every
 * instance method dereferences the window it creates. Calls to platform methods newer than the
 * running SDK are guarded: getters then return a fixed default or null, setters do nothing, and
 * the show and height calls fall back to older overloads. A static helper builds a
 * pressed-feedback background drawable without needing a window. Every method takes a BA argument
 * that it never uses.
 */
package b4a.SM.PopupWindow;

import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.transition.Transition;
import android.view.View;
import android.widget.PopupWindow;

import anywheresoftware.b4a.BA;

/**
 * The ShortName value is the type name B4A code sees for this class.
 */
@BA.Version(1.00f)
@BA.ShortName("smPopupWindow")
@BA.ActivityObject

public class smPopupWindow {
	/**
	 * Stays null until Initialize runs, so any other instance method called before that throws
	 * NullPointerException. Calling Initialize again replaces the window without dismissing the
	 * old one.
	 */
	private PopupWindow popupWindow = null;
	/**
	 * These three constants copy the platform values so B4A callers can pass them to
	 * setInputMethodMode and compare them with what getInputMethodMode returns.
	 */
	public final static int INPUT_METHOD_FROM_FOCUSABLE = PopupWindow.INPUT_METHOD_FROM_FOCUSABLE;
	public final static int INPUT_METHOD_NEEDED = PopupWindow.INPUT_METHOD_NEEDED;
	public final static int INPUT_METHOD_NOT_NEEDED = PopupWindow.INPUT_METHOD_NOT_NEEDED;
	//**************************************************************
	public void Initialize(BA _BA, View contentView, int width, int height) {
		// Width and height go to the platform constructor unchanged, so they follow PopupWindow's
		// own rules for sizes.
		popupWindow = new PopupWindow(contentView, width, height);
	}
	//**************************************************************
	public void dismiss(BA _BA) {
		// Once dismissed, the same window can be shown again with showAsDropDown or
		// showAtLocation, because Initialize is not needed a second time.
		popupWindow.dismiss();
	}
	//**************************************************************
	public int getAnimationStyle(BA _BA) {
		return popupWindow.getAnimationStyle();
	}
	//**************************************************************
	public Drawable getBackground(BA _BA) {
		return popupWindow.getBackground();
	}
	//**************************************************************
	public 	View getContentView(BA _BA) {
		return popupWindow.getContentView();
	}
	//**************************************************************
	public float getElevation(BA _BA) {
		// Elevation exists only from API 21. Below that the window is never asked, and 0 is
		// returned.
		if (Build.VERSION.SDK_INT>=21)
		return popupWindow.getElevation();
		else return 0f;
	}
	//**************************************************************
	public Transition getEnterTransition(BA _BA) {
		// The getter needs API 24, but setEnterTransition stores a value from API 23. On API 23 a
		// stored transition therefore still reads back as null here.
		if (Build.VERSION.SDK_INT >=24)
			return popupWindow.getEnterTransition();
		else return null;
	}
	//**************************************************************
	public Transition getExitTransition(BA _BA) {
		// Same split as the enter transition: setExitTransition writes from API 23, but this read
		// needs API 24.
		if (Build.VERSION.SDK_INT >=24)
			return popupWindow.getExitTransition();
		else return null;
	}
	//**************************************************************
	public 	int getHeight(BA _BA) {
		return popupWindow.getHeight();
	}
	//**************************************************************
	public int getInputMethodMode(BA _BA) {
		return popupWindow.getInputMethodMode();
	}
	//**************************************************************
	public int getMaxAvailableHeight(BA _BA, View anchor, int yOffset, boolean ignoreBottomDecorations) {
		// The three-argument overload needs API 24. Older devices use the two-argument form, so
		// ignoreBottomDecorations has no effect there.
		if (Build.VERSION.SDK_INT >= 24)
			return popupWindow.getMaxAvailableHeight(anchor, yOffset, ignoreBottomDecorations);
		else
			return popupWindow.getMaxAvailableHeight(anchor, yOffset);
	}
	//**************************************************************
	public boolean getOverlapAnchor(BA _BA) {
		// Below API 23 this returns false without reading the window, and setOverlapAnchor does
		// nothing, so both stay in step.
		if (Build.VERSION.SDK_INT >= 23) 
			return popupWindow.getOverlapAnchor();
		else return false;
	}
	//**************************************************************
	public int getSoftInputMode(BA _BA) {
		return popupWindow.getSoftInputMode();
	}
	//**************************************************************
	public int getWidth(BA _BA) {
		return popupWindow.getWidth();
	}
	//**************************************************************
	public int getWindowLayoutType(BA _BA) {
		// Below API 23 this returns 0 without reading the window, even if setWindowLayoutType was
		// called.
		if (Build.VERSION.SDK_INT >= 23) 
			return popupWindow.getWindowLayoutType();
		else return 0;
	}
	//**************************************************************
	public boolean isAboveAnchor(BA _BA) {
		return popupWindow.isAboveAnchor();
	}
	//**************************************************************
	public boolean isAttachedInDecor(BA _BA) {
		// Guarded at API 22, the same level as setAttachedInDecor, so the read and the write agree
		// on which devices they act.
		if (Build.VERSION.SDK_INT >= 22) 
			return popupWindow.isAttachedInDecor();
		else return false;
	}
	//**************************************************************
	public boolean isClippingEnabled(BA _BA) {
		return popupWindow.isClippingEnabled();
	}
	//**************************************************************
	public boolean isFocusable(BA _BA) {
		return popupWindow.isFocusable();
	}
	//**************************************************************
	public boolean isOutsideTouchable(BA _BA) {
		return popupWindow.isOutsideTouchable();
	}
	//**************************************************************
	public boolean isShowing(BA _BA) {
		return popupWindow.isShowing();
	}
	//**************************************************************
	public boolean isSplitTouchEnabled(BA _BA) {
		return popupWindow.isSplitTouchEnabled();
	}
	//**************************************************************
	public boolean isTouchable(BA _BA) {
		return popupWindow.isTouchable();
	}
	//**************************************************************
	public 	void setAnimationStyle(BA _BA, int AnimationStyle) {
		// The style id goes to the platform unchanged.
		popupWindow.setAnimationStyle(AnimationStyle);
	}
	//**************************************************************
	public void setAttachedInDecor(BA _BA, boolean AttachedInDecor) {
		// Below API 22 this call does nothing.
		if (Build.VERSION.SDK_INT >= 22) 
			popupWindow.setAttachedInDecor(AttachedInDecor);
	}
	//**************************************************************
	public void setBackgroundDrawable(BA _BA, Drawable background) {
		// The drawable is passed through as given. It can be the Object built by
		// simpleRippleEffect, cast to Drawable by the caller.
		popupWindow.setBackgroundDrawable(background);
	}
	//**************************************************************
	public void setClippingEnabled(BA _BA, boolean Enabled) {
		popupWindow.setClippingEnabled(Enabled);
	}
	//**************************************************************
	public void setContentView(BA _BA, View contentView) {
		popupWindow.setContentView(contentView);
	}
	//**************************************************************
	public void setElevation(BA _BA, float elevation) {
		// Below API 21 the elevation is dropped, and getElevation reports 0.
		if (Build.VERSION.SDK_INT >=21)
			popupWindow.setElevation(elevation);
	}
	//**************************************************************
	public void setEnterTransition(BA _BA, Transition enterTransition) {
		// Below API 23 the transition is dropped.
		if (Build.VERSION.SDK_INT >=23)
			popupWindow.setEnterTransition(enterTransition);
	}
	//**************************************************************
	public void setExitTransition(BA _BA, Transition exitTransition) {
		if (Build.VERSION.SDK_INT >=23)
			popupWindow.setExitTransition(exitTransition);
	}
	//**************************************************************
	public 	void setFocusable(BA _BA, boolean focusable) {
		popupWindow.setFocusable(focusable);
	}
	//**************************************************************
	public 	void setHeight(BA _BA, int height) {
		popupWindow.setHeight(height);
	}
	//**************************************************************
	public void setIgnoreCheekPress(BA _BA) {
		popupWindow.setIgnoreCheekPress();
	}
	//**************************************************************
	public void setInputMethodMode(BA _BA, int mode) {
		// The mode should be one of the three INPUT_METHOD constants above.
		popupWindow.setInputMethodMode(mode);
	}
	//**************************************************************
	public 	void setOutsideTouchable(BA _BA, boolean touchable) {
		popupWindow.setOutsideTouchable(touchable);
	}
	//**************************************************************
	public void setOverlapAnchor(BA _BA, boolean overlapAnchor) {
		// Below API 23 this call does nothing.
		if (Build.VERSION.SDK_INT >= 23)
			popupWindow.setOverlapAnchor(overlapAnchor);
	}
	//**************************************************************
	public void setSoftInputMode(BA _BA, int mode) {
		popupWindow.setSoftInputMode(mode);
	}
	//**************************************************************
	public void setSplitTouchEnabled(BA _BA, boolean enabled) {
		popupWindow.setSplitTouchEnabled(enabled);
	}
	//**************************************************************
	public void setTouchable(BA _BA, boolean touchable) {
		popupWindow.setTouchable(touchable);
	}
	//**************************************************************
	public 	void setWidth(BA _BA, int width) {
		popupWindow.setWidth(width);
	}
	//**************************************************************
	public void setWindowLayoutType(BA _BA, int layoutType) {
		// Below API 23 the layout type is dropped, and getWindowLayoutType returns 0.
		if (Build.VERSION.SDK_INT >= 23)
			popupWindow.setWindowLayoutType(layoutType);
	}
	//**************************************************************
	public void showAsDropDown(BA _BA, View anchor, int xOff, int yOff, int gravity) {
		// The gravity overload needs API 19. On older devices gravity is ignored and the popup is
		// placed only by the anchor and the two offsets.
		if (Build.VERSION.SDK_INT >= 19) 
			popupWindow.showAsDropDown(anchor, xOff, yOff, gravity);
		else
			popupWindow.showAsDropDown(anchor, xOff, yOff);
			
	}
	//**************************************************************
	public void showAtLocation(BA _BA, View parent, int gravity, int x, int y) {
		// Unlike showAsDropDown, no API check is needed. The position is set by gravity and x, y
		// within the window that the parent view belongs to.
		popupWindow.showAtLocation(parent, gravity, x, y);
	}
	//**************************************************************
	public void update(BA _BA, int x, int y, int width, int height, boolean force) {
		// The force flag goes to the platform unchanged, and it decides whether the update goes
		// ahead when nothing appears to have changed.
		popupWindow.update(x, y, width, height, force);
	}
	//**************************************************************
	public static Object simpleRippleEffect(BA _BA, int BackgroundColor, int RippleColor) {
		Object result;
		if (Build.VERSION.SDK_INT >= 21) {

			// android.os.Build.VERSION_CODES.LOLLIPOP
			ColorStateList colors = new ColorStateList(
				new int[][]{
					new int[]{},
				},
				new int[]{
					RippleColor
				}
			);

			// BackgroundColor is the ripple's content, so it is painted beneath the ripple; no mask
			// is given.
			Drawable content = new ColorDrawable(BackgroundColor);
			result = new RippleDrawable(colors, content, null);
		} else {
			// Below API 21 there is no animation. RippleColor becomes a flat fill that is shown
			// only while the view is pressed.
			Drawable pressed = new ColorDrawable(RippleColor);
			Drawable normal = new ColorDrawable(BackgroundColor);
			StateListDrawable states = new StateListDrawable();
			// StateListDrawable uses the first entry whose state set matches. This entry
			// matches only while the view is not pressed.
			states.addState(new int[]{-android.R.attr.state_pressed}, normal);
			// Together with the entry above, this covers every state. For example, a pressed view
			// fails the not-pressed entry, matches this one, and shows RippleColor; once released,
			// the first entry matches again and BackgroundColor shows.
			states.addState(new int[]{android.R.attr.state_pressed}, pressed);
			result = states;
		}
		// Callers get a new drawable on each call, so two views never share one.
		return result;
	}
	/***********************************************************************************/
}
