/*
 * Builds one SpannableString from full. For each SpanInfo it finds that entry's text and lays
 * size, click and look spans over that range, plus a bold span when asked. A single ClickableSpan
 * carries both the click and the look, because its updateDrawState sets the colour and the
 * underline.
 */
package com.mg.ailths.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.View;

import java.util.List;

/**
 * Styles parts of a text: size, colour, a click action, bold and underline.
 */
public class TextColorSizeHelper {

    /**
     * Each SpanInfo styles the first place its text appears in full; a text not found is skipped.
     * The click only works in a view with a LinkMovementMethod.
     */
    public static CharSequence getTextSpan(Context context, String full, List<SpanInfo> spans) {
        SpannableString text = new SpannableString(full);
        for (final SpanInfo info : spans) {
            // Only the first occurrence is styled. For example, full "Read the terms" with text
            // "terms" gives start 9 and end 14.
            int start = full.indexOf(info.text);
            if (start < 0) {
                continue;
            }
            int end = start + info.text.length();
            // AbsoluteSizeSpan given an int takes the size in pixels.
            text.setSpan(new AbsoluteSizeSpan(info.textSize), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The ClickableSpan is added even when clickableSpan is null, because it also supplies
            // the colour and underline; in that case onClick does nothing.
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (info.clickableSpan != null) {
                        info.clickableSpan.onClick(widget);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // super.updateDrawState is not called, so the default link colour and
                    // underline give way to info.color and info.underline.
                    ds.setColor(info.color);
                    ds.setUnderlineText(info.underline);
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (info.bold) {
                text.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return text;
    }

    /**
     * A styling entry that cannot change after construction; getTextSpan reads its package-private
     * fields directly.
     */
    public static class SpanInfo {
        final String text;
        final int textSize;
        final int color;
        final ClickableSpan clickableSpan;
        final boolean bold;
        final boolean underline;

        /**
         * textSize in pixels; clickableSpan may be null.
         */
        public SpanInfo(String text, int textSize, int color, ClickableSpan clickableSpan, boolean bold, boolean underline) {
            this.text = text;
            this.textSize = textSize;
            this.color = color;
            this.clickableSpan = clickableSpan;
            this.bold = bold;
            this.underline = underline;
        }
    }
}
