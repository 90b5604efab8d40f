// Stand-in for the com.poovam.pinedittextfield library, which no registry serves: a PIN entry
// field used by ActivationCodeFragment. It is a plain AppCompatEditText that accepts at most
// numberOfFields characters, enforced with an InputFilter.LengthFilter.
package com.poovam.pinedittextfield

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class LinePinField : AppCompatEditText {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        setNumberOfFields(DEFAULT_NUMBER_OF_FIELDS)
    }

    /** Limits the text to [numberOfFields] characters, cutting any longer text already present. */
    fun setNumberOfFields(numberOfFields: Int) {
        filters = filters.filterNot { it is InputFilter.LengthFilter }.toTypedArray() +
            InputFilter.LengthFilter(numberOfFields)
        val current = text
        if (current != null && current.length > numberOfFields) {
            setText(current.subSequence(0, numberOfFields))
        }
    }

    private companion object {
        const val DEFAULT_NUMBER_OF_FIELDS = 4
    }
}
