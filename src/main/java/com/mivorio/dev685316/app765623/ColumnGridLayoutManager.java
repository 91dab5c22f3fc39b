/*
 * Grid layout manager that adapts its span count to the attached RecyclerView's width.
 * onAttachedToWindow records the view weakly and computes a count; if the view has no width yet, a
 * one-shot global layout listener recomputes it after layout. Every setSpanCount, including these
 * computed ones, replaces requestedSpanCount, so each computation starts from the last applied
 * count.
 */
package com.mivorio.dev685316.app765623;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * Wrapper of the GridLayout manager that dynamically calculates the optimal span count.
 */
public class ColumnGridLayoutManager extends GridLayoutManager {
	/**
	 * Weak so the manager does not keep the view alive; cleared on detach, after which
	 * computeSpanCount returns its input.
	 */
	protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<RecyclerView>(null);
	protected int requestedSpanCount;

	public ColumnGridLayoutManager(Context context, int spanCount) {
		super(context, spanCount);
	}

	protected final class SpanCountLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
		private RecyclerView recyclerView;

		public SpanCountLayoutListener(RecyclerView recyclerView) {
			this.recyclerView = recyclerView;
		}

		@Override public final void onGlobalLayout() {

			// Remove the global layout listener
			View view = this.recyclerView;
			// Removed first so the count is computed only once per registration; the older removal
			// method is used below Jelly Bean.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				//noinspection deprecation
				view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			} else {
				view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}

			// Now that we have our size, compute the span count
			GridLayoutManager layoutManager = (GridLayoutManager)this.recyclerView.getLayoutManager();
			layoutManager.setSpanCount(computeSpanCount(requestedSpanCount));
		}
	}

	protected final int computeSpanCount(int policySpanCount) {
		RecyclerView recyclerView = this.recyclerViewRef.get();
		if (recyclerView == null) return policySpanCount;
		// Width 0 means not laid out yet; the requested count is returned now and refined after
		// layout.
		if (recyclerView.getWidth() == 0) {
			recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountLayoutListener(recyclerView));
			return policySpanCount;
		} else {
			Context context = recyclerView.getContext();
			if (DeviceUtils.isTablet(context)) {
				// For tablets, pick the span count within the range whose column width is
				// closest to the reference width. Give up once the difference starts growing again.
				int referenceWidth = DeviceUtils.getScreenWidth(context) / policySpanCount;
				int bestSpanCount = policySpanCount;
				int prevDelta = Integer.MAX_VALUE;
				int bestWidthDelta = Integer.MAX_VALUE;
				// Tries policy to policy+8 columns. Example: screen 1200, policy 3 gives reference
				// 400; a 1600-wide view yields deltas 133, 0, then 80, which is worse than the
				// previous 0, so the loop stops and returns 4.
				for (int i = 0; i < 9; i++) {
					int spanCount = policySpanCount+i;
					int spanWidth = recyclerView.getWidth() / (policySpanCount+i);
					int widthDelta = Math.abs(spanWidth - referenceWidth);
					if (widthDelta < bestWidthDelta) {
						bestWidthDelta = widthDelta;
						bestSpanCount = spanCount;
					} else if (widthDelta > prevDelta) {
						break;
					}
					prevDelta = widthDelta;
				}
				return bestSpanCount;
			} else {
				recyclerView.getWidth();
				// Phones keep the requested count.
				return policySpanCount;
			}
		}
	}

	@Override public void onAttachedToWindow(RecyclerView recyclerView) {
		super.onAttachedToWindow(recyclerView);
		recyclerViewRef = new WeakReference<RecyclerView>(recyclerView);
		setSpanCount(computeSpanCount(requestedSpanCount));
	}

	@Override public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler recycler) {
		super.onDetachedFromWindow(recyclerView, recycler);
		recyclerViewRef = new WeakReference<RecyclerView>(null);
	}

	@Override public void setSpanCount(int spanCount) {
		super.setSpanCount(spanCount);
		requestedSpanCount = spanCount;
	}
}
