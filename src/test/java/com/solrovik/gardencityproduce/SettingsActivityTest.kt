/*
 * Checks that the settings screen reads and writes the same default preferences MainActivity signs
 * in with. It shows the saved code and edits the CC and customer name, and a following
 * MainActivity start with the changed name reports the customer as not found.
 */
package com.solrovik.gardencityproduce

import android.os.Looper
import android.widget.TextView
import androidx.preference.EditTextPreference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    @Test
    fun settingsEditTheDetailsThatTheNextStartChecks() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        prefs.edit().putString("customername", "Corner Cafe").putString("customercode", "1234").commit()
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // The fragment sits in the R.id.settings container that SettingsActivity fills on its
        // first creation.
        val fragment = settings.supportFragmentManager.findFragmentById(R.id.settings) as PreferenceFragmentCompat
        assertEquals("1234", fragment.findPreference<EditTextPreference>("customercode")!!.text)
        // Setting text on an EditTextPreference stores it in the preferences at once, which the
        // next assertion reads back.
        fragment.findPreference<EditTextPreference>("cc")!!.text = "boss@cafe.example"
        fragment.findPreference<EditTextPreference>("customername")!!.text = "Nobody"
        assertEquals("boss@cafe.example", prefs.getString("cc", null))

        Robolectric.buildActivity(MainActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val notFound = ShadowDialog.getLatestDialog()
        assertEquals("Customer Not Found", notFound.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text)
    }
}
