/*
 * Binds seven required children of a layout that is merged into a caller-supplied parent: two
 * gradient border views, a constraint Group, an image and three text views. inflate attaches the
 * layout's views directly to parent and then treats parent as the root, so getRoot returns the
 * caller's own view group. bind checks the ids in a fixed order and throws on the first one
 * absent, naming it by resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.live.view.message.GradientBorderView;

public final class GradientBorderBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final GradientBorderView borderView;

  /**
   * A constraint Group applies its visibility and elevation to every view it references, so
   * changing it affects several views at once.
   */
  @NonNull
  public final Group group;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final GradientBorderView avatarBorderView;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView contentText;

  private GradientBorderBinding(@NonNull View rootView, @NonNull GradientBorderView borderView,
      @NonNull Group group, @NonNull ImageView imageView,
      @NonNull GradientBorderView avatarBorderView, @NonNull TextView nameText,
      @NonNull TextView timeText, @NonNull TextView contentText) {
    this.rootView = rootView;
    this.borderView = borderView;
    this.group = group;
    this.imageView = imageView;
    this.avatarBorderView = avatarBorderView;
    this.nameText = nameText;
    this.timeText = timeText;
    this.contentText = contentText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static GradientBorderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent with the message "parent" before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, so bind then runs on parent rather than on the
    // value inflate returns.
    inflater.inflate(2131558649, parent);
    return bind(parent);
  }

  @NonNull
  public static GradientBorderBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps in id the first required view that was not found.
    int id;
    // For example, if the group and every later view were absent, the block exits right after the
    // border view is found and the message names only the group's id.
    missingId: {
      id = 2131361904;
      GradientBorderView borderView = ViewBindings.findChildViewById(rootView, id);
      if (borderView == null) {
        break missingId;
      }

      id = 2131361905;
      Group group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = 2131361960;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = 2131362624;
      GradientBorderView avatarBorderView = ViewBindings.findChildViewById(rootView, id);
      if (avatarBorderView == null) {
        break missingId;
      }

      id = 2131362963;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = 2131363033;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = 2131363685;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      return new GradientBorderBinding(rootView, borderView, group, imageView, avatarBorderView,
          nameText, timeText, contentText);
    }
    // getResourceName converts the stored numeric id into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
