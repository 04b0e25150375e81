/*
 * Shows a preference screen over the default shared preferences. onCreate inflates the layout and
 * puts SettingsFragment into its R.id.settings container, and the fragment builds its rows from
 * R.xml.root_preferences.
 */
package com.solrovik.gardencityproduce

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceFragmentCompat
import com.solrovik.gardencityproduce.databinding.SettingsActivityBinding

/**
 * Edits the customer name, customer code and CC addresses that MainActivity reads from the
 * default preferences.
 */
class SettingsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = SettingsActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Runs only on a first creation. After a recreation the fragment manager restores the
        // fragment itself, and replacing it again here would drop the restored one.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.settings, SettingsFragment())
                .commit()
        }
    }

    class SettingsFragment : PreferenceFragmentCompat() {
        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            setPreferencesFromResource(R.xml.root_preferences, rootKey)
        }
    }
}
