/*
 * Checks smPopupWindow against the platform popup behaviour it exposes: size and content,
 * placement under an anchor or at a location, update, dismiss, background, ripple drawables,
 * animations, touch, keyboard and window flags. setUp builds a fresh activity for each test, with
 * a 300x100 anchor at margins (50,80) and a 200x150 popup around a TextView. Positions are read
 * through onScreen, which drains the main looper first, so every show, update or layout change has
 * been applied before it is measured.
 */
package b4a.SM.PopupWindow;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.transition.Fade;
import android.transition.Slide;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import anywheresoftware.b4a.BA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** Calls smPopupWindow as a B4A app does, with a BA as first argument, in a plain Activity. */
@RunWith(RobolectricTestRunner.class)
public class smPopupWindowTest {
	/**
	 * Passed as the first argument of every call, as a B4A app would.
	 */
	private final BA ba = new BA();
	private Activity activity;
	private FrameLayout root;
	private Button anchor;
	private TextView content;
	private smPopupWindow popup;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		root = new FrameLayout(activity);
		anchor = new Button(activity);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(300, 100, Gravity.TOP | Gravity.LEFT);
		params.leftMargin = 50;
		params.topMargin = 80;
		root.addView(anchor, params);
		activity.setContentView(root);
		content = new TextView(activity);
		content.setText("Popup");
		popup = new smPopupWindow();
		popup.Initialize(ba, content, 200, 150);
		// Lets the anchor get laid out, so its screen position is final before any test reads it.
		ShadowLooper.idleMainLooper();
	}

	private static int[] onScreen(View view) {
		ShadowLooper.idleMainLooper();
		int[] xy = new int[2];
		view.getLocationOnScreen(xy);
		return xy;
	}

	@Test
	public void initializeWithSizeThenChangeContentAndSize() {
		assertSame(content, popup.getContentView(ba));
		assertEquals(200, popup.getWidth(ba));
		assertEquals(150, popup.getHeight(ba));
		// Calling Initialize again replaces the size, here with WRAP_CONTENT (-2).
		popup.Initialize(ba, content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, popup.getWidth(ba));

		TextView other = new TextView(activity);
		popup.setContentView(ba, other);
		popup.setWidth(ba, 120);
		popup.setHeight(ba, 80);
		// The content's own width and height are only set once it is shown and laid out, so they
		// are checked after showing.
		popup.showAtLocation(ba, root, Gravity.TOP | Gravity.LEFT, 0, 0);
		ShadowLooper.idleMainLooper();
		assertSame(other, popup.getContentView(ba));
		assertEquals(120, other.getWidth());
		assertEquals(80, other.getHeight());
	}

	@Test
	public void showAsDropDownPlacesItUnderTheAnchor() {
		int[] at = onScreen(anchor);
		// With a 300-wide anchor and a 200-wide popup, right gravity puts the left edge at
		// at[0]+100, and the -50 offset makes it at[0]+50. The top is the anchor's bottom,
		// at[1]+100, plus 20.
		popup.showAsDropDown(ba, anchor, -50, 20, Gravity.RIGHT);
		assertTrue(popup.isShowing(ba));
		assertFalse(popup.isAboveAnchor(ba));
		// Gravity.RIGHT lines the popup's right edge up with the anchor's.
		assertArrayEquals(new int[]{at[0] + 300 - 200 - 50, at[1] + 100 + 20}, onScreen(content));
		// The next check expects an offset of 20 to take exactly 20 off the space below, so
		// ignoring bottom decorations changes nothing in this layout.
		int below = popup.getMaxAvailableHeight(ba, anchor, 0, false);
		assertTrue(below > 0);
		assertEquals(below - 20, popup.getMaxAvailableHeight(ba, anchor, 20, true));

		// With no room left below the anchor, the popup goes above it.
		popup.dismiss(ba);
		((FrameLayout.LayoutParams) anchor.getLayoutParams()).topMargin = 300;
		// The new margin only takes effect after a new layout pass, which onScreen then runs.
		anchor.requestLayout();
		at = onScreen(anchor);
		popup.showAsDropDown(ba, anchor, 0, 0, Gravity.LEFT);
		assertTrue(popup.isAboveAnchor(ba));
		// Above the anchor, the popup's bottom meets the anchor's top, so the content starts 150
		// (the popup height) above at[1].
		assertEquals(at[1] - 150, onScreen(content)[1]);
	}

	@Test
	public void showAtLocationPlacesItInTheParent() {
		popup.showAtLocation(ba, root, Gravity.TOP | Gravity.LEFT, 100, 300);
		assertTrue(popup.isShowing(ba));
		// With TOP|LEFT gravity, the offsets become the content's screen position.
		assertArrayEquals(new int[]{100, 300}, onScreen(content));
	}

	@Test
	public void updateMovesAndResizesAShownPopup() {
		popup.showAtLocation(ba, root, Gravity.TOP | Gravity.LEFT, 100, 300);
		// A width of -1 keeps the width at 200, as the asserts below show, while the height
		// becomes 80.
		popup.update(ba, 30, 40, -1, 80, true);
		assertArrayEquals(new int[]{30, 40}, onScreen(content));
		assertEquals(200, content.getWidth());
		assertEquals(80, content.getHeight());
	}

	@Test
	public void dismissHidesIt() {
		assertFalse(popup.isShowing(ba));
		popup.showAsDropDown(ba, anchor, 0, 0, Gravity.LEFT);
		assertTrue(popup.isShowing(ba));
		popup.dismiss(ba);
		assertFalse(popup.isShowing(ba));
		// Dismissing also removes the content from its window, not just the showing flag.
		assertFalse(content.isAttachedToWindow());
	}

	@Test
	public void backgroundAndElevation() {
		ColorDrawable background = new ColorDrawable(Color.YELLOW);
		popup.setBackgroundDrawable(ba, background);
		popup.setElevation(ba, 12f);
		assertSame(background, popup.getBackground(ba));
		assertEquals(12f, popup.getElevation(ba), 0f);
	}

	@Test
	public void simpleRippleEffectPaintsTheBackgroundAndRipplesInTheRippleColour() {
		RippleDrawable ripple = (RippleDrawable) smPopupWindow.simpleRippleEffect(ba, Color.BLUE, Color.RED);
		// The ripple colour is read by reflection from the drawable's internal mState.mColor
		// field.
		ColorStateList rippleColor = ReflectionHelpers.getField(ReflectionHelpers.getField(ripple, "mState"), "mColor");
		assertEquals(Color.RED, rippleColor.getDefaultColor());
		assertEquals(1, ripple.getNumberOfLayers());
		// The single layer must not carry the mask id, so the blue colour is drawn as the
		// background rather than only bounding the ripple.
		assertNotEquals(android.R.id.mask, ripple.getId(0));
		assertEquals(Color.BLUE, ((ColorDrawable) ripple.getDrawable(0)).getColor());
	}

	@Test
	public void simpleRippleEffectBeforeApi21SwapsColoursOnPress() {
		// The real level is saved and restored in finally, so later tests in the same run see it
		// again.
		int sdk = Build.VERSION.SDK_INT;
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 19);
		try {
			StateListDrawable states = (StateListDrawable) smPopupWindow.simpleRippleEffect(ba, Color.BLUE, Color.RED);
			// Without the pressed state the background colour shows. Adding pressed shows the
			// ripple colour instead.
			states.setState(new int[]{android.R.attr.state_enabled});
			assertEquals(Color.BLUE, ((ColorDrawable) states.getCurrent()).getColor());
			states.setState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed});
			assertEquals(Color.RED, ((ColorDrawable) states.getCurrent()).getColor());
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
	}

	@Test
	public void animationStyleAndTransitions() {
		Fade enter = new Fade();
		Slide exit = new Slide();
		popup.setAnimationStyle(ba, android.R.style.Animation_Dialog);
		popup.setEnterTransition(ba, enter);
		popup.setExitTransition(ba, exit);
		assertEquals(android.R.style.Animation_Dialog, popup.getAnimationStyle(ba));
		assertSame(enter, popup.getEnterTransition(ba));
		assertSame(exit, popup.getExitTransition(ba));
	}

	@Test
	public void touchAndFocus() {
		popup.setFocusable(ba, true);
		popup.setTouchable(ba, false);
		popup.setOutsideTouchable(ba, true);
		popup.setSplitTouchEnabled(ba, false);
		popup.setClippingEnabled(ba, false);
		popup.setIgnoreCheekPress(ba);
		assertTrue(popup.isFocusable(ba));
		assertFalse(popup.isTouchable(ba));
		assertTrue(popup.isOutsideTouchable(ba));
		assertFalse(popup.isSplitTouchEnabled(ba));
		assertFalse(popup.isClippingEnabled(ba));
		popup.showAtLocation(ba, root, Gravity.TOP | Gravity.LEFT, 0, 0);
		// The cheek-press setting has no getter, so the test reads the flag from the shown
		// window's layout params.
		int flags = ((WindowManager.LayoutParams) content.getRootView().getLayoutParams()).flags;
		assertNotEquals(0, flags & WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES);
	}

	@Test
	public void keyboardModes() {
		// The constants match the platform ones, so values pass straight through to PopupWindow.
		assertEquals(PopupWindow.INPUT_METHOD_FROM_FOCUSABLE, smPopupWindow.INPUT_METHOD_FROM_FOCUSABLE);
		assertEquals(PopupWindow.INPUT_METHOD_NEEDED, smPopupWindow.INPUT_METHOD_NEEDED);
		assertEquals(PopupWindow.INPUT_METHOD_NOT_NEEDED, smPopupWindow.INPUT_METHOD_NOT_NEEDED);
		popup.setInputMethodMode(ba, smPopupWindow.INPUT_METHOD_NEEDED);
		popup.setSoftInputMode(ba, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		assertEquals(smPopupWindow.INPUT_METHOD_NEEDED, popup.getInputMethodMode(ba));
		assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE, popup.getSoftInputMode(ba));
	}

	@Test
	public void windowPlacement() {
		popup.setOverlapAnchor(ba, true);
		popup.setAttachedInDecor(ba, false);
		popup.setWindowLayoutType(ba, WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL);
		assertTrue(popup.getOverlapAnchor(ba));
		assertFalse(popup.isAttachedInDecor(ba));
		assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL, popup.getWindowLayoutType(ba));
		popup.showAsDropDown(ba, anchor, 0, 0, Gravity.LEFT);
		// With overlap on, the drop-down's top-left corner sits on the anchor's own top-left
		// corner.
		assertArrayEquals(onScreen(anchor), onScreen(content));
	}

	/**
	 * Any call before Initialize fails with this exception, so Initialize must come first.
	 */
	@Test(expected = NullPointerException.class)
	public void methodsBeforeInitializeThrow() {
		new smPopupWindow().isShowing(ba);
	}
}
