/*
 * A rating bar widget that also implements the Yandex native-ads Rating interface, so ad layouts
 * can bind a rating into it.
 */
package com.norsarix.sea_battle.ui.views

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.R
import androidx.appcompat.widget.AppCompatRatingBar

import com.yandex.mobile.ads.nativeads.Rating

class RatingView : AppCompatRatingBar, Rating {

    /**
     * Two-argument form used by layout inflation; it applies the AppCompat rating bar style.
     */
    constructor(context: Context, attrs: AttributeSet?)
            : this(context, attrs, R.attr.ratingBarStyle)

    constructor(
        context: Context, attrs: AttributeSet? = null,
        defStyleAttr: Int = R.attr.ratingBarStyle
    ) : super(context, attrs, defStyleAttr)
}
