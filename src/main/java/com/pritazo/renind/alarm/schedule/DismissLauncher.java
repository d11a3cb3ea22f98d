/*
 * Opens the dismiss screen chosen by the alarm's dismissBy value after closing any dismiss screen
 * still open, then logs the touch count.
 */
package com.pritazo.renind.alarm.schedule;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.alarm.bean.Alarm;
import com.pritazo.renind.alarm.dismiss.ShakingDeviceDismissActivity;
import com.pritazo.renind.alarm.dismiss.SlideOnScreenDismissActivity;
import com.pritazo.renind.alarm.dismiss.SolveMathProblemsDismissActivity;
import com.pritazo.renind.alarm.dismiss.event.FinishDismissEvent;
import com.pritazo.renind.analytics.AlarmTouchAnalytics;

public class DismissLauncher {
    public void launchDismiss(Alarm alarm) {
        // Posted first, so a dismiss screen already showing finishes before the new one opens.
        new FinishDismissEvent().post();
        // 0 is slide, 1 is shake and 2 is math. Any other value opens nothing, but the event is
        // still posted and the count still logged.
        switch (alarm.getDismissBy()) {
            case 0:
                SlideOnScreenDismissActivity.start(AlarmClockApplication.getContext(), alarm);
                break;
            case 1:
                ShakingDeviceDismissActivity.start(AlarmClockApplication.getContext(), alarm);
                break;
            case 2:
                SolveMathProblemsDismissActivity.start(AlarmClockApplication.getContext(), alarm);
                break;
        }
        AlarmTouchAnalytics.logAlarmTouchCount();
    }
}
