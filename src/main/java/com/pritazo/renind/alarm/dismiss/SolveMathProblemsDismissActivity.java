/*
 * Dismiss screen where the user answers an arithmetic question on an on-screen keypad. It builds
 * on DismissActivity's locked-screen window and DismissController, then sets its layout and starts
 * a MathChallenge. That MathChallenge is given this activity, which implements
 * SolveMathProblemsView. Each keypad press is forwarded to one MathChallenge method, while the
 * activity only displays what it is handed: the name, the question, the typed answer and the
 * answer's colour. The static start, startPreview and launch open the screen with the alarm and a
 * preview flag.
 */
package com.pritazo.renind.alarm.dismiss;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritazo.renind.R;
import com.pritazo.renind.alarm.bean.Alarm;
import com.pritazo.renind.alarm.dismiss.controller.MathChallenge;
import com.pritazo.renind.alarm.parcel.AlarmUtils;

public class SolveMathProblemsDismissActivity extends DismissActivity
        implements SolveMathProblemsView {
    private ImageView backgroundView;
    private TextView timeView;
    private TextView nameView;
    private TextView questionView;
    /**
     * Although an EditText, its text is set in this class only through showAnswer; answers are fed
     * to MathChallenge by the keypad.
     */
    private EditText answerView;

    /**
     * The digits are TextViews and delete and done are ImageViews; all twelve share keypadListener
     * and are told apart by view ID.
     */
    private TextView oneButton;
    private TextView twoButton;
    private TextView threeButton;
    private TextView fourButton;
    private TextView fiveButton;
    private ImageView deleteButton;
    private TextView sixButton;
    private TextView sevenButton;
    private TextView eightButton;
    private TextView nineButton;
    private TextView zeroButton;
    private ImageView doneButton;

    private MathChallenge mathPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate has already started the base controller, so these views exist only after
        // it returns.
        super.onCreate(savedInstanceState);
        setUp();
    }

    private void setUp() {
        initViews();
        startPresenter();
    }

    private void initViews() {
        setContentView(R.layout.activity_solve_math_problems_dismiss);

        backgroundView = findViewById(R.id.bg_view);
        try {
            // If the background image runs out of memory while decoding, the view falls back to
            // the primary colour.
            backgroundView.setImageResource(R.mipmap.solve_math_problems_background);
        } catch (OutOfMemoryError e) {
            backgroundView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }

        timeView = findViewById(R.id.time_view);
        nameView = findViewById(R.id.name_view);
        questionView = findViewById(R.id.question);
        answerView = findViewById(R.id.answer);

        oneButton = findViewById(R.id.one); oneButton.setOnClickListener(keypadListener);
        twoButton = findViewById(R.id.two); twoButton.setOnClickListener(keypadListener);
        threeButton = findViewById(R.id.three); threeButton.setOnClickListener(keypadListener);
        fourButton = findViewById(R.id.four); fourButton.setOnClickListener(keypadListener);
        fiveButton = findViewById(R.id.five); fiveButton.setOnClickListener(keypadListener);
        deleteButton = findViewById(R.id.delete_view); deleteButton.setOnClickListener(keypadListener);
        sixButton = findViewById(R.id.six); sixButton.setOnClickListener(keypadListener);
        sevenButton = findViewById(R.id.seven); sevenButton.setOnClickListener(keypadListener);
        eightButton = findViewById(R.id.eight); eightButton.setOnClickListener(keypadListener);
        nineButton = findViewById(R.id.nine); nineButton.setOnClickListener(keypadListener);
        zeroButton = findViewById(R.id.zero); zeroButton.setOnClickListener(keypadListener);
        doneButton = findViewById(R.id.done_view); doneButton.setOnClickListener(keypadListener);
    }

    private void startPresenter() {
        refreshTime();

        mathPresenter = new MathChallenge(this);
        // MathChallenge is created after initViews, so every view reached through the display
        // methods has already been found when it starts.
        mathPresenter.start();
    }

    @Override
    public void refreshTime() {
        timeView.setText(AlarmUtils.currentTimeText());
    }

    @Override
    public void showName(String name) {
        nameView.setText(name);
    }

    @Override
    public void showQuestion(String question) {
        questionView.setText(question);
    }

    @Override
    public void showAnswer(String answer) {
        answerView.setText(answer);
    }

    @Override
    public void showAnswerColor(int color) {
        // The colour set here lasts only until the next key press, since keypadListener resets the
        // answer text to white first.
        answerView.setTextColor(color);
    }

    /**
     * Initialised when the object is constructed, so it is already set before initViews
     * attaches it to the keys.
     */
    private View.OnClickListener keypadListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every key, including delete and done, clears whatever colour the last
            // showAnswerColor call left before the press is handled.
            answerView.setTextColor(Color.WHITE);
            // Each of the twelve views given this listener in initViews has a case; any other ID
            // would do nothing.
            switch (v.getId()) {
                case R.id.one:
                    mathPresenter.pressOne();
                    break;
                case R.id.two:
                    mathPresenter.pressTwo();
                    break;
                case R.id.three:
                    mathPresenter.pressThree();
                    break;
                case R.id.four:
                    mathPresenter.pressFour();
                    break;
                case R.id.five:
                    mathPresenter.pressFive();
                    break;
                case R.id.six:
                    mathPresenter.pressSix();
                    break;
                case R.id.seven:
                    mathPresenter.pressSeven();
                    break;
                case R.id.eight:
                    mathPresenter.pressEight();
                    break;
                case R.id.nine:
                    mathPresenter.pressNine();
                    break;
                case R.id.zero:
                    mathPresenter.pressZero();
                    break;
                case R.id.delete_view:
                    mathPresenter.deleteDigit();
                    break;
                case R.id.done_view:
                    mathPresenter.submitAnswer();
                    break;
            }
        }
    };

    public static void start(Context context, Alarm alarm) {
        launch(context, false, alarm);
    }

    public static void startPreview(Context context, Alarm alarm) {
        launch(context, true, alarm);
    }

    /**
     * Shared by start and startPreview, and public so it can be called with an explicit preview
     * flag. FLAG_ACTIVITY_NEW_TASK permits a non-activity context, and the Alarm extra needs Alarm
     * to be Parcelable or Serializable.
     */
    public static void launch(Context context, boolean isPreview, Alarm alarm) {
        Intent intent = new Intent(context, SolveMathProblemsDismissActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("PREVIEW", isPreview);
        intent.putExtra("ALARM", alarm);
        context.startActivity(intent);
    }
}
