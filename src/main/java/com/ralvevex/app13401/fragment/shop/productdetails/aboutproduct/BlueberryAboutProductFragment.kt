/*
 * Supplies the blueberry layout and cart menu for the base product details screen. It puts the
 * title on the layout's toolbar. After the base setup finishes, it styles that toolbar and the
 * status bar view using the host's menu controller.
 */
package com.ralvevex.app13401.fragment.shop.productdetails.aboutproduct

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.annotation.MenuRes
import androidx.appcompat.widget.Toolbar
import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.shop.productdetails.Description
import com.ralvevex.app13401.util.initEssentialStyleToolbarAndStatusBar

class BlueberryAboutProductFragment : BaseAboutProductFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The base call comes first, so the title and list are already set up before the toolbar
        // styling is applied.
        super.onViewCreated(view, savedInstanceState)
        val controller = menuController
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        val statusBar = requireView().findViewById<View>(R.id.statusBar)
        initEssentialStyleToolbarAndStatusBar(controller, toolbar, statusBar)
    }

    override fun setTitle(title: String) {
        // Called from the base onViewCreated, so the view exists; the layout must contain a
        // Toolbar with id toolbar, or this fails.
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = title
    }

    @LayoutRes
    override fun getLayoutId(): Int = R.layout.fragment_blueberry_about_product

    @MenuRes
    override fun getMenuId(): Int = R.menu.menu_blueberry_cart

    companion object {

        @JvmStatic
        fun newInstance(aboutProductModels: List<Description>): BlueberryAboutProductFragment {
            val fragment = BlueberryAboutProductFragment()
            // Wraps the list in an ArrayList here, and getArgumentsBundle copies it again into its
            // own ArrayList.
            fragment.arguments = fragment.getArgumentsBundle(ArrayList(aboutProductModels))
            return fragment
        }

    }

}
