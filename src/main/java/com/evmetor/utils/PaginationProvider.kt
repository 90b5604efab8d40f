/*
 * Keeps the page count and loading flag for a LinearLayoutManager list, forwarding each load
 * request to a PaginationCallBack.
 */
package com.evmetor.utils

import androidx.recyclerview.widget.LinearLayoutManager

class PaginationProvider(
    layoutManager: LinearLayoutManager,
    paginationCallBack: PaginationCallBack
) :
    PaginationListener(layoutManager) {

    private val callBack: PaginationCallBack = paginationCallBack
    private var currentPage = 1
    private var isLastPage: Boolean = false
    var isLoadingNow: Boolean = false


    override fun loadMoreItems() {
        // Set before the callback; only the caller can set it back to false.
        isLoadingNow = true
        // Pages start at 1, so the first request asks for page 2.
        currentPage += 1


        callBack.loadMoreItem(currentPage)
    }

    override fun isLastPage(): Boolean = isLastPage

    override fun isLoading(): Boolean = isLoadingNow

}
