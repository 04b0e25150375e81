/*
 * Holds the eleven views of one order_row: the item name, the quantity label, whole and fine
 * plus/minus buttons, three unit radio buttons and two unit labels. bind looks each one up under
 * the root and fails on the first absent one, so a binding always has every field.
 * MainActivityTest drives these views on rows of the order list.
 */
package com.solrovik.gardencityproduce.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrovik.gardencityproduce.R;

/**
 * Binding for R.layout.order_row: the item name, unit radio buttons, quantity buttons and labels.
 */
public final class OrderRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * In MainActivityTest, btnMinus and btnPlus step by whole units: from 1.0, one btnMinus press
   * reaches zero.
   */
  @NonNull
  public final Button btnMinus;

  /**
   * btnMinus2 and btnPlus2 are the fine steps, and ten of them take 1.0 to 2.0. The tests find
   * btnPlus2 disabled under Box and btnMinus2 disabled under Each.
   */
  @NonNull
  public final Button btnMinus2;

  @NonNull
  public final Button btnPlus;

  @NonNull
  public final Button btnPlus2;

  /**
   * Shows one decimal under KG, such as 2.6, and a whole number under Box, where the same 2.6
   * reads 3.
   */
  @NonNull
  public final TextView lblQty;

  /**
   * Together with rbEach and rbKG this picks the unit. Single choices can be disabled per item, as
   * rbEach is for Bananas.
   */
  @NonNull
  public final RadioButton rbBox;

  @NonNull
  public final RadioButton rbEach;

  @NonNull
  public final RadioButton rbKG;

  /**
   * Under Box, MainActivityTest finds this label invisible.
   */
  @NonNull
  public final TextView txtG;

  @NonNull
  public final TextView txtItemName;

  @NonNull
  public final TextView txtKG;

  private OrderRowBinding(@NonNull LinearLayout rootView, @NonNull Button btnMinus,
      @NonNull Button btnMinus2, @NonNull Button btnPlus, @NonNull Button btnPlus2,
      @NonNull TextView lblQty, @NonNull RadioButton rbBox, @NonNull RadioButton rbEach,
      @NonNull RadioButton rbKG, @NonNull TextView txtG, @NonNull TextView txtItemName,
      @NonNull TextView txtKG) {
    this.rootView = rootView;
    this.btnMinus = btnMinus;
    this.btnMinus2 = btnMinus2;
    this.btnPlus = btnPlus;
    this.btnPlus2 = btnPlus2;
    this.lblQty = lblQty;
    this.rbBox = rbBox;
    this.rbEach = rbEach;
    this.rbKG = rbKG;
    this.txtG = txtG;
    this.txtItemName = txtItemName;
    this.txtKG = txtKG;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the row root rather than the parent. addView attaches it when asked,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.order_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderRowBinding bind(@NonNull View rootView) {
    int id;
    // Views are checked in the order below, so when several are missing the exception names the
    // first of them.
    missingId: {
      id = R.id.btnMinus;
      Button btnMinus = ViewBindings.findChildViewById(rootView, id);
      if (btnMinus == null) {
        break missingId;
      }

      id = R.id.btnMinus2;
      Button btnMinus2 = ViewBindings.findChildViewById(rootView, id);
      if (btnMinus2 == null) {
        break missingId;
      }

      id = R.id.btnPlus;
      Button btnPlus = ViewBindings.findChildViewById(rootView, id);
      if (btnPlus == null) {
        break missingId;
      }

      id = R.id.btnPlus2;
      Button btnPlus2 = ViewBindings.findChildViewById(rootView, id);
      if (btnPlus2 == null) {
        break missingId;
      }

      id = R.id.lblQty;
      TextView lblQty = ViewBindings.findChildViewById(rootView, id);
      if (lblQty == null) {
        break missingId;
      }

      id = R.id.rbBox;
      RadioButton rbBox = ViewBindings.findChildViewById(rootView, id);
      if (rbBox == null) {
        break missingId;
      }

      id = R.id.rbEach;
      RadioButton rbEach = ViewBindings.findChildViewById(rootView, id);
      if (rbEach == null) {
        break missingId;
      }

      id = R.id.rbKG;
      RadioButton rbKG = ViewBindings.findChildViewById(rootView, id);
      if (rbKG == null) {
        break missingId;
      }

      id = R.id.txtG;
      TextView txtG = ViewBindings.findChildViewById(rootView, id);
      if (txtG == null) {
        break missingId;
      }

      id = R.id.txtItemName;
      TextView txtItemName = ViewBindings.findChildViewById(rootView, id);
      if (txtItemName == null) {
        break missingId;
      }

      id = R.id.txtKG;
      TextView txtKG = ViewBindings.findChildViewById(rootView, id);
      if (txtKG == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed; the root must be a LinearLayout for the
      // cast.
      return new OrderRowBinding((LinearLayout) rootView, btnMinus, btnMinus2, btnPlus, btnPlus2,
          lblQty, rbBox, rbEach, rbKG, txtG, txtItemName, txtKG);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
