/*
 * Lets a finished page load tell a list view to hide its spinner.
 */
package com.ralvevex.app13401.fragment

interface BasePaginationListView {
	fun hideLoading()
}
