/*
 * Supplies the main ViewPager's two fragments and their titles. Position 0 is the alarm page, any
 * other position is the note page, and the count is fixed at two.
 */
package com.pritazo.renind.main.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pritazo.renind.R;
import com.pritazo.renind.alarm.AlarmFragment;
import com.pritazo.renind.note.NoteFragment;

public class MainPagerAdapter extends FragmentPagerAdapter {

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * FragmentPagerAdapter calls this only when its manager holds no fragment for the position
     * yet.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;

        switch (position) {
            case 0:
                fragment = AlarmFragment.newInstance();
                break;
            default:
                fragment = NoteFragment.newInstance();
                break;
        }

        return fragment;
    }

    public int getTitleResId(int position) {
        // Defaults to the note title, so positions other than 0 and 1 get it too.
        int resId = R.string.note_title;

        switch (position) {
            case 0:
                resId = R.string.app_name;
                break;
            case 1:
                resId = R.string.note_title;
                break;
        }

        return resId;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
