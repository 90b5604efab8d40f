/*
 * Binds the views of the login layout to typed final fields so callers can reach them without
 * looking anything up. inflate builds the view tree from R.layout.fragment_login, adds it to a
 * parent only when asked, and passes it to bind. bind finds eight required views by id, wraps the
 * title view in a nested GeneralTitleBinding, and then either builds the binding or throws with
 * the name of the first id it could not find. An instance holds only these references and has no
 * other state.
 */
package com.evmetor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.evmetor.R;

/**
 * The private constructor means instances come only from bind, and every field is final and set
 * once, so a binding always reflects the tree it was bound to.
 */
public final class FragmentLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputLayout frAuthTxtInputlayoutEmailContainer;

  @NonNull
  public final TextInputEditText frAuthTxtInputlayoutEmailContainerForm;

  @NonNull
  public final TextInputLayout frAuthTxtInputlayoutPasswordContainer;

  @NonNull
  public final TextInputEditText frAuthTxtInputlayoutPasswordContainerForm;

  @NonNull
  public final TextView frBtnSwitchLoginToRegister;

  /**
   * This holds the nested binding for the included title, not the view itself; the title's own
   * children are reached through it.
   */
  @NonNull
  public final GeneralTitleBinding frGeneralTitle;

  @NonNull
  public final TextView frLoginBtnForgotMyPassword;

  @NonNull
  public final MaterialButton frLoginBtnLogin;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no argument is null here.
   */
  private FragmentLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputLayout frAuthTxtInputlayoutEmailContainer,
      @NonNull TextInputEditText frAuthTxtInputlayoutEmailContainerForm,
      @NonNull TextInputLayout frAuthTxtInputlayoutPasswordContainer,
      @NonNull TextInputEditText frAuthTxtInputlayoutPasswordContainerForm,
      @NonNull TextView frBtnSwitchLoginToRegister, @NonNull GeneralTitleBinding frGeneralTitle,
      @NonNull TextView frLoginBtnForgotMyPassword, @NonNull MaterialButton frLoginBtnLogin) {
    this.rootView = rootView;
    this.frAuthTxtInputlayoutEmailContainer = frAuthTxtInputlayoutEmailContainer;
    this.frAuthTxtInputlayoutEmailContainerForm = frAuthTxtInputlayoutEmailContainerForm;
    this.frAuthTxtInputlayoutPasswordContainer = frAuthTxtInputlayoutPasswordContainer;
    this.frAuthTxtInputlayoutPasswordContainerForm = frAuthTxtInputlayoutPasswordContainerForm;
    this.frBtnSwitchLoginToRegister = frBtnSwitchLoginToRegister;
    this.frGeneralTitle = frGeneralTitle;
    this.frLoginBtnForgotMyPassword = frLoginBtnForgotMyPassword;
    this.frLoginBtnLogin = frLoginBtnLogin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater ignores the root's layout_* attributes, and the caller must add
    // the returned root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while keeping attach false lets the inflater build layout params from the
    // parent without adding the view. When attachToParent is true, parent must be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one leaves its id in `id`.
    int id;
    // Each failed lookup jumps out of this block to the throw below; success can never fall
    // through, because the block ends in a return.
    missingId: {
      id = R.id.fr_auth_txt_inputlayout_email_container;
      TextInputLayout frAuthTxtInputlayoutEmailContainer = ViewBindings.findChildViewById(rootView, id);
      if (frAuthTxtInputlayoutEmailContainer == null) {
        break missingId;
      }

      // Example: if the email container is found but this field is not, id now holds
      // fr_auth_txt_inputlayout_email_container_form, so the exception names that id and the
      // password lookups are never tried.
      id = R.id.fr_auth_txt_inputlayout_email_container_form;
      TextInputEditText frAuthTxtInputlayoutEmailContainerForm = ViewBindings.findChildViewById(rootView, id);
      if (frAuthTxtInputlayoutEmailContainerForm == null) {
        break missingId;
      }

      id = R.id.fr_auth_txt_inputlayout_password_container;
      TextInputLayout frAuthTxtInputlayoutPasswordContainer = ViewBindings.findChildViewById(rootView, id);
      if (frAuthTxtInputlayoutPasswordContainer == null) {
        break missingId;
      }

      id = R.id.fr_auth_txt_inputlayout_password_container_form;
      TextInputEditText frAuthTxtInputlayoutPasswordContainerForm = ViewBindings.findChildViewById(rootView, id);
      if (frAuthTxtInputlayoutPasswordContainerForm == null) {
        break missingId;
      }

      id = R.id.fr_btn_switch_login_to_register;
      TextView frBtnSwitchLoginToRegister = ViewBindings.findChildViewById(rootView, id);
      if (frBtnSwitchLoginToRegister == null) {
        break missingId;
      }

      id = R.id.fr_general_title;
      // It is looked up as a plain View because it is stored only after being wrapped by
      // GeneralTitleBinding.bind on the next line.
      View frGeneralTitle = ViewBindings.findChildViewById(rootView, id);
      if (frGeneralTitle == null) {
        break missingId;
      }
      GeneralTitleBinding binding_frGeneralTitle = GeneralTitleBinding.bind(frGeneralTitle);

      id = R.id.fr_login_btn_forgot_my_password;
      TextView frLoginBtnForgotMyPassword = ViewBindings.findChildViewById(rootView, id);
      if (frLoginBtnForgotMyPassword == null) {
        break missingId;
      }

      id = R.id.fr_login_btn_login;
      MaterialButton frLoginBtnLogin = ViewBindings.findChildViewById(rootView, id);
      if (frLoginBtnLogin == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new FragmentLoginBinding((ConstraintLayout) rootView,
          frAuthTxtInputlayoutEmailContainer, frAuthTxtInputlayoutEmailContainerForm,
          frAuthTxtInputlayoutPasswordContainer, frAuthTxtInputlayoutPasswordContainerForm,
          frBtnSwitchLoginToRegister, binding_frGeneralTitle, frLoginBtnForgotMyPassword,
          frLoginBtnLogin);
    }
    // Resources.getResourceName turns the numeric id into its package:type/entry name, so a
    // missing login button is reported by the name of fr_login_btn_login rather than a bare
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
