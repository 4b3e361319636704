/*
 * Builds an ActionPopup shown below an anchor view. It checks that a click on the collect item
 * calls its listener with the popup itself, so the listener can dismiss it.
 */
package com.mg.ailths.widget.popup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mg.ailths.R;
import com.mg.ailths.popup.core.ActionPopup.Builder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActionPopupTest {

    @Test
    public void longPressMenuShowsAtTheMessageAndHandsTheClickedItemItsPopup() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView anchor = new TextView(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(anchor);
        // The anchor is placed in the activity's content so it is attached to a window before
        // showAsDropDown uses it.
        activity.setContentView(root);

        List<Object> clicked = new ArrayList<>();
        com.mg.ailths.popup.core.ActionPopup popup = new Builder(activity)
                .setOnClickListener(R.id.collect_tv, (p, view) -> {
                    clicked.add(p);
                    p.dismiss();
                })
                .setGravity(Gravity.BOTTOM)
                .showAsDropDown(anchor);
        assertTrue(popup.isShowing());

        // performClick returns true only when a click listener ran, which shows the builder
        // attached the listener to the view inside the inflated content.
        assertTrue(popup.getContentView().findViewById(R.id.collect_tv).performClick());
        assertSame(popup, clicked.get(0));
        // The listener called dismiss, so the popup is closed as soon as the click returns.
        assertFalse(popup.isShowing());
    }
}
