/*
 * Maps a chosen style value to a concrete template object for each screen area, so callers hold
 * only the abstract template type and never name a style class. Feed, shop, gallery, booking, main
 * and login templates are keyed by TemplateType, the menu by MenuType and the private login by
 * PrivateLoginTemplateType. The object keeps no state, and every call constructs a new instance,
 * so two calls with the same value return separate objects.
 */
package com.ralvevex.app13401.model.template

import com.ralvevex.app13401.model.settings.appstyle.PrivateLoginTemplateType
import com.ralvevex.app13401.model.settings.appstyle.TemplateType
import com.ralvevex.app13401.model.settings.menu.MenuType
import com.ralvevex.app13401.model.template.abstracttemplate.AbstractBookingTemplate
import com.ralvevex.app13401.model.template.abstracttemplate.AbstractFeedTemplate
import com.ralvevex.app13401.model.template.abstracttemplate.AbstractGalleryTemplate
import com.ralvevex.app13401.model.template.abstracttemplate.AbstractLoginTemplate
import com.ralvevex.app13401.model.template.abstracttemplate.AbstractMainTemplate
import com.ralvevex.app13401.model.template.abstracttemplate.AbstractMenuTemplate
import com.ralvevex.app13401.model.template.abstracttemplate.AbstractPrivateLoginTemplate
import com.ralvevex.app13401.model.template.abstracttemplate.AbstractShopTemplate
import com.ralvevex.app13401.model.template.blueberry.BlueberryBookingTemplate
import com.ralvevex.app13401.model.template.blueberry.BlueberryFeedTemplate
import com.ralvevex.app13401.model.template.blueberry.BlueberryGalleryTemplate
import com.ralvevex.app13401.model.template.blueberry.BlueberryMainTemplate
import com.ralvevex.app13401.model.template.blueberry.BlueberryMenuTemplate
import com.ralvevex.app13401.model.template.blueberry.BlueberryShopTemplate
import com.ralvevex.app13401.model.template.login.BlueberryLoginTemplate
import com.ralvevex.app13401.model.template.login.SubstanceLoginTemplate
import com.ralvevex.app13401.model.template.privatelogin.LoginOneTemplate
import com.ralvevex.app13401.model.template.privatelogin.LoginTwoTemplate
import com.ralvevex.app13401.model.template.substance.SubstanceBookingTemplate
import com.ralvevex.app13401.model.template.substance.SubstanceFeedTemplate
import com.ralvevex.app13401.model.template.substance.SubstanceGalleryTemplate
import com.ralvevex.app13401.model.template.substance.SubstanceMainTemplate
import com.ralvevex.app13401.model.template.substance.SubstanceMenuTemplate
import com.ralvevex.app13401.model.template.substance.SubstanceShopTemplate
import com.ralvevex.app13401.model.template.violet.VioletBookingTemplate
import com.ralvevex.app13401.model.template.violet.VioletFeedTemplate
import com.ralvevex.app13401.model.template.violet.VioletGalleryTemplate
import com.ralvevex.app13401.model.template.violet.VioletMenuTemplate
import com.ralvevex.app13401.model.template.violet.VioletShopTemplate

/**
 * Stateless singleton, so its functions need no setup and can be called in any order.
 */
object TemplateFactory {

    /**
     * The when has no else branch, so it must cover every TemplateType value; adding a value stops
     * this from compiling until it gets a branch, which keeps every style paired with a feed
     * template.
     */
    fun createFeedTemplate(typeId: TemplateType): AbstractFeedTemplate {
        return when (typeId) {
            TemplateType.BLUEBERRY -> BlueberryFeedTemplate()
            TemplateType.SUBSTANCE -> SubstanceFeedTemplate()
            TemplateType.VIOLET_DREAMS -> VioletFeedTemplate()
        }
    }

    /**
     * Same exhaustive mapping as the feed factory, e.g. VIOLET_DREAMS yields a VioletShopTemplate.
     */
    fun createShopTemplate(typeId: TemplateType): AbstractShopTemplate {
        return when (typeId) {
            TemplateType.BLUEBERRY -> BlueberryShopTemplate()
            TemplateType.SUBSTANCE -> SubstanceShopTemplate()
            TemplateType.VIOLET_DREAMS -> VioletShopTemplate()
        }
    }

    fun createGalleryTemplate(typeId: TemplateType): AbstractGalleryTemplate {
        return when (typeId) {
            TemplateType.BLUEBERRY -> BlueberryGalleryTemplate()
            TemplateType.SUBSTANCE -> SubstanceGalleryTemplate()
            TemplateType.VIOLET_DREAMS -> VioletGalleryTemplate()
        }
    }

    /**
     * Keyed by MenuType instead of TemplateType, so the caller passes the menu setting, not the
     * app style; ESSENTIAL maps to the Blueberry menu.
     */
    fun createMenuTemplate(menuType: MenuType): AbstractMenuTemplate {
        return when (menuType) {
            MenuType.ESSENTIAL -> BlueberryMenuTemplate()
            MenuType.SUBSTANCE -> SubstanceMenuTemplate()
            MenuType.VIOLET_DREAMS -> VioletMenuTemplate()
        }
    }

    /**
     * Exhaustive like the feed factory; the booking fragments and row holders all come from the
     * returned object.
     */
    fun createBookingTemplate(typeId: TemplateType): AbstractBookingTemplate {
        return when (typeId) {
            TemplateType.BLUEBERRY -> BlueberryBookingTemplate()
            TemplateType.SUBSTANCE -> SubstanceBookingTemplate()
            TemplateType.VIOLET_DREAMS -> VioletBookingTemplate()
        }
    }

    /**
     * Only BLUEBERRY and SUBSTANCE have a main template; VIOLET_DREAMS, and any value added later,
     * falls to else and throws IllegalArgumentException at run time instead of failing the build.
     */
    fun createMainTemplate(typeId: TemplateType): AbstractMainTemplate {
        return when (typeId) {
            TemplateType.BLUEBERRY -> BlueberryMainTemplate()
            TemplateType.SUBSTANCE -> SubstanceMainTemplate()
            else -> throw IllegalArgumentException("Main template type is not support")
        }
    }

    /**
     * Like the main factory, it covers only BLUEBERRY and SUBSTANCE, so VIOLET_DREAMS throws
     * IllegalArgumentException; these classes come from the login package, not the per-style
     * packages.
     */
    fun createLoginTemplate(typeId: TemplateType): AbstractLoginTemplate {
        return when (typeId) {
            TemplateType.BLUEBERRY -> BlueberryLoginTemplate()
            TemplateType.SUBSTANCE -> SubstanceLoginTemplate()
            else -> throw IllegalArgumentException("Login template type is not support")
        }
    }

    /**
     * Exhaustive over PrivateLoginTemplateType, so LOGIN_ONE and LOGIN_TWO both yield a template,
     * and a new value needs a branch before this compiles.
     */
    fun createPrivateLoginTemplate(typeId: PrivateLoginTemplateType): AbstractPrivateLoginTemplate {
        return when (typeId) {
            PrivateLoginTemplateType.LOGIN_ONE -> LoginOneTemplate()
            PrivateLoginTemplateType.LOGIN_TWO -> LoginTwoTemplate()
        }
    }

}
