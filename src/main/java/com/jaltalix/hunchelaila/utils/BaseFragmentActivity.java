/*
 * Adds nothing to FragmentActivity, so subclasses get its support-library fragment handling
 * unchanged.
 */
package com.jaltalix.hunchelaila.utils;

import android.support.v4.app.FragmentActivity;

public class BaseFragmentActivity extends FragmentActivity {

}
