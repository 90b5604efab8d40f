/*
 * Gives typed access to the eleven views of the fragment_home layout, among them a
 * DiscreteScrollView and a group of views for the playing song and its play and pause control.
 * Unlike the other bindings here, it holds no nested binding: every field is a plain view. Callers
 * inflate through one of the inflate overloads, both of which end in bind, or call bind on an
 * existing root. bind looks up all eleven IDs in a fixed order and constructs the instance only if
 * every one is found. The first missing ID triggers a NullPointerException naming it.
 */
package com.evmetor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evmetor.R;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot. bind casts it to ConstraintLayout, so a different
   * root type fails with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton frBtnShare;

  @NonNull
  public final LinearLayout frPlayingSongContainer;

  @NonNull
  public final LinearLayout frPlayingSongContainerInner;

  @NonNull
  public final TextView frPlayingSongContainerInnerTxtArtistTitle;

  @NonNull
  public final TextView frPlayingSongContainerInnerTxtSongTitle;

  @NonNull
  public final CardView frPlayingSongImage;

  @NonNull
  public final RelativeLayout frPlayingSongImageAdvertisementContainer;

  @NonNull
  public final ImageButton frPlayingSongImageBtnPlayPause;

  @NonNull
  public final ProgressBar frPlayingSongImageBtnPlayPauseLoading;

  @NonNull
  public final ImageView frPlayingSongImageIv;

  /**
   * The lookup assigns straight to this type, so the view declared at fr_vp_radios_list must
   * actually be a DiscreteScrollView, or the assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final DiscreteScrollView frVpRadiosList;

  /**
   * Private, and called only from bind after all eleven lookups have returned non-null views.
   */
  private FragmentHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton frBtnShare, @NonNull LinearLayout frPlayingSongContainer,
      @NonNull LinearLayout frPlayingSongContainerInner,
      @NonNull TextView frPlayingSongContainerInnerTxtArtistTitle,
      @NonNull TextView frPlayingSongContainerInnerTxtSongTitle,
      @NonNull CardView frPlayingSongImage,
      @NonNull RelativeLayout frPlayingSongImageAdvertisementContainer,
      @NonNull ImageButton frPlayingSongImageBtnPlayPause,
      @NonNull ProgressBar frPlayingSongImageBtnPlayPauseLoading,
      @NonNull ImageView frPlayingSongImageIv, @NonNull DiscreteScrollView frVpRadiosList) {
    this.rootView = rootView;
    this.frBtnShare = frBtnShare;
    this.frPlayingSongContainer = frPlayingSongContainer;
    this.frPlayingSongContainerInner = frPlayingSongContainerInner;
    this.frPlayingSongContainerInnerTxtArtistTitle = frPlayingSongContainerInnerTxtArtistTitle;
    this.frPlayingSongContainerInnerTxtSongTitle = frPlayingSongContainerInnerTxtSongTitle;
    this.frPlayingSongImage = frPlayingSongImage;
    this.frPlayingSongImageAdvertisementContainer = frPlayingSongImageAdvertisementContainer;
    this.frPlayingSongImageBtnPlayPause = frPlayingSongImageBtnPlayPause;
    this.frPlayingSongImageBtnPlayPauseLoading = frPlayingSongImageBtnPlayPauseLoading;
    this.frPlayingSongImageIv = frPlayingSongImageIv;
    this.frVpRadiosList = frVpRadiosList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false): no parent, so no container layout params are
   * applied and the view is attached to nothing.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must not be null when attachToParent is true, since addView is called on
   * it.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root instead of parent, which
    // is what bind expects. parent, if given, only provides layout params.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Look up each required view in turn; the first one missing is reported by its ID.
    int id;
    // Each failed lookup breaks out of this block, skipping the return. id is left holding the ID
    // that was missing.
    missingId: {
      id = R.id.fr_btn_share;
      ImageButton frBtnShare = ViewBindings.findChildViewById(rootView, id);
      if (frBtnShare == null) {
        break missingId;
      }

      id = R.id.fr_playing_song_container;
      LinearLayout frPlayingSongContainer = ViewBindings.findChildViewById(rootView, id);
      if (frPlayingSongContainer == null) {
        break missingId;
      }

      id = R.id.fr_playing_song_container_inner;
      LinearLayout frPlayingSongContainerInner = ViewBindings.findChildViewById(rootView, id);
      if (frPlayingSongContainerInner == null) {
        break missingId;
      }

      id = R.id.fr_playing_song_container_inner_txt_artist_title;
      TextView frPlayingSongContainerInnerTxtArtistTitle = ViewBindings.findChildViewById(rootView, id);
      if (frPlayingSongContainerInnerTxtArtistTitle == null) {
        break missingId;
      }

      id = R.id.fr_playing_song_container_inner_txt_song_title;
      TextView frPlayingSongContainerInnerTxtSongTitle = ViewBindings.findChildViewById(rootView, id);
      if (frPlayingSongContainerInnerTxtSongTitle == null) {
        break missingId;
      }

      // Checks continue in this order. If fr_playing_song_image and fr_vp_radios_list were both
      // missing, fr_playing_song_image would be reported, because it is checked first.
      id = R.id.fr_playing_song_image;
      CardView frPlayingSongImage = ViewBindings.findChildViewById(rootView, id);
      if (frPlayingSongImage == null) {
        break missingId;
      }

      id = R.id.fr_playing_song_image_advertisement_container;
      RelativeLayout frPlayingSongImageAdvertisementContainer = ViewBindings.findChildViewById(rootView, id);
      if (frPlayingSongImageAdvertisementContainer == null) {
        break missingId;
      }

      id = R.id.fr_playing_song_image_btn_play_pause;
      ImageButton frPlayingSongImageBtnPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (frPlayingSongImageBtnPlayPause == null) {
        break missingId;
      }

      id = R.id.fr_playing_song_image_btn_play_pause_loading;
      ProgressBar frPlayingSongImageBtnPlayPauseLoading = ViewBindings.findChildViewById(rootView, id);
      if (frPlayingSongImageBtnPlayPauseLoading == null) {
        break missingId;
      }

      // For example, if only this view is missing, the ten lookups before it succeed, id keeps
      // R.id.fr_playing_song_image_iv, and the exception names it.
      id = R.id.fr_playing_song_image_iv;
      ImageView frPlayingSongImageIv = ViewBindings.findChildViewById(rootView, id);
      if (frPlayingSongImageIv == null) {
        break missingId;
      }

      id = R.id.fr_vp_radios_list;
      DiscreteScrollView frVpRadiosList = ViewBindings.findChildViewById(rootView, id);
      if (frVpRadiosList == null) {
        break missingId;
      }

      // Reaching this point means all eleven views were found. The cast of rootView still throws
      // if the layout root is not a ConstraintLayout.
      return new FragmentHomeBinding((ConstraintLayout) rootView, frBtnShare,
          frPlayingSongContainer, frPlayingSongContainerInner,
          frPlayingSongContainerInnerTxtArtistTitle, frPlayingSongContainerInnerTxtSongTitle,
          frPlayingSongImage, frPlayingSongImageAdvertisementContainer, frPlayingSongImageBtnPlayPause,
          frPlayingSongImageBtnPlayPauseLoading, frPlayingSongImageIv, frVpRadiosList);
    }
    // getResourceName turns id into a readable name, such as one ending in :id/fr_btn_share when
    // the first lookup fails, so the error names the layout entry rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here rather than returning null ensures no FragmentHomeBinding exists with an unset
    // view field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
