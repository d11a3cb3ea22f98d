/*
 * Activity base that places a fragment into a container at most once per tag and skips saving
 * instance state.
 */
package com.pritazo.renind.base.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class BaseFragmentActivity extends BaseActivity {

    protected void addFragment(int containerViewId, Fragment fragment, String tag) {
        FragmentManager fm = getSupportFragmentManager();
        if (fm == null) {
            return;
        }

        // A fragment already present under this tag stops the call, so repeated calls don't stack
        // copies in the container.
        Fragment oldFragment = fm.findFragmentByTag(tag);
        if (oldFragment != null) {
            return;
        }

        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(containerViewId, fragment, tag);
        // Committing with state loss allowed does not throw IllegalStateException when the call
        // comes after the state has been saved.
        ft.commitAllowingStateLoss();
    }

    /**
     * Because super is not called, the framework stores no fragment or view state and cannot
     * restore it on recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // State is deliberately not saved
    }

}
