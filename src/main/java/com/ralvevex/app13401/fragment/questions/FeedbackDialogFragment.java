/*
 * Runs a feedback survey one question per step and sends the collected answers. The survey model
 * arrives as a parcelable argument. Its simple, radio and emoji questions are joined in that order
 * into one list, and a numbered step indicator is added for each. Next stores a non-empty answer
 * and advances. On the last question, Done sends every stored answer through the presenter while a
 * progress child is shown. Success closes the dialog; an error restores the last question for a
 * retry. Every dismissal posts an event carrying the model's show type.
 */
package com.ralvevex.app13401.fragment.questions;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;

import com.ralvevex.app13401.R;
import com.ralvevex.app13401.activity.menu.MenuController;
import com.ralvevex.app13401.base.fragment.BasePresenter;
import com.ralvevex.app13401.model.eventbus.shop.DismissDialogEvent;
import com.ralvevex.app13401.model.feedback.AnswerModel;
import com.ralvevex.app13401.model.feedback.BaseQuestion;
import com.ralvevex.app13401.model.feedback.EmojiQuestion;
import com.ralvevex.app13401.model.feedback.QuestionAnswerBody;
import com.ralvevex.app13401.model.feedback.RadioButtonModel;
import com.ralvevex.app13401.model.feedback.RadioQuestion;
import com.ralvevex.app13401.model.feedback.SimpleQuestion;
import com.ralvevex.app13401.model.feedback.feedbackmodel.FeedbackModel;
import com.ralvevex.app13401.util.ColorButtonHelperKt;
import com.ralvevex.app13401.util.Utils;
import com.ralvevex.app13401.util.extension.CollectionsKt;
import com.ralvevex.app13401.util.extension.android.ActivityKt;
import com.ralvevex.app13401.util.toast.ShowToastHelperKt;
import com.ralvevex.app13401.util.toast.ToastType;
import com.ralvevex.app13401.view.AnimatedDialogFragment;
import com.ralvevex.app13401.view.questions.BaseQuestionView;
import com.ralvevex.app13401.view.questions.EmojiQuestionView;
import com.ralvevex.app13401.view.questions.RadioButtonsQuestionView;
import com.ralvevex.app13401.view.questions.SimpleQuestionView;
import com.ralvevex.app13401.view.questions.StepView;

import io.fabric.sdk.android.services.common.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FeedbackDialogFragment extends AnimatedDialogFragment implements FeedbackContract.View {

    public static final String TAG = FeedbackDialogFragment.class.getSimpleName();
    /**
     * Argument key under which newInstance stores the survey model and initQuestions reads it
     * back.
     */
    private static final String QUESTIONS_PREF = "QUESTIONS_PREF";

    /**
     * Child indexes of the question-type flipper; the first three must match the order of the
     * question views in the layout, and the last is the progress view shown while sending.
     */
    private static final int SIMPLE_QUESTION_CHILD = 0;
    private static final int RADIO_QUESTION_CHILD = 1;
    private static final int EMOJI_QUESTION_CHILD = 2;
    private static final int PROGRESS_BAR_CHILD = 3;
    /**
     * Index of the Done button in the action-button flipper, switched to on the last question.
     */
    public static final int DONE_BTN_CHILD = 1;

    private MenuController mMenuController;
    private FeedbackContract.Presenter mPresenter;

    private View mRoot;
    private LinearLayout mQuestionsLayout;
    private ViewFlipper mQuestionsTypeFlipper;
    private ViewFlipper mActionButtonsViewFlipper;
    private SimpleQuestionView mSimpleQuestionView;
    private RadioButtonsQuestionView mRadioButtonsQuestionView;
    private EmojiQuestionView mEmojiQuestionView;
    /**
     * View of the question on screen; saveAnswer reads its answer, and the error path uses it to
     * pick which flipper child to restore.
     */
    private BaseQuestionView mCurrentQuestionView;
    private Button mNextQuestionBtn;
    private Button mDoneBtn;
    private TextView mSkipTv;
    private AlertDialog mAlertDialog;

    private FeedbackModel mFeedbackModel;
    private List<BaseQuestion> mQuestionsList;
    /**
     * Answers collected so far, added only when non-empty, and sent together on Done.
     */
    private List<QuestionAnswerBody> mQuestionAnswerModels;
    /**
     * Zero-based index into mQuestionsList of the question on screen; it sits one past the last
     * index while a send is in progress.
     */
    private int mCurrentStepPosition;
    private int mBrandColor;

    public static FeedbackDialogFragment newInstance(FeedbackModel feedbackModel) {
        Bundle args = new Bundle();
        args.putParcelable(QUESTIONS_PREF, feedbackModel);
        FeedbackDialogFragment fragment = new FeedbackDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mMenuController = ActivityKt.castActivity(activity, MenuController.class);
        // Cached for the step views and buttons built in onCreateDialog.
        mBrandColor = mMenuController.getBrandColor();
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        mRoot = getActivity().getLayoutInflater().inflate(R.layout.dialog_fragment_questions, null);
        initViews();
        mPresenter = new FeedbackPresenter(this, mMenuController);
        // Both lists must exist before initQuestions fills them.
        mQuestionAnswerModels = new ArrayList<>();
        mQuestionsList = new ArrayList<>();
        initQuestions();
        ColorButtonHelperKt.colorizeButtons(mBrandColor, mNextQuestionBtn, mDoneBtn);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(mRoot);
        mAlertDialog = builder.create();
        mAlertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return mAlertDialog;
    }

    private void initViews() {
        mQuestionsLayout = (LinearLayout) mRoot.findViewById(R.id.questions_steps_layout);
        mQuestionsTypeFlipper = (ViewFlipper) mRoot.findViewById(R.id.questions_type_flipper);
        mActionButtonsViewFlipper = (ViewFlipper) mRoot.findViewById(R.id.action_buttons_view_flipper);
        mSimpleQuestionView = (SimpleQuestionView) mRoot.findViewById(R.id.simple_question_view);
        mRadioButtonsQuestionView = (RadioButtonsQuestionView) mRoot.findViewById(R.id.radio_button_question_view);
        mEmojiQuestionView = (EmojiQuestionView) mRoot.findViewById(R.id.emoji_question_view);
        mNextQuestionBtn = (Button) mRoot.findViewById(R.id.next_question_btn);
        mDoneBtn = (Button) mRoot.findViewById(R.id.done_btn);
        mSkipTv = (TextView) mRoot.findViewById(R.id.skip_tv);

        mNextQuestionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextQuestionClicked();
            }
        });

        mDoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDoneBtnClicked();
            }
        });

        mSkipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog() here relies on the dialog from onCreateDialog already existing, which
        // DialogFragment creates before the view.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Posted on every dismissal, whether from skip, success or any other path.
        EventBus.getDefault().post(new DismissDialogEvent(mFeedbackModel.getTypeOfShow()));
    }

    /**
     * Advances only while a later question exists: with 3 questions, Next at 0 goes to 1; Next at
     * 1 goes to 2 and switches to Done; at 2 nothing moves.
     */
    private void showNextQuestionIfExist() {
        int questionsCount = questionsCount();
        if (mCurrentStepPosition < (questionsCount - 1)) {
            mCurrentStepPosition++;
            setStepViewVisible();
            showQuestion();

            if (mCurrentStepPosition == (questionsCount - 1)) {
                mActionButtonsViewFlipper.setDisplayedChild(DONE_BTN_CHILD);
            }
        }
    }

    /**
     * The flipper child and the view to fill are chosen by the question's runtime type; a question
     * of any other type leaves the previous view and mCurrentQuestionView unchanged.
     */
    private void showQuestion() {
        BaseQuestion baseQuestion = mQuestionsList.get(mCurrentStepPosition);

        if (baseQuestion instanceof SimpleQuestion) {
            mQuestionsTypeFlipper.setDisplayedChild(SIMPLE_QUESTION_CHILD);
            initSimpleQuestion(((SimpleQuestion) baseQuestion));
        } else if (baseQuestion instanceof RadioQuestion) {
            mQuestionsTypeFlipper.setDisplayedChild(RADIO_QUESTION_CHILD);
            initRadioQuestion(((RadioQuestion) baseQuestion));

        } else if (baseQuestion instanceof EmojiQuestion) {
            mQuestionsTypeFlipper.setDisplayedChild(EMOJI_QUESTION_CHILD);
            initEmojiQuestion(((EmojiQuestion) baseQuestion));
        }
    }

    private void setStepViewVisible() {
        // Marks the step of the question just left: steps are tagged 0 to n-1 with boxed Integers,
        // which findViewWithTag matches by equals, and the position is already incremented, so
        // moving to 2 marks tag 1.
        StepView stepView = (StepView) mRoot.findViewWithTag(mCurrentStepPosition - 1);
        stepView.setStepSelected();
    }

    private void initSimpleQuestion(SimpleQuestion simpleQuestion) {
        mSimpleQuestionView.setQuestion(simpleQuestion.getText());
        mCurrentQuestionView = mSimpleQuestionView;
    }

    private void initRadioQuestion(RadioQuestion radioQuestion) {
        List<RadioButtonModel> radioButtonModels = radioQuestion.getRadioButtons();
        mRadioButtonsQuestionView.setQuestion(radioQuestion.getText());
        mRadioButtonsQuestionView.setAnswers(radioButtonModels);
        mCurrentQuestionView = mRadioButtonsQuestionView;
    }

    private void initEmojiQuestion(EmojiQuestion emojiQuestion) {
        mEmojiQuestionView.setQuestion(emojiQuestion.getText());
        mEmojiQuestionView.setAnswers(emojiQuestion.getVariants(), mMenuController.getImageDownloader());
        mCurrentQuestionView = mEmojiQuestionView;
    }

    private void saveAnswer(String answer) {
        if (!Utils.isEmptyOrNullString(answer)) {
            BaseQuestion question = mQuestionsList.get(mCurrentStepPosition);
            // Stays 0 when the question is none of the three known types.
            int questionId = 0;
            if (question instanceof SimpleQuestion) {
                questionId = ((SimpleQuestion) question).getSimpleQuestionId();
            } else if (question instanceof RadioQuestion) {
                questionId = ((RadioQuestion) question).getRadioQuestionId();
            } else if (question instanceof EmojiQuestion) {
                questionId = ((EmojiQuestion) question).getEmojiQuestionId();
            }

            // Each answer carries the restored account's id along with the text and question id.
            QuestionAnswerBody quest = new QuestionAnswerBody(answer, questionId,
                    mMenuController.getAccountManager().restoreAccount().getId());
            mQuestionAnswerModels.add(quest);
        }
    }

    @Override
    public void showErrorMessage(Integer errorCode, String errorMessage) {
        ShowToastHelperKt.showErrorToast(getContext(), errorCode, errorMessage);
        // Only undoes a send in progress; an error while a question is on screen just shows the
        // toast.
        if (mQuestionsTypeFlipper.getDisplayedChild() == PROGRESS_BAR_CHILD) {
            // Drop the answer saved on Done so it is not stored twice when Done is tapped again.
            if (!Utils.isEmptyOrNullString(mCurrentQuestionView.getAnswer())) {
                mQuestionAnswerModels.remove(mQuestionAnswerModels.size() - 1);
            }
            // Undoes the increment made by onDoneBtnClicked, returning to the last question's
            // index.
            mCurrentStepPosition--;
            // Restores the child for the last question's view type; anything other than the simple
            // or radio view maps to the emoji child.
            mQuestionsTypeFlipper.setDisplayedChild(mCurrentQuestionView == mSimpleQuestionView
                    ? SIMPLE_QUESTION_CHILD
                    : mCurrentQuestionView == mRadioButtonsQuestionView ? RADIO_QUESTION_CHILD : EMOJI_QUESTION_CHILD);
            // Brings back the controls hidden by hideButtons; the action flipper still shows Done,
            // as it did when sending.
            mActionButtonsViewFlipper.setVisibility(View.VISIBLE);
            mSkipTv.setVisibility(View.VISIBLE);
            mDoneBtn.setEnabled(true);
        }
    }

    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    /**
     * Runs from onCreateDialog after the lists exist; with no model in the arguments, no steps or
     * questions are set up.
     */
    public void initQuestions() {
        mFeedbackModel = getArguments().getParcelable(QUESTIONS_PREF);
        if (mFeedbackModel != null) {
            int questionsCount = questionsCount();
            // One step view per question, the last without a divider: with 3 questions, positions
            // 0 and 1 get dividers and 2 does not.
            for (int i = 0; i < questionsCount; i++) {
                addQuestionsSteps(i, questionsCount - 1);
            }
            fillQuestionsList();
        }
    }

    /**
     * This order sets the survey order and must agree with the steps, since step tags are indexes
     * into this list.
     */
    private void fillQuestionsList() {
        mQuestionsList.addAll(mFeedbackModel.getSimpleQuestions());
        mQuestionsList.addAll(mFeedbackModel.getRadioQuestions());
        mQuestionsList.addAll(mFeedbackModel.getEmojiQuestions());
        showQuestion();
        // With a single question there is no Next step, so Done is shown at once.
        if (mQuestionsList.size() == 1) {
            mActionButtonsViewFlipper.setDisplayedChild(DONE_BTN_CHILD);
        }
    }

    private void addQuestionsSteps(int position, int allQuestions) {
        // Resets the position to the first question on every call, so it is 0 once all steps are
        // added.
        mCurrentStepPosition = 0;
        StepView stepView = new StepView(getContext(), mBrandColor);
        stepView.setTag(position);
        stepView.setStepNumber(position + 1);
        stepView.setDividerVisibility(position != allQuestions);
        mQuestionsLayout.addView(stepView);
    }

    /**
     * Sums the model's three lists, so it equals mQuestionsList's size once that list is filled.
     */
    private int questionsCount() {
        return mFeedbackModel.getSimpleQuestions().size()
                + mFeedbackModel.getRadioQuestions().size()
                + mFeedbackModel.getEmojiQuestions().size();
    }

    @Override
    public void onSendFeedbackSuccess() {
        ShowToastHelperKt.showToast(getContext(), R.string.SEND_FEEDBACK_SUCCESS, ToastType.SUCCESS);
        // Dismissing the dialog also reaches onDismiss, which posts the dismissal event.
        mAlertDialog.dismiss();
    }

    private void onNextQuestionClicked() {
        saveAnswer(mCurrentQuestionView.getAnswer());
        showNextQuestionIfExist();
        // Hides the keyboard using the simple question's text field after each Next.
        CommonUtils.hideKeyboard(getActivity(), mSimpleQuestionView.getEditText());
    }

    /**
     * Disabled at once to block double submission; it is re-enabled on the error path.
     */
    private void onDoneBtnClicked() {
        mDoneBtn.setEnabled(false);
        // The final answer is saved here because Done replaces Next on the last question.
        saveAnswer(mCurrentQuestionView.getAnswer());
        // If nothing was answered at all, nothing is sent and the dialog just closes.
        if (!CollectionsKt.isEmptyOrNullCollection(mQuestionAnswerModels)) {
            mQuestionsTypeFlipper.setDisplayedChild(PROGRESS_BAR_CHILD);
            hideButtons();
            AnswerModel answerModel = new AnswerModel(mQuestionAnswerModels);
            mPresenter.sendFeedback(answerModel);
            // Moves one past the last index so setStepViewVisible marks the final step;
            // showErrorMessage steps back if sending fails.
            mCurrentStepPosition++;
            setStepViewVisible();
        } else {
            dismiss();
        }
    }

    /**
     * Hides the action buttons and skip while sending, so no further action can start until the
     * presenter replies.
     */
    private void hideButtons() {
        mActionButtonsViewFlipper.setVisibility(View.GONE);
        mSkipTv.setVisibility(View.GONE);
    }
}
