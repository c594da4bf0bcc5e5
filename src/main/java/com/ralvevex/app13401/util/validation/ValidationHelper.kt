/*
 * Composes validators and runs them in the order they were added.
 */
package com.ralvevex.app13401.util.validation

class ValidationHelper : BaseValidator {

    private val validators = mutableListOf<BaseValidator>()

    fun add(validator: BaseValidator): ValidationHelper {
        validators.add(validator)
        return this
    }

    override fun isValid(): Boolean {
        // all() stops at the first failure, so later validators neither run nor show their errors.
        return validators.all { it.isValid() }
    }
}
