/*
 * Groups the four stages of an ad load in one nested enum.
 */
package com.pritazo.renind.ad.google.state;

public class AdStates {
    public enum LoadState {
        DEFAULT,
        LOADING,
        SUCCESS,
        FAILURE
    }
}
