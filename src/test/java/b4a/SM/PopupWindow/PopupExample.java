/*
 * Walks one smPopupWindow through create, drop-down, update, dismiss, show-at-location and dismiss
 * on a Robolectric activity, printing its state after each step. The run method builds a screen
 * with a 200x80 anchor pinned top-left and wraps a TextView in a 200x100 popup. After every call
 * it uses report, which reads the popup and text fields, so report only works once run has set
 * them.
 */
package b4a.SM.PopupWindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import anywheresoftware.b4a.BA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * An example, not a test: it plays a B4A app's part under Robolectric and prints, after each
 * step, what the popup reports. Run it alone with: mvn -q test -Dtest=PopupExample
 */
@RunWith(RobolectricTestRunner.class)
public class PopupExample {
	private final BA ba = new BA();
	private smPopupWindow popup;
	private TextView text;

	private void report(String step) {
		// Runs queued main-thread work first, so the layout from the last call is done before the
		// position is read.
		ShadowLooper.idleMainLooper();
		int[] xy = new int[2];
		text.getLocationOnScreen(xy);
		System.out.println(step + ": isShowing=" + popup.isShowing(ba) + " size=" + popup.getWidth(ba) + "x"
				+ popup.getHeight(ba) + " content at (" + xy[0] + "," + xy[1] + ")");
	}

	@Test
	public void run() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout screen = new FrameLayout(activity);
		Button anchor = new Button(activity);
		anchor.setText("Anchor");
		screen.addView(anchor, new FrameLayout.LayoutParams(200, 80, Gravity.TOP | Gravity.LEFT));
		activity.setContentView(screen);

		text = new TextView(activity);
		text.setText("Hello from smPopupWindow");
		popup = new smPopupWindow();
		popup.Initialize(ba, text, 200, 100);
		// The result is cast to Drawable because the same call gives a RippleDrawable or a
		// StateListDrawable, depending on the API level.
		popup.setBackgroundDrawable(ba, (Drawable) smPopupWindow.simpleRippleEffect(ba, Color.WHITE, Color.GRAY));
		report("Initialize");
		popup.showAsDropDown(ba, anchor, 10, 5, Gravity.LEFT);
		report("showAsDropDown");
		// Moves the shown popup to (40,250) and sizes it 240x120.
		popup.update(ba, 40, 250, 240, 120, true);
		report("update");
		popup.dismiss(ba);
		report("dismiss");
		// The dismissed popup is reused, now placed by offsets in the screen layout rather than
		// under the anchor.
		popup.showAtLocation(ba, screen, Gravity.TOP | Gravity.LEFT, 60, 150);
		report("showAtLocation");
		popup.dismiss(ba);
		report("dismiss");
	}
}
