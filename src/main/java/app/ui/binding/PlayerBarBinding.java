/*
 * Binds the player_bar layout, which places a title, previous and next buttons, cover and share
 * images, a StreamingFloatingView and several FrameLayout slots inside a parent. Unlike the other
 * bindings here, inflate always attaches to the given parent and then binds that parent itself. As
 * a result, getRoot returns the caller's parent rather than a view created from the layout. bind
 * accepts any View as root and stores it uncast. It then resolves fourteen children by id in a
 * fixed order and throws on the first one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.R;
import com.privolor.waveradio.util.customview.StreamingFloatingView;

public final class PlayerBarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout artworkFrame;

  @NonNull
  public final FrameLayout bottomFrame;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final FrameLayout controlsFrame;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final LinearLayout infoRow;

  @NonNull
  public final AppCompatImageButton nextButton;

  @NonNull
  public final AppCompatImageButton prevButton;

  @NonNull
  public final FrameLayout progressFrame;

  @NonNull
  public final FrameLayout miniFrame;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView shareIcon;

  @NonNull
  public final StreamingFloatingView streamingView;

  /**
   * Only stores references; the parameter order matches the lookup order in bind, so additions
   * must keep both in step.
   */
  private PlayerBarBinding(@NonNull View rootView, @NonNull TextView titleText,
      @NonNull FrameLayout container, @NonNull AppCompatImageButton prevButton,
      @NonNull AppCompatImageButton nextButton, @NonNull FrameLayout artworkFrame,
      @NonNull LinearLayout infoRow, @NonNull FrameLayout controlsFrame,
      @NonNull ImageView coverImage, @NonNull ImageView shareIcon,
      @NonNull ConstraintLayout contentLayout, @NonNull FrameLayout progressFrame,
      @NonNull StreamingFloatingView streamingView, @NonNull FrameLayout miniFrame,
      @NonNull FrameLayout bottomFrame) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.container = container;
    this.prevButton = prevButton;
    this.nextButton = nextButton;
    this.artworkFrame = artworkFrame;
    this.infoRow = infoRow;
    this.controlsFrame = controlsFrame;
    this.coverImage = coverImage;
    this.shareIcon = shareIcon;
    this.contentLayout = contentLayout;
    this.progressFrame = progressFrame;
    this.streamingView = streamingView;
    this.miniFrame = miniFrame;
    this.bottomFrame = bottomFrame;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // This explicit check makes a null parent fail here, with the message "parent", before any
    // inflation. The @NonNull annotation alone only documents the rule and does not stop a null at
    // run time.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, the two-argument inflate adds the layout's views directly to parent
    // and returns parent, so its result is not needed.
    inflater.inflate(R.layout.player_bar, parent);
    // Because parent is bound as the root, the lookups in bind search all of parent's descendants,
    // not only the views just inflated.
    return bind(parent);
  }

  @NonNull
  public static PlayerBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each step writes id before its lookup, so the error path after the block knows which of
      // the fourteen lookups failed.
      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.prev_btn;
      AppCompatImageButton prevButton = ViewBindings.findChildViewById(rootView, id);
      if (prevButton == null) {
        break missingId;
      }

      id = R.id.next_btn;
      AppCompatImageButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.artwork_frame;
      FrameLayout artworkFrame = ViewBindings.findChildViewById(rootView, id);
      if (artworkFrame == null) {
        break missingId;
      }

      id = R.id.info_row;
      LinearLayout infoRow = ViewBindings.findChildViewById(rootView, id);
      if (infoRow == null) {
        break missingId;
      }

      id = R.id.controls_frame;
      FrameLayout controlsFrame = ViewBindings.findChildViewById(rootView, id);
      if (controlsFrame == null) {
        break missingId;
      }

      id = R.id.cover_image;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.share_icon;
      ImageView shareIcon = ViewBindings.findChildViewById(rootView, id);
      if (shareIcon == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.progress_frame;
      FrameLayout progressFrame = ViewBindings.findChildViewById(rootView, id);
      if (progressFrame == null) {
        break missingId;
      }

      id = R.id.streaming_view;
      StreamingFloatingView streamingView = ViewBindings.findChildViewById(rootView, id);
      if (streamingView == null) {
        break missingId;
      }

      id = R.id.mini_frame;
      FrameLayout miniFrame = ViewBindings.findChildViewById(rootView, id);
      if (miniFrame == null) {
        break missingId;
      }

      id = R.id.bottom_frame;
      FrameLayout bottomFrame = ViewBindings.findChildViewById(rootView, id);
      if (bottomFrame == null) {
        break missingId;
      }

      // No cast is made, so any view whose descendants carry all fourteen ids can be bound,
      // whatever its own type.
      return new PlayerBarBinding(rootView, titleText, container, prevButton, nextButton,
          artworkFrame, infoRow, controlsFrame, coverImage, shareIcon, contentLayout, progressFrame,
          streamingView, miniFrame, bottomFrame);
    }
    // The ID is turned into its resource name so the exception names the missing view, for example
    // "Missing required view with ID: com.privolor.waveradio:id/next_btn".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
