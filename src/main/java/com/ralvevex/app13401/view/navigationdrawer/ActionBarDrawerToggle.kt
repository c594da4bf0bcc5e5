package com.ralvevex.app13401.view.navigationdrawer

import android.app.Activity
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar

/**
 * The toolbar's drawer toggle for an AnimationSpeedDrawerLayout.
 */
open class ActionBarDrawerToggle(activity: Activity, drawerLayout: AnimationSpeedDrawerLayout, toolbar: Toolbar,
                                 @StringRes openDrawerContentDescRes: Int, @StringRes closeDrawerContentDescRes: Int)
    : androidx.appcompat.app.ActionBarDrawerToggle(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes)
