/*
 * Maps the views of the fragment_forgot_password layout onto typed fields, with the
 * fr_general_title view wrapped in its own nested binding. The inflate overloads inflate the
 * layout, optionally attach it to a parent, and hand the root to bind. bind checks the required
 * IDs one after another and constructs the binding only once all are present. Otherwise it throws
 * a NullPointerException naming the first missing ID.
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

public final class FragmentForgotPasswordBinding implements ViewBinding {
  /**
   * Layout root returned by getRoot. bind casts it, so the layout's top element must be a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputLayout frAuthTxtInputlayoutEmailContainer;

  @NonNull
  public final TextInputEditText frAuthTxtInputlayoutEmailContainerForm;

  @NonNull
  public final MaterialButton frFpBtnContinue;

  @NonNull
  public final TextView frFpTxtSpot;

  /**
   * Nested binding for the fr_general_title view, not a plain view reference.
   */
  @NonNull
  public final GeneralTitleBinding frGeneralTitle;

  /**
   * Private, so each instance comes from bind with null-checked views.
   */
  private FragmentForgotPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputLayout frAuthTxtInputlayoutEmailContainer,
      @NonNull TextInputEditText frAuthTxtInputlayoutEmailContainerForm,
      @NonNull MaterialButton frFpBtnContinue, @NonNull TextView frFpTxtSpot,
      @NonNull GeneralTitleBinding frGeneralTitle) {
    this.rootView = rootView;
    this.frAuthTxtInputlayoutEmailContainer = frAuthTxtInputlayoutEmailContainer;
    this.frAuthTxtInputlayoutEmailContainerForm = frAuthTxtInputlayoutEmailContainerForm;
    this.frFpBtnContinue = frFpBtnContinue;
    this.frFpTxtSpot = frFpTxtSpot;
    this.frGeneralTitle = frGeneralTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the inflated root rather than parent. Attaching is done below, only on
    // request.
    View root = inflater.inflate(R.layout.fragment_forgot_password, parent, false);
    // parent must be non-null here, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForgotPasswordBinding bind(@NonNull View rootView) {
    // Look up each required view in turn; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.fr_auth_txt_inputlayout_email_container;
      TextInputLayout frAuthTxtInputlayoutEmailContainer = ViewBindings.findChildViewById(rootView, id);
      if (frAuthTxtInputlayoutEmailContainer == null) {
        break missingId;
      }

      id = R.id.fr_auth_txt_inputlayout_email_container_form;
      TextInputEditText frAuthTxtInputlayoutEmailContainerForm = ViewBindings.findChildViewById(rootView, id);
      if (frAuthTxtInputlayoutEmailContainerForm == null) {
        break missingId;
      }

      id = R.id.fr_fp_btn_continue;
      MaterialButton frFpBtnContinue = ViewBindings.findChildViewById(rootView, id);
      if (frFpBtnContinue == null) {
        break missingId;
      }

      // Lookups run in declaration order. If fr_fp_txt_spot and fr_general_title were both absent,
      // only fr_fp_txt_spot would be reported.
      id = R.id.fr_fp_txt_spot;
      TextView frFpTxtSpot = ViewBindings.findChildViewById(rootView, id);
      if (frFpTxtSpot == null) {
        break missingId;
      }

      id = R.id.fr_general_title;
      View frGeneralTitle = ViewBindings.findChildViewById(rootView, id);
      if (frGeneralTitle == null) {
        break missingId;
      }
      // Built only after the null check above, so GeneralTitleBinding.bind never gets null from
      // here.
      GeneralTitleBinding binding_frGeneralTitle = GeneralTitleBinding.bind(frGeneralTitle);

      return new FragmentForgotPasswordBinding((ConstraintLayout) rootView,
          frAuthTxtInputlayoutEmailContainer, frAuthTxtInputlayoutEmailContainerForm,
          frFpBtnContinue, frFpTxtSpot, binding_frGeneralTitle);
    }
    // id is the last ID tried, the one whose lookup failed. Its resource name, such as one ending
    // in :id/fr_fp_btn_continue, goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
