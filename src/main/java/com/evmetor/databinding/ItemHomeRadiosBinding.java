/*
 * Binds the item_home_radios layout, a RelativeLayout root around one CircularImageView. inflate
 * builds the item and passes its root to bind, which finds the image by id and throws a
 * NullPointerException naming the id if it is absent. The container field is not looked up but
 * taken from the root itself.
 */
package com.evmetor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.evmetor.R;

public final class ItemHomeRadiosBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CircularImageView itemHomeRadiosIv;

  /**
   * Not a separate child: bind fills it with the root view, so this field and getRoot return the
   * same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout itemHomeRadiosIvContainer;

  private ItemHomeRadiosBinding(@NonNull RelativeLayout rootView,
      @NonNull CircularImageView itemHomeRadiosIv,
      @NonNull RelativeLayout itemHomeRadiosIvContainer) {
    this.rootView = rootView;
    this.itemHomeRadiosIv = itemHomeRadiosIv;
    this.itemHomeRadiosIvContainer = itemHomeRadiosIvContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeRadiosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeRadiosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the item's root take layout params of the parent's type, while
    // adding it stays up to the caller when attachToParent is false.
    View root = inflater.inflate(R.layout.item_home_radios, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeRadiosBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.item_home_radios_iv;
      CircularImageView itemHomeRadiosIv = ViewBindings.findChildViewById(rootView, id);
      if (itemHomeRadiosIv == null) {
        break missingId;
      }

      // Set from the root with no id lookup, after the image lookup has passed; a root of another
      // type fails with ClassCastException.
      RelativeLayout itemHomeRadiosIvContainer = (RelativeLayout) rootView;

      return new ItemHomeRadiosBinding((RelativeLayout) rootView, itemHomeRadiosIv,
          itemHomeRadiosIvContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
