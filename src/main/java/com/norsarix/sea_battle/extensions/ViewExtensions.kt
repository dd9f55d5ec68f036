/*
 * Sets a TextView's text from an HTML string, using compact HTML parsing on Android N and later.
 */
package com.norsarix.sea_battle.extensions

import android.os.Build
import android.text.Html
import android.widget.TextView

fun TextView.setHtmlText(html: String?) {
    text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT)
    } else {
        Html.fromHtml(html)
    }
}
