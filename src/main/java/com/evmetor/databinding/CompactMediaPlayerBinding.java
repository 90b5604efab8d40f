/*
 * Wraps the compact media player layout, a RelativeLayout root, and exposes sixteen views from it
 * as final fields: image, text and button views, a ProgressBar, a SeekBar and the LinearLayout,
 * LinearLayoutCompat and CardView views named as containers and wrappers. inflate builds the tree
 * and passes it to bind, and bind can also be called directly on a tree already inflated
 * elsewhere. bind resolves every id from the root in a fixed order and returns a binding only when
 * all sixteen exist; otherwise it throws naming the first id that was not found, so a returned
 * binding never has a null field.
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
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evmetor.R;

public final class CompactMediaPlayerBinding implements ViewBinding {
  /**
   * The layout's top view, kept private and reached through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * First id bind tries; a layout without it fails before any other lookup runs.
   */
  @NonNull
  public final ImageView acMainCompactPlayerContainerImage;

  @NonNull
  public final TextView acMainCompactPlayerContainerImageInfoArtistTitle;

  @NonNull
  public final TextView acMainCompactPlayerContainerImageInfoSongTitle;

  /**
   * Resolved from the root on its own, not through the image field, so bind does not depend on
   * whether the image actually sits inside this card.
   */
  @NonNull
  public final CardView acMainCompactPlayerContainerImageWrapper;

  @NonNull
  public final LinearLayout acMainCompactPlayerContainerMediaActionsWrapper;

  @NonNull
  public final ImageButton acMainCompactPlayerContainerMediaActionsWrapperNext;

  @NonNull
  public final ImageButton acMainCompactPlayerContainerMediaActionsWrapperPlay;

  /**
   * Typed LinearLayoutCompat, so if the layout declared this id on a plain LinearLayout the
   * assignment in bind would throw ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final LinearLayoutCompat acMainCompactPlayerContainerMediaActionsWrapperPlayContainer;

  @NonNull
  public final ImageButton acMainCompactPlayerContainerMediaActionsWrapperPrev;

  /**
   * Required like every other field; removing its id from the layout makes bind throw for it.
   */
  @NonNull
  public final ProgressBar acMainCompactPlayerContainerMediaActionsWrapperProgress;

  @NonNull
  public final ImageButton acMainCompactPlayerContainerMediaActionsWrapperQuality;

  @NonNull
  public final LinearLayoutCompat acMainCompactPlayerContainerSeekbarContainer;

  /**
   * Exposed as SeekBar, so callers can set progress and listeners without casting.
   */
  @NonNull
  public final SeekBar acMainCompactPlayerContainerSeekbarContainerSeekbar;

  @NonNull
  public final TextView acMainCompactPlayerContainerSeekbarContainerTxtCurrentTime;

  @NonNull
  public final TextView acMainCompactPlayerContainerSeekbarContainerTxtDuration;

  /**
   * Last id in bind's lookup order, so it is reported missing only when all fifteen earlier ids
   * resolved.
   */
  @NonNull
  public final LinearLayout acMainCompactPlayerContainerTextInfo;

  /**
   * Private: bind is the only caller, and it passes views only after checking each for null, which
   * keeps the NonNull annotations on the fields true.
   */
  private CompactMediaPlayerBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView acMainCompactPlayerContainerImage,
      @NonNull TextView acMainCompactPlayerContainerImageInfoArtistTitle,
      @NonNull TextView acMainCompactPlayerContainerImageInfoSongTitle,
      @NonNull CardView acMainCompactPlayerContainerImageWrapper,
      @NonNull LinearLayout acMainCompactPlayerContainerMediaActionsWrapper,
      @NonNull ImageButton acMainCompactPlayerContainerMediaActionsWrapperNext,
      @NonNull ImageButton acMainCompactPlayerContainerMediaActionsWrapperPlay,
      @NonNull LinearLayoutCompat acMainCompactPlayerContainerMediaActionsWrapperPlayContainer,
      @NonNull ImageButton acMainCompactPlayerContainerMediaActionsWrapperPrev,
      @NonNull ProgressBar acMainCompactPlayerContainerMediaActionsWrapperProgress,
      @NonNull ImageButton acMainCompactPlayerContainerMediaActionsWrapperQuality,
      @NonNull LinearLayoutCompat acMainCompactPlayerContainerSeekbarContainer,
      @NonNull SeekBar acMainCompactPlayerContainerSeekbarContainerSeekbar,
      @NonNull TextView acMainCompactPlayerContainerSeekbarContainerTxtCurrentTime,
      @NonNull TextView acMainCompactPlayerContainerSeekbarContainerTxtDuration,
      @NonNull LinearLayout acMainCompactPlayerContainerTextInfo) {
    this.rootView = rootView;
    this.acMainCompactPlayerContainerImage = acMainCompactPlayerContainerImage;
    this.acMainCompactPlayerContainerImageInfoArtistTitle = acMainCompactPlayerContainerImageInfoArtistTitle;
    this.acMainCompactPlayerContainerImageInfoSongTitle = acMainCompactPlayerContainerImageInfoSongTitle;
    this.acMainCompactPlayerContainerImageWrapper = acMainCompactPlayerContainerImageWrapper;
    this.acMainCompactPlayerContainerMediaActionsWrapper = acMainCompactPlayerContainerMediaActionsWrapper;
    this.acMainCompactPlayerContainerMediaActionsWrapperNext = acMainCompactPlayerContainerMediaActionsWrapperNext;
    this.acMainCompactPlayerContainerMediaActionsWrapperPlay = acMainCompactPlayerContainerMediaActionsWrapperPlay;
    this.acMainCompactPlayerContainerMediaActionsWrapperPlayContainer = acMainCompactPlayerContainerMediaActionsWrapperPlayContainer;
    this.acMainCompactPlayerContainerMediaActionsWrapperPrev = acMainCompactPlayerContainerMediaActionsWrapperPrev;
    this.acMainCompactPlayerContainerMediaActionsWrapperProgress = acMainCompactPlayerContainerMediaActionsWrapperProgress;
    this.acMainCompactPlayerContainerMediaActionsWrapperQuality = acMainCompactPlayerContainerMediaActionsWrapperQuality;
    this.acMainCompactPlayerContainerSeekbarContainer = acMainCompactPlayerContainerSeekbarContainer;
    this.acMainCompactPlayerContainerSeekbarContainerSeekbar = acMainCompactPlayerContainerSeekbarContainerSeekbar;
    this.acMainCompactPlayerContainerSeekbarContainerTxtCurrentTime = acMainCompactPlayerContainerSeekbarContainerTxtCurrentTime;
    this.acMainCompactPlayerContainerSeekbarContainerTxtDuration = acMainCompactPlayerContainerSeekbarContainerTxtDuration;
    this.acMainCompactPlayerContainerTextInfo = acMainCompactPlayerContainerTextInfo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CompactMediaPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the root no container layout params and leaves it unattached; the caller
    // adds it somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CompactMediaPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here so the root is added at most once, by addView below; parent
    // otherwise only supplies layout params, and attachToParent true with a null parent throws
    // there.
    View root = inflater.inflate(R.layout.compact_media_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs whether or not the root was attached, so lookups see the same tree either way.
    return bind(root);
  }

  @NonNull
  public static CompactMediaPlayerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A labeled block stands in for a chain of nested ifs: any break jumps past the return to the
    // error path, with id left at the lookup that failed.
    missingId: {
      // Setting id before each search is what lets the error path name the failed view; reordering
      // these pairs changes only which missing id is reported first.
      id = R.id.ac_main_compact_player_container_image;
      // findChildViewById searches the views below rootView and returns null when the id is
      // absent; its generic return type means the cast to ImageView happens at this assignment.
      ImageView acMainCompactPlayerContainerImage = ViewBindings.findChildViewById(rootView, id);
      if (acMainCompactPlayerContainerImage == null) {
        break missingId;
      }

      id = R.id.ac_main_compact_player_container_image_info_artist_title;
      TextView acMainCompactPlayerContainerImageInfoArtistTitle = ViewBindings.findChildViewById(rootView, id);
      if (acMainCompactPlayerContainerImageInfoArtistTitle == null) {
        break missingId;
      }

      id = R.id.ac_main_compact_player_container_image_info_song_title;
      TextView acMainCompactPlayerContainerImageInfoSongTitle = ViewBindings.findChildViewById(rootView, id);
      if (acMainCompactPlayerContainerImageInfoSongTitle == null) {
        break missingId;
      }

      id = R.id.ac_main_compact_player_container_image_wrapper;
      CardView acMainCompactPlayerContainerImageWrapper = ViewBindings.findChildViewById(rootView, id);
      if (acMainCompactPlayerContainerImageWrapper == null) {
        break missingId;
      }

      // Containers are looked up in the same flat way as their children; nothing is searched
      // relative to a previously found view.
      id = R.id.ac_main_compact_player_container_media_actions_wrapper;
      LinearLayout acMainCompactPlayerContainerMediaActionsWrapper = ViewBindings.findChildViewById(rootView, id);
      if (acMainCompactPlayerContainerMediaActionsWrapper == null) {
        break missingId;
      }

      id = R.id.ac_main_compact_player_container_media_actions_wrapper_next;
      ImageButton acMainCompactPlayerContainerMediaActionsWrapperNext = ViewBindings.findChildViewById(rootView, id);
      if (acMainCompactPlayerContainerMediaActionsWrapperNext == null) {
        break missingId;
      }

      id = R.id.ac_main_compact_player_container_media_actions_wrapper_play;
      ImageButton acMainCompactPlayerContainerMediaActionsWrapperPlay = ViewBindings.findChildViewById(rootView, id);
      if (acMainCompactPlayerContainerMediaActionsWrapperPlay == null) {
        break missingId;
      }

      id = R.id.ac_main_compact_player_container_media_actions_wrapper_play_container;
      LinearLayoutCompat acMainCompactPlayerContainerMediaActionsWrapperPlayContainer = ViewBindings.findChildViewById(rootView, id);
      if (acMainCompactPlayerContainerMediaActionsWrapperPlayContainer == null) {
        break missingId;
      }

      id = R.id.ac_main_compact_player_container_media_actions_wrapper_prev;
      ImageButton acMainCompactPlayerContainerMediaActionsWrapperPrev = ViewBindings.findChildViewById(rootView, id);
      if (acMainCompactPlayerContainerMediaActionsWrapperPrev == null) {
        break missingId;
      }

      id = R.id.ac_main_compact_player_container_media_actions_wrapper_progress;
      ProgressBar acMainCompactPlayerContainerMediaActionsWrapperProgress = ViewBindings.findChildViewById(rootView, id);
      if (acMainCompactPlayerContainerMediaActionsWrapperProgress == null) {
        break missingId;
      }

      id = R.id.ac_main_compact_player_container_media_actions_wrapper_quality;
      ImageButton acMainCompactPlayerContainerMediaActionsWrapperQuality = ViewBindings.findChildViewById(rootView, id);
      if (acMainCompactPlayerContainerMediaActionsWrapperQuality == null) {
        break missingId;
      }

      // As with the play container, a type other than LinearLayoutCompat for this id fails at this
      // assignment with ClassCastException.
      id = R.id.ac_main_compact_player_container_seekbar_container;
      LinearLayoutCompat acMainCompactPlayerContainerSeekbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (acMainCompactPlayerContainerSeekbarContainer == null) {
        break missingId;
      }

      id = R.id.ac_main_compact_player_container_seekbar_container_seekbar;
      SeekBar acMainCompactPlayerContainerSeekbarContainerSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (acMainCompactPlayerContainerSeekbarContainerSeekbar == null) {
        break missingId;
      }

      id = R.id.ac_main_compact_player_container_seekbar_container_txt_current_time;
      TextView acMainCompactPlayerContainerSeekbarContainerTxtCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (acMainCompactPlayerContainerSeekbarContainerTxtCurrentTime == null) {
        break missingId;
      }

      id = R.id.ac_main_compact_player_container_seekbar_container_txt_duration;
      TextView acMainCompactPlayerContainerSeekbarContainerTxtDuration = ViewBindings.findChildViewById(rootView, id);
      if (acMainCompactPlayerContainerSeekbarContainerTxtDuration == null) {
        break missingId;
      }

      id = R.id.ac_main_compact_player_container_text_info;
      LinearLayout acMainCompactPlayerContainerTextInfo = ViewBindings.findChildViewById(rootView, id);
      if (acMainCompactPlayerContainerTextInfo == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned non-null; the root cast assumes the
      // layout's top element is a RelativeLayout.
      return new CompactMediaPlayerBinding((RelativeLayout) rootView,
          acMainCompactPlayerContainerImage, acMainCompactPlayerContainerImageInfoArtistTitle,
          acMainCompactPlayerContainerImageInfoSongTitle, acMainCompactPlayerContainerImageWrapper,
          acMainCompactPlayerContainerMediaActionsWrapper,
          acMainCompactPlayerContainerMediaActionsWrapperNext,
          acMainCompactPlayerContainerMediaActionsWrapperPlay,
          acMainCompactPlayerContainerMediaActionsWrapperPlayContainer,
          acMainCompactPlayerContainerMediaActionsWrapperPrev,
          acMainCompactPlayerContainerMediaActionsWrapperProgress,
          acMainCompactPlayerContainerMediaActionsWrapperQuality,
          acMainCompactPlayerContainerSeekbarContainer,
          acMainCompactPlayerContainerSeekbarContainerSeekbar,
          acMainCompactPlayerContainerSeekbarContainerTxtCurrentTime,
          acMainCompactPlayerContainerSeekbarContainerTxtDuration,
          acMainCompactPlayerContainerTextInfo);
    }
    // Example: if every id through the seek bar resolves but the current-time text is missing, id
    // holds ac_main_compact_player_container_seekbar_container_txt_current_time and the message
    // ends in id/ followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a layout out of step with this class fails at bind time instead of
    // leaving a null field to be dereferenced later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
