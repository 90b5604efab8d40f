/*
 * Wraps a layout whose root view is itself a progress bar, so the root and the progressBar field
 * hold the same object. Both inflate overloads end in bind, which can also take a view that is
 * already inflated.
 */
package com.evmetor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evmetor.R;

public final class ProgressLoadingBinding implements ViewBinding {
    @NonNull
    private final ProgressBar rootView;

    @NonNull
    public final ProgressBar progressBar;

    private ProgressLoadingBinding(@NonNull ProgressBar rootView, @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public ProgressBar getRoot() {
        return rootView;
    }

    @NonNull
    public static ProgressLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProgressLoadingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached, and the add is done by hand below, so the view is
        // never attached twice.
        View root = inflater.inflate(R.layout.progress_loading, parent, false);
        if (attachToParent) {
            // Passing true here requires a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProgressLoadingBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cast requires the layout's root to be a ProgressBar; any other root type throws
        // ClassCastException.
        ProgressBar progressBar = (ProgressBar) rootView;
        return new ProgressLoadingBinding((ProgressBar) rootView, progressBar);
    }
}
