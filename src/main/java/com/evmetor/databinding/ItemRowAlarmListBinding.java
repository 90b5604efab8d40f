/*
 * Holds typed references to the views of the alarm list row layout, whose root is a
 * RelativeLayout. Both inflate overloads build the view tree and pass it to bind. bind looks up
 * six descendants by id in a fixed order and builds the instance through the private constructor.
 * If a descendant is missing, the lookup stops and an exception names that id. Callers then reach
 * the row's views through the public final fields and getRoot.
 */
package com.evmetor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evmetor.R;

public final class ItemRowAlarmListBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns the same RelativeLayout that bind
   * received.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView itemRowAlarmChannelName;

  @NonNull
  public final TextView itemRowAlarmRepeatStatus;

  @NonNull
  public final RelativeLayout itemRowAlarmSeperator;

  @NonNull
  public final TextView itemRowAlarmTime;

  @NonNull
  public final LinearLayout itemRowAlarmWrapper;

  @NonNull
  public final Switch itemRowSwitchAlarmStatus;

  /**
   * Private, so bind is the only way to create an instance, and every argument it passes has
   * already been checked non-null.
   */
  private ItemRowAlarmListBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView itemRowAlarmChannelName, @NonNull TextView itemRowAlarmRepeatStatus,
      @NonNull RelativeLayout itemRowAlarmSeperator, @NonNull TextView itemRowAlarmTime,
      @NonNull LinearLayout itemRowAlarmWrapper, @NonNull Switch itemRowSwitchAlarmStatus) {
    this.rootView = rootView;
    this.itemRowAlarmChannelName = itemRowAlarmChannelName;
    this.itemRowAlarmRepeatStatus = itemRowAlarmRepeatStatus;
    this.itemRowAlarmSeperator = itemRowAlarmSeperator;
    this.itemRowAlarmTime = itemRowAlarmTime;
    this.itemRowAlarmWrapper = itemRowAlarmWrapper;
    this.itemRowSwitchAlarmStatus = itemRowSwitchAlarmStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRowAlarmListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the inflated root gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRowAlarmListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // left to the explicit addView below, which needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.item_row_alarm_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRowAlarmListBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id whose lookup
    // failed.
    int id;
    missingId: {
      id = R.id.item_row_alarm_channel_name;
      TextView itemRowAlarmChannelName = ViewBindings.findChildViewById(rootView, id);
      if (itemRowAlarmChannelName == null) {
        break missingId;
      }

      id = R.id.item_row_alarm_repeat_status;
      TextView itemRowAlarmRepeatStatus = ViewBindings.findChildViewById(rootView, id);
      if (itemRowAlarmRepeatStatus == null) {
        break missingId;
      }

      id = R.id.item_row_alarm_seperator;
      RelativeLayout itemRowAlarmSeperator = ViewBindings.findChildViewById(rootView, id);
      if (itemRowAlarmSeperator == null) {
        break missingId;
      }

      id = R.id.item_row_alarm_time;
      TextView itemRowAlarmTime = ViewBindings.findChildViewById(rootView, id);
      if (itemRowAlarmTime == null) {
        break missingId;
      }

      id = R.id.item_row_alarm_wrapper;
      LinearLayout itemRowAlarmWrapper = ViewBindings.findChildViewById(rootView, id);
      if (itemRowAlarmWrapper == null) {
        break missingId;
      }

      id = R.id.item_row_switch_alarm_status;
      Switch itemRowSwitchAlarmStatus = ViewBindings.findChildViewById(rootView, id);
      if (itemRowSwitchAlarmStatus == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new ItemRowAlarmListBinding((RelativeLayout) rootView, itemRowAlarmChannelName,
          itemRowAlarmRepeatStatus, itemRowAlarmSeperator, itemRowAlarmTime, itemRowAlarmWrapper,
          itemRowSwitchAlarmStatus);
    }
    // If the channel name and repeat status are found but the separator is not, id was last set to
    // item_row_alarm_seperator, and that resource name ends the message. When several views are
    // missing, only the first in lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
