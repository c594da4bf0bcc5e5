/*
 * Call updatePopups whenever the server list arrives; checkAnyTrigger and runPopupIfNeed then open
 * at most one matching popup per call. The set of shown ids lasts as long as this object, across
 * list updates.
 */
package com.ralvevex.app13401.util.popup

import androidx.appcompat.app.AppCompatActivity

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.settings.AppPopup
import com.ralvevex.app13401.model.settings.NavigationItem.MenuType
import com.ralvevex.app13401.model.settings.TriggerType

/**
 * The server's per-section popups: a popup is an app page (shown as the add-on screen of its id)
 * that opens over the section its trigger names, or at start for ANY; each one once per session.
 */
class PopupService(private val activity: AppCompatActivity, private val menuController: MenuController) {

    private var popups: List<AppPopup> = emptyList()

    private val shownPopupIds = mutableSetOf<Int>()

    fun updatePopups(popups: List<AppPopup>) {
        this.popups = popups
    }

    fun checkAnyTrigger() = showPopup(TriggerType.ANY)

    fun runPopupIfNeed(type: MenuType) {
        triggerOf(type)?.let { showPopup(it) }
    }

    /**
     * Menu types without a trigger here, such as ADDONS, never open a popup.
     */
    private fun triggerOf(type: MenuType): TriggerType? = when (type) {
        MenuType.FEED -> TriggerType.FEED
        MenuType.SHOP -> TriggerType.SHOP
        MenuType.BOOKING -> TriggerType.BOOKING
        MenuType.EVENTS -> TriggerType.EVENTS
        MenuType.ABOUT -> TriggerType.ABOUT_US
        MenuType.MY_ACCOUNT -> TriggerType.PROFILE
        else -> null
    }

    private fun showPopup(trigger: TriggerType) {
        // A finishing activity skips the popup without marking it as shown.
        if (activity.isFinishing) return
        // The first unshown match in list order wins.
        val popup = popups.firstOrNull { it.triggerType == trigger && it.id !in shownPopupIds } ?: return
        shownPopupIds.add(popup.id)
        // Runs the add-on screen's runnable at once for the popup's id.
        menuController.navigationController.getDrawerRunnables(MenuType.ADDONS, popup.id, true).run()
    }
}
