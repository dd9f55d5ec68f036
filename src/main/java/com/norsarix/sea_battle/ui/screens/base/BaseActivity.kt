/*
 * Serves as the base for the app's screens: it creates an Ads instance in onCreate, exposes the
 * app-wide injection and logger, and builds the toolbar and navigation drawer on request. It
 * routes drawer menu picks to the home, settings and help screens or to the store page. It also
 * offers coroutine helpers: fire-and-forget IO jobs, one replaceable IO job, and main-thread work
 * on a scope that onDestroy cancels together with that one IO job.
 */
package com.norsarix.sea_battle.ui.screens.base

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.navigation.NavigationView
import com.norsarix.sea_battle.MainApplication
import com.norsarix.sea_battle.R
import com.norsarix.sea_battle.injection.AppInjection
import com.norsarix.sea_battle.models.ads.Ads
import com.norsarix.sea_battle.ui.screens.help.HelpActivity
import com.norsarix.sea_battle.ui.screens.main.MainActivity
import com.norsarix.sea_battle.ui.screens.settings.SettingsActivity
import com.norsarix.sea_battle.utils.Logger
import com.norsarix.sea_battle.utils.OpenUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

open class BaseActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {

    private val uiJob = Job()
    private val uiScope = CoroutineScope(Dispatchers.Main + uiJob)

    /**
     * Holds the latest job started by runOneBackgroundJob, so the next call or onDestroy can
     * cancel it.
     */
    private var oneBgJob: Job? = null

    val injection: AppInjection = MainApplication.injection
    protected val logger: Logger = injection.logger

    protected var ads: Ads? = null
    protected var drawer: DrawerLayout? = null
    private var toolbar: Toolbar? = null
    private var imgNavAvatar: ImageView? = null
    private var txtNavName: TextView? = null
    private var txtNavEmail: TextView? = null
    private var cardNavAvatar: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ads = Ads.create(this, logger)
    }

    /**
     * Needs the content view set first, since it looks views up by id. With a back button, the
     * drawer is built without toolbar wiring and locked closed, so the toolbar icon keeps the
     * onBackPressed handler from initToolbar(). Otherwise the toolbar must exist before the
     * toggle, which then takes over the icon to open the drawer.
     */
    protected fun initToolbar(withBackButton: Boolean) {
        if (withBackButton) {
            initNavigationDrawer(isToggleEnable = false)
            initToolbar()
            drawer?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        } else {
            initToolbar()
            initNavigationDrawer(isToggleEnable = true)
        }
    }

    protected fun initToolbar() {
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
        toolbar?.setNavigationOnClickListener { onBackPressed() }
    }

    private fun initNavigationDrawer(isToggleEnable: Boolean) {
        drawer = findViewById(R.id.drawer_layout)
        val toggle = if (isToggleEnable)
            ActionBarDrawerToggle(this, drawer, toolbar, R.string.action_open, R.string.action_close)
        else
            ActionBarDrawerToggle(this, drawer, R.string.action_open, R.string.action_close)
        drawer?.addDrawerListener(toggle)
        // syncState matches the toggle icon to the drawer's current open or closed state.
        toggle.syncState()

        val navigationView = findViewById<NavigationView>(R.id.nav_view)
        navigationView?.setNavigationItemSelectedListener(this)
    }

    protected fun runBackgroundJob(job: suspend CoroutineScope.() -> Unit) {
        // Jobs started here are not kept, so onDestroy does not cancel them.
        GlobalScope.launch(Dispatchers.IO, block = job)
    }

    protected fun runOneBackgroundJob(job: suspend CoroutineScope.() -> Unit) {
        // Cancellation is cooperative: the earlier job stops only at its next suspension point or
        // cancellation check.
        oneBgJob?.cancel()
        oneBgJob = GlobalScope.launch(Dispatchers.IO, block = job)
    }

    /**
     * Runs the block on the main thread whatever thread calls this, for example showToast from an
     * IO job, and does nothing once uiJob is cancelled in onDestroy.
     */
    protected fun runMainJob(job: () -> Unit) {
        uiScope.launch(Dispatchers.Main) { job() }
    }

    override fun onDestroy() {
        oneBgJob?.cancel()
        // Cancels uiJob itself, so UI work posted after this never starts.
        uiJob.cancel()
        super.onDestroy()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back first closes an open drawer and only otherwise goes back.
        when {
            drawer?.isDrawerOpen(GravityCompat.START) == true -> drawer?.closeDrawer(GravityCompat.START)
            else -> super.onBackPressed()
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Each entry skips relaunching when this activity already is that screen; the drawer
            // is then closed and true returned for every item.
            R.id.nav_home -> if (this !is MainActivity) MainActivity.launch(this)
            R.id.nav_settings -> if (this !is SettingsActivity) SettingsActivity.launch(this)
            R.id.nav_help -> if (this !is HelpActivity) HelpActivity.launch(this)
            R.id.nav_rate -> {
                OpenUtils.openMarket(this, "com.norsarix.sea_battle")
                logger.logEvent("RATE")
            }
        }
        drawer?.closeDrawer(GravityCompat.START)
        return true
    }

    protected fun showToast(message: String) {
        runMainJob { Toast.makeText(this, message, Toast.LENGTH_SHORT).show() }
    }
}
