/*
 * Formats log lines with the caller's method, line and file, taken from the current thread's stack
 * trace, and writes them to Android's log. Errors and named events are also forwarded to
 * AppMetrica. Every public logging method goes through log, which builds the message in
 * createMessage and the tag in createTag, and both read the same fixed stack frame.
 */
package com.norsarix.sea_battle.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import io.appmetrica.analytics.AppMetrica
import java.util.Locale

open class Logger {

    // Stack frame of the code that called one of the public logging methods
    private val loggedStackTraceElement: StackTraceElement
        get() = Thread.currentThread().stackTrace[6]

    open fun v(message: String) {
        log(Log.VERBOSE, message)
    }

    open fun i(message: String) {
        log(Log.INFO, message)
    }

    open fun d(message: String) {
        log(Log.DEBUG, message)
    }

    open fun d(exception: Throwable) {
            log(Log.DEBUG, Log.getStackTraceString(exception))
    }

    open fun w(message: String) {
        log(Log.WARN, message)
    }

    open fun w(message: String, exception: Throwable) {
        log(Log.WARN, message + "\n" + Log.getStackTraceString(exception))
    }

    open fun e(message: String) {
        // The report takes log's message, built at the depth that the frame index expects.
        AppMetrica.reportError(message, log(Log.ERROR, message))
    }

    open fun e(exception: Throwable) {
        log(Log.ERROR, Log.getStackTraceString(exception))
        AppMetrica.reportError(exception.message ?: "error", exception)
    }

    open fun logEvent(event: String) {
        AppMetrica.reportEvent(event)
    }

    /**
     * The frame index 6 assumes exactly this call depth: a public method, then log, then
     * createMessage or createTag. Wrapping any of these calls in another helper makes tags and
     * locations point at the wrong frame.
     */
    private fun log(priority: Int, msg: String): String {
        val message = createMessage(msg, priority)
        Log.println(priority, createTag(), message)
        return message
    }

    private fun createMessage(message: String, priority: Int): String {
        val stackTraceElement = loggedStackTraceElement
        val methodName = stackTraceElement.methodName
        val lineNumber = stackTraceElement.lineNumber
        return if (priority >= Log.INFO) {
            String.format(
                Locale.getDefault(),
                "%s\nat %s.%s(%s:%d)",
                message,
                stackTraceElement.className,
                methodName,
                stackTraceElement.fileName,
                lineNumber
            )
        } else {
            String.format(Locale.getDefault(), "%s (%s:%d)", message, methodName, lineNumber)
        }
    }

    private fun createTag(): String {
        // Only a ".java" suffix is stripped, so a Kotlin caller keeps its extension, as in the tag
        // "Game.kt".
        return loggedStackTraceElement.fileName.replace(".java", "")
    }

    private fun getInfo(context: Context): String {
        return String.format(
            "Version: %s\nDevice model: %s\nFirmware version: %s\nBuild number: %s",
            getVersionNumber(context),
            Build.MODEL,
            Build.VERSION.RELEASE,
            Build.DISPLAY
        )
    }

    private fun getVersionNumber(context: Context): String {
        var versionName: String
        try {
            versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            // A failed package lookup still yields a printable version.
            versionName = "?"
        }

        return versionName
    }
}
