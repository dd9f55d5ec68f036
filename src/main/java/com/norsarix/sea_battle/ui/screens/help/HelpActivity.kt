/*
 * Shows a help page built from an HTML asset chosen by the device language and renders it into a
 * single text view. The companion launcher starts the screen, and onCreate inflates the layout
 * before the view lookup and the asset read run.
 */
package com.norsarix.sea_battle.ui.screens.help

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.norsarix.sea_battle.R
import com.norsarix.sea_battle.extensions.setHtmlText
import com.norsarix.sea_battle.ui.screens.base.BaseActivity
import java.util.Locale

class HelpActivity : BaseActivity() {

    companion object {

        fun launch(context: Context) {
            val intent = Intent(context, HelpActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Resolved on first use in initViews, after setContentView, so the lookup finds the inflated
     * layout.
     */
    private val txtHelp by lazy { findViewById<TextView>(R.id.txt_help) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_help)
        initToolbar(true)
        initViews()
        logger.logEvent("HELP")
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen; when ads is null the call is skipped.
        ads?.initNativeCustom()
    }

    private fun initViews() {
        // A German device locale yields "de", so the first path tried is help/de.html.
        val language = Locale.getDefault().language.lowercase()
        var filename = "help/${language}.html"
        // Falls back to the English help page when no localized one exists
        val data = if (injection.assetsUtils.isFileAssetExists(filename)) {
            injection.assetsUtils.getString(filename)
        } else {
            filename = "help/en.html"
            injection.assetsUtils.getString(filename)
        } ?: ""
        // A null result from the asset reader has already become an empty string, so the view is
        // cleared rather than failing.
        txtHelp.setHtmlText(data)
    }
}
