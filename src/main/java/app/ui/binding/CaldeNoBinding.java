/*
 * Binds the views of the newbie_mission layout, whose views are inflated straight into a
 * caller-supplied parent that then serves as the binding's root. inflate attaches the content to
 * parent and binds against parent. bind looks up five required children by ID and, if any is
 * absent, throws naming the first missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.R;
import com.privolor.waveradio.util.customview.CaldeNoCountdownView;

public final class CaldeNoBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CaldeNoCountdownView countdownView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView descriptionText;

  private CaldeNoBinding(@NonNull View rootView, @NonNull TextView titleText,
      @NonNull CaldeNoCountdownView countdownView, @NonNull Barrier barrier,
      @NonNull ImageView iconImage, @NonNull TextView descriptionText) {
    this.rootView = rootView;
    this.countdownView = countdownView;
    this.barrier = barrier;
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.descriptionText = descriptionText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CaldeNoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required because the inflated views are attached into it and the binding is built
    // from it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument form attaches the inflated views to parent. bind is then given parent, not
    // the inflate result, so parent is what getRoot returns.
    inflater.inflate(R.layout.newbie_mission, parent);
    return bind(parent);
  }

  @NonNull
  public static CaldeNoBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Lookups run in the order title, countdown, barrier, icon, description. The first null skips
    // the constructor and jumps to the throw below with id still set to that view's ID.
    missingId: {
      id = R.id.mission_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.countdown_view;
      CaldeNoCountdownView countdownView = ViewBindings.findChildViewById(rootView, id);
      if (countdownView == null) {
        break missingId;
      }

      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.icon_image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.description_text;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      return new CaldeNoBinding(rootView, titleText, countdownView, barrier, iconImage,
          descriptionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
