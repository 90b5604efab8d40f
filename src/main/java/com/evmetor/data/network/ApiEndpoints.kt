/*
 * Relative paths for the backend's v2 API, each built by prefixing API_VERSION_ROOT_URL; passed as
 * the @Url of FenomenApi's POST, they resolve against the Retrofit base URL.
 */
package com.evmetor.data.network

const val API_VERSION_ROOT_URL = "v2/"

const val toLogin = API_VERSION_ROOT_URL + "User/Login"

const val toRegister = API_VERSION_ROOT_URL + "User/register"

const val toActivationByCode = API_VERSION_ROOT_URL + "User/activationByCode"

const val toForgetPassword = API_VERSION_ROOT_URL + "User/forgetPassword"

const val toUserProfile = API_VERSION_ROOT_URL + "User/profile"

const val toUserChangePass = API_VERSION_ROOT_URL + "User/ChangePass"

const val toFeed = API_VERSION_ROOT_URL + "Feed/init"

const val toAndroidAutoFeed = API_VERSION_ROOT_URL + "Feed/initCarplay"

/**
 * The server-side route travels inside the url query value instead of the request path.
 */
const val toSearch = API_VERSION_ROOT_URL + "Route/get?url=/search/query/"

const val toRadios = API_VERSION_ROOT_URL + "Route/get?url=/radyolar"

const val toStatsUpdate = API_VERSION_ROOT_URL + "Tools/updateStats"
