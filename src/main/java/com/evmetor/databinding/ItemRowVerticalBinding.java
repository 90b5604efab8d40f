/*
 * Binds the vertical row layout, rooted at a RelativeLayout, to an image card with its cover
 * ImageView, three TextViews, a wrapper and a separator. inflate creates the tree and passes it to
 * bind. bind looks up all seven descendants by id in a fixed order and builds the instance through
 * the private constructor. If any descendant is missing, the lookup stops and an exception names
 * the first absent id.
 */
package com.evmetor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evmetor.R;

public final class ItemRowVerticalBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Bound from R.id.imageContainer, the same id the horizontal row binding uses. The lookup
   * searches only this binding's own root, so the two never collide.
   */
  @NonNull
  public final CardView imageContainer;

  @NonNull
  public final TextView itemRowVerticalName;

  @NonNull
  public final TextView itemRowVerticalNameSub;

  @NonNull
  public final TextView itemRowVerticalNameSubExtra;

  /**
   * Found by id lookup like the other children, not taken from the root, so it is a view separate
   * from rootView.
   */
  @NonNull
  public final RelativeLayout itemRowVerticalWrapper;

  @NonNull
  public final ImageView rowVerticalItemIvCover;

  @NonNull
  public final RelativeLayout rowVerticalModuleItemSeperator;

  /**
   * Private; bind calls it only after all seven lookups return non-null views.
   */
  private ItemRowVerticalBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView imageContainer, @NonNull TextView itemRowVerticalName,
      @NonNull TextView itemRowVerticalNameSub, @NonNull TextView itemRowVerticalNameSubExtra,
      @NonNull RelativeLayout itemRowVerticalWrapper, @NonNull ImageView rowVerticalItemIvCover,
      @NonNull RelativeLayout rowVerticalModuleItemSeperator) {
    this.rootView = rootView;
    this.imageContainer = imageContainer;
    this.itemRowVerticalName = itemRowVerticalName;
    this.itemRowVerticalNameSub = itemRowVerticalNameSub;
    this.itemRowVerticalNameSubExtra = itemRowVerticalNameSubExtra;
    this.itemRowVerticalWrapper = itemRowVerticalWrapper;
    this.rowVerticalItemIvCover = rowVerticalItemIvCover;
    this.rowVerticalModuleItemSeperator = rowVerticalModuleItemSeperator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRowVerticalBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRowVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if present, only shapes the root's layout params; addView below does the
    // attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_row_vertical, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRowVerticalBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup so the exception below can name it after a break.
    int id;
    missingId: {
      id = R.id.imageContainer;
      CardView imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.item_row_vertical_name;
      TextView itemRowVerticalName = ViewBindings.findChildViewById(rootView, id);
      if (itemRowVerticalName == null) {
        break missingId;
      }

      id = R.id.item_row_vertical_name_sub;
      TextView itemRowVerticalNameSub = ViewBindings.findChildViewById(rootView, id);
      if (itemRowVerticalNameSub == null) {
        break missingId;
      }

      id = R.id.item_row_vertical_name_sub_extra;
      TextView itemRowVerticalNameSubExtra = ViewBindings.findChildViewById(rootView, id);
      if (itemRowVerticalNameSubExtra == null) {
        break missingId;
      }

      id = R.id.item_row_vertical_wrapper;
      RelativeLayout itemRowVerticalWrapper = ViewBindings.findChildViewById(rootView, id);
      if (itemRowVerticalWrapper == null) {
        break missingId;
      }

      id = R.id.row_vertical_item_iv_cover;
      ImageView rowVerticalItemIvCover = ViewBindings.findChildViewById(rootView, id);
      if (rowVerticalItemIvCover == null) {
        break missingId;
      }

      id = R.id.row_vertical_module_item_seperator;
      RelativeLayout rowVerticalModuleItemSeperator = ViewBindings.findChildViewById(rootView, id);
      if (rowVerticalModuleItemSeperator == null) {
        break missingId;
      }

      // Reached only when all seven views exist. The cast requires the layout root to be a
      // RelativeLayout, or a ClassCastException is thrown.
      return new ItemRowVerticalBinding((RelativeLayout) rootView, imageContainer,
          itemRowVerticalName, itemRowVerticalNameSub, itemRowVerticalNameSubExtra,
          itemRowVerticalWrapper, rowVerticalItemIvCover, rowVerticalModuleItemSeperator);
    }
    // If the card and the three TextViews are found but the wrapper is not, id holds
    // item_row_vertical_wrapper, and the cover and separator lookups never run, so only the
    // wrapper is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
