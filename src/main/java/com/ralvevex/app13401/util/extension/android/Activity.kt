/*
 * Kotlin extensions and Java-callable twins for activity and fragment chores: checking that a host
 * implements a callback interface, hiding the soft keyboard, choosing how the window reacts to it,
 * reading the display width and showing typed toasts. Each @JvmName function only forwards to its
 * extension, so the behaviour lives in one place.
 */
package com.ralvevex.app13401.util.extension.android

import android.app.Activity
import android.content.Context
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

import com.ralvevex.app13401.util.toast.ToastType
import com.ralvevex.app13401.util.toast.showToast

/**
 * The host activity (or any context) as the contract the caller needs; throws when it doesn't
 * implement it.
 */
fun <T> Context?.castActivity(clazz: Class<T>): T =
    if (clazz.isInstance(this)) clazz.cast(this)!!
    else throw ClassCastException("$this must implement ${clazz.simpleName}")

/**
 * On the JVM this has the same name and parameters as the extension above, so it needs another
 * name for Java callers. A null context fails isInstance and throws, e.g. "null must implement
 * Callbacks".
 */
@JvmName("castActivityOf")
fun <T> castActivity(context: Context?, clazz: Class<T>): T = context.castActivity(clazz)

/**
 * Checks the fragment itself, not its host, against the interface.
 */
fun <T> Fragment.castFragment(clazz: Class<T>): T =
    if (clazz.isInstance(this)) clazz.cast(this)!!
    else throw ClassCastException("$this must implement ${clazz.simpleName}")

/**
 * Hides the soft keyboard of the focused view, or of the window when nothing has focus.
 */
fun Activity.hideKeyboard() {
    val token = (currentFocus ?: window.decorView).windowToken
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(token, 0)
}

@JvmName("hideKeyboardOf")
fun hideKeyboard(activity: Activity?) {
    activity?.hideKeyboard()
}

fun Activity.setInputAdjustResize() {
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
}

fun Activity.setInputHiddenAdjustPan() {
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
            or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
}

@JvmName("setInputHiddenAdjustPanOf")
fun setInputHiddenAdjustPan(activity: Activity) = activity.setInputHiddenAdjustPan()

/** Width of the display in pixels. */
val Activity.screenWidth: Int
    get() = resources.displayMetrics.widthPixels

@JvmName("screenWidthOf")
fun Activity.getScreenWidth(): Int = screenWidth

fun Activity.displayWidth(): Int = screenWidth

/**
 * requireContext throws when the fragment is not attached.
 */
fun Fragment.showSuccessToast(@StringRes messageId: Int) =
    showToast(requireContext(), messageId, ToastType.SUCCESS)

fun Fragment.showInfoToast(message: String) =
    showToast(requireContext(), message, ToastType.INFO)
