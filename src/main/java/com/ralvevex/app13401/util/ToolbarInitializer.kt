/*
 * Styles the toolbar and status bar for each app style from the colours the menu controller holds,
 * then installs the toolbar as the action bar. Every style sets backgrounds and title first, calls
 * initActionBar, and tints the navigation icon last, so the tint applies to the icon present once
 * the action bar is set up. The safe call skips the tint when there is no icon.
 */
package com.ralvevex.app13401.util

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.google.android.material.appbar.CollapsingToolbarLayout

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.settings.brandgradient.colors
import com.ralvevex.app13401.util.extension.android.colorizeDrawable
import com.ralvevex.app13401.util.extension.android.colorizeGradientView

/**
 * Makes the toolbar the activity's action bar and hands it to the menu's action bar controller
 * (drawer toggle or back arrow).
 */
fun initActionBar(menuController: MenuController, toolbar: Toolbar) {
    // setSupportActionBar comes first, so the controller works on an action bar that already is
    // this toolbar.
    menuController.activity.setSupportActionBar(toolbar)
    menuController.initActionBar(toolbar)
}

private fun setStatusBarColor(menuController: MenuController, color: Int) {
    // Colours the system status bar of the activity's window; the statusBar views passed to the
    // styles are coloured separately.
    menuController.activity.window.statusBarColor = color
}

/**
 * The Blueberry (essential) style: toolbar and status bar in the brand colour, white title and
 * icons.
 */
fun initEssentialStyleToolbarAndStatusBar(menuController: MenuController, toolbar: Toolbar, statusBar: View) {
    val brandColor = menuController.brandColor
    toolbar.setBackgroundColor(brandColor)
    toolbar.setTitleTextColor(Color.WHITE)
    statusBar.setBackgroundColor(brandColor)
    setStatusBarColor(menuController, brandColor)
    initActionBar(menuController, toolbar)
    toolbar.navigationIcon?.colorizeDrawable(Color.WHITE)
}

/**
 * The Violet style: a white toolbar and status bar; the title is in the theme's text colour, the
 * icons in the brand colour.
 */
fun initVioletToolbarAndStatusBar(menuController: MenuController, toolbar: Toolbar, statusBar: View) {
    toolbar.setBackgroundColor(Color.WHITE)
    // The title colour is a resource, resolved against the toolbar's own context and theme.
    toolbar.setTitleTextColor(ContextCompat.getColor(toolbar.context, R.color.text_color_primary_violet))
    statusBar.setBackgroundColor(Color.WHITE)
    setStatusBarColor(menuController, Color.WHITE)
    initActionBar(menuController, toolbar)
    // Brand-coloured so the icon stays visible on the white bar.
    toolbar.navigationIcon?.colorizeDrawable(menuController.brandColor)
}

/**
 * The Substance style: the toolbar layout carries the brand gradient (the status bar takes its
 * first colour); the toolbar itself is clear over it, with white title and icons.
 */
fun initSubstanceToolbar(menuController: MenuController, substanceToolbar: View, toolbar: Toolbar) {
    val gradient = menuController.brandGradient
    substanceToolbar.colorizeGradientView(gradient, GradientDrawable.Orientation.LEFT_RIGHT)
    toolbar.setBackgroundColor(Color.TRANSPARENT)
    toolbar.setTitleTextColor(Color.WHITE)
    // The gradient must hold at least one colour, since first() throws on an empty list; the
    // status bar takes the left-hand colour.
    setStatusBarColor(menuController, gradient.colors().first())
    initActionBar(menuController, toolbar)
    toolbar.navigationIcon?.colorizeDrawable(Color.WHITE)
}

/**
 * A collapsing toolbar (Blueberry profile screens): the brand colour shows once it has collapsed.
 */
fun initCollapsingToolbar(menuController: MenuController, toolbarLayout: CollapsingToolbarLayout, toolbar: Toolbar) {
    val brandColor = menuController.brandColor
    // The content scrim covers the bar and the status bar scrim the strip behind the status bar,
    // both in the brand colour.
    toolbarLayout.setContentScrimColor(brandColor)
    toolbarLayout.setStatusBarScrimColor(brandColor)
    // Only the collapsed title is set white; the expanded title keeps its own style.
    toolbarLayout.setCollapsedTitleTextColor(Color.WHITE)
    initActionBar(menuController, toolbar)
    toolbar.navigationIcon?.colorizeDrawable(Color.WHITE)
}

/**
 * Each extension would compile to the same static signature as the plain function that takes the
 * controller first, hence the Of names.
 */
@JvmName("initEssentialStyleToolbarAndStatusBarOf")
fun MenuController.initEssentialStyleToolbarAndStatusBar(toolbar: Toolbar, statusBar: View) =
    initEssentialStyleToolbarAndStatusBar(this, toolbar, statusBar)

@JvmName("initVioletToolbarAndStatusBarOf")
fun MenuController.initVioletToolbarAndStatusBar(toolbar: Toolbar, statusBar: View) =
    initVioletToolbarAndStatusBar(this, toolbar, statusBar)

@JvmName("initSubstanceToolbarOf")
fun MenuController.initSubstanceToolbar(substanceToolbar: View, toolbar: Toolbar) =
    initSubstanceToolbar(this, substanceToolbar, toolbar)
