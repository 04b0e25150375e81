/*
 * Runs the ordering screen. On start it checks the stored customer name and code against the
 * Firestore "customers" collection, and only after a match does it load the produce catalogue,
 * restore the last saved order and fetch the address orders are sent to. Tapping a catalogue row
 * adds a copy of it to the order, or flashes the existing entry, and swiping an order row removes
 * it. The order lives in orderItems, which the order adapter, the JSON copy in shared preferences
 * and the email body builder all use. The search box refilters stockItems into a new adapter on
 * every keystroke, and confirming builds a plain-text email that is handed to an app chooser.
 */
package com.solrovik.gardencityproduce

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.app.DatePickerDialog
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solrovik.gardencityproduce.databinding.AboutLayoutBinding
import com.solrovik.gardencityproduce.databinding.ActivityMainBinding
import com.solrovik.gardencityproduce.databinding.CustomerDetailsBinding
import com.solrovik.gardencityproduce.databinding.SubmitOrderBinding
import com.google.firebase.firestore.FirebaseFirestore
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class MainActivity : AppCompatActivity() {
    
    lateinit var binding : ActivityMainBinding
    /**
     * One Firestore handle serves every read here: customers, produce and the mailto document.
     */
    private val db = FirebaseFirestore.getInstance()
    /**
     * This is a var because loadOrderList swaps in a whole new deserialized list, so
     * setOrderAdapter must run after that for the adapter to wrap the same instance that
     * saveOrderList writes out.
     */
    private var orderItems: ArrayList<OrderItem> = ArrayList()
    /**
     * Only getData's success listener fills this list, so a search run before the catalogue
     * arrives shows an empty list.
     */
    private val stockItems = ArrayList<OrderItem>()
    /**
     * Stays false until validation succeeds and loadOrderList runs, so pausing while the customer
     * dialog is up never overwrites the saved order with an empty list.
     */
    private var orderLoaded = false
    /**
     * Held so setOrderAdapter can detach the previous helper before attaching a new one, which
     * keeps rvOrder from getting a second swipe handler each time the adapter is rebuilt.
     */
    private var itemTouchHelper: ItemTouchHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        // Nothing else loads here, because the catalogue, the saved order and the order address
        // all wait for validateCustomer to find a match.
        checkCustomerDetails()

    }

    override fun onPause() {
        super.onPause()
        if (orderLoaded)
            saveOrderList()
    }

    /**
     * The search string must already be lowercase; both callers lower it with the default locale,
     * the same one used for item names. It is a substring match, so "app" finds both "Apples" and
     * "Pineapple", and an empty string matches every item, which restores the full list once the
     * box is cleared. Each call builds a new adapter over a fresh filtered list.
     */
    fun searchItems(searchString: String) {
        val searchItems = ArrayList<OrderItem>()

        for (item in stockItems) {
            if (item.itemName.lowercase(Locale.getDefault()).contains(searchString)) {
                searchItems.add(item)
            }
        }

        binding.include.rvItems.layoutManager = LinearLayoutManager(this)
        binding.include.rvItems.adapter = ItemsAdapter(
            searchItems,
            this,
            ::rowClicked
        )
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_main, menu)

        val searchItem = menu.findItem(R.id.action_search)
        val searchView = searchItem.actionView as SearchView
        // Keeps the full-screen extract editor from opening in landscape, so the filtered list
        // stays visible while the user types.
        searchView.imeOptions = searchView.imeOptions or EditorInfo.IME_FLAG_NO_EXTRACT_UI

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                query?.apply {
                    val searchString = query.lowercase(Locale.getDefault())
                    searchItems(searchString)
                }

                // Both callbacks return true, which tells the SearchView the query was handled and
                // skips its default action.
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                newText?.apply {
                    val searchString = newText.lowercase(Locale.getDefault())
                    searchItems(searchString)
                }

                return true
            }

        })

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        when (item.itemId) {
            R.id.action_email -> {
                confirmOrder()
                return true
            }
            R.id.action_clearorder -> {
                clearOrder()
                return true
            }
            R.id.action_settings -> {
                startActivity(Intent(this, SettingsActivity::class.java))
                return true
            }
            R.id.action_about -> {
                showAbout()
                return true
            }
        }
        // Ids not handled above go to the superclass.
        return super.onOptionsItemSelected(item)
    }

    private fun clearOrder() {
        val dialog = AlertDialog.Builder(this)
            .setTitle("Clear Order?")
            .setMessage("This will remove all items from your order.")
            .setPositiveButton("Yes") { _, _ ->
                orderItems.clear()
                // The whole list was emptied, so the adapter is refreshed in full, and saving at
                // once means a later restore brings back an empty order rather than the old one.
                binding.include.rvOrder.adapter?.notifyDataSetChanged()

                saveOrderList()
            }
            .setNegativeButton("No") { _, _ -> }
            .create()

        dialog.show()

    }

    private fun showAbout() {
        val aboutBinding = AboutLayoutBinding.inflate(layoutInflater)
        aboutBinding.txtVersion.text = String.format(getString(R.string.version_name, "1.6"))

        val dialog = AlertDialog.Builder(this)
            .setView(aboutBinding.root)
            .setPositiveButton("Ok") { _, _ -> }
            .create()

        dialog.show()
    }

    //gets called when user click on an item
    //checks if the item is already in orders, and adds to orders if not
    internal fun rowClicked(orderItem: OrderItem, noStock: Boolean) {
        // The items adapter supplies noStock, and out-of-stock rows only show a toast. A new
        // OrderItem is built from the name and fields so the order entry is a separate object from
        // the catalogue entry. Entries are matched by name, so the same product is never added
        // twice.
        if (noStock == false) {
            val newOrderItem = OrderItem(orderItem.itemName, orderItem.itemFields)

            orderItems.forEachIndexed { index, item ->
                if (item.itemName == newOrderItem.itemName) {
                    Log.d("SCROLLING", "Scroll to position $index")
                    binding.include.rvOrder.scrollToPosition(index)
                    // Right after a scroll the row may not be laid out yet, so this can be null;
                    // the ?. calls then skip the green flash.
                    val vHolder = binding.include.rvOrder.findViewHolderForAdapterPosition(index)
                    vHolder?.itemView?.setBackgroundColor(Color.GREEN)
                    // The colour the row fades back to depends on whether its index is even: index
                    // 2 returns to rgb(245, 241, 240) and index 3 to transparent.
                    val bgColor =
                        if (index % 2 == 0) Color.rgb(245, 241, 240) else Color.TRANSPARENT
                    animateBGColor(vHolder?.itemView, bgColor)
                    // Because forEachIndexed is inline, this return leaves rowClicked itself, so
                    // the add below and the count log are skipped.
                    return
                }
            }
            orderItems.add(newOrderItem)

            // Passing false makes setOrderAdapter scroll to the last row, which is the item just
            // added.
            setOrderAdapter(false)
        } else {
            Toast.makeText(this, "Temporarily out of stock", Toast.LENGTH_SHORT).show()
        }
        Log.d("DEBUG", "Order Items Count: ${orderItems.size}")
    }

    //animates the order item fading from green to background color after adding to order
    private fun animateBGColor(view: View?, backgroundTo: Int) {
        // ObjectAnimator calls the view's setBackgroundColor through the "backgroundColor"
        // property name, and ArgbEvaluator blends each colour channel from green to the target
        // over 500 ms.
        val backgroundAnimate = ObjectAnimator.ofObject(
            view, "backgroundColor", ArgbEvaluator(),
            Color.GREEN, backgroundTo
        )
        backgroundAnimate.duration = 500
        backgroundAnimate.start()
    }

    //gets all items from firestore 'produce' collection and display them on the main activity
    private fun getData() {
        db.collection("produce")
            .get()
            .addOnSuccessListener { result ->
                for (document in result) {
                    // Each document becomes an OrderItem named by its document id, holding a copy
                    // of all its fields.
                    val fieldsMap: MutableMap<String, Any?> = mutableMapOf()
                    Log.d("Debug", "${document.id} => ${document.data}")
                    document.data.forEach { (field, value) ->
                        Log.d("Debug", field)
                        fieldsMap[field] = value
                    }
                    val orderItem = OrderItem(document.id, fieldsMap)

                    stockItems.add(orderItem)

                }
                // The catalogue adapter is set only after every document has been added, so the
                // list shows the whole catalogue at once.
                runOnUiThread {
                    binding.include.rvItems.layoutManager = LinearLayoutManager(this)
                    binding.include.rvItems.adapter = ItemsAdapter(
                        stockItems,
                        this,
                        ::rowClicked
                    )
                }
            }
            .addOnFailureListener { exception ->
                Log.d("Debug", "Error getting documents: ", exception)
            }
    }

    //called to set the order adapter - if loading = true then loading previous order, else new order
    private fun setOrderAdapter(loading: Boolean) {
        // The new adapter wraps whichever list orderItems points to at this moment.
        binding.include.rvOrder.layoutManager = LinearLayoutManager(this)
        binding.include.rvOrder.adapter = OrdersAdapter(orderItems, this)
        if (!loading)
            // When called from rowClicked the list holds at least one item, so size - 1 is the row
            // just added.
            binding.include.rvOrder.scrollToPosition(orderItems.size - 1)

        //Set up the swipe to remove function
        val swipeHandler = object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {
            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean = false

            // A swipe in either direction removes the row at that position through
            // OrdersAdapter.removeAt.
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                (binding.include.rvOrder.adapter as OrdersAdapter).removeAt(viewHolder.adapterPosition)
            }
        }

        // Detaching the old helper first means only the new callback responds to swipes.
        itemTouchHelper?.attachToRecyclerView(null)
        itemTouchHelper = ItemTouchHelper(swipeHandler)
        itemTouchHelper?.attachToRecyclerView(binding.include.rvOrder)
    }

    //converts the list of current order items to Json and saves it to shared preferences
    //called when user exits main activity
    private fun saveOrderList() {
        val sharedPreferences: SharedPreferences =
            this.getSharedPreferences("shared preferences", MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        var gson = Gson()
        // The plain Gson instance is used only to get a builder; serializeNulls keeps null field
        // values in the JSON, so map entries with null values survive the round trip.
        val json = gson.newBuilder().serializeNulls().create().toJson(orderItems)
        editor.putString("lastorder", json)
        // apply writes in the background, so onPause does not wait on disk.
        editor.apply()
    }

    private fun loadOrderList() {
        val sharedPreferences: SharedPreferences =
            this.getSharedPreferences("shared preferences", MODE_PRIVATE)
        val gson = Gson()
        val json = sharedPreferences.getString("lastorder", null)
        // This is set before the null check, so a first run with no saved order still turns on
        // saving in onPause.
        orderLoaded = true
        if (json != null) {
            // The TypeToken keeps the element type, so Gson builds OrderItem objects rather than
            // plain maps.
            val orderItemType = object : TypeToken<ArrayList<OrderItem>>() {}.type
            orderItems = gson.fromJson(json, orderItemType)
            // Passing true skips the scroll to the end. When nothing was saved, no order adapter
            // exists until the first row click.
            setOrderAdapter(true)
        }
    }

    //get the email address to send the order to
    private fun getOrderAddress() {
        db.collection("mailto")
            .document("orderto")
            .get()
            .addOnSuccessListener { result ->
                var mailTo: String? = result.getString("email")
                // If the email field is missing or blank, the fallback text is stored instead and
                // ends up as the order email's recipient.
                if (mailTo == null || mailTo.trim() == "")
                    mailTo = "Contact Maple Valley Greengrocers"
                val sharedPref = PreferenceManager.getDefaultSharedPreferences(this)
                val editor = sharedPref.edit()
                // Stored in the default preferences, which is where sendOrder reads
                // "orderaddress".
                editor.putString("orderaddress", mailTo.trim())
                editor.apply()
            }
            .addOnFailureListener { exception ->
                Log.d("Debug", "Error getting email address: ", exception)
            }
    }

    private fun confirmOrder() {
        val submitOrderBinding = SubmitOrderBinding.inflate(layoutInflater)

        val txtDeliveryDate: EditText? = submitOrderBinding.txtDeliveryDate.editText
        val txtAdditionalInfo: EditText? = submitOrderBinding.txtAdditionalInfo.editText

        val dialog = AlertDialog.Builder(this)
            .setView(submitOrderBinding.root)
            .setTitle("Confirm Your Order")
            .setPositiveButton("Confirm") { _, _ ->
                sendOrder(txtDeliveryDate?.text.toString(), txtAdditionalInfo?.text.toString())
            }
            .setNegativeButton("Cancel") { _, _ -> }
            .create()

        dialog.show()

        // The click listener handles taps while the field already has focus; the focus listener
        // handles the first tap, which only moves focus.
        txtDeliveryDate?.setOnClickListener {
            showDatePicker(txtDeliveryDate)
        }

        txtDeliveryDate?.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus)
                showDatePicker(txtDeliveryDate)
        }

    }

    /**
     * The picker opens on today's date, taken from the default-locale Calendar.
     */
    private fun showDatePicker(ddView: EditText) {
        val c = Calendar.getInstance()
        val year = c.get(Calendar.YEAR)
        val month = c.get(Calendar.MONTH)
        val day = c.get(Calendar.DAY_OF_MONTH)

        val datePickerDialog =
            DatePickerDialog(
                this,
                { view, year, monthOfYear, dayOfMonth ->
                    // Display Selected date in textbox
                    ddView.setText("$dayOfMonth/${monthOfYear + 1}/$year")
                }, year, month, day
            )
        datePickerDialog.show()
    }

    private fun sendOrder(deliveryDate: String, additionalInfo: String) {
        val context = this
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(context)
        // The "cc" setting is split on semicolons, so "a@x;b@y" becomes two CC entries, while an
        // empty setting gives one empty entry.
        val ccAddresses = sharedPref.getString("cc", "")?.split(";")?.toTypedArray()

        val intent = Intent(Intent.ACTION_SEND)
        intent.data = Uri.parse("mailto:")
        intent.type = "text/plain"
        intent.putExtra(
            Intent.EXTRA_EMAIL,
            arrayOf(sharedPref?.getString("orderaddress", "")?.trim())
        )
        intent.putExtra(Intent.EXTRA_CC, ccAddresses)
        intent.putExtra(
            Intent.EXTRA_SUBJECT,
            "Order from ${sharedPref.getString("customername", "")}"
        )
        // The body is built from orderItems at the moment of sending.
        intent.putExtra(Intent.EXTRA_TEXT, formatOrder(deliveryDate, additionalInfo))

        //let the user pick an email app, reporting any failure
        try {
            // The chooser lets the user pick which app sends the message, and any exception it
            // throws is shown as a long toast.
            startActivity(Intent.createChooser(intent, "Choose Email Client..."))
        } catch (ex: Exception) {
            Toast.makeText(context, ex.message, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Lines end in CRLF. Each order line shows the name, the quantity to one decimal place in the
     * default locale, and the unit label found by indexing perString with per, e.g. qty 2.5 whose
     * per picks "kg" gives "Carrots - 2.5 (kg)".
     */
    private fun formatOrder(deliveryDate: String, additionalInfo: String): String {
        var orderStr = "Order Date: ${getDateTime()}"
        orderStr += "\r\nRequested Delivery Date: $deliveryDate"
        orderStr += "\r\n\r\n"

        for (item: OrderItem in orderItems) {
            val quant = String.format("%.1f", item.qty)
            orderStr += "${item.itemName} - $quant (${(item.perString)[item.per]})\r\n"
        }
        orderStr += "\r\nAdditional Info / Comments\r\n$additionalInfo"
        return orderStr
    }

    private fun getDateTime(): String {
        val current = Date()
        // Uses the default locale's date-time style, so the order date's format follows device
        // settings.
        val df = DateFormat.getDateTimeInstance()
        val answer: String = df.format(current)
        Log.d("answer", answer)
        return answer
    }

    private fun checkCustomerDetails() {
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(this)
        val customerName = sharedPref.getString("customername", "")
        val customerCode = sharedPref.getString("customercode", "")

        // Both stored values must be non-empty to skip the prompt; otherwise the details dialog is
        // shown, prefilled with whatever is stored.
        if (customerName != "" &&  customerCode != "") {
            validateCustomer(customerName!!, customerCode!!)
        } else {
            getCustomerDetails()
        }

    }

    private fun getCustomerDetails() {
        val context = this
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(context)

        val customerDetailsBinding = CustomerDetailsBinding.inflate(layoutInflater)



        // Not cancelable, so back and outside taps do nothing: the user must press Ok, which saves
        // and validates, or Cancel, which opens the invalid-customer dialog.
        val dialog = AlertDialog.Builder(context)
            .setView(customerDetailsBinding.root)
            .setTitle("Customer Details")
            .setCancelable(false)
            .setPositiveButton("Ok") { _, _ ->
                val editor = sharedPref.edit()
                editor.putString("customername", customerDetailsBinding.txtName.editText?.text.toString())
                editor.putString("customercode", customerDetailsBinding.txtCode.editText?.text.toString())
                editor.apply()

                validateCustomer(
                    customerDetailsBinding.txtName.editText?.text.toString(),
                    customerDetailsBinding.txtCode.editText?.text.toString()
                )

            }
            .setNegativeButton("Cancel") { _, _ ->
                showInvalidCustomer()
            }

        // Prefilling the stored values means that after a failed check the user can correct the
        // details rather than retype them.
        customerDetailsBinding.txtName.editText?.setText(sharedPref.getString("customername",""))
        customerDetailsBinding.txtCode.editText?.setText(sharedPref.getString("customercode",""))


        val customerDialog = dialog.create()
        customerDialog.show()

        // getButton returns the button only after show(), which is why this check comes after
        // showing the dialog.
        if (customerDetailsBinding.txtName.editText?.text?.length == 0 ||
            customerDetailsBinding.txtCode.editText?.text?.length == 0
        ) {
            customerDialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = false
        }

        //only enable Ok once both name and code are filled in
        customerDetailsBinding.txtName.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                customerDialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled =
                    !(s.isNullOrEmpty() || customerDetailsBinding.txtCode.editText?.text.isNullOrEmpty())
            }
        })

        customerDetailsBinding.txtCode.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                customerDialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled =
                    !(s.isNullOrEmpty() || customerDetailsBinding.txtName.editText?.text.isNullOrEmpty())
            }
        })

    }

    //validates customer name and code against customers list in firestore
    private fun validateCustomer(customerName:String, customerCode:String) {
        // The customer name is used as the document id, so the lookup is an exact, case-sensitive
        // match.
        db.collection("customers")
            .document(customerName)
            .get()
            .addOnSuccessListener { result ->
                if(result.exists()) {

                    // The code typed in is parsed to a Long and compared with the stored number,
                    // so non-numeric input becomes null and counts as a mismatch.
                    val code = result.get("accesscode") as Number
                    try {
                        if (code == customerCode.toLongOrNull()) {
                            // Only a matching code reaches the catalogue fetch, the order restore
                            // (which enables save-on-pause) and the address fetch.
                            getData()
                            loadOrderList()
                            getOrderAddress()
                        } else {
                            showInvalidCustomer()
                        }
                    } catch (ex: Exception) {
                        Log.d("ERROR", "Customer Code: $ex")
                    }

                } else {
                    showInvalidCustomer()
                }
            }
            .addOnFailureListener { exception ->
                Log.d("Debug", "Error validating customer: ", exception)
            }
    }

    //called if customer cannot be validated
    //gives option to reenter details or close app
    private fun showInvalidCustomer() {
        val dialog = AlertDialog.Builder(this)
            .setTitle("Customer Not Found")
            .setMessage("The customer details you entered weren't able to be validated. Please call Maple Valley Greengrocers for assistance.")
            .setPositiveButton("Try Again") { _, _ -> getCustomerDetails() }
            .setNegativeButton("Close App") { _, _ ->
                finishAffinity()
            }
            .create()

        dialog.show()
    }
    
}
