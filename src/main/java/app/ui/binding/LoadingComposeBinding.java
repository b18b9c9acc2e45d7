/*
 * Binds the loading_compose layout, which puts a ComposeView host, a loading animation, a title,
 * an icon and an inner content layout under a ConstraintLayout root. inflate creates the tree and
 * can attach it to a parent. bind looks up all five children by id before building the immutable
 * holder, so a binding never exists with a field unset.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.R;
import com.privolor.waveradio.util.customview.LoadingAnimationView;
import com.privolor.waveradio.util.customview.WaveTextView;

public final class LoadingComposeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ComposeView composeHost;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final LoadingAnimationView loadingView;

  @NonNull
  public final WaveTextView titleText;

  private LoadingComposeBinding(@NonNull ConstraintLayout rootView,
      @NonNull WaveTextView titleText, @NonNull ComposeView composeHost,
      @NonNull LoadingAnimationView loadingView, @NonNull ImageView iconImage,
      @NonNull ConstraintLayout contentLayout) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.composeHost = composeHost;
    this.loadingView = loadingView;
    this.iconImage = iconImage;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingComposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so parent only sets layout params. Passing attachToParent
    // as true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.loading_compose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingComposeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is overwritten before each lookup so the error path after the block names the view that
      // failed. The scan stops at the first absent child, so later ids are never checked.
      id = R.id.title_text;
      WaveTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.composeHost;
      ComposeView composeHost = ViewBindings.findChildViewById(rootView, id);
      if (composeHost == null) {
        break missingId;
      }

      id = R.id.loading_view;
      LoadingAnimationView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.icon_image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // All five children are present here, and the root cast is the one remaining step that can
      // fail.
      return new LoadingComposeBinding((ConstraintLayout) rootView, titleText, composeHost,
          loadingView, iconImage, contentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
