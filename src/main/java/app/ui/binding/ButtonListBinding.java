/*
 * Holds typed references to one layout's views: a button, a list, a nested item layout and two
 * text views. Callers use these fields instead of looking the views up again. inflate adds the
 * layout's views straight into a required parent and then binds against that parent. bind can also
 * be called on an already inflated view. bind looks up each required child in a fixed order, and
 * either builds the binding or throws an exception that names the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.util.customview.WaveButton;

public final class ButtonListBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final WaveButton button;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Wraps the nested layout found under its own id, so that layout's views are reached through
   * this second binding object.
   */
  @NonNull
  public final ListItemBinding itemBinding;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView subtitleView;

  private ButtonListBinding(@NonNull View rootView, @NonNull WaveButton button,
      @NonNull RecyclerView recyclerView, @NonNull ListItemBinding itemBinding,
      @NonNull TextView titleView, @NonNull TextView subtitleView) {
    this.rootView = rootView;
    this.button = button;
    this.recyclerView = recyclerView;
    this.itemBinding = itemBinding;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonListBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with the message "parent" before any inflation, since a merged
    // layout's views have nowhere else to go.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Passing parent as the root attaches the inflated views to it, so parent itself, not a new
    // view, becomes the binding's root.
    inflater.inflate(2131558501, parent);
    return bind(parent);
  }

  @NonNull
  public static ButtonListBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps in id the first required view that was not found.
    int id;
    missingId: {
      id = 2131362144;
      WaveButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = 2131362276;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131362526;
      View item = ViewBindings.findChildViewById(rootView, id);
      if (item == null) {
        break missingId;
      }
      // The nested layout is bound as soon as its root is found, before the title and subtitle
      // lookups run.
      ListItemBinding itemBinding = ListItemBinding.bind(item);

      id = 2131363531;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = 2131363625;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      return new ButtonListBinding(rootView, button, recyclerView, itemBinding, titleView,
          subtitleView);
    }
    // Turns the numeric id left by the early exit into its resource name, so the exception text
    // says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
