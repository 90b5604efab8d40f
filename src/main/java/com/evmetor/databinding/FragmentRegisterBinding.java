/*
 * Gives typed references to the views in the fragment_register layout, all checked once when the
 * binding is built. inflate turns the layout resource into a view tree and passes its root to
 * bind. bind looks up each required id under that root in a fixed order, and the first id it
 * cannot find ends the work with an exception that names that id. Only bind calls the private
 * constructor, so any binding object that exists has every field set. The included title area is
 * wrapped in its own GeneralTitleBinding rather than held as a plain view.
 */
package com.evmetor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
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
 * Holds views that were found once, so callers skip repeated findViewById lookups; every field is
 * final and is set only through bind.
 */
public final class FragmentRegisterBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts the given view to ConstraintLayout, so a root of any
   * other type fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatCheckBox activityRegisterCheckboxTerms;

  @NonNull
  public final LinearLayoutCompat frAuthBirthdateContainer;

  @NonNull
  public final TextInputEditText frAuthBirthdateContainerForm;

  @NonNull
  public final LinearLayoutCompat frAuthCountryContainer;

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

  @NonNull
  public final RadioButton frAuthNewsletterContainerRadioAgree;

  @NonNull
  public final RadioButton frAuthNewsletterContainerRadioAgreeNot;

  @NonNull
  public final TextView frAuthTxtBirthdateInfoAlert;

  @NonNull
  public final TextView frAuthTxtCountryInfoAlert;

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
   * Wraps the included title layout; its text view is reached as frGeneralTitle.frGeneralTitleText
   * rather than through a field of this class.
   */
  @NonNull
  public final GeneralTitleBinding frGeneralTitle;

  @NonNull
  public final MaterialButton frRegisterBtnRegister;

  /**
   * Private, so bind is the only way to get an instance, and bind passes a non-null view for each
   * of the twenty view fields.
   */
  private FragmentRegisterBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox activityRegisterCheckboxTerms,
      @NonNull LinearLayoutCompat frAuthBirthdateContainer,
      @NonNull TextInputEditText frAuthBirthdateContainerForm,
      @NonNull LinearLayoutCompat frAuthCountryContainer,
      @NonNull MaterialSpinner frAuthCountryContainerSpinnerCountry,
      @NonNull MaterialSpinner frAuthCountryContainerSpinnerRegion,
      @NonNull LinearLayoutCompat frAuthKvkkContainer, @NonNull TextView frAuthKvkkContainerLink,
      @NonNull LinearLayoutCompat frAuthNewsletterContainer,
      @NonNull RadioButton frAuthNewsletterContainerRadioAgree,
      @NonNull RadioButton frAuthNewsletterContainerRadioAgreeNot,
      @NonNull TextView frAuthTxtBirthdateInfoAlert,
      @NonNull TextView frAuthTxtCountryInfoAlert,
      @NonNull TextInputLayout frAuthTxtInputlayoutEmailContainer,
      @NonNull TextInputEditText frAuthTxtInputlayoutEmailContainerForm,
      @NonNull TextInputLayout frAuthTxtInputlayoutPasswordContainer,
      @NonNull TextInputEditText frAuthTxtInputlayoutPasswordContainerForm,
      @NonNull TextView frBtnSwitchLoginToRegister, @NonNull GeneralTitleBinding frGeneralTitle,
      @NonNull MaterialButton frRegisterBtnRegister) {
    this.rootView = rootView;
    this.activityRegisterCheckboxTerms = activityRegisterCheckboxTerms;
    this.frAuthBirthdateContainer = frAuthBirthdateContainer;
    this.frAuthBirthdateContainerForm = frAuthBirthdateContainerForm;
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
    this.frAuthTxtInputlayoutEmailContainer = frAuthTxtInputlayoutEmailContainer;
    this.frAuthTxtInputlayoutEmailContainerForm = frAuthTxtInputlayoutEmailContainerForm;
    this.frAuthTxtInputlayoutPasswordContainer = frAuthTxtInputlayoutPasswordContainer;
    this.frAuthTxtInputlayoutPasswordContainerForm = frAuthTxtInputlayoutPasswordContainerForm;
    this.frBtnSwitchLoginToRegister = frBtnSwitchLoginToRegister;
    this.frGeneralTitle = frGeneralTitle;
    this.frRegisterBtnRegister = frRegisterBtnRegister;
  }

  /**
   * Returns the same root instance on every call; it is the view a fragment would hand back as its
   * content.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater cannot build layout params for the root, so the root's layout_
   * attributes from the XML are not applied until the view is added somewhere with params.
   */
  @NonNull
  public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params of the parent's type; the inflater
    // is told not to attach, so it returns the layout's own root rather than the parent, and bind
    // needs that root.
    View root = inflater.inflate(R.layout.fragment_register, parent, false);
    // A true attachToParent with a null parent fails here with NullPointerException, so a parent
    // is required in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a view tree inflated elsewhere, as long as its root is a ConstraintLayout that
   * holds every required id somewhere below it.
   */
  @NonNull
  public static FragmentRegisterBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names exactly the view that was
    // not found.
    int id;
    // Each lookup that comes back null breaks out of this block and skips the constructor;
    // reaching the return means all twenty lookups succeeded.
    missingId: {
      id = R.id.activity_register_checkbox_terms;
      // findChildViewById searches the descendants of rootView and returns null when none has the
      // id; the result is assigned to the declared widget type, so a view with the right id but
      // another class fails with ClassCastException instead.
      AppCompatCheckBox activityRegisterCheckboxTerms = ViewBindings.findChildViewById(rootView, id);
      if (activityRegisterCheckboxTerms == null) {
        break missingId;
      }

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

      id = R.id.fr_auth_country_container;
      LinearLayoutCompat frAuthCountryContainer = ViewBindings.findChildViewById(rootView, id);
      if (frAuthCountryContainer == null) {
        break missingId;
      }

      id = R.id.fr_auth_country_container_spinner_country;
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
      // Kept as a plain View because it is the root of an included layout; the next step checks
      // that layout's own children.
      View frGeneralTitle = ViewBindings.findChildViewById(rootView, id);
      if (frGeneralTitle == null) {
        break missingId;
      }
      // Can throw its own NullPointerException naming the title text id when the included layout
      // lacks it, before any later id here is checked.
      GeneralTitleBinding binding_frGeneralTitle = GeneralTitleBinding.bind(frGeneralTitle);

      // Looked up last, so if both this button and an earlier view are missing, the message names
      // only the earlier one.
      id = R.id.fr_register_btn_register;
      MaterialButton frRegisterBtnRegister = ViewBindings.findChildViewById(rootView, id);
      if (frRegisterBtnRegister == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup has passed, because getRoot returns it as a
      // ConstraintLayout.
      return new FragmentRegisterBinding((ConstraintLayout) rootView, activityRegisterCheckboxTerms,
          frAuthBirthdateContainer, frAuthBirthdateContainerForm, frAuthCountryContainer,
          frAuthCountryContainerSpinnerCountry, frAuthCountryContainerSpinnerRegion,
          frAuthKvkkContainer, frAuthKvkkContainerLink, frAuthNewsletterContainer,
          frAuthNewsletterContainerRadioAgree, frAuthNewsletterContainerRadioAgreeNot,
          frAuthTxtBirthdateInfoAlert, frAuthTxtCountryInfoAlert, frAuthTxtInputlayoutEmailContainer,
          frAuthTxtInputlayoutEmailContainerForm, frAuthTxtInputlayoutPasswordContainer,
          frAuthTxtInputlayoutPasswordContainerForm, frBtnSwitchLoginToRegister,
          binding_frGeneralTitle, frRegisterBtnRegister);
    }
    // getResourceName turns the integer id into the full name, for example
    // com.evmetor:id/fr_register_btn_register when the register button is missing, which is easier
    // to trace in a crash log than the raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception reaches whoever called bind or inflate; no partly built binding is ever
    // returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
