/*
 * Binds the views of the account screen layout, twenty plus the root, to typed final fields. The
 * two inflate overloads build the tree from R.layout.fragment_my_account, attach it to a parent
 * only on request, and hand it to bind. bind looks up each view by id in a fixed order. It wraps
 * the included title in a GeneralTitleBinding, and it builds the binding only when every lookup
 * succeeds. Otherwise it throws a NullPointerException naming the first id that was missing. The
 * class keeps no state beyond these view references.
 */
package com.evmetor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.evmetor.R;

/**
 * Instances come only from bind because the constructor is private; all fields are final, so
 * changes to the layout appear here only after a rebind.
 */
public final class FragmentMyAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayoutCompat frAuthBirthdateContainer;

  @NonNull
  public final TextInputEditText frAuthBirthdateContainerForm;

  @NonNull
  public final MaterialButton frAuthBtnUpdate;

  /**
   * Although the two spinners below are named after this container, bind finds each of them by id
   * directly under rootView, so their nesting in the layout is not checked.
   */
  @NonNull
  public final LinearLayoutCompat frAuthCountryContainer;

  /**
   * MaterialSpinner comes from a third-party spinner library; the binding only stores the
   * reference and sets no items or listeners.
   */
  @NonNull
  public final MaterialSpinner frAuthCountryContainerSpinnerCountry;

  @NonNull
  public final MaterialSpinner frAuthCountryContainerSpinnerRegion;

  @NonNull
  public final LinearLayoutCompat frAuthKvkkContainer;

  @NonNull
  public final TextView frAuthKvkkContainerLink;

  @NonNull
  public final LinearLayoutCompat frAuthNewsletterContainer;

  /**
   * The two radio buttons are separate fields, and nothing in the binding itself enforces that
   * only one of them is checked.
   */
  @NonNull
  public final RadioButton frAuthNewsletterContainerRadioAgree;

  @NonNull
  public final RadioButton frAuthNewsletterContainerRadioAgreeNot;

  @NonNull
  public final TextView frAuthTxtBirthdateInfoAlert;

  @NonNull
  public final TextView frAuthTxtCountryInfoAlert;

  @NonNull
  public final TextInputLayout frAuthTxtInputlayoutUsername;

  @NonNull
  public final TextInputEditText frAuthTxtInputlayoutUsernameForm;

  /**
   * This holds a nested binding rather than a view, built by GeneralTitleBinding.bind from the
   * included title layout.
   */
  @NonNull
  public final GeneralTitleBinding frGeneralTitle;

  @NonNull
  public final MaterialButton frMyAccountBtnLogout;

  /**
   * This is typed as a LinearLayoutCompat container, not as a button or TextView.
   */
  @NonNull
  public final LinearLayoutCompat frMyAccountLinkToChangeMyPassword;

  @NonNull
  public final LinearLayoutCompat frMyAccountUserType;

  @NonNull
  public final TextView frMyAccountUserTypeText;

  /**
   * There are twenty-one parameters in the order bind passes them. Adjacent parameters share
   * types, such as the two spinners, the two radio buttons and the two alert TextViews, so
   * swapping them in a call would still compile while binding the wrong views.
   */
  private FragmentMyAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat frAuthBirthdateContainer,
      @NonNull TextInputEditText frAuthBirthdateContainerForm,
      @NonNull MaterialButton frAuthBtnUpdate,
      @NonNull LinearLayoutCompat frAuthCountryContainer,
      @NonNull MaterialSpinner frAuthCountryContainerSpinnerCountry,
      @NonNull MaterialSpinner frAuthCountryContainerSpinnerRegion,
      @NonNull LinearLayoutCompat frAuthKvkkContainer, @NonNull TextView frAuthKvkkContainerLink,
      @NonNull LinearLayoutCompat frAuthNewsletterContainer,
      @NonNull RadioButton frAuthNewsletterContainerRadioAgree,
      @NonNull RadioButton frAuthNewsletterContainerRadioAgreeNot,
      @NonNull TextView frAuthTxtBirthdateInfoAlert,
      @NonNull TextView frAuthTxtCountryInfoAlert,
      @NonNull TextInputLayout frAuthTxtInputlayoutUsername,
      @NonNull TextInputEditText frAuthTxtInputlayoutUsernameForm,
      @NonNull GeneralTitleBinding frGeneralTitle, @NonNull MaterialButton frMyAccountBtnLogout,
      @NonNull LinearLayoutCompat frMyAccountLinkToChangeMyPassword,
      @NonNull LinearLayoutCompat frMyAccountUserType,
      @NonNull TextView frMyAccountUserTypeText) {
    this.rootView = rootView;
    this.frAuthBirthdateContainer = frAuthBirthdateContainer;
    this.frAuthBirthdateContainerForm = frAuthBirthdateContainerForm;
    this.frAuthBtnUpdate = frAuthBtnUpdate;
    this.frAuthCountryContainer = frAuthCountryContainer;
    this.frAuthCountryContainerSpinnerCountry = frAuthCountryContainerSpinnerCountry;
    this.frAuthCountryContainerSpinnerRegion = frAuthCountryContainerSpinnerRegion;
    this.frAuthKvkkContainer = frAuthKvkkContainer;
    this.frAuthKvkkContainerLink = frAuthKvkkContainerLink;
    this.frAuthNewsletterContainer = frAuthNewsletterContainer;
    this.frAuthNewsletterContainerRadioAgree = frAuthNewsletterContainerRadioAgree;
    this.frAuthNewsletterContainerRadioAgreeNot = frAuthNewsletterContainerRadioAgreeNot;
    this.frAuthTxtBirthdateInfoAlert = frAuthTxtBirthdateInfoAlert;
    this.frAuthTxtCountryInfoAlert = frAuthTxtCountryInfoAlert;
    this.frAuthTxtInputlayoutUsername = frAuthTxtInputlayoutUsername;
    this.frAuthTxtInputlayoutUsernameForm = frAuthTxtInputlayoutUsernameForm;
    this.frGeneralTitle = frGeneralTitle;
    this.frMyAccountBtnLogout = frMyAccountBtnLogout;
    this.frMyAccountLinkToChangeMyPassword = frMyAccountLinkToChangeMyPassword;
    this.frMyAccountUserType = frMyAccountUserType;
    this.frMyAccountUserTypeText = frMyAccountUserTypeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater drops the root's layout_* attributes, and the caller is
    // responsible for adding the root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can derive layout params, but attach stays false, and
    // the view is added on the next line only when attachToParent is true. In that case parent
    // must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.fragment_my_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Every inflate path goes through bind, so inflating a layout that lacks a required view fails
    // here instead of yielding a partial binding.
    return bind(root);
  }

  @NonNull
  public static FragmentMyAccountBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one leaves its id in `id`.
    int id;
    // Lookups run in the same order as the field declarations, so when several views are missing,
    // only the earliest one is reported. Example: if both the region spinner and the logout button
    // are absent, id still holds fr_auth_country_container_spinner_region at the break, and only
    // that name appears in the message.
    missingId: {
      id = R.id.fr_auth_birthdate_container;
      LinearLayoutCompat frAuthBirthdateContainer = ViewBindings.findChildViewById(rootView, id);
      if (frAuthBirthdateContainer == null) {
        break missingId;
      }

      id = R.id.fr_auth_birthdate_container_form;
      TextInputEditText frAuthBirthdateContainerForm = ViewBindings.findChildViewById(rootView, id);
      if (frAuthBirthdateContainerForm == null) {
        break missingId;
      }

      id = R.id.fr_auth_btn_update;
      MaterialButton frAuthBtnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (frAuthBtnUpdate == null) {
        break missingId;
      }

      id = R.id.fr_auth_country_container;
      LinearLayoutCompat frAuthCountryContainer = ViewBindings.findChildViewById(rootView, id);
      if (frAuthCountryContainer == null) {
        break missingId;
      }

      id = R.id.fr_auth_country_container_spinner_country;
      // The generic ViewBindings.findChildViewById infers the return type from this variable, so a
      // view of another class under this id would fail with ClassCastException instead of being
      // reported as missing.
      MaterialSpinner frAuthCountryContainerSpinnerCountry = ViewBindings.findChildViewById(rootView, id);
      if (frAuthCountryContainerSpinnerCountry == null) {
        break missingId;
      }

      id = R.id.fr_auth_country_container_spinner_region;
      MaterialSpinner frAuthCountryContainerSpinnerRegion = ViewBindings.findChildViewById(rootView, id);
      if (frAuthCountryContainerSpinnerRegion == null) {
        break missingId;
      }

      id = R.id.fr_auth_kvkk_container;
      LinearLayoutCompat frAuthKvkkContainer = ViewBindings.findChildViewById(rootView, id);
      if (frAuthKvkkContainer == null) {
        break missingId;
      }

      id = R.id.fr_auth_kvkk_container_link;
      TextView frAuthKvkkContainerLink = ViewBindings.findChildViewById(rootView, id);
      if (frAuthKvkkContainerLink == null) {
        break missingId;
      }

      id = R.id.fr_auth_newsletter_container;
      LinearLayoutCompat frAuthNewsletterContainer = ViewBindings.findChildViewById(rootView, id);
      if (frAuthNewsletterContainer == null) {
        break missingId;
      }

      id = R.id.fr_auth_newsletter_container_radio_agree;
      RadioButton frAuthNewsletterContainerRadioAgree = ViewBindings.findChildViewById(rootView, id);
      if (frAuthNewsletterContainerRadioAgree == null) {
        break missingId;
      }

      id = R.id.fr_auth_newsletter_container_radio_agree_not;
      RadioButton frAuthNewsletterContainerRadioAgreeNot = ViewBindings.findChildViewById(rootView, id);
      if (frAuthNewsletterContainerRadioAgreeNot == null) {
        break missingId;
      }

      id = R.id.fr_auth_txt_birthdate_info_alert;
      TextView frAuthTxtBirthdateInfoAlert = ViewBindings.findChildViewById(rootView, id);
      if (frAuthTxtBirthdateInfoAlert == null) {
        break missingId;
      }

      id = R.id.fr_auth_txt_country_info_alert;
      TextView frAuthTxtCountryInfoAlert = ViewBindings.findChildViewById(rootView, id);
      if (frAuthTxtCountryInfoAlert == null) {
        break missingId;
      }

      id = R.id.fr_auth_txt_inputlayout_username;
      TextInputLayout frAuthTxtInputlayoutUsername = ViewBindings.findChildViewById(rootView, id);
      if (frAuthTxtInputlayoutUsername == null) {
        break missingId;
      }

      id = R.id.fr_auth_txt_inputlayout_username_form;
      TextInputEditText frAuthTxtInputlayoutUsernameForm = ViewBindings.findChildViewById(rootView, id);
      if (frAuthTxtInputlayoutUsernameForm == null) {
        break missingId;
      }

      // This is found as a plain View because only the wrapped GeneralTitleBinding from the next
      // line is stored.
      id = R.id.fr_general_title;
      View frGeneralTitle = ViewBindings.findChildViewById(rootView, id);
      if (frGeneralTitle == null) {
        break missingId;
      }
      GeneralTitleBinding binding_frGeneralTitle = GeneralTitleBinding.bind(frGeneralTitle);

      id = R.id.fr_my_account_btn_logout;
      MaterialButton frMyAccountBtnLogout = ViewBindings.findChildViewById(rootView, id);
      if (frMyAccountBtnLogout == null) {
        break missingId;
      }

      id = R.id.fr_my_account_link_to_change_my_password;
      LinearLayoutCompat frMyAccountLinkToChangeMyPassword = ViewBindings.findChildViewById(rootView, id);
      if (frMyAccountLinkToChangeMyPassword == null) {
        break missingId;
      }

      id = R.id.fr_my_account_user_type;
      LinearLayoutCompat frMyAccountUserType = ViewBindings.findChildViewById(rootView, id);
      if (frMyAccountUserType == null) {
        break missingId;
      }

      // This is the last lookup; reaching past its null check means all twenty views were found.
      id = R.id.fr_my_account_user_type_text;
      TextView frMyAccountUserTypeText = ViewBindings.findChildViewById(rootView, id);
      if (frMyAccountUserTypeText == null) {
        break missingId;
      }

      // Casting rootView assumes the layout's root element is a ConstraintLayout; another root
      // type throws ClassCastException here, after every lookup has already succeeded.
      return new FragmentMyAccountBinding((ConstraintLayout) rootView, frAuthBirthdateContainer,
          frAuthBirthdateContainerForm, frAuthBtnUpdate, frAuthCountryContainer,
          frAuthCountryContainerSpinnerCountry, frAuthCountryContainerSpinnerRegion,
          frAuthKvkkContainer, frAuthKvkkContainerLink, frAuthNewsletterContainer,
          frAuthNewsletterContainerRadioAgree, frAuthNewsletterContainerRadioAgreeNot,
          frAuthTxtBirthdateInfoAlert, frAuthTxtCountryInfoAlert, frAuthTxtInputlayoutUsername,
          frAuthTxtInputlayoutUsernameForm, binding_frGeneralTitle, frMyAccountBtnLogout,
          frMyAccountLinkToChangeMyPassword, frMyAccountUserType, frMyAccountUserTypeText);
    }
    // This is reached only by a break, with id holding the first failed lookup; getResourceName
    // turns it into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
