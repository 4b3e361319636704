/*
 * Drives the rating entry on a chat fragment: a set of star TextViews whose visibility, icon and
 * label follow an integer evaluation state, plus a click handler that decides whether and how the
 * visitor may rate the session. setEvaluationEnabled and refreshState read the state from
 * SessionHelper and redraw the stars. onEvaluateClick checks the repository's EvaluationState and
 * the session configuration. It then either hands an EvaluationOpenEntry to a registered listener,
 * opens the handler's page for an existing evaluation, or shows an EvaluationDialog whose submit
 * goes through submitEvaluation. Stars are drawn only if they were added with addStarView before a
 * refresh.
 */
package com.qiyukf.unicorn.ui.evaluate.rating;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.session.MessageQuery;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.api.evaluation.EvaluationApi;
import com.qiyukf.unicorn.api.evaluation.entry.EvaluationOpenEntry;
import com.qiyukf.unicorn.core.EvaluationRepository;
import com.qiyukf.unicorn.core.UnicornCore;
import com.qiyukf.unicorn.model.SessionInfo;
import com.qiyukf.unicorn.protocol.attachment.notify.EvaluationAttachment;
import com.qiyukf.unicorn.protocol.attachment.option.EvaluationState;
import com.qiyukf.unicorn.storage.SessionHelper;
import com.qiyukf.unicorn.ui.evaluate.rating.EvaluationDialog;
import com.qiyukf.unicorn.util.DensityUtils;
import com.qiyukf.unicorn.util.FragmentHelper;
import com.qiyukf.unicorn.util.ToastUtils;
import com.qiyukf.unicorn.util.ViewUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class EvaluationEntry {
    Fragment fragment;
    String sessionId;
    /**
     * Holds the built-in dialog only while it is open: onCancel clears it, and submitEvaluation
     * and its callbacks read it.
     */
    EvaluationDialog dialog;
    /**
     * When false, refreshState forces state 0 whatever SessionHelper has stored, so the stars are
     * hidden.
     */
    private boolean evaluationEnabled;
    /**
     * 0，不可评价
     * 1，可以评价
     * 2，已评价
     */
    private int evaluationState = 0;
    /**
     * Created lazily by addStarView; while it is null, updateStars does nothing.
     */
    private List<TextView> starViews;
    /**
     * Time of the last accepted click in epoch milliseconds, used to drop clicks that come within
     * 1000 ms of it.
     */
    private long lastClickTime = 0; // 上次点击时间

    public EvaluationEntry(Fragment fragment, String sessionId) {
        this.fragment = fragment;
        this.sessionId = sessionId;
    }

    /**
     * Visibility is applied to every star first (hidden only for state 0), then each star gets an
     * icon and label for its state; a null fragment stops the second pass after the visibility has
     * already been set.
     */
    private void updateStars() {
        if (this.starViews == null) {
            return;
        } else {
            Iterator<TextView> iterator = this.starViews.iterator();

            while(iterator.hasNext()) {
                TextView textView = iterator.next();
                ViewUtils.setVisible(textView, evaluationState != 0);
            }

            for(int i = 0; i < this.starViews.size(); ++i) {
                TextView starView = this.starViews.get(i);
                if (fragment == null) {
                    return;
                }

                Drawable drawable;
                if (evaluationState == 2) {
                    drawable = fragment.getResources().getDrawable(R.drawable.ysf_ic_evaluator_star_select);
                    starView.setText(R.string.ysf_already_evaluation_str);
                } else if (evaluationState == 0) {
                    drawable = fragment.getResources().getDrawable(R.drawable.ysf_evaluation_star_complete_dark);
                    starView.setText(R.string.ysf_evaluation);
                } else {
                    drawable = fragment.getResources().getDrawable(R.drawable.ysf_evaluation_star_enabled_dark1);
                    starView.setText(R.string.ysf_evaluation);
                }

                // setCompoundDrawables draws with the bounds already set on the drawable, so this
                // fixes each icon at a 20 dp square.
                drawable.setBounds(0, 0, DensityUtils.dpToPx(20.0F), DensityUtils.dpToPx(20.0F));
                starView.setCompoundDrawables(drawable, null, null, null);
            }
        }
    }

    /**
     * Does not refresh the stars; call refreshState afterwards so the state is read for the new
     * session.
     */
    public final void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * 更新，评价的状态
     */
    public final void refreshState() {
        if (this.evaluationEnabled) {
            // For example, enabled with a stored value of 2 gives the selected star and the
            // already-evaluated label.
            this.evaluationState = SessionHelper.getEvaluationState(this.sessionId);
        } else {
            this.evaluationState = 0;
        }

        this.updateStars();
    }

    /**
     * Views are not deduplicated, so adding the same view twice makes updateStars process it
     * twice.
     */
    public final void addStarView(TextView starView) {
        if (this.starViews == null) {
            this.starViews = new ArrayList();
        }
        starViews.add(starView);
    }
    /**
     * 点击评价的星星
     */
    public final void onEvaluateClick() {
        // 一秒内的重复点击不处理
        if (System.currentTimeMillis() - this.lastClickTime < 1000L) {
            return;
        } else {
            // The timestamp is recorded before the remaining checks, so a click rejected below
            // still starts the one-second window.
            this.lastClickTime = System.currentTimeMillis();
            if (this.fragment == null) {
                return;
            } else if (UnicornCore.getInstance() != null && UnicornCore.getInstance().getEvaluationHandler() != null) {
                // This repository state is separate from the integer evaluationState; null means
                // there is nothing to evaluate, and a toast is shown.
                EvaluationState state = EvaluationRepository.getEvaluationState(this.sessionId);
                if (state == null) {
                    ToastUtils.showToast(R.string.ysf_state_cannot_evaluation);
                } else if (this.evaluationState == 0 || this.evaluationState == 2 && !state.isModifiable()) {
                    ToastUtils.showToast(R.string.ysf_state_cannot_evaluation);
                } else {
                    FragmentHelper.hideSoftInput(this.fragment);
                    // When the session config sets evaluationAfterClose to 1, the closed-session
                    // check below is skipped.
                    boolean enableEvaluationForClose = UnicornCore.getInstance().getSessionConfig(this.sessionId) != null && UnicornCore.getInstance().getSessionConfig(this.sessionId).evaluationAfterClose == 1;
                    if (!enableEvaluationForClose) {
                        SessionInfo sessionInfo = UnicornCore.getInstance().getSessionInfo(this.sessionId);
                        boolean canEvaluate = sessionInfo != null && sessionInfo.canEvaluate;
                        // Blocks only when the session info does not allow evaluation and there is
                        // no active, unclosed session; for example, canEvaluate false with an open
                        // active session still proceeds.
                        if (!canEvaluate && !(UnicornCore.getActiveSession(this.sessionId) != null && !UnicornCore.isSessionClosed(this.sessionId))) {
                            ToastUtils.showToast(R.string.ysf_session_close_cannot_evaluation);
                            return;
                        }
                    }

                    String messageId;
                    IMMessage imMessage;
                    // State 2 re-opens an existing evaluation, so the stored evaluation message is
                    // looked up by its uuid to recover the earlier attachment.
                    if (this.evaluationState == 2) {
                        messageId = SessionHelper.getEvaluationMessageId(this.sessionId);
                        imMessage = MessageQuery.queryMessageByUuid(messageId);
                        EvaluationAttachment attachment = null;
                        if (imMessage != null && imMessage.getAttachment() instanceof EvaluationAttachment) {
                            attachment = (EvaluationAttachment)imMessage.getAttachment();
                        }

                        if (attachment == null) {
                            ToastUtils.showToast(R.string.ysf_state_cannot_evaluation);
                        } else if (state.getEvaluationMode() == 2) {
                            if (EvaluationApi.getInstance().getOnEvaluationEventListener() != null) {
                                // The previous remark and source go into the entry so the listener
                                // can prefill them; exchange comes from the message and sessionId
                                // from the attachment.
                                EvaluationOpenEntry evaluationOpenEntry = new EvaluationOpenEntry();
                                evaluationOpenEntry.setEvaluatorScenes(1);
                                evaluationOpenEntry.setExchange(imMessage.getSessionId());
                                evaluationOpenEntry.setLastRemark(attachment.getRemark());
                                evaluationOpenEntry.setLastSource(attachment.getSource());
                                evaluationOpenEntry.setSessionId(attachment.getSessionId());
                                evaluationOpenEntry.setEvaluationEntryList(state.getEntryList());
                                evaluationOpenEntry.setTitle(state.getTitle());
                                evaluationOpenEntry.setType(state.getType());
                                evaluationOpenEntry.setResolvedEnabled(state.isResolvedEnabled());
                                evaluationOpenEntry.setResolvedRequired(state.isResolvedRequired());
                                EvaluationApi.getInstance().getOnEvaluationEventListener().onEvaluationMessageClick(evaluationOpenEntry, this.fragment.getActivity());
                            } else {
                                ToastUtils.showToast(R.string.ysf_custom_evaluation_page);
                            }
                        } else {
                            // Any other mode lets the evaluation handler open its own page for the
                            // stored message.
                            UnicornCore.getInstance().getEvaluationHandler().openEvaluationPage(this.fragment.getActivity(), imMessage);
                        }
                    } else if (state.getEvaluationMode() == 2) {
                        if (EvaluationApi.getInstance().getOnEvaluationEventListener() != null) {
                            EvaluationOpenEntry evaluationOpenEntry = new EvaluationOpenEntry();
                            evaluationOpenEntry.setEvaluatorScenes(1);
                            evaluationOpenEntry.setEvaluationEntryList(state.getEntryList());
                            evaluationOpenEntry.setType(state.getType());
                            evaluationOpenEntry.setTitle(state.getTitle());
                            evaluationOpenEntry.setExchange(this.sessionId);
                            evaluationOpenEntry.setSessionId(SessionHelper.getServerSessionId(this.sessionId));
                            evaluationOpenEntry.setResolvedEnabled(state.isResolvedEnabled());
                            evaluationOpenEntry.setResolvedRequired(state.isResolvedRequired());
                            EvaluationApi.getInstance().getOnEvaluationEventListener().onEvaluationMessageClick(evaluationOpenEntry, this.fragment.getActivity());
                        } else {
                            ToastUtils.showToast(R.string.ysf_custom_evaluation_page);
                        }
                    } else if (this.fragment != null) {
                        // The dialog is built from the fragment's context and cannot be dismissed
                        // by touching outside it.
                        this.dialog = new EvaluationDialog(this.fragment.getContext(), this.sessionId, 1);
                        this.dialog.setCanceledOnTouchOutside(false);
                        this.dialog.setOnEvaluationListener(new OnEvaluationRatingListener() {
                            public void onCancel() {
                                // Clearing the reference keeps submitEvaluation's late callbacks
                                // from touching a dialog the user has cancelled.
                                EvaluationEntry.this.dialog = null;
                            }

                            public void onSubmit(int score, List tagList, String remark, int resolveState) {
                                EvaluationEntry.this.submitEvaluation(score, tagList, remark, resolveState);
                            }
                        });
                        this.dialog.show();
                    }
                }
            } else {
                ToastUtils.showToast(R.string.ysf_state_cannot_evaluation);
            }
        }
    }

    public final void setEvaluationEnabled(boolean enable) {
        this.evaluationEnabled = enable;
        // Refreshes at once, so the stars reflect the new flag without a separate call.
        this.refreshState();
    }

    /**
     * Called only from the dialog's submit, so dialog is expected non-null. It locks the submit
     * button and shows progress while the handler sends the rating; success dismisses the dialog
     * and failure unlocks it for a retry.
     */
    private void submitEvaluation(int score, List tagList, String remark, int resolveState) {
        if (this.fragment != null) {
            this.dialog.setSubmitEnabled(false);
            this.dialog.setSubmitting(true);
            UnicornCore.getInstance().getEvaluationHandler().sendEvaluation(this.sessionId, score, remark, tagList, resolveState, new OnCustomerEvaluationCallback() {
                public void onSuccess() {
                    // The dialog may have been cancelled and cleared while the request was in
                    // flight.
                    if (EvaluationEntry.this.dialog != null) {
                        EvaluationEntry.this.dialog.dismiss();
                    }
                }

                public void onFailed(int errorCode, String errorMessage) {
                    if (EvaluationEntry.this.fragment != null && EvaluationEntry.this.dialog != null) {
                        EvaluationEntry.this.dialog.setSubmitting(false);
                        EvaluationEntry.this.dialog.setSubmitEnabled(true);
                    }
                }
            });
        }
    }
}
