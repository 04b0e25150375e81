/*
 * Shows each OrderItem's name in a RecyclerView row built from RecyclerRowBinding, colouring the
 * name red when the item's "nostock" field is true. A tap on a row passes the item and that same
 * out-of-stock flag to onClickListener, and the caller decides what happens next.
 */
package com.solrovik.gardencityproduce

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.color.MaterialColors
import com.solrovik.gardencityproduce.databinding.RecyclerRowBinding

class ItemsAdapter(
    private val stockItems: ArrayList<OrderItem>,
    private val context: Context,
    val onClickListener: (OrderItem, Boolean) -> Unit
) : RecyclerView.Adapter<ViewHolder>() {

    override fun getItemCount(): Int {
        return stockItems.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binder = RecyclerRowBinding.inflate(LayoutInflater.from(context), parent, false)
        val  view =  binder.root
        return ViewHolder(view, binder)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val thisItem = stockItems[position]
        holder.txtItem.text = thisItem.itemName
        val itemFields = thisItem.itemFields
        // Only a value equal to true counts, so a missing key, null or a non-Boolean value all
        // mean in stock.
        if (itemFields["nostock"] == true) {
            holder.txtItem.setTextColor(Color.RED)
        } else {
            // The colour is reset here because RecyclerView reuses rows, and a row that was once
            // red would otherwise stay red.
            holder.txtItem.setTextColor(MaterialColors.getColor(holder.txtItem, R.attr.itemTextColor))
        }
        holder.itemView.setOnClickListener(){
            onClickListener(thisItem, itemFields["nostock"] == true)
        }
    }
}
