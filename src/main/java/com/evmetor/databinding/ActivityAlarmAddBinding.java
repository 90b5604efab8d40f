/*
 * Binds the views of the alarm-add screen layout to typed fields, so callers can reach them
 * without doing their own lookups. Either inflate overload builds the view tree from
 * R.layout.activity_alarm_add and hands its root to bind. bind looks up fifteen child views by id
 * and stops at the first one that is absent. Only when all fifteen are found does it call the
 * private constructor, so every public field is set once and is never null. A missing view ends in
 * a NullPointerException naming its resource id.
 */
package com.evmetor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.evmetor.R;

/**
 * The class cannot be changed after it is built: every field is final and is assigned only in the
 * private constructor, which only bind calls.
 */
public final class ActivityAlarmAddBinding implements ViewBinding {
  /**
   * The layout's top view, kept private and returned through getRoot with the narrower
   * ConstraintLayout type. bind casts the view it receives to this class, so a root of any other
   * class fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TableRow acAlarmAddRowAlarmTag;

  @NonNull
  public final TableRow acAlarmAddRowChooseRadio;

  @NonNull
  public final TableRow acAlarmAddRowRepatDays;

  @NonNull
  public final TimePicker acAlarmAddSelectTimePicker;

  @NonNull
  public final Switch acAlarmAddSnoozeSwitch;

  @NonNull
  public final TextView acAlarmAddToolbarInnerBtnAddAlarm;

  @NonNull
  public final TextView acAlarmAddTxtAlarmTagVal;

  @NonNull
  public final TextView acAlarmAddTxtChooseRadioVal;

  @NonNull
  public final TextView acAlarmAddTxtRepatDaysVal;

  @NonNull
  public final RelativeLayout acAlarmListToolbarInner;

  @NonNull
  public final AppBarLayout appbarlayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * In this layout the toolbar_btn_back id is a RelativeLayout. The alarm-list and main layouts
   * give the same id a TextView and an ImageButton, so each binding declares its own type for it.
   */
  @NonNull
  public final RelativeLayout toolbarBtnBack;

  @NonNull
  public final ImageButton toolbarBtnBackIv;

  @NonNull
  public final TextView txtAlarmAddSnoozeVal;

  /**
   * Private, so instances come only from bind, after it has checked every view against null.
   */
  private ActivityAlarmAddBinding(@NonNull ConstraintLayout rootView,
      @NonNull TableRow acAlarmAddRowAlarmTag, @NonNull TableRow acAlarmAddRowChooseRadio,
      @NonNull TableRow acAlarmAddRowRepatDays, @NonNull TimePicker acAlarmAddSelectTimePicker,
      @NonNull Switch acAlarmAddSnoozeSwitch, @NonNull TextView acAlarmAddToolbarInnerBtnAddAlarm,
      @NonNull TextView acAlarmAddTxtAlarmTagVal, @NonNull TextView acAlarmAddTxtChooseRadioVal,
      @NonNull TextView acAlarmAddTxtRepatDaysVal,
      @NonNull RelativeLayout acAlarmListToolbarInner, @NonNull AppBarLayout appbarlayout,
      @NonNull Toolbar toolbar, @NonNull RelativeLayout toolbarBtnBack,
      @NonNull ImageButton toolbarBtnBackIv, @NonNull TextView txtAlarmAddSnoozeVal) {
    this.rootView = rootView;
    this.acAlarmAddRowAlarmTag = acAlarmAddRowAlarmTag;
    this.acAlarmAddRowChooseRadio = acAlarmAddRowChooseRadio;
    this.acAlarmAddRowRepatDays = acAlarmAddRowRepatDays;
    this.acAlarmAddSelectTimePicker = acAlarmAddSelectTimePicker;
    this.acAlarmAddSnoozeSwitch = acAlarmAddSnoozeSwitch;
    this.acAlarmAddToolbarInnerBtnAddAlarm = acAlarmAddToolbarInnerBtnAddAlarm;
    this.acAlarmAddTxtAlarmTagVal = acAlarmAddTxtAlarmTagVal;
    this.acAlarmAddTxtChooseRadioVal = acAlarmAddTxtChooseRadioVal;
    this.acAlarmAddTxtRepatDaysVal = acAlarmAddTxtRepatDaysVal;
    this.acAlarmListToolbarInner = acAlarmListToolbarInner;
    this.appbarlayout = appbarlayout;
    this.toolbar = toolbar;
    this.toolbarBtnBack = toolbarBtnBack;
    this.toolbarBtnBackIv = toolbarBtnBackIv;
    this.txtAlarmAddSnoozeVal = txtAlarmAddSnoozeVal;
  }

  /**
   * Returns the root fixed at construction, which is the view a caller places on screen, for
   * example through setContentView.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached anywhere; the caller decides where it goes.
   */
  @NonNull
  public static ActivityAlarmAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent as true requires a non-null parent, because the code calls
   * parent.addView directly.
   */
  @NonNull
  public static ActivityAlarmAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params suited to that parent but
    // leaves the adding to the step below, so the root is added at most once.
    View root = inflater.inflate(R.layout.activity_alarm_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths go through bind, so a layout edited to drop a required id fails here.
    return bind(root);
  }

  /**
   * Can also be called on a view inflated elsewhere. rootView must be the root of this layout and
   * must be a ConstraintLayout.
   */
  @NonNull
  public static ActivityAlarmAddBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labeled block turns each failed lookup into a jump past the constructor call, and id
    // then still holds the id of the absent view. Views are checked in declaration order, so if
    // both ac_alarm_add_row_alarm_tag and ac_alarm_add_snooze_switch are absent, only
    // ac_alarm_add_row_alarm_tag is reported.
    missingId: {
      id = R.id.ac_alarm_add_row_alarm_tag;
      // findChildViewById searches the views below rootView and returns null when none carries the
      // id. Its generic result takes the type of the variable it is assigned to, so a view of
      // another class fails with a ClassCastException rather than a null.
      TableRow acAlarmAddRowAlarmTag = ViewBindings.findChildViewById(rootView, id);
      if (acAlarmAddRowAlarmTag == null) {
        break missingId;
      }

      id = R.id.ac_alarm_add_row_choose_radio;
      TableRow acAlarmAddRowChooseRadio = ViewBindings.findChildViewById(rootView, id);
      if (acAlarmAddRowChooseRadio == null) {
        break missingId;
      }

      id = R.id.ac_alarm_add_row_repat_days;
      TableRow acAlarmAddRowRepatDays = ViewBindings.findChildViewById(rootView, id);
      if (acAlarmAddRowRepatDays == null) {
        break missingId;
      }

      id = R.id.ac_alarm_add_select_time_picker;
      TimePicker acAlarmAddSelectTimePicker = ViewBindings.findChildViewById(rootView, id);
      if (acAlarmAddSelectTimePicker == null) {
        break missingId;
      }

      id = R.id.ac_alarm_add_snooze_switch;
      Switch acAlarmAddSnoozeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (acAlarmAddSnoozeSwitch == null) {
        break missingId;
      }

      id = R.id.ac_alarm_add_toolbar_inner_btn_add_alarm;
      TextView acAlarmAddToolbarInnerBtnAddAlarm = ViewBindings.findChildViewById(rootView, id);
      if (acAlarmAddToolbarInnerBtnAddAlarm == null) {
        break missingId;
      }

      id = R.id.ac_alarm_add_txt_alarm_tag_val;
      TextView acAlarmAddTxtAlarmTagVal = ViewBindings.findChildViewById(rootView, id);
      if (acAlarmAddTxtAlarmTagVal == null) {
        break missingId;
      }

      id = R.id.ac_alarm_add_txt_choose_radio_val;
      TextView acAlarmAddTxtChooseRadioVal = ViewBindings.findChildViewById(rootView, id);
      if (acAlarmAddTxtChooseRadioVal == null) {
        break missingId;
      }

      id = R.id.ac_alarm_add_txt_repat_days_val;
      TextView acAlarmAddTxtRepatDaysVal = ViewBindings.findChildViewById(rootView, id);
      if (acAlarmAddTxtRepatDaysVal == null) {
        break missingId;
      }

      id = R.id.ac_alarm_list_toolbar_inner;
      RelativeLayout acAlarmListToolbarInner = ViewBindings.findChildViewById(rootView, id);
      if (acAlarmListToolbarInner == null) {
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
      RelativeLayout toolbarBtnBack = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBtnBack == null) {
        break missingId;
      }

      id = R.id.toolbar_btn_back_iv;
      ImageButton toolbarBtnBackIv = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBtnBackIv == null) {
        break missingId;
      }

      id = R.id.txt_alarm_add_snooze_val;
      TextView txtAlarmAddSnoozeVal = ViewBindings.findChildViewById(rootView, id);
      if (txtAlarmAddSnoozeVal == null) {
        break missingId;
      }

      // Reached only if no check above broke out, so every argument here is non-null.
      return new ActivityAlarmAddBinding((ConstraintLayout) rootView, acAlarmAddRowAlarmTag,
          acAlarmAddRowChooseRadio, acAlarmAddRowRepatDays, acAlarmAddSelectTimePicker,
          acAlarmAddSnoozeSwitch, acAlarmAddToolbarInnerBtnAddAlarm, acAlarmAddTxtAlarmTagVal,
          acAlarmAddTxtChooseRadioVal, acAlarmAddTxtRepatDaysVal, acAlarmListToolbarInner,
          appbarlayout, toolbar, toolbarBtnBack, toolbarBtnBackIv, txtAlarmAddSnoozeVal);
    }
    // getResourceName turns the numeric id into its full name, in package:type/entry form, so the
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException, in line with the @NonNull fields that could not be
    // filled.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
