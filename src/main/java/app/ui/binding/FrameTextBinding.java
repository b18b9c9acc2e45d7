/*
 * Gives typed access to a layout whose root is a FrameLayout holding a constraint container and
 * four text views. inflate creates the layout without attaching it, optionally adds it to the
 * parent, and then binds it. bind also works on its own, on any already inflated root of that
 * layout. Lookups run in a fixed order, stop at the first missing view and report it by resource
 * name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.util.customview.WaveTextView;

public final class FrameTextBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WaveTextView titleText;

  @NonNull
  public final WaveTextView subtitleText;

  @NonNull
  public final WaveTextView captionText;

  @NonNull
  public final ConstraintLayout container;

  /**
   * Refers to the same object as the root, exposed as a named field alongside getRoot.
   */
  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final WaveTextView footerText;

  private FrameTextBinding(@NonNull FrameLayout rootView, @NonNull WaveTextView titleText,
      @NonNull WaveTextView subtitleText, @NonNull WaveTextView captionText,
      @NonNull ConstraintLayout container, @NonNull FrameLayout frame,
      @NonNull WaveTextView footerText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.captionText = captionText;
    this.container = container;
    this.frame = frame;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets parent supply layout parameters, while the
    // explicit addView below decides attachment.
    View root = inflater.inflate(2131558502, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameTextBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps in id the first required view that was not found.
    int id;
    missingId: {
      id = 2131362088;
      WaveTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131362295;
      WaveTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131362308;
      WaveTextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = 2131363330;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other type fails this cast with a ClassCastException
      // rather than the missing-view exception.
      FrameLayout frame = (FrameLayout) rootView;

      id = 2131363630;
      WaveTextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      return new FrameTextBinding((FrameLayout) rootView, titleText, subtitleText, captionText,
          container, frame, footerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
