/*
 * Holds the name and code fields of customer_details. bind finds them under the root and wraps
 * them. MainActivityTest reaches their text through TextInputLayout.editText and expects OK to be
 * enabled only when both fields are filled.
 */
package com.solrovik.gardencityproduce.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrovik.gardencityproduce.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binding for R.layout.customer_details: the name and code text input layouts.
 */
public final class CustomerDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the TextInputLayout, not the text field itself; its editText holds the typed code.
   */
  @NonNull
  public final TextInputLayout txtCode;

  @NonNull
  public final TextInputLayout txtName;

  private CustomerDetailsBinding(@NonNull LinearLayout rootView, @NonNull TextInputLayout txtCode,
      @NonNull TextInputLayout txtName) {
    this.rootView = rootView;
    this.txtCode = txtCode;
    this.txtName = txtName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomerDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomerDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the returned view. addView then attaches it when
    // asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.customer_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomerDetailsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // txtCode is looked up before txtName, so when both are missing the message names txtCode.
      id = R.id.txtCode;
      TextInputLayout txtCode = ViewBindings.findChildViewById(rootView, id);
      if (txtCode == null) {
        break missingId;
      }

      id = R.id.txtName;
      TextInputLayout txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      // The root of customer_details must be a LinearLayout, or this cast fails.
      return new CustomerDetailsBinding((LinearLayout) rootView, txtCode, txtName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
