/*
 * Adds padding to a view for the chosen window insets, but only on API 35 and above; on older
 * versions no listener is attached. By default it covers system bars, display cutout and IME.
 */
package com.evmetor.utils

import android.os.Build
import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

fun View.applyEdgeToEdgeInsets(
    typeMask: Int =
        WindowInsetsCompat.Type.systemBars() or
            WindowInsetsCompat.Type.displayCutout() or
            WindowInsetsCompat.Type.ime(),
    block: (View, Insets) -> Unit = { view, insets ->
        view.setPadding(insets.left, insets.top, insets.right, insets.bottom)
    }
) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
        ViewCompat.setOnApplyWindowInsetsListener(this) { v, windowInsets ->
            val insets = windowInsets.getInsets(typeMask)
            block(v, insets)
            // Returning CONSUMED stops these insets from being passed on to the view's children.
            WindowInsetsCompat.CONSUMED
        }
    }
}
