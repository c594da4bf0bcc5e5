/*
 * Builds the drawer's user header in code: a round photo and a name in one vertical-centred row.
 * It starts in the signed-out state. setMenuController supplies the brand text colour and the
 * image downloader that setUserAccount uses to load the photo.
 */
package com.ralvevex.app13401.view.substance

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.account.acountmodel.Account
import com.ralvevex.app13401.model.account.acountmodel.userName
import de.hdodenhof.circleimageview.CircleImageView

/**
 * The user's row at the top of the substance drawer: picture and name of the signed-in user, or a
 * placeholder picture and "Sign in" while nobody is signed in.
 */
class SubstanceDrawerUserProfileView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : LinearLayout(context, attrs) {

    private val photo = CircleImageView(context)
    private val name = TextView(context)
    private var menuController: MenuController? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val density = resources.displayMetrics.density
        // The 16 and 56 are dp values scaled by screen density; at a density of 2, that gives 32
        // px padding and a 112 px photo.
        val padding = (16 * density).toInt()
        setPadding(padding, padding, padding, padding)
        val photoSize = (56 * density).toInt()
        addView(photo, LayoutParams(photoSize, photoSize))
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        // Width 0 with weight 1 lets the name take the rest of the row, with the padding as its
        // gap from the photo.
        addView(name, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f).apply { marginStart = padding })
        setNoUserAccount()
    }

    fun setMenuController(menuController: MenuController) {
        this.menuController = menuController
        // Until a controller is set, the name keeps the TextView's default colour.
        name.setTextColor(menuController.brandColor)
    }

    fun setNoUserAccount() {
        photo.setImageResource(R.drawable.placeholder_user_image)
        name.setText(R.string.SIGN_IN)
    }

    fun setUserAccount(account: Account) {
        name.text = account.userName()
        // With no controller yet, the placeholder is shown; setting a controller later does not
        // reload the user's photo.
        val downloader = menuController?.imageDownloader
        if (downloader != null) {
            downloader.downloadArtyGeekImage(photo, account.imageName, R.drawable.placeholder_user_image)
        } else {
            photo.setImageResource(R.drawable.placeholder_user_image)
        }
    }
}
