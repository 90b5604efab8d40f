package com.evmetor.services

import android.content.Context
import android.os.Process
import androidx.annotation.XmlRes
import org.xmlpull.v1.XmlPullParser

/**
 * Decides which media browsers may connect: the app itself, and the packages listed as
 * <caller package="..."/> in the given xml resource.
 */
class PackageValidator(private val context: Context, @XmlRes xmlResId: Int) {

    private val allowedPackages: Set<String> = buildSet {
        val parser = context.resources.getXml(xmlResId)
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType == XmlPullParser.START_TAG && parser.name == "caller") {
                parser.getAttributeValue(null, "package")?.let { add(it) }
            }
        }
        parser.close()
    }

    fun isKnownCaller(callingPackage: String, callingUid: Int): Boolean =
        (callingPackage == context.packageName && callingUid == Process.myUid()) ||
            callingPackage in allowedPackages
}
