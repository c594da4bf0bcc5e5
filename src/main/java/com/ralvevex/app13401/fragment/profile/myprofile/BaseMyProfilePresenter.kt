/*
 * Gets the my-profile screen title from the menu config's MY_ACCOUNT navigation item, and fetches
 * the user's profile through the account repository, passing either the profile or the error code
 * and message back to the view's callbacks.
 */
package com.ralvevex.app13401.fragment.profile.myprofile

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.settings.NavigationItem

class BaseMyProfilePresenter(private val view: BaseMyProfileContract.View,
                             private val menuController: MenuController) : BaseMyProfileContract.Presenter() {

    override fun getTitle() = menuController.menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.MY_ACCOUNT)

    override fun requestMyProfile() {
        menuController.myAccountRepository.getAppProfile(coroutineContext,
                { appProfile ->
                    view.onMyProfileReceived(appProfile)
                },
                { code, errorMessage ->
                    view.onProfileRequestError(code, errorMessage)
                })
    }
}
