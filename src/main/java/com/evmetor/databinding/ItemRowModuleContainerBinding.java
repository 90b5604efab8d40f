/*
 * Binds the module container row layout, rooted at a ConstraintLayout, to an arrow ImageView, a
 * name TextView, a RecyclerView, a separator view and a title container. inflate builds the tree
 * and passes it to bind. bind looks up these five views by id in order and builds the instance
 * through the private constructor. The first missing one stops the lookup, and an exception names
 * its id.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evmetor.R;

public final class ItemRowModuleContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView rowModuleIvArrow;

  @NonNull
  public final TextView rowModuleName;

  @NonNull
  public final RecyclerView rowModuleRecyclerview;

  /**
   * Typed as plain View, so bind accepts any view class found under this id.
   */
  @NonNull
  public final View rowModuleSeperator;

  @NonNull
  public final RelativeLayout rowModuleTitleClickableContainer;

  /**
   * Only bind reaches this, with all five lookups already checked non-null.
   */
  private ItemRowModuleContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView rowModuleIvArrow, @NonNull TextView rowModuleName,
      @NonNull RecyclerView rowModuleRecyclerview, @NonNull View rowModuleSeperator,
      @NonNull RelativeLayout rowModuleTitleClickableContainer) {
    this.rootView = rootView;
    this.rowModuleIvArrow = rowModuleIvArrow;
    this.rowModuleName = rowModuleName;
    this.rowModuleRecyclerview = rowModuleRecyclerview;
    this.rowModuleSeperator = rowModuleSeperator;
    this.rowModuleTitleClickableContainer = rowModuleTitleClickableContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRowModuleContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching; the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRowModuleContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false; the addView below attaches instead and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_row_module_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRowModuleContainerBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that, after a break, it identifies the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.row_module_iv_arrow;
      ImageView rowModuleIvArrow = ViewBindings.findChildViewById(rootView, id);
      if (rowModuleIvArrow == null) {
        break missingId;
      }

      id = R.id.row_module_name;
      TextView rowModuleName = ViewBindings.findChildViewById(rootView, id);
      if (rowModuleName == null) {
        break missingId;
      }

      // Only the RecyclerView reference is bound; no adapter or layout manager is set here.
      id = R.id.row_module_recyclerview;
      RecyclerView rowModuleRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (rowModuleRecyclerview == null) {
        break missingId;
      }

      id = R.id.row_module_seperator;
      View rowModuleSeperator = ViewBindings.findChildViewById(rootView, id);
      if (rowModuleSeperator == null) {
        break missingId;
      }

      id = R.id.row_module_title_clickable_container;
      RelativeLayout rowModuleTitleClickableContainer = ViewBindings.findChildViewById(rootView, id);
      if (rowModuleTitleClickableContainer == null) {
        break missingId;
      }

      // Assumes the layout root is a ConstraintLayout; any other type throws ClassCastException
      // here.
      return new ItemRowModuleContainerBinding((ConstraintLayout) rootView, rowModuleIvArrow,
          rowModuleName, rowModuleRecyclerview, rowModuleSeperator,
          rowModuleTitleClickableContainer);
    }
    // If the arrow, name and RecyclerView are found but the separator is not, id holds
    // row_module_seperator and the title container is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
