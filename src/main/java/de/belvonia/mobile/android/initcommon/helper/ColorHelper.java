package de.belvonia.mobile.android.initcommon.helper;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

/**
 * Builds the colors that show an item as picked up (opaque) or let go (see-through).
 */
public final class ColorHelper {

	/**
	 * Alpha used when the theme defines no android:disabledAlpha.
	 */
	private static final float DEFAULT_ALPHA = 0.5f;

	private ColorHelper() {
	}

	/**
	 * @return the color with full opacity.
	 */
	public static int buildColorWithoutTransparence(int color) {
		return Color.rgb(Color.red(color), Color.green(color), Color.blue(color));
	}

	/**
	 * @return the color with the alpha of the context theme's android:disabledAlpha.
	 */
	public static int buildColorWithTransparence(Context context, int color) {
		float alpha = DEFAULT_ALPHA;
		TypedValue value = new TypedValue();
		if (context.getTheme().resolveAttribute(android.R.attr.disabledAlpha, value, true)
				&& value.type == TypedValue.TYPE_FLOAT) {
			alpha = value.getFloat();
		}
		return Color.argb(Math.round(alpha * 255), Color.red(color), Color.green(color), Color.blue(color));
	}
}
