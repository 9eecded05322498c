/*
 * Keeps a list of fragments in one container and shows one at a time. The constructor adds the
 * starting fragment, chosen from a saved position. The selectTab methods all go through switchTo,
 * which adds a fragment on its first visit and then hides the others and shows the chosen one.
 * selectedIndex tracks the visible fragment, and getCurrentFragment reads it.
 */
package com.seltatix.bridefen.news.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.seltatix.bridefen.news.theme.ThemeSettings;

import java.util.List;

public class FragmentSwitcher {

    private List<Fragment> fragments;
    private FragmentActivity activity;

    /**
     * Public and writable, yet getCurrentFragment and switchTo rely on it matching the visible
     * fragment.
     */
    public int selectedIndex = 0;
    private int containerId;

    public FragmentSwitcher(FragmentActivity activity,
            List<Fragment> fragments, int containerId) {
        super();
        this.fragments = fragments;
        this.activity = activity;
        this.containerId = containerId;
		// start on the saved tab, then reset the saved value
		int location = ThemeSettings.getNightModeLocation();
		selectedIndex = location;
		// The position is written back as 0 only when it is nonzero; for example a saved 2 opens
		// tab 2 and the next construction starts at tab 0.
		if (location != 0) {
			ThemeSettings.saveNightModeLocation(0);
		}
        FragmentTransaction transaction = activity.getSupportFragmentManager()
                .beginTransaction();
        transaction.add(containerId, fragments.get(selectedIndex));
        // commitAllowingStateLoss lets the commit run even after the activity has saved its state,
        // at the cost of that change not being kept if the state is restored.
        transaction.commitAllowingStateLoss();
    }

    private FragmentTransaction createTransaction(int index) {
		return activity.getSupportFragmentManager()
	                .beginTransaction();
	}

	public Fragment getCurrentFragment() {
        return fragments.get(selectedIndex);
    }

    private void updateVisibility(int index) {
        // Each fragment gets its own transaction, committed on its own.
        for (int i = 0; i < fragments.size(); ++i) {
            Fragment fragment = fragments.get(i);
            FragmentTransaction transaction = createTransaction(index);
            if (index == i) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
            transaction.commitAllowingStateLoss();
        }
        selectedIndex = index;
    }

    private void switchTo(int index) {
        Fragment fragment = fragments.get(index);
        FragmentTransaction transaction = createTransaction(index);
        // The outgoing fragment's onPause and the returning fragment's onResume are called
        // directly, because both stay added and are only hidden or shown.
        getCurrentFragment().onPause();
        if (!fragment.isAdded()) {
            transaction.add(containerId, fragment);
        } else {
            fragment.onResume();
        }
        updateVisibility(index);
        // The add transaction is committed after updateVisibility has committed its show and hide
        // transactions.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Each selectTab method needs that many fragments in the list, or fragments.get throws
     * IndexOutOfBoundsException; selectTab3 needs at least four.
     */
    public void selectTab0() {
        switchTo(0);
    }

    public void selectTab1() {
        switchTo(1);
    }

    public void selectTab2() {
        switchTo(2);
    }

    public void selectTab3() {
        switchTo(3);
    }
}
