/*
 * Builds a vertical address form from a layout chosen by the subclass, with a country spinner and
 * text fields for city, address and zip code, and exposes their values as string properties.
 * During construction the layout is inflated into this view. Then init() fills the spinner from
 * getCountries() behind a placeholder-first adapter and registers one validator per field in
 * validationHelper. Subclasses supply layoutRes and may add more validators once the base
 * constructor has finished, and areInputsValid() checks the helper.
 */
package com.ralvevex.app13401.view.deliveryaddress

import android.content.Context
import android.util.AttributeSet
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import com.ralvevex.app13401.R
import com.ralvevex.app13401.adapter.NothingSelectedSpinnerAdapter
import com.ralvevex.app13401.util.getCountries
import com.ralvevex.app13401.util.getCountryCode
import com.ralvevex.app13401.util.extension.android.trimmedText
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.validation.CountrySpinnerValidator
import com.ralvevex.app13401.util.validation.EmptyEditTextValidator
import com.ralvevex.app13401.util.validation.ValidationHelper
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

abstract class BaseAddressContainer @JvmOverloads constructor(context: Context,
                                                              attrs: AttributeSet? = null,
                                                              defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Read inside the base init block, before any subclass property initializers run, so overrides
     * must compute it in a getter rather than keep it in a stored field.
     */
    protected abstract val layoutRes: Int

    protected val cityTil: TextInputLayout by view(R.id.city_input_layout)
    protected val addressTil: TextInputLayout by view(R.id.address_input_layout)
    protected val zipCodeTil: TextInputLayout by view(R.id.zip_code_input_layout)
    protected val countriesSpn: AppCompatSpinner by view(R.id.countries_spinner)
    protected val cityEt: TextInputEditText by view(R.id.city_et)
    protected val addressEt: TextInputEditText by view(R.id.address_et)
    protected val zipCodeEt: TextInputEditText by view(R.id.zip_code_et)

    protected val zipCodeTv: TextView by view(R.id.zip_code_label)
    protected val addressTv: TextView by view(R.id.address_label)
    protected val countryTv: TextView by view(R.id.country_label)
    protected val cityTv: TextView by view(R.id.city_label)

    /**
     * Filled in init(). The spinner adapter is built from this map's values in iteration order, so
     * the value at index i sits at spinner position i + 1.
     */
    protected lateinit var availableCountries: Map<String, String>
    /**
     * Created in init() with four validators, and subclass init blocks add to this same instance.
     */
    protected lateinit var validationHelper: ValidationHelper

    // Spinner position 0 is the "nothing selected" placeholder, so countries are shifted by one
    var country: String?
        get() {
            // The placeholder gives an empty string rather than null. For example, spinner
            // position 3 reads values[2], which getCountryCode then converts.
            val position = countriesSpn.selectedItemPosition
            if (position == NOTHING_SELECTED) return ""
            val country = availableCountries.values.toTypedArray()[position - 1]
            return getCountryCode(country)
        }
        set(value) = countriesSpn.setSelection(getPositionByCountry(value))

    var city: String?
        get() = cityEt.trimmedText()
        set(value) { cityEt.setText(value) }

    var address: String?
        get() = addressEt.trimmedText()
        set(value) { addressEt.setText(value) }

    var zipCode: String?
        get() = zipCodeEt.trimmedText()
        set(value) { zipCodeEt.setText(value) }

    /**
     * Runs before any subclass init block, so subclasses can rely on the layout, spinner adapter
     * and validationHelper being in place.
     */
    init {
        inflate(context, layoutRes, this)
        orientation = LinearLayout.VERTICAL
        init()
    }

    private fun init() {
        availableCountries = getCountries()

        val countriesAdapter = ArrayAdapter(context,
                android.R.layout.simple_list_item_1, availableCountries.values.toTypedArray())
        countriesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        countriesSpn.prompt = resources.getString(R.string.SELECT_YOUR_COUNTRY)

        // Wraps the country adapter so the select-country row takes position 0, which is why
        // country lookups shift indices by one.
        val customSpinnerAdapter = NothingSelectedSpinnerAdapter(countriesAdapter,
                R.layout.country_spinner_item, context, context.getString(R.string.SELECT_YOUR_COUNTRY))
        countriesSpn.adapter = customSpinnerAdapter

        // Each add() result feeds the next call, and the final helper is stored.
        // CountrySpinnerValidator is told that NOTHING_SELECTED is the unselected position.
        validationHelper = ValidationHelper()
                .add(CountrySpinnerValidator(countriesSpn, NOTHING_SELECTED))
                .add(EmptyEditTextValidator(cityTil, cityEt, R.string.WRONG_CITY_VALIDATION))
                .add(EmptyEditTextValidator(addressTil, addressEt, R.string.WRONG_ADDRESS_VALIDATION))
                .add(EmptyEditTextValidator(zipCodeTil, zipCodeEt, R.string.WRONG_ZIPCODE_VALIDATION))
    }

    /**
     * Also covers validators that subclasses add after the base constructor.
     */
    fun areInputsValid(): Boolean {
        return validationHelper.isValid()
    }

    /**
     * Used by the country setter. It compares against the map values, ignoring case, and returns i
     * + 1 to skip the placeholder, so a match at index 0 gives position 1. Null, empty or
     * unmatched input yields 0, which selects the placeholder.
     */
    private fun getPositionByCountry(countryToSearch: String?): Int {
        val countries = availableCountries.values.toTypedArray()
        if (countryToSearch.isNullOrEmpty())
            return NOTHING_SELECTED

        for (i in 0 until countries.size) {
            if (countries[i].equals(countryToSearch, true))
                return i + 1
        }
        return 0
    }

    companion object {
        /**
         * Spinner position of the placeholder row, and both the country getter and
         * getPositionByCountry treat it as no country chosen.
         */
        const val NOTHING_SELECTED = 0
    }
}
