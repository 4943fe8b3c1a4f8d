package com.talvemex.fqgamesdk.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Puts login screens into the container (content_fl). Every step goes on the back stack, so
 * CustomerServiceFragment.goBack() (popBackStack) returns to the screen before.
 */
public class FragmentNavigator {

    private FragmentNavigator() {
    }

    /**
     * Adds the fragment over the current one, which stays alive underneath.
     */
    public static void showFragment(FragmentManager fragmentManager, Fragment fragment, int containerId) {
        fragmentManager.beginTransaction()
                .add(containerId, fragment)
                .addToBackStack(fragment.getClass().getSimpleName())
                .commit();
    }

    /**
     * Replaces the fragment in the container; going back brings the old one again.
     */
    public static void replaceFragment(FragmentManager fragmentManager, Fragment fragment, int containerId) {
        fragmentManager.beginTransaction()
                .replace(containerId, fragment)
                .addToBackStack(fragment.getClass().getSimpleName())
                .commit();
    }
}
