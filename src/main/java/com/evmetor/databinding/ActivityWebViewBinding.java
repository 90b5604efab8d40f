/*
 * Wraps the web-view screen's layout, a ConstraintLayout holding a WebView, four ImageButtons, two
 * TextViews, an AppBarLayout, a LinearLayout, a Toolbar and an included progress layout, and
 * exposes each as a final field. inflate builds the tree and passes it to bind, and bind can also
 * be called on a tree already inflated elsewhere. bind resolves the ids one after another and
 * returns a binding only when all eleven are present; otherwise it throws, naming the first one
 * missing.
 */
package com.evmetor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.evmetor.R;

public final class ActivityWebViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton acWebviewBtnClose;

  @NonNull
  public final ImageButton acWebviewBtnGoBack;

  @NonNull
  public final ImageButton acWebviewBtnGoForward;

  @NonNull
  public final ImageButton acWebviewBtnRefresh;

  @NonNull
  public final TextView acWebviewTxtSubtitle;

  @NonNull
  public final TextView acWebviewTxtTitle;

  @NonNull
  public final WebView acWebviewVw;

  @NonNull
  public final AppBarLayout appbarlayout;

  @NonNull
  public final LinearLayout linearLayout;

  /**
   * Holds a nested binding for the included progress layout rather than its raw View, so that
   * layout's children are reached through this object's fields.
   */
  @NonNull
  public final ProgressLoadingBinding progressBarWrapper;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind, which has checked every argument for null before
   * this runs.
   */
  private ActivityWebViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton acWebviewBtnClose, @NonNull ImageButton acWebviewBtnGoBack,
      @NonNull ImageButton acWebviewBtnGoForward, @NonNull ImageButton acWebviewBtnRefresh,
      @NonNull TextView acWebviewTxtSubtitle, @NonNull TextView acWebviewTxtTitle,
      @NonNull WebView acWebviewVw, @NonNull AppBarLayout appbarlayout,
      @NonNull LinearLayout linearLayout, @NonNull ProgressLoadingBinding progressBarWrapper,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.acWebviewBtnClose = acWebviewBtnClose;
    this.acWebviewBtnGoBack = acWebviewBtnGoBack;
    this.acWebviewBtnGoForward = acWebviewBtnGoForward;
    this.acWebviewBtnRefresh = acWebviewBtnRefresh;
    this.acWebviewTxtSubtitle = acWebviewTxtSubtitle;
    this.acWebviewTxtTitle = acWebviewTxtTitle;
    this.acWebviewVw = acWebviewVw;
    this.appbarlayout = appbarlayout;
    this.linearLayout = linearLayout;
    this.progressBarWrapper = progressBarWrapper;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent; inflate is always called with attach false, so
   * the root is added exactly once, by addView, and bind then runs on that same root.
   */
  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup writes its id before searching, so after any break the variable names the view
    // that was not found; the order of these blocks only decides which missing id gets reported
    // first.
    missingId: {
      id = R.id.ac_webview_btn_close;
      // findChildViewById searches the views below rootView, not rootView itself, and returns null
      // when the id is absent.
      ImageButton acWebviewBtnClose = ViewBindings.findChildViewById(rootView, id);
      if (acWebviewBtnClose == null) {
        break missingId;
      }

      id = R.id.ac_webview_btn_go_back;
      ImageButton acWebviewBtnGoBack = ViewBindings.findChildViewById(rootView, id);
      if (acWebviewBtnGoBack == null) {
        break missingId;
      }

      id = R.id.ac_webview_btn_go_forward;
      ImageButton acWebviewBtnGoForward = ViewBindings.findChildViewById(rootView, id);
      if (acWebviewBtnGoForward == null) {
        break missingId;
      }

      id = R.id.ac_webview_btn_refresh;
      ImageButton acWebviewBtnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (acWebviewBtnRefresh == null) {
        break missingId;
      }

      id = R.id.ac_webview_txt_subtitle;
      TextView acWebviewTxtSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (acWebviewTxtSubtitle == null) {
        break missingId;
      }

      id = R.id.ac_webview_txt_title;
      TextView acWebviewTxtTitle = ViewBindings.findChildViewById(rootView, id);
      if (acWebviewTxtTitle == null) {
        break missingId;
      }

      id = R.id.ac_webview_vw;
      WebView acWebviewVw = ViewBindings.findChildViewById(rootView, id);
      if (acWebviewVw == null) {
        break missingId;
      }

      id = R.id.appbarlayout;
      AppBarLayout appbarlayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarlayout == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.progress_bar_wrapper;
      // Looked up as a plain View because the included layout's own binding class, not this one,
      // knows its inner structure.
      View progressBarWrapper = ViewBindings.findChildViewById(rootView, id);
      if (progressBarWrapper == null) {
        break missingId;
      }
      // Its result replaces the raw View; the constructor takes only the binding.
      ProgressLoadingBinding binding_progressBarWrapper = ProgressLoadingBinding.bind(progressBarWrapper);

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a ConstraintLayout; any other root type
      // fails here with ClassCastException even when all ids resolve.
      return new ActivityWebViewBinding((ConstraintLayout) rootView, acWebviewBtnClose,
          acWebviewBtnGoBack, acWebviewBtnGoForward, acWebviewBtnRefresh, acWebviewTxtSubtitle,
          acWebviewTxtTitle, acWebviewVw, appbarlayout, linearLayout, binding_progressBarWrapper,
          toolbar);
    }
    // getResourceName turns the int id back into a name of the form package:id/entry, e.g. ending
    // in id/toolbar when only the toolbar was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
