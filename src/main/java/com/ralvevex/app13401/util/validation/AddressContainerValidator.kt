/*
 * Adapts a BaseAddressContainer to BaseValidator so its areInputsValid result can be checked
 * alongside the field validators.
 */
package com.ralvevex.app13401.util.validation

import com.ralvevex.app13401.view.deliveryaddress.BaseAddressContainer

class AddressContainerValidator(private val addressContainer: BaseAddressContainer) : BaseValidator {

    override fun isValid(): Boolean = addressContainer.areInputsValid()
}
