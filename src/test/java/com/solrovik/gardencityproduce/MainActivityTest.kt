package com.solrovik.gardencityproduce

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** The app's jobs, run from MainActivity on stubs/firestore.json as a customer would. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h900dp")
class MainActivityTest {
    private val prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())

    @After
    fun defaultData() {
        System.clearProperty("firestore.json")
    }

    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    private fun start(name: String? = "Corner Cafe", code: String = "1234"): MainActivity {
        if (name != null) prefs.edit().putString("customername", name).putString("customercode", code).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        return activity
    }

    private fun rows(list: RecyclerView, id: Int) =
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(id)!!.text.toString() }

    private fun row(list: RecyclerView, position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView

    private fun order(activity: MainActivity, vararg positions: Int): RecyclerView {
        for (position in positions) {
            row(activity.binding.include.rvItems, position).performClick()
            settle()
        }
        return activity.binding.include.rvOrder
    }

    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    private fun title(dialog: Dialog) = dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString()

    private fun button(dialog: Dialog, which: Int): Button =
        if (dialog is AlertDialog) dialog.getButton(which) else (dialog as android.app.AlertDialog).getButton(which)

    private fun click(view: View) {
        view.performClick()
        settle()
    }

    private fun menu(activity: MainActivity, id: Int) {
        shadowOf(activity).clickMenuItem(id)
        settle()
    }

    private fun field(dialog: Dialog, id: Int) = dialog.findViewById<TextInputLayout>(id)!!.editText!!

    @Test
    fun customerDetailsAsksWithOkEnabledOnlyWhenBothAreFilledThenSignsIn() {
        val activity = start(name = null)
        val details = dialog()
        assertEquals("Customer Details", title(details))
        val ok = button(details, BUTTON_POSITIVE)
        assertFalse(ok.isEnabled)
        field(details, R.id.txtName).setText("Corner Cafe")
        assertFalse(ok.isEnabled)
        field(details, R.id.txtCode).setText("1234")
        assertTrue(ok.isEnabled)
        field(details, R.id.txtName).setText("")
        assertFalse(ok.isEnabled)
        field(details, R.id.txtName).setText("Corner Cafe")
        click(ok)
        assertEquals("Corner Cafe", prefs.getString("customername", null))
        assertEquals("1234", prefs.getString("customercode", null))
        assertEquals(5, rows(activity.binding.include.rvItems, R.id.txtItem).size)
    }

    @Test
    fun wrongCodeShowsCustomerNotFoundAndTryAgainRefillsTheSavedDetails() {
        start(code = "999")
        val notFound = dialog()
        assertEquals("Customer Not Found", title(notFound))
        click(button(notFound, BUTTON_POSITIVE))
        assertEquals("Customer Details", title(dialog()))
        assertEquals("Corner Cafe", field(dialog(), R.id.txtName).text.toString())
        assertEquals("999", field(dialog(), R.id.txtCode).text.toString())
    }

    @Test
    fun cancelShowsCustomerNotFoundAndCloseAppCloses() {
        val activity = start(name = null)
        click(button(dialog(), BUTTON_NEGATIVE))
        assertEquals("Customer Not Found", title(dialog()))
        click(button(dialog(), BUTTON_NEGATIVE))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun unknownCustomerIsNotFound() {
        val activity = start(name = "Nobody")
        assertEquals("Customer Not Found", title(dialog()))
        assertEquals(0, activity.binding.include.rvItems.childCount)
    }

    @Test
    fun returningCustomerSeesProduceWithOutOfStockInRed() {
        val activity = start()
        assertEquals(null, ShadowDialog.getLatestDialog())
        val items = activity.binding.include.rvItems
        assertEquals(listOf("Apples", "Bananas", "Cauliflower", "Potatoes", "Watermelon"), rows(items, R.id.txtItem))
        assertEquals(Color.RED, row(items, 4).findViewById<TextView>(R.id.txtItem)!!.currentTextColor)
        assertEquals(Color.BLACK, row(items, 0).findViewById<TextView>(R.id.txtItem)!!.currentTextColor)
    }

    @Test
    fun searchFiltersProduceIgnoringCase() {
        val activity = start()
        val search = activity.binding.toolbar.menu.findItem(R.id.action_search).actionView as SearchView
        search.setQuery("aN", false)
        settle()
        assertEquals(listOf("Bananas"), rows(activity.binding.include.rvItems, R.id.txtItem))
    }

    @Test
    fun tapAddsOnceAndOutOfStockIsRefused() {
        val activity = start()
        val order = order(activity, 0, 0)
        assertEquals(listOf("Apples"), rows(order, R.id.txtItemName))
        order(activity, 4)
        assertEquals("Temporarily out of stock", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("Apples"), rows(order, R.id.txtItemName))
    }

    @Test
    fun orderRowUnitsStepsAndRounding() {
        val activity = start()
        val order = order(activity, 1, 2)
        val bananas = row(order, 0)
        val kg = bananas.findViewById<RadioButton>(R.id.rbKG)!!
        val qty = bananas.findViewById<TextView>(R.id.lblQty)!!
        assertEquals(listOf(true, false, true), listOf(R.id.rbKG, R.id.rbEach, R.id.rbBox).map { bananas.findViewById<View>(it)!!.isEnabled })
        assertTrue(kg.isChecked)
        assertEquals(View.VISIBLE, bananas.findViewById<View>(R.id.txtKG)!!.visibility)
        click(bananas.findViewById(R.id.btnPlus)!!)
        click(bananas.findViewById(R.id.btnPlus2)!!)
        click(bananas.findViewById(R.id.btnPlus2)!!)
        click(bananas.findViewById(R.id.btnPlus2)!!)
        click(bananas.findViewById(R.id.btnPlus2)!!)
        click(bananas.findViewById(R.id.btnPlus2)!!)
        click(bananas.findViewById(R.id.btnPlus2)!!)
        assertEquals("2.6", qty.text.toString())
        click(bananas.findViewById(R.id.rbBox)!!)
        assertEquals("3", qty.text.toString())
        assertFalse(bananas.findViewById<View>(R.id.btnPlus2)!!.isEnabled)
        assertEquals(View.INVISIBLE, bananas.findViewById<View>(R.id.txtG)!!.visibility)
        val cauliflower = row(order, 1)
        assertTrue(cauliflower.findViewById<RadioButton>(R.id.rbEach)!!.isChecked)
        assertFalse(cauliflower.findViewById<View>(R.id.btnMinus2)!!.isEnabled)
    }

    @Test
    fun reachingZeroAsksToRemoveNoRestoresYesRemoves() {
        val activity = start()
        val order = order(activity, 0)
        val apples = row(order, 0)
        click(apples.findViewById(R.id.btnMinus)!!)
        val remove = dialog() as android.app.AlertDialog
        assertEquals("Remove Item?", shadowOf(remove).title)
        click(button(remove, BUTTON_NEGATIVE))
        assertEquals("1.0", apples.findViewById<TextView>(R.id.lblQty)!!.text.toString())
        click(apples.findViewById(R.id.btnMinus)!!)
        click(button(dialog(), BUTTON_POSITIVE))
        assertEquals(0, order.adapter!!.itemCount)
    }

    @Test
    fun swipeRemovesRowAndLaterRowsFollow() {
        val activity = start()
        val order = order(activity, 0, 1)
        val view = row(order, 0)
        val t = SystemClock.uptimeMillis()
        val y = view.top + view.height / 2f
        order.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, y, 0))
        for (i in 1..10) order.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10f + i * 60, y, 0))
        order.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 610f, y, 0))
        settle()
        assertEquals(listOf("Bananas"), rows(order, R.id.txtItemName))
        click(row(order, 0).findViewById(R.id.btnMinus)!!)
        assertEquals("Remove Bananas from the order?", shadowOf(dialog() as android.app.AlertDialog).message)
    }

    @Test
    fun clearOrderAsksThenEmpties() {
        val activity = start()
        val order = order(activity, 0, 1)
        menu(activity, R.id.action_clearorder)
        assertEquals("Clear Order?", title(dialog()))
        click(button(dialog(), BUTTON_POSITIVE))
        assertEquals(0, order.adapter!!.itemCount)
    }

    @Test
    fun orderIsKeptWithUnitsAndQuantitiesForTheNextSignIn() {
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        prefs.edit().putString("customername", "Corner Cafe").putString("customercode", "1234").commit()
        val activity = controller.setup().get()
        settle()
        val bananas = row(order(activity, 1), 0)
        click(bananas.findViewById(R.id.rbBox)!!)
        click(bananas.findViewById(R.id.btnPlus)!!)
        controller.pause()
        val order = start().binding.include.rvOrder
        settle()
        assertEquals(listOf("Bananas"), rows(order, R.id.txtItemName))
        assertTrue(row(order, 0).findViewById<RadioButton>(R.id.rbBox)!!.isChecked)
        assertEquals("2", row(order, 0).findViewById<TextView>(R.id.lblQty)!!.text.toString())
    }

    @Test
    fun orderAddressIsReadOrFallsBack() {
        start()
        assertEquals("orders@greengrocer.example", prefs.getString("orderaddress", null))
        val data = File.createTempFile("firestore", ".json")
        data.writeText("""{"customers": {"Corner Cafe": {"accesscode": 1234}}}""")
        System.setProperty("firestore.json", data.path)
        start()
        assertEquals("Contact Maple Valley Greengrocers", prefs.getString("orderaddress", null))
    }

    @Test
    fun emailOrderSendsTheConfirmedOrder() {
        prefs.edit().putString("cc", "boss@cafe.example;chef@cafe.example").commit()
        val activity = start()
        order(activity, 0)
        menu(activity, R.id.action_email)
        val confirm = ShadowDialog.getShownDialogs().last { it is AlertDialog }
        assertEquals("Confirm Your Order", title(confirm))
        click(field(confirm, R.id.txtDeliveryDate))
        val picker = dialog() as DatePickerDialog
        picker.datePicker.updateDate(2026, 11, 24)
        click(picker.getButton(BUTTON_POSITIVE))
        assertEquals("24/12/2026", field(confirm, R.id.txtDeliveryDate).text.toString())
        field(confirm, R.id.txtAdditionalInfo).setText("Back door")
        click(button(confirm, BUTTON_POSITIVE))

        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val email = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("text/plain", email.type)
        assertEquals(listOf("orders@greengrocer.example"), email.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        assertEquals(listOf("boss@cafe.example", "chef@cafe.example"), email.getStringArrayExtra(Intent.EXTRA_CC)!!.toList())
        assertEquals("Order from Corner Cafe", email.getStringExtra(Intent.EXTRA_SUBJECT))
        val body = email.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(body, body.startsWith("Order Date: "))
        assertTrue(body, body.contains("\r\nRequested Delivery Date: 24/12/2026\r\n\r\nApples - 1.0 (KG)\r\n"))
        assertTrue(body, body.endsWith("\r\nAdditional Info / Comments\r\nBack door"))
    }

    @Test
    fun settingsOpensFromTheMenu() {
        val activity = start()
        menu(activity, R.id.action_settings)
        assertEquals(SettingsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aboutShowsTheVersion() {
        val activity = start()
        menu(activity, R.id.action_about)
        assertTrue(dialog().findViewById<TextView>(R.id.txtVersion)!!.text.contains("1.6"))
    }
}
