/*
 * Binds the main screen layout to typed fields, including a nested binding for an included compact
 * player layout. inflate builds the tree from R.layout.activity_main and passes its root to bind,
 * which checks fourteen ids in order. For the player container, bind wraps the found view with
 * CompactMediaPlayerBinding.bind before it moves on. The private constructor runs only when every
 * lookup succeeds; the first absent id ends in a NullPointerException naming it.
 */
package com.evmetor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.evmetor.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Guideline is a child view of the ConstraintLayout, so it is found by id like any other and
   * must be present in the layout.
   */
  @NonNull
  public final Guideline acMainBgBarrier;

  @NonNull
  public final RelativeLayout acMainBgColor;

  /**
   * Holds a binding, not a view. The root of the included layout, found under
   * ac_main_compact_player_container, is passed to CompactMediaPlayerBinding.bind, and its inner
   * views are reached through this object.
   */
  @NonNull
  public final CompactMediaPlayerBinding acMainCompactPlayerContainer;

  /**
   * Found by id like the other views; nothing in this class fills it, so its contents are set by
   * callers.
   */
  @NonNull
  public final FrameLayout acMainDynamicContainer;

  @NonNull
  public final RelativeLayout acMainMenu;

  @NonNull
  public final RecyclerView acMainRvMenu;

  @NonNull
  public final RelativeLayout acMainToolbarInner;

  @NonNull
  public final ImageButton acMainToolbarInnerBtnAlarm;

  @NonNull
  public final LinearLayout acMainToolbarInnerBtnLogin;

  @NonNull
  public final TextView acMainToolbarInnerBtnLoginText;

  @NonNull
  public final ImageView acMainToolbarInnerLogo;

  @NonNull
  public final AppBarLayout appbarlayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * In this layout toolbar_btn_back is an ImageButton, while the alarm-add and alarm-list layouts
   * give the same id other types.
   */
  @NonNull
  public final ImageButton toolbarBtnBack;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline acMainBgBarrier, @NonNull RelativeLayout acMainBgColor,
      @NonNull CompactMediaPlayerBinding acMainCompactPlayerContainer,
      @NonNull FrameLayout acMainDynamicContainer, @NonNull RelativeLayout acMainMenu,
      @NonNull RecyclerView acMainRvMenu, @NonNull RelativeLayout acMainToolbarInner,
      @NonNull ImageButton acMainToolbarInnerBtnAlarm, @NonNull LinearLayout acMainToolbarInnerBtnLogin,
      @NonNull TextView acMainToolbarInnerBtnLoginText, @NonNull ImageView acMainToolbarInnerLogo,
      @NonNull AppBarLayout appbarlayout, @NonNull Toolbar toolbar,
      @NonNull ImageButton toolbarBtnBack) {
    this.rootView = rootView;
    this.acMainBgBarrier = acMainBgBarrier;
    this.acMainBgColor = acMainBgColor;
    this.acMainCompactPlayerContainer = acMainCompactPlayerContainer;
    this.acMainDynamicContainer = acMainDynamicContainer;
    this.acMainMenu = acMainMenu;
    this.acMainRvMenu = acMainRvMenu;
    this.acMainToolbarInner = acMainToolbarInner;
    this.acMainToolbarInnerBtnAlarm = acMainToolbarInnerBtnAlarm;
    this.acMainToolbarInnerBtnLogin = acMainToolbarInnerBtnLogin;
    this.acMainToolbarInnerBtnLoginText = acMainToolbarInnerBtnLoginText;
    this.acMainToolbarInnerLogo = acMainToolbarInnerLogo;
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
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent as true requires a non-null parent, since the code calls parent.addView
   * itself after inflating with attach set to false. The parent is still used to shape the root's
   * layout params.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed check breaks out of this block with id still set to the missing view's id. Checks
    // run in field order, so only the first absent view is named.
    missingId: {
      id = R.id.ac_main_bg_barrier;
      Guideline acMainBgBarrier = ViewBindings.findChildViewById(rootView, id);
      if (acMainBgBarrier == null) {
        break missingId;
      }

      id = R.id.ac_main_bg_color;
      RelativeLayout acMainBgColor = ViewBindings.findChildViewById(rootView, id);
      if (acMainBgColor == null) {
        break missingId;
      }

      id = R.id.ac_main_compact_player_container;
      // Looked up as a plain View, because only the id is used here; typed access comes from the
      // nested binding built next.
      View acMainCompactPlayerContainer = ViewBindings.findChildViewById(rootView, id);
      if (acMainCompactPlayerContainer == null) {
        break missingId;
      }
      // Built right after the null check, so CompactMediaPlayerBinding.bind is never given null.
      // The constructor receives this binding instead of the raw view.
      CompactMediaPlayerBinding bindingAcMainCompactPlayerContainer = CompactMediaPlayerBinding.bind(acMainCompactPlayerContainer);

      id = R.id.ac_main_dynamic_container;
      FrameLayout acMainDynamicContainer = ViewBindings.findChildViewById(rootView, id);
      if (acMainDynamicContainer == null) {
        break missingId;
      }

      id = R.id.ac_main_menu;
      RelativeLayout acMainMenu = ViewBindings.findChildViewById(rootView, id);
      if (acMainMenu == null) {
        break missingId;
      }

      id = R.id.ac_main_rv_menu;
      RecyclerView acMainRvMenu = ViewBindings.findChildViewById(rootView, id);
      if (acMainRvMenu == null) {
        break missingId;
      }

      id = R.id.ac_main_toolbar_inner;
      RelativeLayout acMainToolbarInner = ViewBindings.findChildViewById(rootView, id);
      if (acMainToolbarInner == null) {
        break missingId;
      }

      id = R.id.ac_main_toolbar_inner_btn_alarm;
      ImageButton acMainToolbarInnerBtnAlarm = ViewBindings.findChildViewById(rootView, id);
      if (acMainToolbarInnerBtnAlarm == null) {
        break missingId;
      }

      id = R.id.ac_main_toolbar_inner_btn_login;
      LinearLayout acMainToolbarInnerBtnLogin = ViewBindings.findChildViewById(rootView, id);
      if (acMainToolbarInnerBtnLogin == null) {
        break missingId;
      }

      id = R.id.ac_main_toolbar_inner_btn_login_text;
      TextView acMainToolbarInnerBtnLoginText = ViewBindings.findChildViewById(rootView, id);
      if (acMainToolbarInnerBtnLoginText == null) {
        break missingId;
      }

      id = R.id.ac_main_toolbar_inner_logo;
      ImageView acMainToolbarInnerLogo = ViewBindings.findChildViewById(rootView, id);
      if (acMainToolbarInnerLogo == null) {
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
      ImageButton toolbarBtnBack = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBtnBack == null) {
        break missingId;
      }

      // Gets the nested binding in place of the container view, and every argument has been
      // checked non-null above.
      return new ActivityMainBinding((ConstraintLayout) rootView, acMainBgBarrier, acMainBgColor,
          bindingAcMainCompactPlayerContainer, acMainDynamicContainer, acMainMenu, acMainRvMenu,
          acMainToolbarInner, acMainToolbarInnerBtnAlarm, acMainToolbarInnerBtnLogin,
          acMainToolbarInnerBtnLoginText, acMainToolbarInnerLogo, appbarlayout, toolbar, toolbarBtnBack);
    }
    // getResourceName gives the package:type/entry form of the stored id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
