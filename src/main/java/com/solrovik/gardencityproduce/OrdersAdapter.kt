/*
 * Lets the user edit the quantity and unit of each OrderItem in orderList, and writes every change
 * straight into the item objects. Binding enables only the radio buttons whose tag matches a key
 * in the item's fields and picks a default unit when per is 99. It then wires the whole and tenth
 * quantity steps, where tenth steps work only for KG. When the quantity drops to zero, a dialog
 * asks whether to remove the item. removeAt drops the item, resets its unit and tells RecyclerView
 * to rebind the rows that follow.
 */
package com.solrovik.gardencityproduce

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solrovik.gardencityproduce.databinding.OrderRowBinding

class OrdersAdapter (val orderList:ArrayList<OrderItem>, val context: Context): RecyclerView.Adapter<OrderItemViewHolder>(){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderItemViewHolder {
        val binder = OrderRowBinding.inflate(LayoutInflater.from(context), parent, false)
        val  view =  binder.root
        return OrderItemViewHolder(view, binder)
    }

    override fun getItemCount(): Int {
        return orderList.size
    }

    override fun onBindViewHolder(holder: OrderItemViewHolder, position: Int) {
        val thisItem=orderList[position]
        holder.itemName.text=thisItem.itemName

        //default for kg, each and box radio buttons
       holder.kg.isEnabled = false
        holder.each.isEnabled = false
        holder.box.isEnabled = false

        //item field keys are matched against the radio button tags
        val map = thisItem.itemFields
        val radioButtons = arrayOf(holder.kg, holder.each, holder.box)

        //enable the radio buttons that have a matching field
        for (eachItem in map.entries.iterator()) {
            //search all radio buttons
            for (idx in 0..2) {
                    // A button is enabled only when its tag equals a field key. Keys with no
                    // matching button are ignored, and break stops the search at the first match.
                    if (radioButtons[idx].tag == eachItem.key) {
                        radioButtons[idx].isEnabled = true
                        break
                    }
            }
        }
        //if given 99, then there's no button previously chosen for this item
        if (thisItem.per == 99) {
            //default radio to leftmost enabled button
            if (holder.kg.isEnabled) {
                // KG is preferred over Each, and Each over Box. If no button is enabled, per stays
                // 99 and nothing is checked.
                holder.kg.isChecked = true
                thisItem.per = 0
            } else if (holder.each.isEnabled) {
                holder.each.isChecked = true
                thisItem.per = 1
            } else
                if (holder.box.isEnabled) {
                    holder.box.isChecked = true
                    thisItem.per = 2
                }
            }
        else
            radioButtons[thisItem.per].isChecked=true
        // The tenth-step buttons are active only when the unit is KG.
        setGramButtonsEnabled(holder, if (thisItem.per==0) true else false)
        val showWeightLabels = if (thisItem.per==0) View.VISIBLE else View.INVISIBLE
        showWeightLabels(showWeightLabels, holder)
        // KG shows one decimal. Other units round for display only, so a qty of 1.5 shows as "2"
        // while the stored value stays 1.5.
        val format=if (thisItem.per==0) "%.1f" else "%.0f"
        holder.qty.text=String.format(format, thisItem.qty)

        //functionality for qty buttons
        holder.plusButton.setOnClickListener{
            // The format is worked out at click time because the unit can change after binding
            // through the radio listeners.
            val format = if (thisItem.per == 0) "%.1f" else "%.0f"
            thisItem.qty += 1
            holder.qty.text = String.format(format, thisItem.qty)
        }
        holder.plusButton2.setOnClickListener{
            val format = if (thisItem.per == 0) "%.1f" else "%.0f"
            // Repeated 0.1 float steps drift slightly, so qty is kept rounded to one decimal.
            thisItem.qty = Math.round((thisItem.qty + .1F) * 10) / 10f
            holder.qty.text = String.format(format, thisItem.qty)
        }
        holder.minusButton.setOnClickListener{
            val oldQty=thisItem.qty
            val format = if (thisItem.per == 0) "%.1f" else "%.0f"
            // Quantity is clamped at zero. For example, 0.5 becomes -0.5, is clamped to 0, and
            // then the remove dialog opens with oldQty 0.5.
            thisItem.qty -= 1
            if (thisItem.qty < 0)
                thisItem.qty = 0f
            holder.qty.text=String.format(format, thisItem.qty)
            // The exact comparison with 0f holds because the clamp sets exactly 0f and tenth steps
            // are rounded to one decimal.
            if (thisItem.qty==0f)
                // oldQty is passed along so that answering "No" can restore the value from before
                // this click.
                confirmItemRemove(position, holder, oldQty)
        }
        holder.minusButton2.setOnClickListener{
            val oldQty=thisItem.qty
            val format = if (thisItem.per == 0) "%.1f" else "%.0f"
            // Uses the same rounding as the tenth-step plus button. For example, 0.1 minus 0.1
            // rounds to exactly 0, which triggers the remove dialog.
            thisItem.qty = Math.round((thisItem.qty - .1F) * 10) / 10f
            Log.d("DEBUG", "thisItem.qty="+thisItem.qty)
            if (thisItem.qty < 0)
                thisItem.qty = 0f
            holder.qty.text=String.format(format,thisItem.qty)
            if (thisItem.qty==0f)
                confirmItemRemove(position, holder, oldQty)
        }
        //click listeners for radio (per) buttons
        holder.kg.setOnClickListener {
            // Switching units also rounds the quantity to a whole number through adjustQty, even
            // for KG.
            thisItem.per=0
            setGramButtonsEnabled(holder, true)
            val showWeightLabels = if (thisItem.per==0) View.VISIBLE else View.INVISIBLE
            showWeightLabels(showWeightLabels, holder)
            adjustQty(thisItem, holder)
        }
        holder.each.setOnClickListener {
            thisItem.per=1
            setGramButtonsEnabled(holder, false)
            adjustQty(thisItem, holder)
            val showWeightLabels = if (thisItem.per==0) View.VISIBLE else View.INVISIBLE
            showWeightLabels(showWeightLabels, holder)
        }
        holder.box.setOnClickListener {
            thisItem.per=2
            setGramButtonsEnabled(holder, false)
            adjustQty(thisItem,holder)
            val showWeightLabels = if (thisItem.per==0) View.VISIBLE else View.INVISIBLE
            showWeightLabels(showWeightLabels, holder)
        }
        // Runs on every bind, because the colour depends on the position the row currently has.
        setBGColor(position, holder)
    }

    /**
     * INVISIBLE hides the weight labels but keeps their layout space, so the row does not shift
     * when the unit changes.
     */
    fun showWeightLabels(show:Int, holder:OrderItemViewHolder) {
        holder.txtG.visibility=show
        holder.txtKG.visibility=show
    }

    /**
     * The background is swapped as well as the enabled state, so disabled tenth buttons look gray.
     */
    fun setGramButtonsEnabled(holder: OrderItemViewHolder, isEnabled: Boolean) {
        holder.plusButton2.isEnabled = isEnabled
        holder.minusButton2.isEnabled = isEnabled
        if (isEnabled) {
            holder.plusButton2.setBackgroundResource(R.drawable.circle_button)
            holder.minusButton2.setBackgroundResource(R.drawable.circle_button)
        }
        else {
            holder.plusButton2.setBackgroundResource(R.drawable.circle_button_gray)
            holder.minusButton2.setBackgroundResource(R.drawable.circle_button_gray)
        }
    }

    /**
     * adjust the qty to be relevant to the unit specified: the qty is rounded to a whole number
     * and shown with one decimal for KG, none for EACH or BOX
     */
    fun adjustQty(thisItem: OrderItem, holder: OrderItemViewHolder) {
        val format = if (thisItem.per == 0) "%.1f" else "%.0f"
        // Math.rint rounds halves to the even neighbour, so 2.5 becomes 2.0 and 3.5 becomes 4.0,
        // while 1.3 becomes 1.0.
        thisItem.qty = Math.rint(thisItem.qty.toDouble()).toFloat()
        holder.qty.text= String.format(format, thisItem.qty)
    }

    fun setBGColor(position: Int, holder: OrderItemViewHolder) {
        // Even positions get the light tint and odd positions are set transparent, so reused rows
        // never keep a stale colour.
        if (position % 2 == 0)
            holder.thisView.setBackgroundColor(Color.rgb(245, 241,240))
        else
            holder.thisView.setBackgroundColor(Color.TRANSPARENT)
    }
    fun removeAt(passedPosition:Int) {
        // per is reset before removal, so if this item is bound again, onBindViewHolder treats it
        // as having no unit chosen and picks a default.
        orderList[passedPosition].per=99
        orderList.removeAt(passedPosition)
        notifyItemRemoved(passedPosition)
        // Rebinds every row after the removed one, so their captured positions and alternating
        // backgrounds match their new places.
        notifyItemRangeChanged(passedPosition, orderList.size)
    }
    private fun confirmItemRemove(position: Int, holder:OrderItemViewHolder, oldQty:Float) {
        val thisItem = orderList[position]
        // The dialog cannot be dismissed, so the user must choose. "Yes" removes the item at the
        // position captured when the row was bound. "No" restores oldQty and redraws the label in
        // the current unit's format.
        val dialog = AlertDialog.Builder(context)
            .setTitle("Remove Item?")
            .setMessage("Remove " + thisItem.itemName + " from the order?")
            .setCancelable(false)
            .setPositiveButton("Yes") { dialog, which -> removeAt(position) }
            .setNegativeButton("No") { dialog, which -> thisItem.qty = oldQty
                holder.qty.text = String.format(if (thisItem.per == 0) "%.1f" else "%.0f", thisItem.qty) }
            .create()
            .show()
    }
}
