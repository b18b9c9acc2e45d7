/*
 * Inflates a layout with a LinearLayout root and resolves eight child views with findViewById in
 * the constructor. Both entry points go through bind, which casts the root first, so each field is
 * filled from that root's subtree. The root stays private and comes back from getRoot typed as a
 * LinearLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import com.privolor.waveradio.R;

/** View binding of layout live_custom_bg. */
public final class LiveCustomBgBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final Toolbar toolbar;
  @NonNull public final TextView tvTitle;
  @NonNull public final TextView tvSave;
  @NonNull public final ImageView bgImage;
  @NonNull public final ImageView bgImageCover;
  @NonNull public final ImageView removeBtn;
  @NonNull public final LinearLayout addBgContainer;
  @NonNull public final TextView addBgText;

  private LiveCustomBgBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    // Each lookup searches the whole subtree under rootView, including the root itself, and takes
    // the first view with that id.
    toolbar = rootView.findViewById(R.id.toolbar);
    tvTitle = rootView.findViewById(R.id.tvTitle);
    tvSave = rootView.findViewById(R.id.tvSave);
    bgImage = rootView.findViewById(R.id.bgImage);
    bgImageCover = rootView.findViewById(R.id.bgImageCover);
    removeBtn = rootView.findViewById(R.id.removeBtn);
    addBgContainer = rootView.findViewById(R.id.addBgContainer);
    addBgText = rootView.findViewById(R.id.addBgText);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveCustomBgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attach false applies its layout params while returning the layout's own
    // root for the cast in bind.
    View root = inflater.inflate(R.layout.live_custom_bg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveCustomBgBinding bind(@NonNull View rootView) {
    // A root that is not a LinearLayout fails here with ClassCastException before any lookup.
    return new LiveCustomBgBinding((LinearLayout) rootView);
  }
}
