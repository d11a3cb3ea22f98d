/*
 * Fragment base whose addFragment mirrors the activity version but uses the child fragment
 * manager, so added fragments are nested inside this fragment.
 */
package com.pritazo.renind.base.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class BaseFragment extends Fragment {

    protected void addFragment(int containerViewId, Fragment fragment, String tag) {
        FragmentManager fm = getChildFragmentManager();
        if (fm == null) {
            return;
        }

        // An existing fragment under this tag stops the call, so a tag is added only once.
        Fragment oldFragment = fm.findFragmentByTag(tag);
        if (oldFragment != null) {
            return;
        }

        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(containerViewId, fragment, tag);
        // Allowing state loss avoids an IllegalStateException when the commit comes after the
        // state has been saved.
        ft.commitAllowingStateLoss();
    }

}
