/*
 * Lists help entries from two parallel string arrays, questions and answers, paired by index in a
 * vertical RecyclerView. The adapter keeps both arrays. It binds one question and answer pair per
 * row into an inflated item layout.
 */
package com.vivo.skin.ui.component.help;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.skin.R;

/**
 * 成分说明：逐条列出问题与解答
 */
public class ComponentHelpActivity extends BaseActivity {
    public RecyclerView mRecyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_skin_component_help;
    }

    @Override
    public void init() {
        super.init();
        newTitleBarBuilder().setMiddleTitleRes(R.string.skin_component_help_title).apply(false);
        String[] questions = getResources().getStringArray(R.array.skin_component_help_questions);
        String[] answers = getResources().getStringArray(R.array.skin_component_help_answers);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(new HelpAdapter(questions, answers));
    }

    static class HelpAdapter extends RecyclerView.Adapter<HelpAdapter.Holder> {
        private final String[] questions;
        private final String[] answers;

        HelpAdapter(String[] questions, String[] answers) {
            this.questions = questions;
            this.answers = answers;
        }

        static class Holder extends RecyclerView.ViewHolder {
            final TextView question;
            final TextView answer;

            Holder(View itemView) {
                super(itemView);
                question = itemView.findViewById(R.id.skin_help_question);
                answer = itemView.findViewById(R.id.skin_help_answer);
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflating with attachToRoot false lets RecyclerView attach the row itself while the
            // row still gets the parent's layout params.
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_skin_help, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            holder.question.setText(questions[position]);
            // Answers are matched to questions by index. When the answer array is shorter, for
            // example 5 questions and 4 answers, the fifth row shows an empty answer instead of
            // throwing.
            holder.answer.setText(position < answers.length ? answers[position] : "");
        }

        @Override
        public int getItemCount() {
            // The row count follows the questions only, so answers beyond the question count are
            // never shown.
            return questions.length;
        }
    }
}
