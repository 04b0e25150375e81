/*
 * Runs as a JUnit test so Robolectric can host MainActivity, then prints the open dialog's title
 * and the produce and order rows instead of asserting. main runs this single test through
 * JUnitCore and turns its result into the process exit code.
 */
package com.solrovik.gardencityproduce

import android.os.Looper
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import kotlin.system.exitProcess

/**
 * Starts the app under Robolectric on stubs/firestore.json and prints what shows: the open
 * dialog's title and the rows of the produce and order lists. With -Dcustomername and
 * -Dcustomercode it starts as that returning customer. Not one of the tests (README).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h900dp")
class Start {
    @Test
    fun start() {
        val name = System.getProperty("customername", "")
        // With no -Dcustomername nothing is saved, so the start runs as a first-time user. An
        // empty -Dcustomercode is stored as given.
        if (name.isNotEmpty()) {
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("customername", name)
                .putString("customercode", System.getProperty("customercode", ""))
                .commit()
        }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = ShadowDialog.getLatestDialog()
        // Only a dialog that is still showing is printed, and the title is null when the dialog
        // has no AppCompat title view.
        if (dialog != null && dialog.isShowing) {
            println("Dialog: " + dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text)
        }
        println("Produce: " + rows(activity.binding.include.rvItems, R.id.txtItem))
        println("Order: " + rows(activity.binding.include.rvOrder, R.id.txtItemName))
    }

    /**
     * As in the tests, only laid-out children are read, and the h900dp screen gives room for more
     * rows to be laid out. A row without the id prints null.
     */
    private fun rows(list: RecyclerView, id: Int) =
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(id)?.text }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(Start::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
