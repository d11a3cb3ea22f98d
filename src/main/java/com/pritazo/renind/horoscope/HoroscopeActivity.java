/*
 * Shows a grid of horoscopes with a back button and an eye toggle, acting as the view side of a
 * presenter pair. onCreate inflates the layout and wires up the listeners before the presenter is
 * created and started. Every click is forwarded to the presenter, which drives the screen back
 * through the HoroscopeView methods.
 */
package com.pritazo.renind.horoscope;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.pritazo.renind.R;
import com.pritazo.renind.base.activity.BaseActivity;
import com.pritazo.renind.horoscope.adapter.HoroscopeAdapter;
import com.pritazo.renind.horoscope.bean.Horoscope;
import com.pritazo.renind.horoscope.presenter.HoroscopePresenter;

import java.util.List;

public class HoroscopeActivity extends BaseActivity implements HoroscopeView {

    private ImageView backView;
    private ImageView eyeView;

    private GridView gridView;

    private HoroscopeAdapter adapter;

    private HoroscopePresenter presenter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init(){
        // initView runs first so that the adapter and eyeView already exist when the presenter
        // starts and can call back into them.
        initView();
        initPresenter();
    }

    private void initView(){
        setContentView(R.layout.activity_horoscope);

        backView = findViewById(R.id.back_view);
        backView.setOnClickListener(clickListener);

        eyeView = findViewById(R.id.eye_view);
        eyeView.setOnClickListener(clickListener);

        gridView = findViewById(R.id.horoscope_grid_view);
        gridView.setOnItemClickListener(itemClickListener);

        adapter = new HoroscopeAdapter(HoroscopeActivity.this);
        gridView.setAdapter(adapter);
    }

    private void initPresenter(){
        presenter = new HoroscopePresenter(HoroscopeActivity.this);
        presenter.start();
    }

    @Override
    public void close() {
        finish();

    }

    @Override
    public void showHoroscopes(List<Horoscope> horoscopes) {
        adapter.setHoroscopes(horoscopes);
    }

    @Override
    public void openEye() {
        eyeView.setImageResource(R.mipmap.horoscope_open);
    }

    @Override
    public void closeEye() {
        eyeView.setImageResource(R.mipmap.horoscope_close);
    }

    /**
     * Uses startActivityForResult, so the calling activity gets onActivityResult with requestCode
     * when this screen finishes.
     */
    public static void start(Activity activity, int requestCode){
        activity.startActivityForResult(new Intent(activity, HoroscopeActivity.class), requestCode);
    }

    @Override
    public Activity getActivity() {
        return HoroscopeActivity.this;
    }


    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The back and eye views share this listener; the presenter tells them apart by view
            // id.
            presenter.onViewClick(view.getId());
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // The adapter maps the grid position to a Horoscope before it reaches the presenter.
            presenter.onHoroscopeClick(adapter.getHoroscope(position));
        }
    };
}
