/*
 * A free-text question view: a prompt above an EditText whose trimmed contents are the answer.
 * Setting a new question clears the previous input. Callers can react to the keyboard action
 * through setOnActionClickListener, or reach the EditText directly.
 */
package com.ralvevex.app13401.view.questions;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevex.app13401.R;
import com.ralvevex.app13401.util.Utils;

public class SimpleQuestionView extends LinearLayout implements BaseQuestionView{

    private EditText mAnswerEt;
    private TextView mQuestionTv;

    public SimpleQuestionView(Context context) {
        super(context);
        init();
    }

    public SimpleQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SimpleQuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        View contentView = inflate(getContext(), R.layout.content_simple_question, this);
        mQuestionTv = contentView.findViewById(R.id.simple_question_tv);
        mAnswerEt = contentView.findViewById(R.id.simple_answer_et);
    }

    public void setOnActionClickListener(TextView.OnEditorActionListener onActionClickListener) {
        mAnswerEt.setOnEditorActionListener(onActionClickListener);
    }

    public void setQuestion(String question) {
        // Clearing before showing the new prompt keeps text typed for an earlier question from
        // being sent as the answer to this one.
        mAnswerEt.setText("");
        mQuestionTv.setText(question);
    }

    @Override
    public String getAnswer() {
        // Whitespace is trimmed so that input such as "  " is checked as an empty string; in that
        // case the caller gets null instead of blank text.
        String answer = mAnswerEt.getText().toString().trim();
        return Utils.isEmptyOrNullString(answer) ? null : answer;
    }

    public EditText getEditText() {
        return mAnswerEt;
    }
}
