package bradefen;

import android.content.Context;

/**
 * Small lookups on the device the screens need.
 */
public class AndroidHelpers {

	/** The screen's width in pixels. */
	public static int getWidth(Context context) {
		// Measured in physical pixels, not density-independent units.
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
