/*
 * Builds the labels once, when the class is first loaded. Month names come from SystemUtil for
 * indices 0 to 11, and days are plain numbers.
 */
package com.pritazo.renind.note.notification;

import com.pritazo.renind.helper.SystemUtil;

/**
 * Labels for the reminder wheels: MONTHS by Calendar.MONTH index, DAYS "1" to "31" by day - 1.
 */
public class DateOptions {

    public static String[] MONTHS = new String[12];

    public static String[] DAYS = new String[31];

    static {
        for (int i = 0; i < MONTHS.length; i++) {
            MONTHS[i] = SystemUtil.getMonthName(i);
        }
        for (int i = 0; i < DAYS.length; i++) {
            // Index 0 holds "1" and index 30 holds "31".
            DAYS[i] = String.valueOf(i + 1);
        }
    }
}
