/*
 * Drives MainActivity under Robolectric as a customer would: signing in from the name and code in
 * default shared preferences, browsing and searching produce, building an order with units and
 * quantities, removing rows, and emailing the order. Each test seeds the preferences, builds the
 * activity, then settles the main looper after every click so that dialogs, toasts and list
 * layouts exist before asserting. Results are read through ShadowDialog, ShadowToast and the
 * started intents of the activity shadow.
 */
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
import android.widget.Checkable
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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

/** What a customer does, run from MainActivity on stubs/firestore.json. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h900dp")
class MainActivityTest {
    /**
     * These are the preferences MainActivity reads, so what is written here decides whether a
     * start finds a signed-in customer.
     */
    private val prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())

    @After
    fun restoreSampleData() {
        // One test points firestore.json at a temporary file; clearing the property returns later
        // tests to the stub data.
        System.clearProperty("firestore.json")
    }

    /**
     * Advances the main looper by one second so that posted and short-delayed work, such as
     * dialogs, toasts and list layout, has run.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    private fun signIn(name: String, code: String) =
        prefs.edit().putString("customername", name).putString("customercode", code).commit()

    /**
     * A null name skips sign-in, so the start finds no saved customer.
     */
    private fun start(name: String? = "Corner Cafe", code: String = "1234"): MainActivity {
        if (name != null) signIn(name, code)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        return activity
    }

    private fun View.find(id: Int): View = findViewById<View>(id)!!

    private fun View.text(id: Int) = (find(id) as TextView).text.toString()

    /**
     * childCount covers only laid-out rows, so this reads what is on screen. The h900dp screen
     * lets all five produce rows be laid out.
     */
    private fun rows(list: RecyclerView, id: Int) = (0 until list.childCount).map { list.getChildAt(it).text(id) }

    private fun row(list: RecyclerView, position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView

    private fun order(activity: MainActivity, vararg positions: Int): RecyclerView {
        positions.forEach { click(row(activity.binding.include.rvItems, it)) }
        return activity.binding.include.rvOrder
    }

    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    private fun title(dialog: Dialog) = dialog.window!!.decorView.text(androidx.appcompat.R.id.alertTitle)

    /**
     * The app shows both AppCompat and framework alert dialogs, the remove prompt being a
     * framework one, so the button comes from whichever type this is.
     */
    private fun button(dialog: Dialog, which: Int): Button =
        if (dialog is AlertDialog) dialog.getButton(which) else (dialog as android.app.AlertDialog).getButton(which)

    private fun field(dialog: Dialog, id: Int) = dialog.findViewById<TextInputLayout>(id)!!.editText!!

    private fun click(view: View) {
        view.performClick()
        settle()
    }

    private fun menu(activity: MainActivity, id: Int) {
        shadowOf(activity).clickMenuItem(id)
        settle()
    }

    /**
     * OK follows both fields: disabled with the name alone, enabled with both, and disabled again
     * once the name is cleared. Confirming stores both values and loads the five produce rows.
     */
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
        assertEquals(5, activity.binding.include.rvItems.childCount)
    }

    @Test
    fun wrongCodeShowsCustomerNotFoundAndTryAgainRefillsTheSavedDetails() {
        // The positive button reopens Customer Details filled with the saved name and the rejected
        // code.
        start(code = "999")
        assertEquals("Customer Not Found", title(dialog()))
        click(button(dialog(), BUTTON_POSITIVE))
        assertEquals("Customer Details", title(dialog()))
        assertEquals("Corner Cafe", field(dialog(), R.id.txtName).text.toString())
        assertEquals("999", field(dialog(), R.id.txtCode).text.toString())
    }

    @Test
    fun cancelShowsCustomerNotFoundAndCloseAppCloses() {
        // Cancelling the details counts as not found, and that dialog's negative button finishes
        // the activity.
        val activity = start(name = null)
        click(button(dialog(), BUTTON_NEGATIVE))
        assertEquals("Customer Not Found", title(dialog()))
        click(button(dialog(), BUTTON_NEGATIVE))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun unknownCustomerOrNonNumericCodeIsNotFound() {
        for ((name, code) in listOf("Nobody" to "1234", "Corner Cafe" to "12a")) {
            // Drops the previous pass's dialogs so getLatestDialog sees only this start's dialog.
            ShadowDialog.reset()
            val activity = start(name, code)
            assertEquals("Customer Not Found", title(dialog()))
            assertEquals(0, activity.binding.include.rvItems.childCount)
        }
    }

    @Test
    fun returningCustomerSeesProduceWithOutOfStockInRed() {
        // A matching saved customer sees no dialog; the last row is red and the first is black.
        val items = start().binding.include.rvItems
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(listOf("Apples", "Bananas", "Cauliflower", "Potatoes", "Watermelon"), rows(items, R.id.txtItem))
        assertEquals(Color.RED, (row(items, 4).find(R.id.txtItem) as TextView).currentTextColor)
        assertEquals(Color.BLACK, (row(items, 0).find(R.id.txtItem) as TextView).currentTextColor)
    }

    @Test
    fun searchFiltersProduceIgnoringCase() {
        val activity = start()
        (activity.binding.toolbar.menu.findItem(R.id.action_search).actionView as SearchView).setQuery("aN", false)
        // Of the five names only Bananas contains "an" in any case, so the mixed-case query shows
        // that matching ignores case.
        settle()
        assertEquals(listOf("Bananas"), rows(activity.binding.include.rvItems, R.id.txtItem))
    }

    @Test
    fun tapAddsOnceAndOutOfStockIsRefused() {
        val activity = start()
        // Positions 0, 0 and 3 tap Apples twice and Potatoes once, yet Apples is listed once.
        // Position 4, the red row, gives a toast and adds nothing.
        val order = order(activity, 0, 0, 3)
        assertEquals(listOf("Apples", "Potatoes"), rows(order, R.id.txtItemName))
        order(activity, 4)
        assertEquals("Temporarily out of stock", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("Apples", "Potatoes"), rows(order, R.id.txtItemName))
    }

    @Test
    fun orderRowUnitsStepsAndRounding() {
        val order = order(start(), 1, 2)
        val bananas = row(order, 0)
        // Bananas offers KG and Box but not Each, and starts on KG with its kg label shown.
        assertEquals(listOf(true, false, true), listOf(R.id.rbKG, R.id.rbEach, R.id.rbBox).map { bananas.find(it).isEnabled })
        assertTrue((bananas.find(R.id.rbKG) as Checkable).isChecked)
        assertEquals(View.VISIBLE, bananas.find(R.id.txtKG).visibility)
        // From 1.0, one whole step gives 2.0 and six fine steps give 2.6. Box then shows the whole
        // number 3, disables the fine plus step and hides txtG.
        click(bananas.find(R.id.btnPlus))
        repeat(6) { click(bananas.find(R.id.btnPlus2)) }
        assertEquals("2.6", bananas.text(R.id.lblQty))
        click(bananas.find(R.id.rbBox))
        assertEquals("3", bananas.text(R.id.lblQty))
        assertFalse(bananas.find(R.id.btnPlus2).isEnabled)
        assertEquals(View.INVISIBLE, bananas.find(R.id.txtG).visibility)
        val cauliflower = row(order, 1)
        // Cauliflower starts on Each, where the fine minus step is disabled.
        assertTrue((cauliflower.find(R.id.rbEach) as Checkable).isChecked)
        assertFalse(cauliflower.find(R.id.btnMinus2).isEnabled)
    }

    @Test
    fun reachingZeroAsksToRemoveNoRestoresYesRemoves() {
        val order = order(start(), 0)
        val apples = row(order, 0)
        // One whole step takes the starting 1.0 to zero, which asks first; No puts 1.0 back.
        click(apples.find(R.id.btnMinus))
        assertEquals("Remove Item?", shadowOf(dialog() as android.app.AlertDialog).title)
        click(button(dialog(), BUTTON_NEGATIVE))
        assertEquals("1.0", apples.text(R.id.lblQty))
        // Ten fine steps take 1.0 to 2.0, so two whole steps reach zero and ask again.
        repeat(10) { click(apples.find(R.id.btnPlus2)) }
        repeat(2) { click(apples.find(R.id.btnMinus)) }
        assertTrue(dialog().isShowing)
        click(button(dialog(), BUTTON_NEGATIVE))
        repeat(2) { click(apples.find(R.id.btnPlus)) }
        // Reaching zero by fine steps asks as well, and Yes removes the only row.
        repeat(30) { click(apples.find(R.id.btnMinus2)) }
        assertTrue(dialog().isShowing)
        click(button(dialog(), BUTTON_POSITIVE))
        assertEquals(0, order.adapter!!.itemCount)
    }

    @Test
    fun swipeRemovesRowAndLaterRowsFollow() {
        val order = order(start(), 0, 1)
        // Presses at mid-height of row 0 and drags from x 10 to 610 in ten 60-pixel moves over 110
        // ms.
        val y = row(order, 0).let { it.top + it.height / 2f }
        val t = SystemClock.uptimeMillis()
        order.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, y, 0))
        for (i in 1..10) order.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10f + i * 60, y, 0))
        order.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 610f, y, 0))
        settle()
        // Apples is gone and Bananas is now row 0. Its remove message names Bananas, which shows
        // the moved row refers to its own item.
        assertEquals(listOf("Bananas"), rows(order, R.id.txtItemName))
        click(row(order, 0).find(R.id.btnMinus))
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
        // The controller is kept so this activity can be paused once the order is built.
        signIn("Corner Cafe", "1234")
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        settle()
        val bananas = row(order(controller.get(), 1), 0)
        // Box shows 1.0 as 1, and one whole step makes it 2.
        click(bananas.find(R.id.rbBox))
        click(bananas.find(R.id.btnPlus))
        controller.pause()
        // A start with the wrong code is also paused, yet the order still comes back below, so
        // that pause leaves the kept order alone.
        signIn("Corner Cafe", "999")
        Robolectric.buildActivity(MainActivity::class.java).setup().pause()
        val order = start().binding.include.rvOrder
        settle()
        assertEquals(listOf("Bananas"), rows(order, R.id.txtItemName))
        assertTrue((row(order, 0).find(R.id.rbBox) as Checkable).isChecked)
        assertEquals("2", row(order, 0).text(R.id.lblQty))
    }

    @Test
    fun orderAddressIsReadOrFallsBack() {
        start()
        // After a start, the order address from the stub data sits in preferences. With a record
        // lacking it, the fallback contact text is stored instead.
        assertEquals("orders@greengrocer.example", prefs.getString("orderaddress", null))
        val data = File.createTempFile("firestore", ".json").apply { deleteOnExit() }
        data.writeText("""{"customers": {"Corner Cafe": {"accesscode": 1234}}}""")
        System.setProperty("firestore.json", data.path)
        start()
        assertEquals("Contact Maple Valley Greengrocers", prefs.getString("orderaddress", null))
    }

    @Test
    fun emailOrderSendsTheConfirmedOrder() {
        // One semicolon-separated CC preference is expected to arrive as two EXTRA_CC entries.
        prefs.edit().putString("cc", "boss@cafe.example;chef@cafe.example").commit()
        val activity = start()
        order(activity, 0)
        menu(activity, R.id.action_email)
        // The last AppCompat AlertDialog shown is the order confirmation, whatever else was shown
        // before it.
        val confirm = ShadowDialog.getShownDialogs().last { it is AlertDialog }
        assertEquals("Confirm Your Order", title(confirm))
        click(field(confirm, R.id.txtDeliveryDate))
        val picker = dialog() as DatePickerDialog
        // DatePicker months count from zero, so month 11 appears as 12 in the day/month/year text.
        picker.datePicker.updateDate(2026, 11, 24)
        click(picker.getButton(BUTTON_POSITIVE))
        assertEquals("24/12/2026", field(confirm, R.id.txtDeliveryDate).text.toString())
        field(confirm, R.id.txtAdditionalInfo).setText("Back door")
        click(button(confirm, BUTTON_POSITIVE))

        // The order leaves as a chooser around a plain-text email. It carries the order address as
        // recipient, a subject naming the customer, and CRLF-separated lines running from the
        // order date through the delivery date and items to the additional info.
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
        // The about dialog shows the version text in txtVersion.
        assertTrue(dialog().window!!.decorView.text(R.id.txtVersion).contains("1.6"))
    }
}
