/*
 * Binds a layout whose views are inflated straight into a parent the caller supplies. inflate
 * requires the parent, inflates into it and binds against it, so getRoot returns that parent
 * rather than a separate root. bind needs only one player view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;

public final class PlayerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final PlayerView playerView;

  private PlayerBinding(@NonNull View rootView, @NonNull PlayerView playerView) {
    this.rootView = rootView;
    this.playerView = playerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // A null parent fails at once with a NullPointerException whose message is "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent, which is why bind then searches
    // parent.
    inflater.inflate(2131558953, parent);
    return bind(parent);
  }

  @NonNull
  public static PlayerBinding bind(@NonNull View rootView) {
    int id;
    id = 2131363175;
    PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
    // With a single required view, a plain check replaces the labelled block used elsewhere.
    if (playerView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new PlayerBinding(rootView, playerView);
  }
}
