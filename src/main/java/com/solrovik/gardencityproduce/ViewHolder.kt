/*
 * Holds the single name TextView of a RecyclerRowBinding row, which ItemsAdapter fills with text
 * and recolours for each item.
 */
package com.solrovik.gardencityproduce

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solrovik.gardencityproduce.databinding.RecyclerRowBinding

 class ViewHolder(view:View, binder:RecyclerRowBinding) : RecyclerView.ViewHolder(view) {
    val txtItem:TextView=binder.txtItem
}
