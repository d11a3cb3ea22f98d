package com.pritazo.renind.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.pritazo.renind.R;
import com.pritazo.renind.alarm.AlarmScreens;
import com.pritazo.renind.note.NoteFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private AlarmScreens screens = new AlarmScreens();

    @After
    public void close() {
        screens.close();
    }

    private View view(int id) {
        return screens.main.get().findViewById(id);
    }

    private String title() {
        return ((TextView) view(R.id.title_view)).getText().toString();
    }

    @Test
    public void theLauncherStartsTheMainScreenOnTheAlarmPage() {
        ViewPager pager = (ViewPager) view(R.id.main_view_pager);
        assertEquals(0, pager.getCurrentItem());
        assertNotNull(screens.alarmPage());
        assertTrue(screens.alarmPage().getView().isShown());
        assertEquals(screens.app.getString(R.string.app_name), title());
    }

    @Test
    public void tappingAndSwipingSwitchBetweenAlarmAndNotePages() {
        ViewPager pager = (ViewPager) view(R.id.main_view_pager);
        view(R.id.note_view).performClick();
        AlarmScreens.idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(screens.app.getString(R.string.note_title), title());
        boolean notePage = false;
        for (android.support.v4.app.Fragment fragment : screens.main.get().getSupportFragmentManager().getFragments()) {
            notePage |= fragment instanceof NoteFragment && fragment.getView().isShown();
        }
        assertTrue(notePage);

        view(R.id.alarm_view).performClick();
        AlarmScreens.idle();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(screens.app.getString(R.string.app_name), title());

        // a swipe ends in the same page change the pager reports
        pager.setCurrentItem(1, true);
        AlarmScreens.idle();
        assertEquals(screens.app.getString(R.string.note_title), title());
    }
}
