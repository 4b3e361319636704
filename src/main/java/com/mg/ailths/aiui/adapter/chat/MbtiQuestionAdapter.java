/*
 * Shows one MBTI question with two answer choices in a RecyclerView. The item count is fixed at 1,
 * so the single holder binds the bean passed to the constructor. Tapping a choice notifies a
 * listener, records that choice's type value in the holder and re-tints both choice rows so that
 * only the chosen one is highlighted. The starting highlight comes from the bean's isSelected
 * value, read when the holder is created. The choice is kept only in the holder and is never
 * written back to the bean.
 */
package com.mg.ailths.aiui.adapter.chat;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mg.ailths.R;
import com.mg.ailths.network.bean.MBTIQuestionBean;

public class MbtiQuestionAdapter extends RecyclerView.Adapter<MbtiQuestionAdapter.QuestionViewHolder> {

    private QuestionSelectListener questionListener;
    private AnswerSelectListener answerListener;

    private MBTIQuestionBean question;
    public MbtiQuestionAdapter(MBTIQuestionBean question) {
        this.question = question;
    }

    public void setAnswerListener(AnswerSelectListener listener) {
        answerListener = listener;
    }

    @NonNull
    @Override
    public QuestionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_question_list, parent, false);
        return new QuestionViewHolder(view);
    }
    public void setQuestionListener(QuestionSelectListener questionListener){
        this.questionListener = questionListener;
    }

    @Override
    public void onBindViewHolder(@NonNull QuestionViewHolder holder, int position) {
        holder.bind(question);
    }

    @Override
    public int getItemCount() {
        // Always one row, because the adapter shows exactly one question.
        return 1;
    }

    public class QuestionViewHolder extends RecyclerView.ViewHolder {
        TextView questionTv, answer1Tv, answer2Tv;
        LinearLayout answer1Layout, answer2Layout;
        String selectedAnswer;

        public QuestionViewHolder(@NonNull View itemView) {
            super(itemView);
            questionTv = itemView.findViewById(R.id.m_question_tv);
            answer1Layout = itemView.findViewById(R.id.m_answer1_ll);
            answer2Layout = itemView.findViewById(R.id.m_answer2_ll);
            answer1Tv = itemView.findViewById(R.id.m_answer1);
            answer2Tv = itemView.findViewById(R.id.m_answer2);
            // Reads the adapter's question field rather than a bind argument, so the bean must be
            // set before the RecyclerView creates the holder. A later bind changes only the texts,
            // not this starting choice.
            selectedAnswer = question.getIsSelected();
            answer1Layout.setOnClickListener(this::onAnswer1Click);
            answer2Layout.setOnClickListener(this::onAnswer2Click);

            updateBackground();
        }

        /**
         * The second choice reports to questionListener, while the first reports to
         * answerListener. Each listener is called before the highlight changes and receives the
         * whole bean, not which choice was taken.
         */
        private void onAnswer2Click(View view) {
            if(questionListener!=null && question!=null){
                questionListener.onSelect(question);
            }
            selectedAnswer = question.getType2();
            updateBackground();
        }

        /**
         * Compares selectedAnswer with each choice's type value. With type1 "E", type2 "I" and
         * selectedAnswer "I", answer1 gets the f9fbff background and answer2 the blue one. A value
         * that matches neither type leaves both rows unhighlighted.
         */
        private void updateBackground() {
            answer1Layout.setBackgroundResource(
                    TextUtils.equals(selectedAnswer, question.getType1())
                            ? R.drawable.rect_blue_white_10
                            : R.drawable.rect_f9fbff_10
            );
            answer2Layout.setBackgroundResource(
                    TextUtils.equals(selectedAnswer, question.getType2())
                            ? R.drawable.rect_blue_white_10
                            : R.drawable.rect_f9fbff_10
            );
        }

        private void onAnswer1Click(View view) {
            if(answerListener!=null && question!=null){
                answerListener.onSelect(question);
            }
            selectedAnswer = question.getType1();
            updateBackground();
        }

        /**
         * Sets only the three texts; the click handlers and the highlight were set up once in the
         * constructor.
         */
        public void bind(MBTIQuestionBean question) {
            questionTv.setText(question.getQuestion());
            answer1Tv.setText(question.getAnswer1());
            answer2Tv.setText(question.getAnswer2());
        }
    }

    public interface AnswerSelectListener{
        void onSelect(MBTIQuestionBean question);
    }

    public interface QuestionSelectListener{
        void onSelect(MBTIQuestionBean question);
    }
}
