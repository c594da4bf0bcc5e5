/*
 * A question view that shows a prompt and a row of emoji choices built from a list of models.
 * setAnswers creates one RoundProgressView per model, tags it with the model's variant and loads
 * its image through the given ImageDownloader. A click stops the animation on the previously
 * clicked emoji, starts it on the new one and stores the tag's text as the answer. Only one emoji
 * is tracked as clicked at a time, through mPreviousClickedProgress.
 */
package com.ralvevex.app13401.view.questions;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevex.app13401.R;
import com.ralvevex.app13401.component.network.ImageDownloader;
import com.ralvevex.app13401.model.feedback.EmojiVariantsModel;
import com.ralvevex.app13401.util.extension.CollectionsKt;
import com.ralvevex.app13401.view.RoundProgressView;

import java.util.List;

public class EmojiQuestionView extends LinearLayout implements BaseQuestionView {

    private TextView mQuestionTv;
    private LinearLayout mEmojiesContainer;
    private RoundProgressView mPreviousClickedProgress;
    /**
     * Stays null until the first emoji click, so getAnswer returns null when nothing was chosen.
     */
    private String mAnswer;

    private View.OnClickListener mOnEmojiClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The cast holds because this listener is attached only to the RoundProgressView
            // instances made in addEmoji.
            RoundProgressView progress = (RoundProgressView) view;
            cancelPreviousProgress(progress);
            progress.startProgressAnimation();
            mAnswer = view.getTag().toString();
        }
    };

    public EmojiQuestionView(Context context) {
        super(context);
        init();
    }

    public EmojiQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmojiQuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Clicking the same emoji twice stops its animation and then lets onClick start it again,
     * since the previous and the new view are the same object.
     */
    private void cancelPreviousProgress(RoundProgressView progress) {
        if (mPreviousClickedProgress != null) {
            mPreviousClickedProgress.stopProgressAnimation();
        }
        mPreviousClickedProgress = progress;
    }

    private void init() {
        setOrientation(VERTICAL);
        View contentView = inflate(getContext(), R.layout.content_emoji_question, this);
        mQuestionTv = contentView.findViewById(R.id.emoji_questions_tv);
        mEmojiesContainer = contentView.findViewById(R.id.emojies_container);
    }

    public void setQuestion(String question) {
        mQuestionTv.setText(question);
    }

    public void setAnswers(List<EmojiVariantsModel> emojiList, ImageDownloader imageDownloader) {
        // A null or empty list leaves the emojis already in the container untouched rather than
        // clearing them.
        if (!CollectionsKt.isEmptyOrNullCollection(emojiList)) {
            mEmojiesContainer.removeAllViews();
            for (EmojiVariantsModel emojiModel : emojiList) {
                addEmoji(emojiModel, imageDownloader);
            }
        }
    }

    private void addEmoji(EmojiVariantsModel emojiModel, ImageDownloader imageDownloader) {
        RoundProgressView emoji = new RoundProgressView(getContext());
        // The tag carries the variant so that the shared click listener can read the answer
        // without knowing which model made the view.
        emoji.setTag(emojiModel.getVariant());
        emoji.setOnClickListener(mOnEmojiClickListener);
        imageDownloader.downloadSimpleImage(emojiModel.getUrl(), R.drawable.image_placeholder_white, emoji.getImage());
        mEmojiesContainer.addView(emoji);
    }

    @Override
    public String getAnswer() {
        return mAnswer;
    }
}
