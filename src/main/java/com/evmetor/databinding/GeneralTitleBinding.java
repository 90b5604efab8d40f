/*
 * Binds the general_title layout, a RelativeLayout holding one TextView, and is reused by bindings
 * that include it. inflate builds it on its own, while FragmentRegisterBinding and
 * FragmentWebViewBinding call bind directly on the included view they found.
 */
package com.evmetor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evmetor.R;

public final class GeneralTitleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The only child the title needs; a title layout without it cannot be bound.
   */
  @NonNull
  public final TextView frGeneralTitleText;

  private GeneralTitleBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView frGeneralTitleText) {
    this.rootView = rootView;
    this.frGeneralTitleText = frGeneralTitleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GeneralTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GeneralTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.general_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GeneralTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fr_general_title_text;
      TextView frGeneralTitleText = ViewBindings.findChildViewById(rootView, id);
      if (frGeneralTitleText == null) {
        break missingId;
      }

      // Requires the root to be a RelativeLayout; an included title whose root is another type
      // fails here with ClassCastException, inside the outer binding's bind.
      return new GeneralTitleBinding((RelativeLayout) rootView, frGeneralTitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
