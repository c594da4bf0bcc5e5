/*
 * A question view that lists single-choice answers in a vertical RecyclerView under a prompt.
 * setAnswers hands the models to a private adapter, whose view holders render each model's
 * selected flag and text. A row click goes through the OnRadioButtonClickListener back to this
 * view, which records the clicked model, marks exactly the models with a matching id as selected
 * and refreshes the list. The adapter copies the list, but both lists hold the same model objects,
 * so selection changes made here show up when the adapter rebinds.
 */
package com.ralvevex.app13401.view.questions;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevex.app13401.R;
import com.ralvevex.app13401.model.feedback.RadioButtonModel;
import com.google.android.material.internal.CheckableImageButton;

import java.util.ArrayList;
import java.util.List;

public class RadioButtonsQuestionView extends LinearLayout implements BaseQuestionView {

    /**
     * The caller's list, kept so that updateSelectedList can flip the selected flag on every
     * model.
     */
    private List<RadioButtonModel> mRadioButtonModels;
    private RecyclerView mAnswersRecyclerView;
    private TextView mQuestionTv;
    private RadioButtonsAdapter mRadioButtonsAdapter;
    /**
     * The last clicked model, which getAnswer reports; it is null until a row is clicked.
     */
    private RadioButtonModel mRadioButtonModel;

    private OnRadioButtonClickListener mOnRadioButtonClickListener = new OnRadioButtonClickListener() {
        @Override
        public void onClicked(RadioButtonModel radioButtonModel) {
            mRadioButtonModel = radioButtonModel;
            updateSelectedList();
            // A full refresh is needed because a click can change two rows at once: the newly
            // selected one and the one that was selected before.
            mRadioButtonsAdapter.notifyDataSetChanged();
        }
    };

    public RadioButtonsQuestionView(Context context) {
        super(context);
        init();
    }

    public RadioButtonsQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RadioButtonsQuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        View contentView = inflate(getContext(), R.layout.content_radio_buttons_question, this);
        mQuestionTv = contentView.findViewById(R.id.radio_button_question_tv);
        mAnswersRecyclerView = contentView.findViewById(R.id.questions_recycler);
        initRecycler();
    }

    private void initRecycler() {
        // Rows are added or removed only through a full list swap, so the RecyclerView's own size
        // does not depend on its contents.
        mAnswersRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mRadioButtonsAdapter = new RadioButtonsAdapter(mOnRadioButtonClickListener);
        mAnswersRecyclerView.setLayoutManager(linearLayoutManager);
        mAnswersRecyclerView.setAdapter(mRadioButtonsAdapter);
    }

    @Override
    public String getAnswer() {
        // Reports the id, not the displayed text. For example, a clicked model with id 3 gives
        // "3", and no click gives null.
        return mRadioButtonModel != null ? String.valueOf(mRadioButtonModel.getRadioButtonId()) : null;
    }

    public void setAnswers(List<RadioButtonModel> radioButtonModels) {
        mRadioButtonModels = radioButtonModels;
        // The adapter copies the elements into its own list, so later changes to the caller's list
        // are not seen until setAnswers is called again.
        mRadioButtonsAdapter.updateList(mRadioButtonModels);
    }

    public void setQuestion(String question) {
        mQuestionTv.setText(question);
    }

    /**
     * Selection goes by id, not by object identity. Two models sharing an id would both end up
     * selected.
     */
    private void updateSelectedList() {
        for (RadioButtonModel model : mRadioButtonModels) {
            model.setSelected(model.getRadioButtonId() == mRadioButtonModel.getRadioButtonId());
        }
    }

    public interface OnRadioButtonClickListener {
        void onClicked(RadioButtonModel radioButtonModel);
    }

    private static class RadioButtonsAdapter extends RecyclerView.Adapter<RadioButtonsViewHolder> {

        private List<RadioButtonModel> mAnswers = new ArrayList<>();
        private OnRadioButtonClickListener mOnRadioButtonClickListener;

        RadioButtonsAdapter(OnRadioButtonClickListener onRadioButtonClickListener) {
            this.mOnRadioButtonClickListener = onRadioButtonClickListener;
        }

        /**
         * Clears the list first, so each call replaces the rows instead of adding to them.
         */
        void updateList(List<RadioButtonModel> radioButtonModelList) {
            mAnswers.clear();
            mAnswers.addAll(radioButtonModelList);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RadioButtonsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View questionItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_radio_question, parent, false);
            return new RadioButtonsViewHolder(questionItem, mOnRadioButtonClickListener);
        }

        @Override
        public void onBindViewHolder(@NonNull RadioButtonsViewHolder holder, int position) {
            holder.bind(mAnswers.get(position));
        }

        @Override
        public int getItemCount() {
            return mAnswers.size();
        }
    }

    private static class RadioButtonsViewHolder extends RecyclerView.ViewHolder {

        private CheckableImageButton mSelectButton;
        private TextView mAnswerTv;
        private OnRadioButtonClickListener mOnRadioButtonClickListener;

        RadioButtonsViewHolder(View ItemView, OnRadioButtonClickListener onRadioButtonClickListener) {
            super(ItemView);
            mOnRadioButtonClickListener = onRadioButtonClickListener;
            mSelectButton = ItemView.findViewById(R.id.selected_status_iv);
            mAnswerTv = ItemView.findViewById(R.id.question_text_tv);
        }

        /**
         * Holders are recycled, so the checked state, the text and the click listener are all
         * reset here for the model now in this row. The listener captures this model, which keeps
         * a click from reporting a model the holder showed earlier.
         */
        public void bind(final RadioButtonModel radioButtonModel) {
            mSelectButton.setChecked(radioButtonModel.isSelected());
            mAnswerTv.setText(radioButtonModel.getValue());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnRadioButtonClickListener.onClicked(radioButtonModel);
                }
            });
        }
    }
}
