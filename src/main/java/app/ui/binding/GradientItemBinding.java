/*
 * Gives typed access to a ConstraintLayout item with a label, a gradient border view, an avatar
 * image and a name text. inflate creates the root unattached, adds it to the parent only on
 * request, and passes it to bind. bind checks four child ids in turn and throws
 * NullPointerException naming the first absent one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.live.view.message.GradientBorderView;

public final class GradientItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView labelTv;

  @NonNull
  public final GradientBorderView animImg;

  @NonNull
  public final ImageView avatarIv;

  @NonNull
  public final TextView nameTv;

  private GradientItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView labelTv,
      @NonNull GradientBorderView animImg, @NonNull ImageView avatarIv, @NonNull TextView nameTv) {
    this.rootView = rootView;
    this.labelTv = labelTv;
    this.animImg = animImg;
    this.avatarIv = avatarIv;
    this.nameTv = nameTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GradientItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here so the inflated root is returned; a true attachToParent then needs a
    // non-null parent.
    View root = inflater.inflate(2131558952, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GradientItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this block straight to the error path; the constructor runs
    // only once all four views are found.
    missingId: {
      id = 2131362251;
      TextView labelTv = ViewBindings.findChildViewById(rootView, id);
      if (labelTv == null) {
        break missingId;
      }

      id = 2131362625;
      GradientBorderView animImg = ViewBindings.findChildViewById(rootView, id);
      if (animImg == null) {
        break missingId;
      }

      id = 2131363275;
      ImageView avatarIv = ViewBindings.findChildViewById(rootView, id);
      if (avatarIv == null) {
        break missingId;
      }

      id = 2131363630;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a ConstraintLayout.
      return new GradientItemBinding((ConstraintLayout) rootView, labelTv, animImg, avatarIv,
          nameTv);
    }
    // Reached only by break, so id still holds the lookup that failed; getResourceName turns it
    // into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
