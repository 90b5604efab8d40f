/*
 * Binds the fragment_router_controller layout, whose root FrameLayout also serves as the
 * empty-view container and holds an included progress layout. inflate builds the tree and hands
 * its root to bind. bind resolves the one required child id and wraps it in a
 * ProgressLoadingBinding, throwing with the id's name if it is absent.
 */
package com.evmetor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evmetor.R;

public final class FragmentRouterControllerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * bind fills this from the root view itself, so this field and rootView point at one
   * FrameLayout.
   */
  @NonNull
  public final FrameLayout frEmptyViewContainer;

  @NonNull
  public final ProgressLoadingBinding progressBarWrapper;

  private FragmentRouterControllerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout frEmptyViewContainer,
      @NonNull ProgressLoadingBinding progressBarWrapper) {
    this.rootView = rootView;
    this.frEmptyViewContainer = frEmptyViewContainer;
    this.progressBarWrapper = progressBarWrapper;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRouterControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRouterControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_router_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRouterControllerBinding bind(@NonNull View rootView) {
    // No lookup is needed for the root; this cast throws ClassCastException if the given view is
    // not a FrameLayout, before any id is checked.
    FrameLayout frEmptyViewContainer = (FrameLayout) rootView;

    int id;
    missingId: {
      id = R.id.progress_bar_wrapper;
      View progressBarWrapper = ViewBindings.findChildViewById(rootView, id);
      if (progressBarWrapper == null) {
        break missingId;
      }
      // The included layout's own bind runs here and may throw for children missing from that
      // layout.
      ProgressLoadingBinding binding_progressBarWrapper = ProgressLoadingBinding.bind(progressBarWrapper);

      return new FragmentRouterControllerBinding((FrameLayout) rootView, frEmptyViewContainer,
          binding_progressBarWrapper);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
