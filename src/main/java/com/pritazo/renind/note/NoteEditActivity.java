/*
 * Screen for writing a note's title and body, acting as the passive view for NoteEditPresenter.
 * Every click and the system-dialog-close broadcast go to the presenter, which calls back into the
 * NoteEditView methods here to fill text, switch colors or themes, toggle keyboards and close the
 * screen. Two looks exclude each other: a plain color shown through colorView with white text, or
 * a theme drawable shown through bgView with the theme's text color. Back presses go to
 * presenter.save instead of finishing. The receiver is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.pritazo.renind.note;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.ErrorLogger;
import com.pritazo.renind.R;
import com.pritazo.renind.base.activity.BaseActivity;
import com.pritazo.renind.helper.SystemUtil;
import com.pritazo.renind.note.bean.Note;
import com.pritazo.renind.note.notification.NoteNotifier;
import com.pritazo.renind.note.presenter.NoteEditPresenter;
import com.pritazo.renind.note.view.NoteEditColorView;
import com.pritazo.renind.note.view.NoteEditText;
import com.pritazo.renind.theme.bean.Theme;
import com.bumptech.glide.Glide;

import java.lang.reflect.Field;

public class NoteEditActivity extends BaseActivity implements NoteEditView {

    private ImageView backView;
    private ImageView reminderView;
    private ImageView themeView;

    private View colorView;
    private View bgView;

    private NoteEditText titleView;
    private NoteEditText contentView;

    /**
     * Set in initPresenter and used by every callback below, so initialize must run in onCreate
     * before any click or broadcast arrives.
     */
    private NoteEditPresenter presenter;

    /**
     * The six swatches act as a single-choice group: each selectColor method clears all of them
     * before marking one.
     */
    private NoteEditColorView colorOneView;
    private NoteEditColorView colorTwoView;
    private NoteEditColorView colorThreeView;
    private NoteEditColorView colorFourView;
    private NoteEditColorView colorFiveView;
    private NoteEditColorView colorSixView;

    /**
     * A single listener serves every clickable view, and the presenter gets only the view id to
     * tell them apart.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.onViewClick(v.getId());
        }
    };

    /**
     * Receives ACTION_CLOSE_SYSTEM_DIALOGS, which the system sends for example when Home is
     * pressed, and passes the intent on unchanged.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            presenter.onSystemDialogsClosed(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
    }

    private void initialize() {
        // Views are bound before the presenter is created, because handleIntent runs at once with
        // this activity as its view and may call the setters below.
        bindViews();
        initPresenter();
    }

    private void bindViews() {
        setContentView(R.layout.activity_note_edit);

        backView = findViewById(R.id.back_view);
        backView.setOnClickListener(clickListener);

        reminderView = findViewById(R.id.reminder_view);
        reminderView.setOnClickListener(clickListener);

        themeView = findViewById(R.id.theme_view);
        themeView.setOnClickListener(clickListener);

        colorView = findViewById(R.id.color_view);
        bgView = findViewById(R.id.bg_view);

        titleView = findViewById(R.id.title_view);
        titleView.setOnClickListener(clickListener);

        contentView = findViewById(R.id.content_view);
        contentView.setOnClickListener(clickListener);

        colorOneView = findViewById(R.id.color_one_view);
        colorOneView.setOnClickListener(clickListener);

        colorTwoView = findViewById(R.id.color_two_view);
        colorTwoView.setOnClickListener(clickListener);

        colorThreeView = findViewById(R.id.color_three_view);
        colorThreeView.setOnClickListener(clickListener);

        colorFourView = findViewById(R.id.color_four_view);
        colorFourView.setOnClickListener(clickListener);

        colorFiveView = findViewById(R.id.color_five_view);
        colorFiveView.setOnClickListener(clickListener);

        colorSixView = findViewById(R.id.color_six_view);
        colorSixView.setOnClickListener(clickListener);
    }

    private void initPresenter() {
        presenter = new NoteEditPresenter(this);
        presenter.handleIntent(getIntent());

        // Registration sits in a try block, so a failure is only logged and the screen still
        // opens.
        try {
            IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            registerReceiver(receiver, filter);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void applyTheme(Theme theme) {
        // Clearing the swatches and hiding colorView leaves the theme background as the only
        // backdrop, the reverse of applyDefaultColors.
        clearColorSelection();
        colorView.setVisibility(View.GONE);

        int background = NoteNotifier.getThemeDrawable(theme.getShowListBackground());
        bgView.setBackgroundResource(background);
        bgView.setVisibility(View.VISIBLE);

        // The hint color keeps the content color's RGB at alpha 128, about half opacity; content
        // 0xFF336699 gives hint 0x80336699.
        int hintColor = Color.argb(128, Color.red(theme.getContentColor()),
                Color.green(theme.getContentColor()), Color.blue(theme.getContentColor()));

        titleView.setTextColor(theme.getContentColor());
        titleView.setHintTextColor(hintColor);
        setCursorColor(titleView, theme.getContentColor());
        titleView.setHint(getString(R.string.note_edit_title_hint));

        contentView.setTextColor(theme.getContentColor());
        contentView.setHintTextColor(hintColor);
        setCursorColor(contentView, theme.getContentColor());
        contentView.setHint(getString(R.string.note_edit_content_hint));
    }

    /**
     * Tints the text cursor through reflection. It reads TextView's private mCursorDrawableRes and
     * mEditor fields, then replaces the editor's mCursorDrawable with two freshly loaded copies of
     * that drawable, each filtered to the color. A missing field or any other exception is logged
     * and the cursor keeps its current look.
     */
    private void setCursorColor(EditText editText, int color) {
        try {
            Field fCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            fCursorDrawableRes.setAccessible(true);
            int mCursorDrawableRes = fCursorDrawableRes.getInt(editText);

            Field fEditor = TextView.class.getDeclaredField("mEditor");
            fEditor.setAccessible(true);
            Object editor = fEditor.get(editText);

            Field fCursorDrawable = null;
            Class cls = editor.getClass();
            // mCursorDrawable may be declared on a superclass of the editor's runtime class, so
            // the search climbs the chain until it reaches Object.
            while (cls != Object.class) {
                try {
                    fCursorDrawable = cls.getDeclaredField("mCursorDrawable");
                    break;
                } catch (Exception e) {
                    cls = cls.getSuperclass();
                }
            }

            // Reaching this point means no class in the chain had the field, so a RuntimeException
            // is logged as a marker and nothing is changed.
            if (fCursorDrawable == null) {
                ErrorLogger.log(new RuntimeException());
                return;
            }
            fCursorDrawable.setAccessible(true);

            Drawable[] drawables = new Drawable[2];
            Resources res = editText.getContext().getResources();
            drawables[0] = res.getDrawable(mCursorDrawableRes);
            drawables[1] = res.getDrawable(mCursorDrawableRes);
            // SRC_IN keeps each drawable's shape and alpha but replaces its pixels with the given
            // color.
            drawables[0].setColorFilter(color, PorterDuff.Mode.SRC_IN);
            drawables[1].setColorFilter(color, PorterDuff.Mode.SRC_IN);
            fCursorDrawable.set(editor, drawables);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void setTitleText(String text) {
        titleView.setText(text);
    }

    @Override
    public void setContentText(String text) {
        contentView.setText(text);
    }

    @Override
    public void goBack() {
        onBackPressed();
    }

    @Override
    public void closeView() {
        finish();
    }

    /**
     * Every selectColor method follows the same order: clear all swatches, mark one, paint
     * colorView with its color resource, then switch to the white text style.
     */
    @Override
    public void selectColorOne() {
        clearColorSelection();
        colorOneView.setSelectStatus(true);
        colorView.setBackgroundResource(R.color.note_edit_color_one);
        applyDefaultColors();
    }

    private void clearColorSelection() {
        colorOneView.setSelectStatus(false);
        colorTwoView.setSelectStatus(false);
        colorThreeView.setSelectStatus(false);
        colorFourView.setSelectStatus(false);
        colorFiveView.setSelectStatus(false);
        colorSixView.setSelectStatus(false);
    }

    /**
     * Shows the solid color and hides the theme background. It then gives both fields white text,
     * translucent white hints, white cursors and the default hint strings, undoing whatever
     * applyTheme set.
     */
    private void applyDefaultColors() {
        colorView.setVisibility(View.VISIBLE);
        bgView.setVisibility(View.GONE);

        titleView.setTextColor(SystemUtil.getColor(R.color.white_color));
        titleView.setHintTextColor(SystemUtil.getColor(R.color.white_translucent_color));
        contentView.setTextColor(SystemUtil.getColor(R.color.white_color));
        contentView.setHintTextColor(SystemUtil.getColor(R.color.white_translucent_color));

        setCursorColor(titleView, SystemUtil.getColor(R.color.white_color));
        setCursorColor(contentView, SystemUtil.getColor(R.color.white_color));

        titleView.setHint(getString(R.string.note_edit_title_hint));
        contentView.setHint(getString(R.string.note_edit_content_hint));
    }

    @Override
    public void selectColorTwo() {
        clearColorSelection();
        colorTwoView.setSelectStatus(true);
        colorView.setBackgroundResource(R.color.note_edit_color_two);
        applyDefaultColors();
    }

    @Override
    public void selectColorThree() {
        clearColorSelection();
        colorThreeView.setSelectStatus(true);
        colorView.setBackgroundResource(R.color.note_edit_color_three);
        applyDefaultColors();
    }

    @Override
    public void selectColorFour() {
        clearColorSelection();
        colorFourView.setSelectStatus(true);
        colorView.setBackgroundResource(R.color.note_edit_color_four);
        applyDefaultColors();
    }

    @Override
    public void selectColorFive() {
        clearColorSelection();
        colorFiveView.setSelectStatus(true);
        colorView.setBackgroundResource(R.color.note_edit_color_five);
        applyDefaultColors();
    }

    @Override
    public void selectColorSix() {
        clearColorSelection();
        colorSixView.setSelectStatus(true);
        colorView.setBackgroundResource(R.color.note_edit_color_six);
        applyDefaultColors();
    }

    @Override
    public String getTitleText() {
        // String.valueOf turns the editable text into a plain String snapshot for the presenter.
        return String.valueOf(titleView.getText());
    }

    @Override
    public String getContentText() {
        return String.valueOf(contentView.getText());
    }

    @Override
    public void setReminderIcon(int resId) {
        reminderView.setImageResource(resId);
    }

    @Override
    public void showTitleKeyboard() {
        // Focus moves first because the input method attaches to the focused view. SHOW_FORCED
        // keeps the keyboard up until it is hidden explicitly.
        titleView.requestFocus();
        InputMethodManager manager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(titleView, InputMethodManager.SHOW_FORCED);
    }

    @Override
    public void hideTitleKeyboard() {
        InputMethodManager manager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding uses the field's window token, and flag 0 sets no implicit-only limit, so a
        // forced keyboard is hidden too.
        manager.hideSoftInputFromWindow(titleView.getWindowToken(), 0);
    }

    @Override
    public void showContentKeyboard() {
        contentView.requestFocus();
        InputMethodManager manager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(contentView, InputMethodManager.SHOW_FORCED);
    }

    @Override
    public void hideContentKeyboard() {
        InputMethodManager manager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(contentView.getWindowToken(), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        // Every result goes to the presenter with its request and result codes unchanged.
        presenter.onActivityResult(requestCode, resultCode, result);
    }

    @Override
    public void onBackPressed() {
        // Back does not finish the activity here; it starts a save and leaves finishing to
        // closeView. goBack also routes through this method.
        presenter.save();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The presenter is released before the receiver is unregistered. The try block covers a
        // failed registration in initPresenter, for which unregisterReceiver would throw.
        presenter.destroy();

        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        // Both the activity's and the application's Glide memory caches are cleared when the
        // screen goes away.
        Glide.get(this).clearMemory();
        Glide.get(AlarmClockApplication.getInstance()).clearMemory();
    }

    /**
     * Opens an empty editor with no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, NoteEditActivity.class);
        context.startActivity(intent);
    }

    public static void startWithNote(Context context, Note note) {
        Intent intent = new Intent(context, NoteEditActivity.class);
        // The Note travels as an intent extra under "NOTE", which handleIntent receives through
        // getIntent.
        intent.putExtra("NOTE", note);
        context.startActivity(intent);
    }

    public static void startInNewTask(Context context, Note note) {
        Intent intent = new Intent(context, NoteEditActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets the editor start from a context that is not an Activity,
        // such as a service or receiver.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("NOTE", note);
        context.startActivity(intent);
    }

    public static void startWithTitleAndContent(Context context, String title, String content) {
        Intent intent = new Intent(context, NoteEditActivity.class);
        // Prefills the title and body through the NOTE_EDIT_TITLE and NOTE_EDIT_CONTENT extras
        // instead of passing a Note.
        intent.putExtra("NOTE_EDIT_TITLE", title);
        intent.putExtra("NOTE_EDIT_CONTENT", content);
        context.startActivity(intent);
    }

    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, NoteEditActivity.class);
        // The request code goes both into an extra and to startActivityForResult, so the editor
        // itself can read which code opened it.
        intent.putExtra("REQUEST_CODE", requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startForResultWithNote(Activity activity, Note note, int requestCode) {
        Intent intent = new Intent(activity, NoteEditActivity.class);
        intent.putExtra("NOTE", note);
        intent.putExtra("REQUEST_CODE", requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Gives the presenter an Activity handle to this screen.
     */
    @Override
    public Activity getActivity() {
        return this;
    }
}
