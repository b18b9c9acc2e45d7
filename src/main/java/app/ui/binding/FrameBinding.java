/*
 * Binds the frame layout, whose root FrameLayout must hold one child, childFrame. bind fails with
 * that child's resource name if it is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.R;

public final class FrameBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout childFrame;

  @NonNull
  public final FrameLayout frameLayout;

  private FrameBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout childFrame,
      @NonNull FrameLayout frameLayout) {
    this.rootView = rootView;
    this.childFrame = childFrame;
    this.frameLayout = frameLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's layout_ attributes are not resolved against any parent
    // and the view comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so the returned view is the inflated root; addView attaches it
    // separately when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameBinding bind(@NonNull View rootView) {
    // Lookups record their id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.childFrame;
      FrameLayout childFrame = ViewBindings.findChildViewById(rootView, id);
      if (childFrame == null) {
        break missingId;
      }

      // frameLayout is the root itself, so frameLayout and getRoot() return the same view; a root
      // that is not a FrameLayout throws ClassCastException.
      FrameLayout frameLayout = (FrameLayout) rootView;

      return new FrameBinding((FrameLayout) rootView, childFrame, frameLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
