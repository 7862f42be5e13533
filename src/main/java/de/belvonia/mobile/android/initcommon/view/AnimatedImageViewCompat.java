package de.belvonia.mobile.android.initcommon.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import de.belvonia.mobile.android.initcommon.R;

/**
 * Simple view that can perform one animation (either forward or backwards) using animated drawables.
 * The forward and the backwards animation can be defined on xml or set from outside.
 */
public class AnimatedImageViewCompat extends AppCompatImageView implements AnimatedView {
	private int startAnimatedDrawable;
	private int reverseAnimatedDrawable;

	public AnimatedImageViewCompat(Context context) {
		this(context, null);
	}

	public AnimatedImageViewCompat(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Constructor reading the animated drawables from the xml attributes.
	 */
	public AnimatedImageViewCompat(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Both ids default to 0 when the attribute is absent, which leaves no image.
		final TypedArray a =
				context.getTheme().obtainStyledAttributes(attrs, R.styleable.AnimatedView, 0, 0);
		try {
			startAnimatedDrawable = a.getResourceId(R.styleable.AnimatedView_startAnimatedDrawable, 0);
			// Shows the start drawable at once so the view has its initial look before animating.
			setImageResource(startAnimatedDrawable);

			reverseAnimatedDrawable = a.getResourceId(R.styleable.AnimatedView_reverseAnimatedDrawable, 0);
		} finally {
			// Recycled in finally so the TypedArray is released even if reading an attribute
			// throws.
			a.recycle();
		}
	}

	@Override
	public void setStartAnimatedDrawable(int resId) {
		startAnimatedDrawable = resId;
		setImageResource(startAnimatedDrawable);
		// The new drawable may differ in size, so redraw and re-measure.
		invalidate();
		requestLayout();
	}

	@Override
	public void setReverseAnimatedDrawable(int resId) {
		// Takes effect only on the next reverse() or setToEnd().
		reverseAnimatedDrawable = resId;
	}

	public void start() {
		setImageResource(startAnimatedDrawable);
		// A non-animatable drawable is just shown; nothing is started.
		if (getDrawable() instanceof Animatable) {
			((Animatable) getDrawable()).start();
		}
	}

	public void reverse() {
		setImageResource(reverseAnimatedDrawable);
		if (getDrawable() instanceof Animatable) {
			((Animatable) getDrawable()).start();
		}
	}

	/**
	 * Resets animation to beginning status.
	 */
	public void setToBeginning() {
		setImageResource(startAnimatedDrawable);
	}

	/**
	 * Resets animation to end status.
	 */
	public void setToEnd() {
		// The unstarted reverse drawable serves as the end state.
		setImageResource(reverseAnimatedDrawable);
	}
}
