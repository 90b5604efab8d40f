package com.evmetor.ui.home

/**
 * Top-level constant, so other classes in this package can share this menu item ID.
 */
const val CHARTS_MENU_ITEM_ID = 3
