/*
 * Ties the views of the fragment_change_my_password layout to typed fields so callers reach them
 * without repeated view lookups. A caller either inflates the layout through one of the inflate
 * overloads, both of which end in bind, or passes an already inflated root straight to bind. bind
 * resolves every required child by ID and wraps the fr_general_title view in a
 * GeneralTitleBinding. Only after all of that succeeds does it call the private constructor, so an
 * instance always holds every view it declares. If any ID is absent, bind throws a
 * NullPointerException naming that ID, and no partial binding is ever returned.
 */
package com.evmetor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.evmetor.R;

public final class FragmentChangeMyPasswordBinding implements ViewBinding {
  /**
   * Root of the inflated layout, exposed only through getRoot. bind casts it to ConstraintLayout,
   * so a layout with a different root type fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton frAuthBtnUpdate;

  @NonNull
  public final TextInputLayout frChangeMyPasswordTxtInputlayoutCurrentPassword;

  @NonNull
  public final TextInputEditText frChangeMyPasswordTxtInputlayoutCurrentPasswordForm;

  @NonNull
  public final TextInputLayout frChangeMyPasswordTxtInputlayoutNewPassword;

  @NonNull
  public final TextInputLayout frChangeMyPasswordTxtInputlayoutNewPasswordAgain;

  @NonNull
  public final TextInputEditText frChangeMyPasswordTxtInputlayoutNewPasswordAgainForm;

  @NonNull
  public final TextInputEditText frChangeMyPasswordTxtInputlayoutNewPasswordForm;

  /**
   * Holds a nested binding built from the fr_general_title view, not the view itself; that view's
   * own children are reached through this object.
   */
  @NonNull
  public final GeneralTitleBinding frGeneralTitle;

  /**
   * Private, so instances come only from bind, which passes in views that have already passed
   * their null checks.
   */
  private FragmentChangeMyPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton frAuthBtnUpdate,
      @NonNull TextInputLayout frChangeMyPasswordTxtInputlayoutCurrentPassword,
      @NonNull TextInputEditText frChangeMyPasswordTxtInputlayoutCurrentPasswordForm,
      @NonNull TextInputLayout frChangeMyPasswordTxtInputlayoutNewPassword,
      @NonNull TextInputLayout frChangeMyPasswordTxtInputlayoutNewPasswordAgain,
      @NonNull TextInputEditText frChangeMyPasswordTxtInputlayoutNewPasswordAgainForm,
      @NonNull TextInputEditText frChangeMyPasswordTxtInputlayoutNewPasswordForm,
      @NonNull GeneralTitleBinding frGeneralTitle) {
    this.rootView = rootView;
    this.frAuthBtnUpdate = frAuthBtnUpdate;
    this.frChangeMyPasswordTxtInputlayoutCurrentPassword = frChangeMyPasswordTxtInputlayoutCurrentPassword;
    this.frChangeMyPasswordTxtInputlayoutCurrentPasswordForm = frChangeMyPasswordTxtInputlayoutCurrentPasswordForm;
    this.frChangeMyPasswordTxtInputlayoutNewPassword = frChangeMyPasswordTxtInputlayoutNewPassword;
    this.frChangeMyPasswordTxtInputlayoutNewPasswordAgain = frChangeMyPasswordTxtInputlayoutNewPasswordAgain;
    this.frChangeMyPasswordTxtInputlayoutNewPasswordAgainForm = frChangeMyPasswordTxtInputlayoutNewPasswordAgainForm;
    this.frChangeMyPasswordTxtInputlayoutNewPasswordForm = frChangeMyPasswordTxtInputlayoutNewPasswordForm;
    this.frGeneralTitle = frGeneralTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false). With no parent, the inflated root gets no layout
   * params from a container and is attached to nothing.
   */
  @NonNull
  public static FragmentChangeMyPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null whenever attachToParent is true, because parent.addView
   * is then called on it.
   */
  @NonNull
  public static FragmentChangeMyPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so that inflate returns the layout's own root rather than
    // parent. parent, if given, still supplies the layout params. Any attaching is done by hand
    // below, so bind always receives the layout root.
    View root = inflater.inflate(R.layout.fragment_change_my_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChangeMyPasswordBinding bind(@NonNull View rootView) {
    // Look up each required view in turn; the first one missing is reported by its ID.
    int id;
    // The labelled block lets any failed lookup jump straight past the return to the error path
    // below. When it does, id still holds the ID that failed.
    missingId: {
      id = R.id.fr_auth_btn_update;
      MaterialButton frAuthBtnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (frAuthBtnUpdate == null) {
        break missingId;
      }

      id = R.id.fr_change_my_password_txt_inputlayout_current_password;
      TextInputLayout frChangeMyPasswordTxtInputlayoutCurrentPassword = ViewBindings.findChildViewById(rootView, id);
      if (frChangeMyPasswordTxtInputlayoutCurrentPassword == null) {
        break missingId;
      }

      // Checks run in this fixed order. If both this ID and fr_general_title were missing, this
      // one would be the ID reported.
      id = R.id.fr_change_my_password_txt_inputlayout_current_password_form;
      TextInputEditText frChangeMyPasswordTxtInputlayoutCurrentPasswordForm = ViewBindings.findChildViewById(rootView, id);
      if (frChangeMyPasswordTxtInputlayoutCurrentPasswordForm == null) {
        break missingId;
      }

      id = R.id.fr_change_my_password_txt_inputlayout_new_password;
      TextInputLayout frChangeMyPasswordTxtInputlayoutNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (frChangeMyPasswordTxtInputlayoutNewPassword == null) {
        break missingId;
      }

      id = R.id.fr_change_my_password_txt_inputlayout_new_password_again;
      TextInputLayout frChangeMyPasswordTxtInputlayoutNewPasswordAgain = ViewBindings.findChildViewById(rootView, id);
      if (frChangeMyPasswordTxtInputlayoutNewPasswordAgain == null) {
        break missingId;
      }

      id = R.id.fr_change_my_password_txt_inputlayout_new_password_again_form;
      TextInputEditText frChangeMyPasswordTxtInputlayoutNewPasswordAgainForm = ViewBindings.findChildViewById(rootView, id);
      if (frChangeMyPasswordTxtInputlayoutNewPasswordAgainForm == null) {
        break missingId;
      }

      id = R.id.fr_change_my_password_txt_inputlayout_new_password_form;
      TextInputEditText frChangeMyPasswordTxtInputlayoutNewPasswordForm = ViewBindings.findChildViewById(rootView, id);
      if (frChangeMyPasswordTxtInputlayoutNewPasswordForm == null) {
        break missingId;
      }

      id = R.id.fr_general_title;
      View frGeneralTitle = ViewBindings.findChildViewById(rootView, id);
      if (frGeneralTitle == null) {
        break missingId;
      }
      // The view is wrapped only after its null check, so GeneralTitleBinding.bind is never handed
      // null from here; any failure inside that call propagates unchanged.
      GeneralTitleBinding binding_frGeneralTitle = GeneralTitleBinding.bind(frGeneralTitle);

      return new FragmentChangeMyPasswordBinding((ConstraintLayout) rootView, frAuthBtnUpdate,
          frChangeMyPasswordTxtInputlayoutCurrentPassword,
          frChangeMyPasswordTxtInputlayoutCurrentPasswordForm,
          frChangeMyPasswordTxtInputlayoutNewPassword,
          frChangeMyPasswordTxtInputlayoutNewPasswordAgain,
          frChangeMyPasswordTxtInputlayoutNewPasswordAgainForm,
          frChangeMyPasswordTxtInputlayoutNewPasswordForm, binding_frGeneralTitle);
    }
    // getResourceName turns the numeric id into a readable name in package:id/entry form. For
    // example, when the first lookup fails, the name ends in :id/fr_auth_btn_update.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means a caller can never hold a binding that is
    // missing a view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
