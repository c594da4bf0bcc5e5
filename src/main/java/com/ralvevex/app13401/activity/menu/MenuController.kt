/*
 * Lists what the menu host exposes on top of BaseContract: its activity, navigation and popup
 * services, device-token registration and unregistration, action bar setup and permission
 * requests.
 */
package com.ralvevex.app13401.activity.menu

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.ralvevex.app13401.activity.base.BaseContract
import com.ralvevex.app13401.util.permission.PermissionHelper
import com.ralvevex.app13401.util.popup.PopupService

interface MenuController : BaseContract {

    val activity: AppCompatActivity

    val navigationController: NavigationController

    val popupService: PopupService

    fun onRegisterDeviceToken()

    fun onUnregisterDeviceToken()

    fun initActionBar(toolbar: Toolbar)

    fun requestPermission(permissionHelper: PermissionHelper)
}
