/*
 * Shows the selectable languages in a list and passes user actions to a LanguagePresenter, with
 * this activity serving as its LanguageView. onCreate builds the views and adapter first, then
 * creates the presenter, whose language list fills the adapter. A back tap goes through the
 * presenter, which calls close(). A row tap passes that row's Language to the presenter, which
 * saves and applies it and then opens the main screen using getActivity().
 */
package com.pritazo.renind.language;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.pritazo.renind.R;
import com.pritazo.renind.base.activity.BaseActivity;
import com.pritazo.renind.language.adapter.LanguageAdapter;
import com.pritazo.renind.language.presenter.LanguagePresenter;

public class LanguageActivity extends BaseActivity implements LanguageView {

    private ImageView backView;
    private ListView languageListView;
    private LanguageAdapter adapter;
    private LanguagePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUp();
    }

    private void setUp() {
        initViews();
        // Must follow initViews, because initPresenter fills the adapter that initViews creates.
        initPresenter();
    }

    private void initViews() {
        setContentView(R.layout.activity_language);
        backView = findViewById(R.id.back_view);
        backView.setOnClickListener(backClickListener);
        languageListView = findViewById(R.id.language_list_view);
        languageListView.setOnItemClickListener(itemClickListener);
        adapter = new LanguageAdapter(this);
        languageListView.setAdapter(adapter);
    }

    private void initPresenter() {
        presenter = new LanguagePresenter(this);
        adapter.setLanguages(presenter.getLanguages());
    }

    @Override
    public void close() {
        finish();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, LanguageActivity.class);
        context.startActivity(intent);
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Passes the view id so the presenter decides what to do; only the back view's id
            // closes the screen.
            presenter.onViewClick(v.getId());
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes straight into the adapter's list, so the presenter gets the
            // exact Language shown in that row.
            presenter.selectLanguage(adapter.getLanguage(position));
        }
    };

    @Override
    public Activity getActivity() {
        return this;
    }
}
