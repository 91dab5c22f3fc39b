/*
 * Measures AspectRatioImageView under exact measure specs with a 200x100 ShapeDrawable, a 2:1
 * aspect ratio, and checks the measured size for the fit flags and for a ratio parent. Attributes
 * are built in code with Robolectric's attribute set builder, so no layout XML is inflated. The
 * cases run one after another inside a single test and share the one activity.
 */
package com.mivorio.dev685316.app765623;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** AspectRatioImageView sizes itself from its drawable's aspect ratio, read from attrs.xml. */
@RunWith(RobolectricTestRunner.class)
public class AspectRatioImageViewTest {
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    @Test
    public void measuresByFitFlagsAndRatioParent() {
        // Fit both: 300x300 of space and a 200x100 drawable give 300x150, plus the padding.
        AspectRatioImageView both = view(Robolectric.buildAttributeSet().addAttribute(R.attr.fit, "width|height").build());
        // Padding of 5 per side is why 310 is offered: 310 minus 10 leaves the 300 of space the
        // drawable is fitted into, and 150 plus 10 gives 160.
        both.setPadding(5, 5, 5, 5);
        measure(both, 310, 310);
        assertEquals(310, both.getMeasuredWidth());
        assertEquals(160, both.getMeasuredHeight());

        // Fit width only: the height follows the width, whatever height is offered.
        AspectRatioImageView width = view(Robolectric.buildAttributeSet().addAttribute(R.attr.fit, "width").build());
        // The offered 1000 height plays no part: the height is 300 / 2 = 150.
        measure(width, 300, 1000);
        assertEquals(300, width.getMeasuredWidth());
        assertEquals(150, width.getMeasuredHeight());

        // A ratio parent 1000 wide and high, at half its size, caps the space at 500x500.
        AspectRatioImageView capped = view(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.fit, "width|height")
                .addAttribute(R.attr.ratioParent, "@id/pager")
                .addAttribute(R.attr.widthRatio, "0.5")
                .addAttribute(R.attr.heightRatio, "0.5").build());
        FrameLayout parent = new FrameLayout(activity);
        parent.setId(R.id.pager);
        // The parent is never measured or laid out; this 1000 times the 0.5 ratios gives the
        // 500x500 cap.
        parent.setLayoutParams(new FrameLayout.LayoutParams(1000, 1000));
        parent.addView(capped);
        // 800x800 is offered, more than the cap, so the width is held to 500 and the 2:1 drawable
        // makes the height 250.
        measure(capped, 800, 800);
        assertEquals(500, capped.getMeasuredWidth());
        assertEquals(250, capped.getMeasuredHeight());

        // A ratio parent id that no ancestor carries: the walk stops at the window and nothing is capped.
        AspectRatioImageView uncapped = view(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.fit, "width|height")
                .addAttribute(R.attr.ratioParent, "@id/photo")
                .addAttribute(R.attr.widthRatio, "0.5").build());
        // Attaching to the activity gives the view real ancestors, so the walk has a chain to
        // search and none of it carries R.id.photo.
        activity.setContentView(uncapped);
        measure(uncapped, 800, 800);
        // Only the width is checked: 800 shows the 0.5 width ratio was never applied.
        assertEquals(800, uncapped.getMeasuredWidth());
    }

    private AspectRatioImageView view(AttributeSet attrs) {
        AspectRatioImageView view = new AspectRatioImageView(activity, attrs);
        ShapeDrawable drawable = new ShapeDrawable();
        // This intrinsic size sets the 2:1 ratio that every case depends on.
        drawable.setIntrinsicWidth(200);
        drawable.setIntrinsicHeight(100);
        view.setImageDrawable(drawable);
        return view;
    }

    private static void measure(AspectRatioImageView view, int width, int height) {
        // Both sizes are offered as EXACTLY; where the expected sizes differ from the offer, the
        // view has overridden the spec itself.
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
