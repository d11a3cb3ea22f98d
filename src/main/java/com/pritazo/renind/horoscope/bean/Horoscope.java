/*
 * Represents a sign by an index from 0 to 11 into two parallel arrays of string resource ids.
 * getName and getDate return those ids, not text. of checks a stored index, and all builds every
 * sign in array order.
 */
package com.pritazo.renind.horoscope.bean;

import com.pritazo.renind.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A zodiac sign: its index (0 is Aries), its name and its date range.
 */
public class Horoscope {

    /**
     * NAMES and DATES must keep the same length and order, because one index reads both; for
     * example, index 3 gives horoscope_cancer and horoscope_cancer_date.
     */
    private static final int[] NAMES = {R.string.horoscope_aries, R.string.horoscope_taurus,
            R.string.horoscope_gemini, R.string.horoscope_cancer, R.string.horoscope_leo,
            R.string.horoscope_virgo, R.string.horoscope_libra, R.string.horoscope_scorpio,
            R.string.horoscope_sagittarius, R.string.horoscope_capricorn,
            R.string.horoscope_aquarius, R.string.horoscope_pisces};

    private static final int[] DATES = {R.string.horoscope_aries_date, R.string.horoscope_taurus_date,
            R.string.horoscope_gemini_date, R.string.horoscope_cancer_date, R.string.horoscope_leo_date,
            R.string.horoscope_virgo_date, R.string.horoscope_libra_date, R.string.horoscope_scorpio_date,
            R.string.horoscope_sagittarius_date, R.string.horoscope_capricorn_date,
            R.string.horoscope_aquarius_date, R.string.horoscope_pisces_date};

    private int index;

    /**
     * The index is not checked, so getName or getDate throws ArrayIndexOutOfBoundsException when
     * it is out of range; of is the checked way to build one.
     */
    public Horoscope(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public int getName() {
        return NAMES[index];
    }

    public int getDate() {
        return DATES[index];
    }

    /**
     * The sign stored under this index, or null when no sign is chosen.
     */
    public static Horoscope of(int index) {
        // Examples: -1 gives null, 11 gives Pisces, 12 gives null.
        return index >= 0 && index < NAMES.length ? new Horoscope(index) : null;
    }

    public static List<Horoscope> all() {
        List<Horoscope> horoscopes = new ArrayList<Horoscope>();
        // Loops over indices 0 to 11, so each sign's position in the list equals its index.
        for (int i = 0; i < NAMES.length; i++) {
            horoscopes.add(new Horoscope(i));
        }
        return horoscopes;
    }
}
