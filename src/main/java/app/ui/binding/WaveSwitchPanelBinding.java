/*
 * Binds the wave_switch_panel layout, a ConstraintLayout holding a title, a subtitle, an icon, a
 * RecyclerView and a WaveSwitchView. It also holds a Guideline and a Group, which are layout
 * helpers rather than visible content. inflate creates the tree and can attach it to a parent.
 * bind resolves all seven children by id, helpers first, and only then casts the root and builds
 * the immutable holder.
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
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.R;
import com.privolor.waveradio.util.customview.WaveSwitchView;

public final class WaveSwitchPanelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Group group;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final WaveSwitchView switchView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  private WaveSwitchPanelBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideline,
      @NonNull Group group, @NonNull TextView titleText, @NonNull ImageView icon,
      @NonNull RecyclerView list, @NonNull WaveSwitchView switchView,
      @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.group = group;
    this.titleText = titleText;
    this.icon = icon;
    this.list = list;
    this.switchView = switchView;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WaveSwitchPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params at this point, and attaching happens below. Passing
    // attachToParent as true therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.wave_switch_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WaveSwitchPanelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The guideline and group are looked up first, so if they and title_text were all absent,
      // the exception would name only the guideline's id.
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.group;
      Group group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.switch_view;
      WaveSwitchView switchView = ViewBindings.findChildViewById(rootView, id);
      if (switchView == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all seven lookups succeed, so
      // another root type fails with ClassCastException at this point.
      return new WaveSwitchPanelBinding((ConstraintLayout) rootView, guideline, group, titleText,
          icon, list, switchView, subtitleText);
    }
    // Reached only through a break, and id then still holds the lookup that failed, which
    // getResourceName turns into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
