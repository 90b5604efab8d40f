/*
 * Binds the fragment_web_view layout: a WebView plus two included layouts, a title and a progress
 * indicator, each wrapped in its own binding. inflate produces the tree, and bind resolves the
 * three ids in the order web view, title, progress. The first missing id stops the lookup and is
 * named in a NullPointerException, and a failure inside an included layout's bind propagates
 * unchanged.
 */
package com.evmetor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evmetor.R;

public final class FragmentWebViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView acWebviewVw;

  @NonNull
  public final GeneralTitleBinding frGeneralTitle;

  @NonNull
  public final ProgressLoadingBinding progressBarWrapper;

  private FragmentWebViewBinding(@NonNull ConstraintLayout rootView, @NonNull WebView acWebviewVw,
      @NonNull GeneralTitleBinding frGeneralTitle,
      @NonNull ProgressLoadingBinding progressBarWrapper) {
    this.rootView = rootView;
    this.acWebviewVw = acWebviewVw;
    this.frGeneralTitle = frGeneralTitle;
    this.progressBarWrapper = progressBarWrapper;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked first, so a layout missing both the web view and the title reports the web view
      // id.
      id = R.id.ac_webview_vw;
      WebView acWebviewVw = ViewBindings.findChildViewById(rootView, id);
      if (acWebviewVw == null) {
        break missingId;
      }

      id = R.id.fr_general_title;
      View frGeneralTitle = ViewBindings.findChildViewById(rootView, id);
      if (frGeneralTitle == null) {
        break missingId;
      }
      // Bound before the progress lookup, so a title layout lacking its text view throws even when
      // the progress wrapper is also missing.
      GeneralTitleBinding binding_frGeneralTitle = GeneralTitleBinding.bind(frGeneralTitle);

      id = R.id.progress_bar_wrapper;
      View progressBarWrapper = ViewBindings.findChildViewById(rootView, id);
      if (progressBarWrapper == null) {
        break missingId;
      }
      ProgressLoadingBinding binding_progressBarWrapper = ProgressLoadingBinding.bind(progressBarWrapper);

      // The root is cast to ConstraintLayout only after all lookups succeed; another root type
      // fails here with ClassCastException.
      return new FragmentWebViewBinding((ConstraintLayout) rootView, acWebviewVw,
          binding_frGeneralTitle, binding_progressBarWrapper);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
