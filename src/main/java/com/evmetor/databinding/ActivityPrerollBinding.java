/*
 * Binds the preroll screen layout: a close card, a WebView, and an included progress layout
 * wrapped in its own ProgressLoadingBinding. inflate builds the tree from
 * R.layout.activity_preroll and calls bind. bind checks the three ids in order and throws a
 * NullPointerException naming the first absent one.
 */
package com.evmetor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evmetor.R;

public final class ActivityPrerollBinding implements ViewBinding {
  /**
   * The root is a RelativeLayout here, so the cast in bind requires the layout's top element to be
   * of that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView acPrerollBtnClose;

  @NonNull
  public final WebView acPrerollVw;

  /**
   * A nested binding made from the view under progress_bar_wrapper, not the view itself.
   */
  @NonNull
  public final ProgressLoadingBinding progressBarWrapper;

  private ActivityPrerollBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView acPrerollBtnClose, @NonNull WebView acPrerollVw,
      @NonNull ProgressLoadingBinding progressBarWrapper) {
    this.rootView = rootView;
    this.acPrerollBtnClose = acPrerollBtnClose;
    this.acPrerollVw = acPrerollVw;
    this.progressBarWrapper = progressBarWrapper;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrerollBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent as true requires a non-null parent, as parent.addView is called
   * directly.
   */
  @NonNull
  public static ActivityPrerollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_preroll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrerollBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.ac_preroll_btn_close;
      CardView acPrerollBtnClose = ViewBindings.findChildViewById(rootView, id);
      if (acPrerollBtnClose == null) {
        break missingId;
      }

      id = R.id.ac_preroll_vw;
      WebView acPrerollVw = ViewBindings.findChildViewById(rootView, id);
      if (acPrerollVw == null) {
        break missingId;
      }

      id = R.id.progress_bar_wrapper;
      View progressBarWrapper = ViewBindings.findChildViewById(rootView, id);
      if (progressBarWrapper == null) {
        break missingId;
      }
      // Built after the null check, so ProgressLoadingBinding.bind never receives null. The
      // constructor stores this binding in place of the raw view.
      ProgressLoadingBinding bindingProgressBarWrapper = ProgressLoadingBinding.bind(progressBarWrapper);

      return new ActivityPrerollBinding((RelativeLayout) rootView, acPrerollBtnClose, acPrerollVw,
          bindingProgressBarWrapper);
    }
    // id still holds the id whose lookup failed, and this converts it to its package:type/entry
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
