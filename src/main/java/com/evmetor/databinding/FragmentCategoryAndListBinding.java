/*
 * Wraps a RelativeLayout holding an included title layout and a RecyclerView, exposing the title
 * as a GeneralTitleBinding and the list as a RecyclerView field. inflate builds the tree and hands
 * it to bind, which resolves both ids from the root and returns a binding only when both exist,
 * otherwise throwing with the missing id's name.
 */
package com.evmetor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evmetor.R;

public final class FragmentCategoryAndListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Held as the included layout's binding, so title views are reached through it rather than
   * searched again.
   */
  @NonNull
  public final GeneralTitleBinding frGeneralTitle;

  @NonNull
  public final RecyclerView frGenericCategoryRv;

  private FragmentCategoryAndListBinding(@NonNull RelativeLayout rootView,
      @NonNull GeneralTitleBinding frGeneralTitle, @NonNull RecyclerView frGenericCategoryRv) {
    this.rootView = rootView;
    this.frGeneralTitle = frGeneralTitle;
    this.frGenericCategoryRv = frGenericCategoryRv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCategoryAndListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCategoryAndListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only shapes layout params; when attachToParent is true it must be non-null
    // for addView below.
    View root = inflater.inflate(R.layout.fragment_category_and_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCategoryAndListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.fr_general_title;
      View frGeneralTitle = ViewBindings.findChildViewById(rootView, id);
      if (frGeneralTitle == null) {
        break missingId;
      }
      GeneralTitleBinding binding_frGeneralTitle = GeneralTitleBinding.bind(frGeneralTitle);

      // Checked after the title, so a layout missing both reports fr_general_title.
      id = R.id.fr_generic_category_rv;
      RecyclerView frGenericCategoryRv = ViewBindings.findChildViewById(rootView, id);
      if (frGenericCategoryRv == null) {
        break missingId;
      }

      // Needs a RelativeLayout root; any other root type fails this cast.
      return new FragmentCategoryAndListBinding((RelativeLayout) rootView, binding_frGeneralTitle,
          frGenericCategoryRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
