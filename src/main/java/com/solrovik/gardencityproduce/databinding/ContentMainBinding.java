/*
 * Holds the two lists of content_main. bind finds rvItems and rvOrder under the given root and
 * keeps them together with that root. ActivityMainBinding calls bind on its included view, while
 * inflate serves standalone use. In the tests rvItems lists the produce and rvOrder lists the rows
 * added to an order.
 */
package com.solrovik.gardencityproduce.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrovik.gardencityproduce.R;

/**
 * Binding for R.layout.content_main: the produce list rvItems and the order list rvOrder.
 */
public final class ContentMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final RecyclerView rvOrder;

  private ContentMainBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvItems,
      @NonNull RecyclerView rvOrder) {
    this.rootView = rootView;
    this.rvItems = rvItems;
    this.rvOrder = rvOrder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters. Attaching is done separately by addView so
    // the returned view stays the layout root, and a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.content_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rvItems;
      RecyclerView rvItems = ViewBindings.findChildViewById(rootView, id);
      if (rvItems == null) {
        break missingId;
      }

      id = R.id.rvOrder;
      RecyclerView rvOrder = ViewBindings.findChildViewById(rootView, id);
      if (rvOrder == null) {
        break missingId;
      }

      return new ContentMainBinding((LinearLayout) rootView, rvItems, rvOrder);
    }
    // getResourceName gives the full package:type/entry name, so the message names the missing id,
    // for example one ending in id/rvOrder.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
