/*
 * Binds the horizontal row layout, rooted at a RelativeLayout, to an image card, its cover
 * ImageView and two TextViews. inflate creates the tree and hands it to bind. bind looks up the
 * four views by id in order and builds the instance through the private constructor. If any view
 * is missing, it throws an exception naming the first one not found.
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

public final class ItemRowHorizontalBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Bound from R.id.imageContainer, an id the vertical row binding also uses. Each binding
   * resolves it only within its own inflated tree.
   */
  @NonNull
  public final CardView imageContainer;

  @NonNull
  public final ImageView rowHorizontalItemIvCover;

  @NonNull
  public final TextView rowHorizontalItemTvName;

  @NonNull
  public final TextView rowHorizontalItemTvNameSpot;

  /**
   * Private; instances come only from bind, which guarantees all four child references are
   * non-null.
   */
  private ItemRowHorizontalBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView imageContainer, @NonNull ImageView rowHorizontalItemIvCover,
      @NonNull TextView rowHorizontalItemTvName, @NonNull TextView rowHorizontalItemTvNameSpot) {
    this.rootView = rootView;
    this.imageContainer = imageContainer;
    this.rowHorizontalItemIvCover = rowHorizontalItemIvCover;
    this.rowHorizontalItemTvName = rowHorizontalItemTvName;
    this.rowHorizontalItemTvNameSpot = rowHorizontalItemTvNameSpot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRowHorizontalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRowHorizontalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from the parent if one is given; attaching is left to the addView below,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_row_horizontal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRowHorizontalBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup so that, after a break, it names the missing view.
    int id;
    missingId: {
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

      id = R.id.row_horizontal_item_tv_name;
      TextView rowHorizontalItemTvName = ViewBindings.findChildViewById(rootView, id);
      if (rowHorizontalItemTvName == null) {
        break missingId;
      }

      id = R.id.row_horizontal_item_tv_name_spot;
      TextView rowHorizontalItemTvNameSpot = ViewBindings.findChildViewById(rootView, id);
      if (rowHorizontalItemTvNameSpot == null) {
        break missingId;
      }

      // Assumes the layout root is a RelativeLayout; any other type throws ClassCastException at
      // this cast.
      return new ItemRowHorizontalBinding((RelativeLayout) rootView, imageContainer,
          rowHorizontalItemIvCover, rowHorizontalItemTvName, rowHorizontalItemTvNameSpot);
    }
    // If the card and cover are present but row_horizontal_item_tv_name is not, id holds that id
    // and the later name-spot lookup never runs, so only the first absence is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
