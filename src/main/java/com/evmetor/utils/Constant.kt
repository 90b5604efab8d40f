/*
 * Compile-time constants shared across the app: view-type and image-scale codes, intent and bundle
 * keys, HTTP status codes, channel ids, site URLs and analytics event names.
 */
package com.evmetor.utils

const val CATEGORY = 0
const val LIST = 1
const val VIEW = 2
const val FIRST_ITEM_OF_LIST = 0
const val KEY_COMING_INTENT_DATA_FROM_SPLASH = "comingIntentDataFromSplash"
/**
 * Action set on the intent that a tapped alarm notification broadcasts.
 */
const val INTENT_FILTER_ALARM_NOTIFICATION_CLICK_EVENT = "alarm_notification_click_event"
/**
 * Bundle key under which AlarmActions stores the parcelled AlarmEntity, in both the alarm
 * broadcast and the tap broadcast.
 */
const val ALARM_INTENT_DATA_KEY = "alarmData"
const val FIT_CENTER = 1
const val CENTER_CROP = 0
const val CENTER_INSIDE = 2
const val HOME_PAGE_INDEX = 0
const val FENOMEN_COLOR = "#F2050F"
const val HTTP_OK = 200
const val HTTP_LOGIN_REQUIRED = 403
const val HTTP_USER_ACTIVATION_CODE = 1201
const val FRAGMENT_LOGIN_REGISTER_GROUP = "fragment_login_register_group"
const val KEY_PRE_ROLL_DATA = "PREROLL_DATA_KEY"
const val ONE_SIGNAL_DATA = "onesignaldata"

const val fenomenBaseURL = "https://www.nova-radio.example"
/**
 * Built by joining onto the base URL, so it follows any change made there.
 */
const val fenomenAdvertisementURL = fenomenBaseURL + "/ads/"
const val RADYO_FENOMEN_CHANNEL_ID = 20
const val RADYO_FENOMEN_TURK_CHANNEL_ID = 40


const val fenomenturkBaseURL = "https://www.nova-music.example"
const val FENOMEN_AUTHORITY_URL = "www.nova-radio.example"
const val FENOMENTURK_AUTHORITY_URL = "www.nova-music.example"
const val ANALYTICS_EVENT_CONTENT_TYPE = "content_type"
const val ANALYTICS_EVENT_ITEM_ID = "item_id"
const val ANALYTICS_EVENT_LOGIN = "login"
const val ANALYTICS_EVENT_SIGN_UP = "sign_up"
