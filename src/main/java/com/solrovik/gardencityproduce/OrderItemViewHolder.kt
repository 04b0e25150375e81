/*
 * Caches the views of one OrderRowBinding row so OrdersAdapter can bind the item name, the unit
 * radio buttons, the quantity label and two pairs of step buttons. The first plus/minus pair
 * changes the quantity by whole units and the second pair by tenths.
 */
package com.solrovik.gardencityproduce

import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solrovik.gardencityproduce.databinding.OrderRowBinding

class OrderItemViewHolder(view: View, binder: OrderRowBinding) :
    RecyclerView.ViewHolder(view) {
    val itemName: TextView = binder.txtItemName
    val kg: RadioButton = binder.rbKG
    val each: RadioButton = binder.rbEach
    val box: RadioButton = binder.rbBox
    val plusButton: Button = binder.btnPlus
    val minusButton: Button = binder.btnMinus
    val minusButton2: Button = binder.btnMinus2
    val plusButton2: Button= binder.btnPlus2
    var qty: TextView = binder.lblQty
    /**
     * This is the row root, which OrdersAdapter uses to set the alternating background.
     */
    val thisView=view
    val txtG: TextView=binder.txtG
    val txtKG: TextView=binder.txtKG


}
