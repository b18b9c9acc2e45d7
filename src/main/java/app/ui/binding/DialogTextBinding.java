/*
 * Binds the views of a text dialog whose root is a FrameLayout: title, subtitle, detail and footer
 * text plus a content container. inflate creates the layout without attaching it and optionally
 * adds it to a parent; bind resolves each child by id and throws, naming the first one missing.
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

import com.privolor.waveradio.R;
import com.privolor.waveradio.util.customview.WaveTextView;

public final class DialogTextBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Same object as the root view; bind fills it by casting rootView, not by an id lookup.
   */
  @NonNull
  public final FrameLayout rootFrame;

  @NonNull
  public final WaveTextView subtitleView;

  @NonNull
  public final WaveTextView detailView;

  @NonNull
  public final WaveTextView footerView;

  @NonNull
  public final WaveTextView titleView;

  private DialogTextBinding(@NonNull FrameLayout rootView, @NonNull WaveTextView titleView,
      @NonNull WaveTextView subtitleView, @NonNull WaveTextView detailView,
      @NonNull ConstraintLayout contentLayout, @NonNull FrameLayout rootFrame,
      @NonNull WaveTextView footerView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.rootFrame = rootFrame;
    this.subtitleView = subtitleView;
    this.detailView = detailView;
    this.footerView = footerView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; it must be non-null when attachToParent is true.
    View root = inflater.inflate(2131558526, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTextBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves the missing view's id for the error
    // message.
    missingId: {
      id = R.id.titleView;
      WaveTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.subtitleView;
      WaveTextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.detailView;
      WaveTextView detailView = ViewBindings.findChildViewById(rootView, id);
      if (detailView == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // The root itself serves as rootFrame, so no id check is needed, but a root that is not a
      // FrameLayout throws ClassCastException.
      FrameLayout rootFrame = (FrameLayout) rootView;

      id = R.id.footerView;
      WaveTextView footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      return new DialogTextBinding((FrameLayout) rootView, titleView, subtitleView, detailView,
          contentLayout, rootFrame, footerView);
    }
    // Names the first id that failed, in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
