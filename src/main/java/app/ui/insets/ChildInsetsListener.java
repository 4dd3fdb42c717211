/*
 * Applies window insets to a container first. If they are not consumed, it hands the same insets
 * to each child and returns them with every side cut down to the smallest value any child left
 * unconsumed.
 */
package app.ui.insets;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class ChildInsetsListener implements OnApplyWindowInsetsListener {
	public final ViewGroup parent;
	/**
	 * Reused as scratch space on every call, so its values mean something only during
	 * onApplyWindowInsets().
	 */
	public final Rect insets;

	public ChildInsetsListener(ViewGroup parent) {
		this.parent = parent;
		this.insets = new Rect();
	}

	// Dispatches the insets to every child and keeps the smallest value seen on each side.
	@Override
	public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
		WindowInsetsCompat applied = ViewCompat.onApplyWindowInsets(view, windowInsets);
		if (applied.isConsumed()) {
			return applied;
		}
		Rect rect = this.insets;
		rect.left = applied.getSystemWindowInsetLeft();
		rect.top = applied.getSystemWindowInsetTop();
		rect.right = applied.getSystemWindowInsetRight();
		rect.bottom = applied.getSystemWindowInsetBottom();
		int childCount = this.parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			// Each child gets the parent's result, not the reduced values. For example, a top of
			// 24 with one child returning 0 and another returning 24 gives a top of 0. With no
			// children the sides stay as applied.
			WindowInsetsCompat childInsets = ViewCompat.dispatchApplyWindowInsets(this.parent.getChildAt(i), applied);
			rect.left = Math.min(childInsets.getSystemWindowInsetLeft(), rect.left);
			rect.top = Math.min(childInsets.getSystemWindowInsetTop(), rect.top);
			rect.right = Math.min(childInsets.getSystemWindowInsetRight(), rect.right);
			rect.bottom = Math.min(childInsets.getSystemWindowInsetBottom(), rect.bottom);
		}
		return applied.replaceSystemWindowInsets(rect.left, rect.top, rect.right, rect.bottom);
	}
}
