/*
 * Gives typed access to a profile card laid out in a ConstraintLayout: an avatar, name and
 * subtitle texts, badge and status icons, two spacers and an action button. The inflate overloads
 * build the card from its layout without attaching it during inflation, optionally add it to a
 * parent afterwards, and then hand the root to bind. bind resolves each child in order and fails
 * on the first one that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.R;

public final class ProfileCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Looked up with the icon id, which does not match the field name.
   */
  @NonNull
  public final ImageView avatar;

  @NonNull
  public final Space spacer;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final ImageView badgeIcon;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final Space bottomSpacer;

  @NonNull
  public final Button actionButton;

  private ProfileCardBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageView avatar,
      @NonNull Space spacer, @NonNull TextView nameText, @NonNull ImageView badgeIcon,
      @NonNull ImageView statusIcon, @NonNull TextView subtitleText, @NonNull Space bottomSpacer,
      @NonNull Button actionButton) {
    this.rootLayout = rootLayout;
    this.avatar = avatar;
    this.spacer = spacer;
    this.nameText = nameText;
    this.badgeIcon = badgeIcon;
    this.statusIcon = statusIcon;
    this.subtitleText = subtitleText;
    this.bottomSpacer = bottomSpacer;
    this.actionButton = actionButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * Shorthand for inflating a detached card; the caller must add getRoot to a hierarchy itself.
   */
  @NonNull
  public static ProfileCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the parent's layout parameters apply to the root, while
    // leaving attachment to the flag below.
    View root = inflater.inflate(R.layout.profile_card, parent, false);
    // When attachToParent is true, parent must be non-null or addView fails with a
    // NullPointerException; with false, parent may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileCardBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup skip to the error path with id still holding the id
    // that was not found.
    missingId: {
      id = R.id.icon;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.spacer;
      Space spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.nameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.badge_icon;
      ImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
      if (badgeIcon == null) {
        break missingId;
      }

      id = R.id.status_icon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.profileSubtitle;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.bottom_spacer;
      Space bottomSpacer = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpacer == null) {
        break missingId;
      }

      id = R.id.profileActionButton;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all eight children were found. A root of
      // another type therefore fails with ClassCastException rather than the missing-view message.
      return new ProfileCardBinding((ConstraintLayout) rootView, avatar, spacer, nameText,
          badgeIcon, statusIcon, subtitleText, bottomSpacer, actionButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
