/*
 * Binds the audiocast view row layout, rooted at a LinearLayoutCompat, to three TextViews for
 * date, description and name. inflate builds the tree and passes it to bind. bind looks the three
 * up by id in that order and hands them to the private constructor. The first missing one aborts
 * with an exception naming its id.
 */
package com.evmetor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evmetor.R;

public final class ItemRowAudiocastViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView itemRowAudiocastViewDate;

  @NonNull
  public final TextView itemRowAudiocastViewDescription;

  @NonNull
  public final TextView itemRowAudiocastViewName;

  private ItemRowAudiocastViewBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView itemRowAudiocastViewDate,
      @NonNull TextView itemRowAudiocastViewDescription, @NonNull TextView itemRowAudiocastViewName) {
    this.rootView = rootView;
    this.itemRowAudiocastViewDate = itemRowAudiocastViewDate;
    this.itemRowAudiocastViewDescription = itemRowAudiocastViewDescription;
    this.itemRowAudiocastViewName = itemRowAudiocastViewName;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRowAudiocastViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRowAudiocastViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the root get layout params from it, while attaching is done
    // separately below. That step requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_row_audiocast_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRowAudiocastViewBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; after a break it identifies the missing view.
    int id;
    missingId: {
      id = R.id.item_row_audiocast_view_date;
      TextView itemRowAudiocastViewDate = ViewBindings.findChildViewById(rootView, id);
      if (itemRowAudiocastViewDate == null) {
        break missingId;
      }

      id = R.id.item_row_audiocast_view_description;
      TextView itemRowAudiocastViewDescription = ViewBindings.findChildViewById(rootView, id);
      if (itemRowAudiocastViewDescription == null) {
        break missingId;
      }

      id = R.id.item_row_audiocast_view_name;
      TextView itemRowAudiocastViewName = ViewBindings.findChildViewById(rootView, id);
      if (itemRowAudiocastViewName == null) {
        break missingId;
      }

      // Casting assumes the layout root is a LinearLayoutCompat; otherwise a ClassCastException is
      // thrown here.
      return new ItemRowAudiocastViewBinding((LinearLayoutCompat) rootView,
          itemRowAudiocastViewDate, itemRowAudiocastViewDescription, itemRowAudiocastViewName);
    }
    // If the date is found but the description is not, id still holds
    // item_row_audiocast_view_description, so the name lookup never runs and the message names the
    // description.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
