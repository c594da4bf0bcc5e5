package com.ralvevex.app13401.model.shop

import com.ralvevex.app13401.model.shop.productdetails.option.Option

/**
 * One option name of a product (e.g. "Size") with its values, as the option picker lists them.
 */
data class DimensionsModel(val id: Int, val title: String, val options: List<Option>)
