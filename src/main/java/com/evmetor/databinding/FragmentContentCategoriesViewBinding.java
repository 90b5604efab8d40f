/*
 * Connects the views of the fragment_content_categories_view layout, including a WebView and a
 * nested title binding, to typed fields. Both inflate overloads funnel into bind, and bind can
 * also be called on a root inflated elsewhere. bind looks up each required ID and builds the
 * instance only when every lookup succeeds. The first missing ID aborts the whole bind with a
 * NullPointerException that names it.
 */
package com.evmetor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evmetor.R;

public final class FragmentContentCategoriesViewBinding implements ViewBinding {
  /**
   * Root view returned by getRoot. It must be a ConstraintLayout, or the cast in bind throws.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView frContentCategoriesContentDescription;

  @NonNull
  public final WebView frContentCategoriesContentExtraWebview;

  @NonNull
  public final TextView frContentCategoriesContentTitle;

  /**
   * Nested binding wrapped around the fr_general_title view, rather than the view itself.
   */
  @NonNull
  public final GeneralTitleBinding frGeneralTitle;

  @NonNull
  public final CardView imageContainer;

  @NonNull
  public final ImageView rowHorizontalItemIvCover;

  /**
   * Reached only through bind, after every view argument has passed its null check.
   */
  private FragmentContentCategoriesViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView frContentCategoriesContentDescription,
      @NonNull WebView frContentCategoriesContentExtraWebview,
      @NonNull TextView frContentCategoriesContentTitle, @NonNull GeneralTitleBinding frGeneralTitle,
      @NonNull CardView imageContainer, @NonNull ImageView rowHorizontalItemIvCover) {
    this.rootView = rootView;
    this.frContentCategoriesContentDescription = frContentCategoriesContentDescription;
    this.frContentCategoriesContentExtraWebview = frContentCategoriesContentExtraWebview;
    this.frContentCategoriesContentTitle = frContentCategoriesContentTitle;
    this.frGeneralTitle = frGeneralTitle;
    this.imageContainer = imageContainer;
    this.rowHorizontalItemIvCover = rowHorizontalItemIvCover;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false): there is no parent, so no container layout
   * params are applied and nothing is attached.
   */
  @NonNull
  public static FragmentContentCategoriesViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContentCategoriesViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's root instead of parent, which is the
    // view bind needs. parent only supplies layout params here.
    View root = inflater.inflate(R.layout.fragment_content_categories_view, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContentCategoriesViewBinding bind(@NonNull View rootView) {
    // Look up each required view in turn; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.fr_content_categories_content_description;
      TextView frContentCategoriesContentDescription = ViewBindings.findChildViewById(rootView, id);
      if (frContentCategoriesContentDescription == null) {
        break missingId;
      }

      id = R.id.fr_content_categories_content_extra_webview;
      WebView frContentCategoriesContentExtraWebview = ViewBindings.findChildViewById(rootView, id);
      if (frContentCategoriesContentExtraWebview == null) {
        break missingId;
      }

      id = R.id.fr_content_categories_content_title;
      TextView frContentCategoriesContentTitle = ViewBindings.findChildViewById(rootView, id);
      if (frContentCategoriesContentTitle == null) {
        break missingId;
      }

      // fr_general_title is checked fourth. If it and imageContainer were both missing,
      // fr_general_title is the ID named in the exception.
      id = R.id.fr_general_title;
      View frGeneralTitle = ViewBindings.findChildViewById(rootView, id);
      if (frGeneralTitle == null) {
        break missingId;
      }
      // Wrapped only after the null check, so GeneralTitleBinding.bind never receives null from
      // this method.
      GeneralTitleBinding binding_frGeneralTitle = GeneralTitleBinding.bind(frGeneralTitle);

      id = R.id.imageContainer;
      CardView imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.row_horizontal_item_iv_cover;
      ImageView rowHorizontalItemIvCover = ViewBindings.findChildViewById(rootView, id);
      if (rowHorizontalItemIvCover == null) {
        break missingId;
      }

      // Reaching this point means all six lookups succeeded. The cast still throws a
      // ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentContentCategoriesViewBinding((ConstraintLayout) rootView,
          frContentCategoriesContentDescription, frContentCategoriesContentExtraWebview,
          frContentCategoriesContentTitle, binding_frGeneralTitle, imageContainer,
          rowHorizontalItemIvCover);
    }
    // id still holds the ID whose lookup broke out of the block. getResourceName turns it into a
    // name ending in, for example, :id/imageContainer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
