/*
 * Binds the views of the alarm-list screen layout to typed fields. inflate builds the tree from
 * R.layout.activity_alarm_list and hands its root to bind. bind looks up seven child views in
 * order and constructs the binding only when all of them exist. The first absent id is named in a
 * NullPointerException, and the private constructor sets each final field once.
 */
package com.evmetor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.evmetor.R;

public final class ActivityAlarmListBinding implements ViewBinding {
  /**
   * Private root returned through getRoot. bind casts the received view to ConstraintLayout, so
   * the layout's top element must be of that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Required like every other field: bind fails if the layout lacks this id, whatever the view's
   * visibility at run time.
   */
  @NonNull
  public final TextView acAlarmListNotFound;

  @NonNull
  public final RecyclerView acAlarmListRecyclerview;

  @NonNull
  public final RelativeLayout acAlarmListToolbarInner;

  @NonNull
  public final ImageButton acAlarmListToolbarInnerBtnAddAlarm;

  @NonNull
  public final AppBarLayout appbarlayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Here toolbar_btn_back is a TextView, while the add-alarm and main layouts give the same id
   * other view types.
   */
  @NonNull
  public final TextView toolbarBtnBack;

  private ActivityAlarmListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView acAlarmListNotFound, @NonNull RecyclerView acAlarmListRecyclerview,
      @NonNull RelativeLayout acAlarmListToolbarInner,
      @NonNull ImageButton acAlarmListToolbarInnerBtnAddAlarm, @NonNull AppBarLayout appbarlayout,
      @NonNull Toolbar toolbar, @NonNull TextView toolbarBtnBack) {
    this.rootView = rootView;
    this.acAlarmListNotFound = acAlarmListNotFound;
    this.acAlarmListRecyclerview = acAlarmListRecyclerview;
    this.acAlarmListToolbarInner = acAlarmListToolbarInner;
    this.acAlarmListToolbarInnerBtnAddAlarm = acAlarmListToolbarInnerBtnAddAlarm;
    this.appbarlayout = appbarlayout;
    this.toolbar = toolbar;
    this.toolbarBtnBack = toolbarBtnBack;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlarmListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent as true requires a non-null parent, because parent.addView is called
   * directly. The inflater itself is always told not to attach, so the root is added at most once.
   */
  @NonNull
  public static ActivityAlarmListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_alarm_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlarmListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each failed null check breaks to just after this block with id left at the absent view's id,
    // which skips construction. Lookups run in field order, so only the first missing view is
    // reported.
    missingId: {
      id = R.id.ac_alarm_list_not_found;
      TextView acAlarmListNotFound = ViewBindings.findChildViewById(rootView, id);
      if (acAlarmListNotFound == null) {
        break missingId;
      }

      id = R.id.ac_alarm_list_recyclerview;
      RecyclerView acAlarmListRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (acAlarmListRecyclerview == null) {
        break missingId;
      }

      id = R.id.ac_alarm_list_toolbar_inner;
      RelativeLayout acAlarmListToolbarInner = ViewBindings.findChildViewById(rootView, id);
      if (acAlarmListToolbarInner == null) {
        break missingId;
      }

      id = R.id.ac_alarm_list_toolbar_inner_btn_add_alarm;
      ImageButton acAlarmListToolbarInnerBtnAddAlarm = ViewBindings.findChildViewById(rootView, id);
      if (acAlarmListToolbarInnerBtnAddAlarm == null) {
        break missingId;
      }

      id = R.id.appbarlayout;
      AppBarLayout appbarlayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarlayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_btn_back;
      TextView toolbarBtnBack = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBtnBack == null) {
        break missingId;
      }

      // Reached only after all seven checks pass, so each argument is non-null.
      return new ActivityAlarmListBinding((ConstraintLayout) rootView, acAlarmListNotFound,
          acAlarmListRecyclerview, acAlarmListToolbarInner, acAlarmListToolbarInnerBtnAddAlarm,
          appbarlayout, toolbar, toolbarBtnBack);
    }
    // Converts the stored numeric id to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
