/*
 * Screen for setting or changing the note password. It owns the widgets and forwards every click
 * and keystroke to NotePasswordPresenter, which decides what to show through the NotePasswordView
 * methods implemented here. Views are bound before the presenter is created and started, because
 * start and the text watchers call straight back into these views. The activity also listens on
 * the event bus for NotePasswordRemoveEvent and finishes when one arrives. It registers during
 * creation and unregisters in onDestroy.
 */
package com.pritazo.renind.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritazo.renind.R;
import com.pritazo.renind.base.activity.BaseActivity;
import com.pritazo.renind.base.eventbus.EventBusHelper;
import com.pritazo.renind.settings.event.NotePasswordRemoveEvent;
import com.pritazo.renind.settings.presenter.NotePasswordPresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NotePasswordActivity extends BaseActivity implements NotePasswordView {

    private ImageView backView;
    private ImageView moreView;
    private LinearLayout currentPasswordLayout;
    private EditText currentPasswordView;
    private View currentPasswordDivider;
    private EditText newPasswordView;
    private View newPasswordDivider;
    private EditText confirmPasswordView;
    private View confirmPasswordDivider;
    private TextView confirmView;

    private NotePasswordPresenter presenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * initViews must run first, because the presenter's start sets visibility and confirm text on
     * fields that are only non-null after this binding.
     */
    private void init() {
        initViews();

        initPresenter();
    }

    private void initViews() {
        setContentView(R.layout.activity_note_password);

        backView = findViewById(R.id.back_view);
        backView.setOnClickListener(clickListener);
        moreView = findViewById(R.id.more_view);
        moreView.setOnClickListener(clickListener);
        currentPasswordLayout = findViewById(R.id.current_password_layout);
        currentPasswordView = findViewById(R.id.current_password_view);
        currentPasswordView.addTextChangedListener(currentPasswordWatcher);
        currentPasswordDivider = findViewById(R.id.current_password_divider_view);
        newPasswordView = findViewById(R.id.new_password_view);
        newPasswordView.addTextChangedListener(newPasswordWatcher);
        newPasswordDivider = findViewById(R.id.new_password_divider_view);
        confirmPasswordView = findViewById(R.id.confirm_password_view);
        confirmPasswordView.addTextChangedListener(confirmPasswordWatcher);
        confirmPasswordDivider = findViewById(R.id.confirm_password_divider_view);
        confirmView = findViewById(R.id.confirm_view);
        confirmView.setOnClickListener(clickListener);
    }

    /**
     * Registration happens before the presenter starts, so a removal event posted from this point
     * on closes the screen.
     */
    private void initPresenter() {
        EventBusHelper.register(this);
        presenter = new NotePasswordPresenter(this);
        presenter.start();
    }


    @Override
    public void close() {
        finish();
    }

    @Override
    public void setMoreViewVisibility(int visibility) {
        moreView.setVisibility(visibility);
    }

    @Override
    public void setCurrentPasswordLayoutVisibility(int visibility) {
        currentPasswordLayout.setVisibility(visibility);
    }

    @Override
    public void setConfirmText(int textResId) {
        confirmView.setText(textResId);
    }

    /**
     * String.valueOf turns the Editable into a plain String. These three getters supply the values
     * the presenter compares against the saved password and against each other.
     */
    @Override
    public String getCurrentPassword() {
        return String.valueOf(currentPasswordView.getText());
    }

    @Override
    public String getNewPassword() {
        return String.valueOf(newPasswordView.getText());
    }

    @Override
    public String getConfirmPassword() {
        return String.valueOf(confirmPasswordView.getText());
    }

    @Override
    public void setCurrentPasswordDividerBackground(int resId) {
        currentPasswordDivider.setBackgroundResource(resId);
    }

    @Override
    public void setNewPasswordDividerBackground(int resId) {
        newPasswordDivider.setBackgroundResource(resId);
    }

    @Override
    public void setConfirmPasswordDividerBackground(int resId) {
        confirmPasswordDivider.setBackgroundResource(resId);
    }

    /**
     * Both the color and the enabled state change, so the button looks inactive and ignores clicks
     * until the presenter enables it again.
     */
    @Override
    public void disableConfirm() {
        confirmView.setBackgroundResource(R.color.note_password_confirm_disable_color);
        confirmView.setEnabled(false);
    }

    @Override
    public void enableConfirm() {
        confirmView.setBackgroundResource(R.color.note_password_confirm_enable_color);
        confirmView.setEnabled(true);
    }


    /**
     * Delivered on the main thread, so finishing happens on the UI thread whichever thread posted
     * the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotePasswordRemoveEvent(NotePasswordRemoveEvent event) {
        close();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }


    /**
     * One listener serves the back, more and confirm views, and the presenter switches on the view
     * id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.onViewClicked(v.getId());
        }
    };

    /**
     * Only onTextChanged is used. Every change, including deleting down to empty, passes the full
     * text to the presenter, which recolors the divider and re-evaluates the confirm button.
     */
    private TextWatcher currentPasswordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            presenter.onCurrentPasswordChanged(String.valueOf(s));
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Each edit re-runs the presenter's minimum-length check for the new password and the
     * confirm-button evaluation.
     */
    private TextWatcher newPasswordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            presenter.onNewPasswordChanged(String.valueOf(s));
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * The presenter compares this text with the new-password field as it reads at this moment.
     */
    private TextWatcher confirmPasswordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            presenter.onConfirmPasswordChanged(String.valueOf(s));
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public static void start(Context context) {
        Intent intent = new Intent(context, NotePasswordActivity.class);
        context.startActivity(intent);
    }

    /**
     * For callers that need to know whether a password was saved: the presenter sets RESULT_OK
     * just before finishing after a save.
     */
    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, NotePasswordActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Gives the presenter an Activity for showing the more dialog, setting the result and closing.
     */
    @Override
    public Activity getActivity() {
        return this;
    }
}
