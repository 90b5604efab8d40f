/*
 * Wraps the activation code layout: a ConstraintLayout holding a LinePinField, a TextView, a
 * ProgressBar and an included title layout bound through GeneralTitleBinding. inflate builds the
 * tree and hands it to bind, which finds the four views by id in a fixed order and either returns
 * a full binding or throws naming the first missing id.
 */
package com.evmetor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.poovam.pinedittextfield.LinePinField;
import com.evmetor.R;

public final class FragmentActivationCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinePinField frActivationCodeTxtInputlayoutCode;

  @NonNull
  public final TextView frActivationCodeTxtSpot;

  /**
   * A nested binding, not a View; its inner views are reached through GeneralTitleBinding's own
   * fields.
   */
  @NonNull
  public final GeneralTitleBinding frGeneralTitle;

  @NonNull
  public final ProgressBar progressBar;

  private FragmentActivationCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinePinField frActivationCodeTxtInputlayoutCode,
      @NonNull TextView frActivationCodeTxtSpot, @NonNull GeneralTitleBinding frGeneralTitle,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.frActivationCodeTxtInputlayoutCode = frActivationCodeTxtInputlayoutCode;
    this.frActivationCodeTxtSpot = frActivationCodeTxtSpot;
    this.frGeneralTitle = frGeneralTitle;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentActivationCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActivationCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is forced false so the root is added only once, by addView below; attachToParent true
    // with a null parent fails there.
    View root = inflater.inflate(R.layout.fragment_activation_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActivationCodeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.fr_activation_code_txt_inputlayout_code;
      LinePinField frActivationCodeTxtInputlayoutCode = ViewBindings.findChildViewById(rootView, id);
      if (frActivationCodeTxtInputlayoutCode == null) {
        break missingId;
      }

      id = R.id.fr_activation_code_txt_spot;
      TextView frActivationCodeTxtSpot = ViewBindings.findChildViewById(rootView, id);
      if (frActivationCodeTxtSpot == null) {
        break missingId;
      }

      id = R.id.fr_general_title;
      // Fetched as a plain View and only then wrapped, so this class needs no knowledge of the
      // included layout's inner ids.
      View frGeneralTitle = ViewBindings.findChildViewById(rootView, id);
      if (frGeneralTitle == null) {
        break missingId;
      }
      GeneralTitleBinding binding_frGeneralTitle = GeneralTitleBinding.bind(frGeneralTitle);

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root; another root type throws ClassCastException after
      // all lookups succeed.
      return new FragmentActivationCodeBinding((ConstraintLayout) rootView,
          frActivationCodeTxtInputlayoutCode, frActivationCodeTxtSpot, binding_frGeneralTitle,
          progressBar);
    }
    // For example, if the pin field is present but fr_activation_code_txt_spot is not, id still
    // holds that spot id and the message ends in id/fr_activation_code_txt_spot.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
