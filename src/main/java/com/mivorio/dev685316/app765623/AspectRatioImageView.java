/*
 * Sizes the image view from its drawable's intrinsic aspect ratio. onMeasure narrows the space
 * inside the padding, optionally to a fraction of a chosen ancestor's size, then replaces one or
 * both measure specs with exact sizes according to the fit flags before ImageView measures.
 */
package com.mivorio.dev685316.app765623;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {
	private final boolean fitWidth;
	private final boolean fitHeight;
	private final int ratioParentId;
	private final double widthRatio;
	private final double heightRatio;

	public AspectRatioImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);
		// The fit attribute is a bit set: 0x01 fits width and 0x02 fits height. With both bits set,
		// the image is scaled to fit inside the available box.
		fitWidth = (a.getInt(R.styleable.AspectRatioImageView_fit, 0) & 0x01) == 0x01;
		fitHeight = (a.getInt(R.styleable.AspectRatioImageView_fit, 0) & 0x02) == 0x02;
		ratioParentId = a.getResourceId(R.styleable.AspectRatioImageView_ratioParent, -1);
		widthRatio = a.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1f);
		heightRatio = a.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1f);
		a.recycle();
	}

	@Override protected void onMeasure(int widthSpec, int heightSpec) {
		final int widthMode = MeasureSpec.getMode(widthSpec);
		final int heightMode = MeasureSpec.getMode(heightSpec);
		final int widthSize = MeasureSpec.getSize(widthSpec);
		final int heightSize = MeasureSpec.getSize(heightSpec);

		int horizontalPadding = getPaddingLeft() + getPaddingRight();
		int verticalPadding = getPaddingTop() + getPaddingBottom();
		// May go negative when padding exceeds the spec size; padding is added back when exact
		// specs are built.
		double availWidth = MeasureSpec.getSize(widthSpec) - horizontalPadding;
		double availHeight = MeasureSpec.getSize(heightSpec) - verticalPadding;

		// If a ratio parent was specified, then use its size
		if (ratioParentId != -1 && (widthRatio != 1D || heightRatio != 1D)) {
			View parent = getParent() instanceof View ? (View)getParent() : null;
			// Climbs ancestors until one has ratioParentId; if none matches, the available size
			// stays as it was.
			while (parent != null) {

				// Look for the ratio parent
				if (parent.getId() == ratioParentId) {
					ViewGroup.LayoutParams params = parent.getLayoutParams();
					if (params != null) {
						// Positive layout-param sizes win over measured ones. Example: width 1000,
						// widthRatio 0.5, padding 20 gives 480, which replaces an availWidth of
						// 1060 but not one of 300, so the ratio only ever shrinks the space.
						double width = params.width > 0 ? params.width : parent.getMeasuredWidth();
						double height = params.height > 0 ? params.height : parent.getMeasuredHeight();
						double scaledWidth = (width * widthRatio) - horizontalPadding;
						double scaledHeight = (height * heightRatio) - verticalPadding;
						if (scaledWidth > 0 && availWidth > scaledWidth) {
							availWidth = scaledWidth;
						}
						if (scaledHeight > 0 && availHeight > scaledHeight) {
							availHeight = scaledHeight;
						}
					}
					break;
				}
				parent = parent.getParent() instanceof View ? (View)parent.getParent() : null;
			}
		}

		Drawable drawable = getDrawable();
		if (drawable != null) {
			if (fitWidth && fitHeight) {
				double iWidth = drawable.getIntrinsicWidth();
				double iHeight = drawable.getIntrinsicHeight();
				// A non-positive intrinsic size leaves both specs unchanged.
				if (iWidth > 0 && iHeight > 0) {
					double fitWidthRatio = Math.abs(availWidth / iWidth);
					double fitHeightRatio = Math.abs(availHeight / iHeight);
					// The smaller scale keeps the whole image inside the box: 200x100 in 400x300
					// gives min(2, 3) = 2, so exactly 400x200 plus padding; the added 0.5 rounds
					// to nearest.
					double fitRatio = Math.min(fitWidthRatio, fitHeightRatio);
					widthSpec = MeasureSpec.makeMeasureSpec((int)(0.5 + (iWidth * fitRatio)) + horizontalPadding, MeasureSpec.EXACTLY);
					heightSpec = MeasureSpec.makeMeasureSpec((int)(0.5 + (iHeight * fitRatio)) + verticalPadding, MeasureSpec.EXACTLY);
				}
			} else if (fitWidth) {
				double iWidth = drawable.getIntrinsicWidth();
				double iHeight = drawable.getIntrinsicHeight();
				if (iWidth > 0) {
					// Only the height is forced: availWidth 480 with a 200x100 drawable gives 240
					// plus vertical padding, and the width spec passes through.
					heightSpec = MeasureSpec.makeMeasureSpec((int)(0.5 + (availWidth * iHeight / iWidth)) + verticalPadding, MeasureSpec.EXACTLY);
				}
			} else if (fitHeight) {
				double iWidth = drawable.getIntrinsicWidth();
				double iHeight = drawable.getIntrinsicHeight();
				if (iHeight > 0) {
					// Mirror case: the width follows the available height and the height spec
					// passes through.
					widthSpec = MeasureSpec.makeMeasureSpec((int)(0.5 + (availHeight * iWidth / iHeight)) + horizontalPadding, MeasureSpec.EXACTLY);
				}
			}
		}
		super.onMeasure(widthSpec, heightSpec);
	}
}
