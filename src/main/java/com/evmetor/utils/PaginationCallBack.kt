/*
 * Receives the page number to fetch when more list items are needed.
 */
package com.evmetor.utils

interface PaginationCallBack {
    fun loadMoreItem(currentPage: Int)
}
