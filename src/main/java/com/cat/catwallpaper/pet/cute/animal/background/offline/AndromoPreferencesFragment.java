/*
 * Abstract preference-screen fragment base that adds no members of its own.
 */
package com.cat.catwallpaper.pet.cute.animal.background.offline;

import android.support.v7.preference.PreferenceFragmentCompat;

public abstract class AndromoPreferencesFragment extends PreferenceFragmentCompat {
}
