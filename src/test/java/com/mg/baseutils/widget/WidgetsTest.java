/*
 * Exercises several custom views under Robolectric, feeding them made-up MotionEvents and exact
 * measure specs instead of a real layout pass. It covers attribute parsing and pressed colours of
 * GradientView, full-height measuring of list and grid, the clear icon of ClearEditText, the
 * release percent and label of ScaleView, and where SlideViewPager takes over horizontal drags.
 * The touch and layout helpers build single-pointer events and give a view a fixed size at the
 * origin.
 */
package com.mg.baseutils.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.mg.baseutils.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static MotionEvent touch(int action, float x, float y) {
        return MotionEvent.obtain(0, 0, action, x, y, 0);
    }

    private static void layout(View view, int width, int height) {
        // EXACTLY specs force the size, and layout at the origin makes getWidth and getHeight
        // match it; ClearEditText's hit test on the icon depends on these values.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    @Test
    public void gradientViewIsStyledFromXmlAndShowsThePressedColours() {
        // The dp values come out as 20, 10 and 6 pixels in the asserts because the test display
        // density is 1.
        GradientView view = new GradientView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.contents, "开通会员").addAttribute(R.attr.image, "@mipmap/icon_defult_pic")
                .addAttribute(R.attr.image_widget, "20dp").addAttribute(R.attr.image_height, "10dp")
                .addAttribute(R.attr.radius, "6dp").addAttribute(R.attr.strokeSize, "2").addAttribute(R.attr.isShowPress, "true")
                .addAttribute(R.attr.startColor, "#FF0000FF").addAttribute(R.attr.pressStartColor, "#FF00FF00").build());
        assertEquals("开通会员", view.getText());
        assertEquals(20, view.imageWidth);
        assertEquals(10, view.imageHeight);
        assertEquals(6, view.cornerRadius);
        assertEquals(2, view.strokeSize);
        List<String> clicks = new ArrayList<>();
        view.setOnClickListener(v -> clicks.add("click"));
        // ACTION_DOWN swaps startColor to the pressed colour; ACTION_UP restores it and, with the
        // same position, counts as one click.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5));
        assertEquals(0xFF00FF00, view.startColor);
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 5, 5));
        assertEquals(0xFF0000FF, view.startColor);
        assertEquals(1, clicks.size());
        // Without attributes the text is an empty string, not null.
        assertEquals("", new GradientView(context).getText());
    }

    @Test
    public void listsInsideAScrollViewTakeTheHeightOfAllTheirRows() {
        ArrayAdapter<String> rows = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, List.of("a", "b", "c", "d", "e", "f"));
        ListViewForScrollView list = new ListViewForScrollView(context, null);
        list.setAdapter(rows);
        GridViewForScrollView grid = new GridViewForScrollView(context, null);
        grid.setNumColumns(2);
        grid.setAdapter(rows);
        int[] heights = new int[2];
        View[] views = {list, grid};
        for (int i = 0; i < 2; i++) {
            // Height is limited to at most 10 px, yet the expected results show each view still
            // measuring the full height of every row.
            views[i].measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.AT_MOST));
            heights[i] = views[i].getMeasuredHeight();
        }
        View row = rows.getView(0, null, list);
        row.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        // Six rows in one list column give six row heights; the grid's two columns hold them in
        // three rows. The 6 px delta allows for small differences such as dividers or padding.
        assertEquals(6 * row.getMeasuredHeight(), heights[0], 6);
        assertEquals(3 * row.getMeasuredHeight(), heights[1], 6);
    }

    @Test
    public void clearIconShowsWithTextAndATapOnItClearsTheText() {
        ClearEditText edit = new ClearEditText(context);
        edit.setText("abc");
        layout(edit, 400, 100);
        // Index 2 is the right-hand compound drawable, the clear icon, which is present while
        // there is text.
        assertNotNull(edit.getCompoundDrawables()[2]);
        // A tap at x = 100 misses the icon and keeps the text; a tap at 390, near the right edge,
        // hits it, clears the text and removes the icon.
        edit.onTouchEvent(touch(MotionEvent.ACTION_UP, 100, 50));
        assertEquals("abc", edit.getText().toString());
        edit.onTouchEvent(touch(MotionEvent.ACTION_UP, 390, 50));
        assertEquals("", edit.getText().toString());
        assertNull(edit.getCompoundDrawables()[2]);
        // A tall field draws the icon half its height wide (150 px, from 175 to 325).
        edit.setText("abc");
        layout(edit, 400, 300);
        edit.onTouchEvent(touch(MotionEvent.ACTION_UP, 200, 150));
        assertEquals("", edit.getText().toString());
    }

    @Test
    public void scaleReportsThePercentWhereTheKnobIsReleased() {
        ScaleView scale = new ScaleView(context);
        layout(scale, 1000, 200);
        List<Float> reported = new ArrayList<>();
        scale.setProgressListener(reported::add);
        // ACTION_DOWN must return true, or the view would not receive the move and up events of
        // the gesture.
        assertTrue(scale.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 500, 100)));
        scale.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 410, 100));
        scale.onTouchEvent(touch(MotionEvent.ACTION_UP, 410, 100));
        scale.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 500, 100));
        scale.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 2000, 100));
        scale.onTouchEvent(touch(MotionEvent.ACTION_UP, 2000, 100));
        // Two gestures give only two values, so moves do not report. Dragging far past the right
        // edge gives 97, not a value above 100.
        assertEquals(List.of(40f, 97f), reported);
        List<String> texts = new ArrayList<>();
        scale.setProgress(50);
        // The Canvas subclass records every drawText string, so the last entry is the label drawn
        // for the knob.
        scale.draw(new Canvas(Bitmap.createBitmap(1000, 200, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(@NonNull String text, float x, float y, @NonNull Paint paint) {
                texts.add(text);
            }
        });
        // The knob at 500 is (500 - 18) / 180 = 2.68 cm.
        assertEquals("2.7cm", texts.get(texts.size() - 1));
    }

    @Test
    public void pagerLeavesTheTopBandOfTheFirstPageToItsChildren() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SlideViewPager pager = new SlideViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            public int getCount() {
                return 2;
            }

            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = new View(context);
                container.addView(page);
                return page;
            }
        });
        // The pager is sized 400 by 800, and idling the looper lets it lay out and create its
        // pages.
        activity.setContentView(pager, new ViewGroup.LayoutParams(400, 800));
        shadowOf(Looper.getMainLooper()).idle();
        // On the first page a drag at y = 50 is left to the children and one at 500 is taken by
        // the pager; after setIndex(1) the top band is intercepted too.
        assertFalse(drags(pager, 50));
        assertTrue(drags(pager, 500));
        pager.setIndex(1);
        assertTrue(drags(pager, 50));
    }

    /**
     * Sends a down at x = 300, a move 200 px to the left at the same height and an up, and returns
     * whether the move was intercepted. The up ends the gesture so the next call starts fresh.
     */
    private static boolean drags(SlideViewPager pager, float y) {
        pager.onInterceptTouchEvent(touch(MotionEvent.ACTION_DOWN, 300, y));
        boolean intercepted = pager.onInterceptTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, y));
        pager.onInterceptTouchEvent(touch(MotionEvent.ACTION_UP, 100, y));
        return intercepted;
    }
}
