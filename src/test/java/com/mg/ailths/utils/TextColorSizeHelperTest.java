/*
 * Styles one substring of a chat answer through TextColorSizeHelper.getTextSpan with a single
 * SpanInfo. It then checks that the size span covers exactly that substring and that the attached
 * click handler runs.
 */
package com.mg.ailths.utils;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TextColorSizeHelperTest {

    @Test
    public void theCodeBlockOfAnAnswerIsStyledAndCopiesOnClick() {
        String answer = "试试这样说：```我想你了``` 祝你成功";
        // The substring runs from the first fence up to the last fence, excluding it, so code is
        // "```我想你了" with the opening fence and without the closing one. The span must therefore
        // start at the first fence index and end at the last.
        String code = answer.substring(answer.indexOf("```"), answer.lastIndexOf("```"));
        List<String> copied = new ArrayList<>();
        Spanned text = (Spanned) TextColorSizeHelper.getTextSpan(RuntimeEnvironment.getApplication(), answer,
                Collections.singletonList(new TextColorSizeHelper.SpanInfo(code, 48, Color.GREEN, new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        copied.add(code);
                    }
                }, false, false)));

        AbsoluteSizeSpan size = text.getSpans(0, text.length(), AbsoluteSizeSpan.class)[0];
        assertEquals(48, size.getSize());
        assertEquals(answer.indexOf("```"), text.getSpanStart(size));
        assertEquals(answer.lastIndexOf("```"), text.getSpanEnd(size));
        // onClick is called directly with a null view and no layout, so the handler must not use
        // its widget argument.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(null);
        assertEquals("[```我想你了]", copied.toString());
    }
}
