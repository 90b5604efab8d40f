/*
 * IOException subclass that only passes the given message through.
 */
package com.evmetor.exceptions

import java.io.IOException

class ApiLoginRequiredException(message: String) : IOException(message)
