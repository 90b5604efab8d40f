package com.evmetor

/**
 * Every use refers to this constant, so changing the string changes the key everywhere.
 */
const val LAST_UI_CHANGE_BEHAVIOR = "evmetor_LAST_UI_CHANGE_BEHAVIOR"
