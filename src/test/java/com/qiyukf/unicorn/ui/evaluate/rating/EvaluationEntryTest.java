/*
 * Tests EvaluationEntry, which binds a star view to the evaluation state of a UnicornCore session
 * and opens an EvaluationDialog on tap. Session state is set directly on its fields, and every tap
 * first waits over a second. The second test walks a refusal toast on a closed session, a submit
 * that fails and keeps the dialog open, a submit that succeeds and stores an attachment with
 * rating and remark, and finally the handoff to a registered listener when the evaluation may be
 * changed.
 */
package com.qiyukf.unicorn.ui.evaluate.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.qiyukf.nimlib.session.MessageQuery;
import com.qiyukf.unicorn.api.evaluation.EvaluationApi;
import com.qiyukf.unicorn.core.UnicornCore;
import com.qiyukf.unicorn.protocol.attachment.notify.EvaluationAttachment;
import com.qiyukf.unicorn.protocol.attachment.option.EvaluationState;
import com.qiyukf.unicorn.storage.SessionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EvaluationEntryTest {
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    private final Fragment fragment = new Fragment();
    private final TextView star = new TextView(activity);

    private EvaluationEntry entry(String sessionId) {
        // commitNow adds the fragment synchronously, so EvaluationEntry receives an attached
        // fragment.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "chat").commitNow();
        EvaluationEntry entry = new EvaluationEntry(fragment, sessionId);
        entry.addStarView(star);
        return entry;
    }

    private static EvaluationDialog tap(EvaluationEntry entry) throws InterruptedException {
        Thread.sleep(1001); // taps within a second are dropped
        entry.onEvaluateClick();
        // Returns the most recent dialog, which is null when no dialog has been shown in this
        // test.
        return (EvaluationDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void starsFollowTheSessionsEvaluationState() {
        UnicornCore.Session session = UnicornCore.openSession("s1");
        // State code 1 shows "评价"; after the code changes to 2, the text only becomes "已评价" once
        // refreshState is called.
        session.evaluationStateCode = 1;
        EvaluationEntry entry = entry("s1");
        // Disabling hides the star with GONE, and enabling makes it visible again.
        entry.setEvaluationEnabled(false);
        assertEquals(View.GONE, star.getVisibility());
        entry.setEvaluationEnabled(true);
        assertEquals(View.VISIBLE, star.getVisibility());
        assertEquals("评价", star.getText().toString());
        session.evaluationStateCode = 2;
        entry.refreshState();
        assertEquals("已评价", star.getText().toString());
    }

    @Test
    public void aTapOpensTheEvaluationAndSendsIt() throws InterruptedException {
        UnicornCore.Session session = UnicornCore.openSession("s2");
        session.evaluationStateCode = 1;
        session.evaluationState = new EvaluationState();
        EvaluationEntry entry = entry("s2");
        entry.setEvaluationEnabled(true);

        session.closed = true;
        // On a closed session the tap shows a toast and opens no dialog.
        assertEquals(null, tap(entry));
        assertEquals("会话已结束，不能评价", ShadowToast.getTextOfLatestToast());
        // With canEvaluate set, the dialog opens even though the session is still closed. A submit
        // in that state leaves the dialog open with the button enabled so it can be retried.
        session.info.canEvaluate = true;
        EvaluationDialog dialog = tap(entry);
        dialog.ratingBar.setRating(4);
        dialog.remarkEt.setText("很耐心");
        dialog.submitBtn.performClick();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.submitBtn.isEnabled());

        session.closed = false;
        // Once the session is open again the submit closes the dialog, marks the session evaluated
        // and stores a message under the id from SessionHelper.getEvaluationMessageId.
        dialog.submitBtn.performClick();
        assertFalse(dialog.isShowing());
        entry.refreshState();
        assertEquals("已评价", star.getText().toString());
        EvaluationAttachment sent = (EvaluationAttachment) MessageQuery.queryMessageByUuid(SessionHelper.getEvaluationMessageId("s2")).getAttachment();
        // getSource carries the star rating chosen in the dialog.
        assertEquals(4, sent.getSource());
        assertEquals("很耐心", sent.getRemark());

        tap(entry);
        // After evaluating, a tap is refused with a toast while the state is not modifiable.
        assertEquals("当前状态不能评价", ShadowToast.getTextOfLatestToast());
        session.evaluationState.modifiable = true;
        session.evaluationState.evaluationMode = 2;
        List<String> opened = new ArrayList<>();
        // With modifiable set and evaluationMode 2, the tap goes to the registered listener with
        // the session id and the last remark instead of opening a dialog.
        EvaluationApi.getInstance().setOnEvaluationEventListener((open, context) -> opened.add(open.sessionId + " " + open.lastRemark));
        tap(entry);
        assertEquals(List.of("s2 很耐心"), opened);
    }
}
