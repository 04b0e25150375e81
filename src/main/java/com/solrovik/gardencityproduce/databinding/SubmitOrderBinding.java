/*
 * Binds the submit_order layout. inflate creates the view tree and passes its root to bind, which
 * looks up two TextInputLayout children, additional info and delivery date, and returns a holder
 * exposing them with the ConstraintLayout root. Lookups run in a fixed order, and bind throws
 * naming the first child it cannot find.
 */
package com.solrovik.gardencityproduce.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrovik.gardencityproduce.R;
import com.google.android.material.textfield.TextInputLayout;

public final class SubmitOrderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputLayout txtAdditionalInfo;

  @NonNull
  public final TextInputLayout txtDeliveryDate;

  private SubmitOrderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputLayout txtAdditionalInfo, @NonNull TextInputLayout txtDeliveryDate) {
    this.rootView = rootView;
    this.txtAdditionalInfo = txtAdditionalInfo;
    this.txtDeliveryDate = txtDeliveryDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubmitOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubmitOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; when attachToParent is true, parent must be
    // non-null because addView is called on it directly.
    View root = inflater.inflate(R.layout.submit_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubmitOrderBinding bind(@NonNull View rootView) {
    // Falls through to report the first missing view's resource name.
    int id;
    missingId: {
      id = R.id.txtAdditionalInfo;
      TextInputLayout txtAdditionalInfo = ViewBindings.findChildViewById(rootView, id);
      if (txtAdditionalInfo == null) {
        break missingId;
      }

      // Reassigning id before each lookup keeps it on the child being sought, so a break reports
      // that exact name; e.g. if txtAdditionalInfo exists but txtDeliveryDate does not, the
      // message carries txtDeliveryDate's resource name.
      id = R.id.txtDeliveryDate;
      TextInputLayout txtDeliveryDate = ViewBindings.findChildViewById(rootView, id);
      if (txtDeliveryDate == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; otherwise this throws
      // ClassCastException after both lookups succeed.
      return new SubmitOrderBinding((ConstraintLayout) rootView, txtAdditionalInfo, txtDeliveryDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
