/*
 * Binds the frequency row layout, rooted at a LinearLayout, to two TextViews and to the root
 * itself. bind looks up the two TextViews by id. It then reuses the root as itemRowRoot, so that
 * field and getRoot return the same object. A missing TextView aborts with an exception naming its
 * id.
 */
package com.evmetor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evmetor.R;

public final class ItemRowFreqBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemRowFreqViewFreqNumber;

  @NonNull
  public final TextView itemRowFreqViewName;

  @NonNull
  public final LinearLayout itemRowRoot;

  private ItemRowFreqBinding(@NonNull LinearLayout rootView,
      @NonNull TextView itemRowFreqViewFreqNumber, @NonNull TextView itemRowFreqViewName,
      @NonNull LinearLayout itemRowRoot) {
    this.rootView = rootView;
    this.itemRowFreqViewFreqNumber = itemRowFreqViewFreqNumber;
    this.itemRowFreqViewName = itemRowFreqViewName;
    this.itemRowRoot = itemRowRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRowFreqBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRowFreqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens through addView, which needs a
    // non-null parent if attachToParent is true.
    View root = inflater.inflate(R.layout.item_row_freq, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRowFreqBinding bind(@NonNull View rootView) {
    // Keeps the id being checked so the exception below can report it after a break.
    int id;
    missingId: {
      id = R.id.item_row_freq_view_freq_number;
      TextView itemRowFreqViewFreqNumber = ViewBindings.findChildViewById(rootView, id);
      if (itemRowFreqViewFreqNumber == null) {
        break missingId;
      }

      id = R.id.item_row_freq_view_name;
      TextView itemRowFreqViewName = ViewBindings.findChildViewById(rootView, id);
      if (itemRowFreqViewName == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, so no missing-id check applies to it. The cast
      // fails with ClassCastException only after both TextViews have been found.
      LinearLayout itemRowRoot = (LinearLayout) rootView;

      return new ItemRowFreqBinding((LinearLayout) rootView, itemRowFreqViewFreqNumber,
          itemRowFreqViewName, itemRowRoot);
    }
    // If the frequency number is found but the name is not, id holds item_row_freq_view_name and
    // that resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
