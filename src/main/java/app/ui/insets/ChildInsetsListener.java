package app.ui.insets;

import android.graphics.Rect;
import android.view.View;

import b.i.j.k;
import b.i.j.n;
import b.i.j.w;
import app.ui.insets.b_2;

public class ChildInsetsListener implements k {
	public final b_2 parent;
	public final Rect insets;

	public ChildInsetsListener(b_2 parent) {
		this.parent = parent;
		this.insets = new Rect();
	}

	// Dispatches the insets to every child and keeps the smallest value seen on each side.
	@Override
	public w a(View view, w windowInsets) {
		// The view applies the insets first. A consumed result is returned unchanged.
		w applied = n.t(view, windowInsets);
		if (applied.g()) {
			return applied;
		}
		Rect rect = this.insets;
		rect.left = applied.b();
		rect.top = applied.d();
		rect.right = applied.c();
		rect.bottom = applied.a();
		int childCount = this.parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			w childInsets = n.d(this.parent.getChildAt(i), applied);
			// Every child gets the same applied insets. Each side keeps the smallest value, so a
			// child reporting 0 on top makes the result 0 there.
			rect.left = Math.min(childInsets.b(), rect.left);
			rect.top = Math.min(childInsets.d(), rect.top);
			rect.right = Math.min(childInsets.c(), rect.right);
			rect.bottom = Math.min(childInsets.a(), rect.bottom);
		}
		// The returned insets carry these per-side minimums.
		return applied.h(rect.left, rect.top, rect.right, rect.bottom);
	}
}
