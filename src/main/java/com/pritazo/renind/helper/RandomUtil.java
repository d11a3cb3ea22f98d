/*
 * Returns a random int from min to max, both inclusive.
 */
package com.pritazo.renind.helper;

import java.util.Random;

public class RandomUtil {

    public static int randomInRange(int min, int max) {
        Random rand = new Random();
        // With min 3 and max 5, nextInt(3) gives 0-2, so the result is 3-5. If max < min, nextInt
        // throws.
        return min + rand.nextInt((max - min) + 1);
    }

}
