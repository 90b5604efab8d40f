/*
 * Binds the item_main_menu layout, whose whole content is one TextView that serves as both the
 * root and the menu item text.
 */
package com.evmetor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evmetor.R;

public final class ItemMainMenuBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Same object as rootView; there is no child lookup, so bind cannot fail on a missing id.
   */
  @NonNull
  public final TextView acMainMenuItemTxt;

  private ItemMainMenuBinding(@NonNull TextView rootView, @NonNull TextView acMainMenuItemTxt) {
    this.rootView = rootView;
    this.acMainMenuItemTxt = acMainMenuItemTxt;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMainMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMainMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_main_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMainMenuBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check a null root would give a binding whose
    // fields are null; the check makes that case fail at once.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not a TextView; after this passes, the
    // second cast below cannot fail.
    TextView acMainMenuItemTxt = (TextView) rootView;

    return new ItemMainMenuBinding((TextView) rootView, acMainMenuItemTxt);
  }
}
