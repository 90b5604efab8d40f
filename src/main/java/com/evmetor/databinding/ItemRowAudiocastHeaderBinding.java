/*
 * Binds the audiocast header row layout, whose root is a LinearLayoutCompat, to typed fields: an
 * image card with its ImageView, a share ImageButton, and three TextViews. inflate creates the
 * tree and passes it to bind. bind checks six descendants by id in order and, once all are
 * present, builds the instance through the private constructor. The wrapper field is not looked
 * up; bind takes it straight from the root view, so it and getRoot refer to the same object. A
 * missing descendant ends the lookup with an exception that names its id.
 */
package com.evmetor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evmetor.R;

public final class ItemRowAudiocastHeaderBinding implements ViewBinding {
  /**
   * Private and returned by getRoot; it holds the same LinearLayoutCompat as
   * itemRowAudiocastHeaderWrapper.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * The same object as rootView, so any change made through either reference shows in the other.
   */
  @NonNull
  public final LinearLayoutCompat itemRowAudiocastHeaderWrapper;

  @NonNull
  public final CardView itemRowAudiocastHeaderWrapperImageContainer;

  @NonNull
  public final ImageView itemRowAudiocastHeaderWrapperImageContainerIv;

  @NonNull
  public final ImageButton itemRowAudiocastHeaderWrapperPodcastBtnShare;

  @NonNull
  public final TextView itemRowAudiocastHeaderWrapperPodcastDescription;

  @NonNull
  public final TextView itemRowAudiocastHeaderWrapperPodcastName;

  @NonNull
  public final TextView itemRowAudiocastHeaderWrapperPodcastTotalCount;

  /**
   * Only bind calls this, after confirming each looked-up view is non-null.
   */
  private ItemRowAudiocastHeaderBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat itemRowAudiocastHeaderWrapper,
      @NonNull CardView itemRowAudiocastHeaderWrapperImageContainer,
      @NonNull ImageView itemRowAudiocastHeaderWrapperImageContainerIv,
      @NonNull ImageButton itemRowAudiocastHeaderWrapperPodcastBtnShare,
      @NonNull TextView itemRowAudiocastHeaderWrapperPodcastDescription,
      @NonNull TextView itemRowAudiocastHeaderWrapperPodcastName,
      @NonNull TextView itemRowAudiocastHeaderWrapperPodcastTotalCount) {
    this.rootView = rootView;
    this.itemRowAudiocastHeaderWrapper = itemRowAudiocastHeaderWrapper;
    this.itemRowAudiocastHeaderWrapperImageContainer = itemRowAudiocastHeaderWrapperImageContainer;
    this.itemRowAudiocastHeaderWrapperImageContainerIv = itemRowAudiocastHeaderWrapperImageContainerIv;
    this.itemRowAudiocastHeaderWrapperPodcastBtnShare = itemRowAudiocastHeaderWrapperPodcastBtnShare;
    this.itemRowAudiocastHeaderWrapperPodcastDescription = itemRowAudiocastHeaderWrapperPodcastDescription;
    this.itemRowAudiocastHeaderWrapperPodcastName = itemRowAudiocastHeaderWrapperPodcastName;
    this.itemRowAudiocastHeaderWrapperPodcastTotalCount = itemRowAudiocastHeaderWrapperPodcastTotalCount;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRowAudiocastHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, leaving the caller to place the returned
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRowAudiocastHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. When attachToParent is true, the addView below does the
    // attaching, so parent must then be non-null.
    View root = inflater.inflate(R.layout.item_row_audiocast_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRowAudiocastHeaderBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break out of the block, it names the view that was
    // not found.
    int id;
    missingId: {
      // The root doubles as the wrapper. The cast throws ClassCastException if the layout's root
      // is not a LinearLayoutCompat, and it runs before any child lookup.
      LinearLayoutCompat itemRowAudiocastHeaderWrapper = (LinearLayoutCompat) rootView;

      id = R.id.item_row_audiocast_header_wrapper_image_container;
      CardView itemRowAudiocastHeaderWrapperImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemRowAudiocastHeaderWrapperImageContainer == null) {
        break missingId;
      }

      // The ImageView is looked up from the root, not from the card, because findViewById on each
      // child searches that child's subtree, so a view nested inside the card is still found.
      id = R.id.item_row_audiocast_header_wrapper_image_container_iv;
      ImageView itemRowAudiocastHeaderWrapperImageContainerIv = ViewBindings.findChildViewById(rootView, id);
      if (itemRowAudiocastHeaderWrapperImageContainerIv == null) {
        break missingId;
      }

      id = R.id.item_row_audiocast_header_wrapper_podcast_btn_share;
      ImageButton itemRowAudiocastHeaderWrapperPodcastBtnShare = ViewBindings.findChildViewById(rootView, id);
      if (itemRowAudiocastHeaderWrapperPodcastBtnShare == null) {
        break missingId;
      }

      id = R.id.item_row_audiocast_header_wrapper_podcast_description;
      TextView itemRowAudiocastHeaderWrapperPodcastDescription = ViewBindings.findChildViewById(rootView, id);
      if (itemRowAudiocastHeaderWrapperPodcastDescription == null) {
        break missingId;
      }

      id = R.id.item_row_audiocast_header_wrapper_podcast_name;
      TextView itemRowAudiocastHeaderWrapperPodcastName = ViewBindings.findChildViewById(rootView, id);
      if (itemRowAudiocastHeaderWrapperPodcastName == null) {
        break missingId;
      }

      id = R.id.item_row_audiocast_header_wrapper_podcast_total_count;
      TextView itemRowAudiocastHeaderWrapperPodcastTotalCount = ViewBindings.findChildViewById(rootView, id);
      if (itemRowAudiocastHeaderWrapperPodcastTotalCount == null) {
        break missingId;
      }

      // All six lookups succeeded, so every field of the new instance is non-null.
      return new ItemRowAudiocastHeaderBinding((LinearLayoutCompat) rootView,
          itemRowAudiocastHeaderWrapper, itemRowAudiocastHeaderWrapperImageContainer,
          itemRowAudiocastHeaderWrapperImageContainerIv,
          itemRowAudiocastHeaderWrapperPodcastBtnShare,
          itemRowAudiocastHeaderWrapperPodcastDescription, itemRowAudiocastHeaderWrapperPodcastName,
          itemRowAudiocastHeaderWrapperPodcastTotalCount);
    }
    // If the image container and its ImageView are found but the share button is not, id last held
    // item_row_audiocast_header_wrapper_podcast_btn_share, and that resource name is appended to
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
