/*
 * Inflates a ConstraintLayout-rooted layout and keeps typed references to its root, an icon, a
 * LinearLayout, a title and four TagStreamerItemView children. inflate creates the tree without
 * attaching it, optionally adds it to the parent, and then calls bind on the new root. bind
 * resolves the children by id in ascending order, takes content from the root itself, and throws
 * with the first id it cannot find.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.maintab.home.TagStreamerItemView;

public final class TagStreamerListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as the root; it is not looked up by id.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout tagContainer;

  /**
   * The four tag views are held in separate fields in no particular field order; bind resolves
   * them in its own fixed sequence.
   */
  @NonNull
  public final TagStreamerItemView tagFour;

  @NonNull
  public final TagStreamerItemView tagOne;

  @NonNull
  public final TagStreamerItemView tagThree;

  @NonNull
  public final TagStreamerItemView tagTwo;

  @NonNull
  public final TextView title;

  private TagStreamerListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout content, @NonNull ImageView icon,
      @NonNull LinearLayout tagContainer, @NonNull TagStreamerItemView tagFour,
      @NonNull TagStreamerItemView tagOne, @NonNull TagStreamerItemView tagThree,
      @NonNull TagStreamerItemView tagTwo, @NonNull TextView title) {
    this.rootView = rootView;
    this.content = content;
    this.icon = icon;
    this.tagContainer = tagContainer;
    this.tagFour = tagFour;
    this.tagOne = tagOne;
    this.tagThree = tagThree;
    this.tagTwo = tagTwo;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TagStreamerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params at this point; attachment happens below when
    // requested.
    View root = inflater.inflate(2131558629, parent, false);
    if (attachToParent) {
      // Fails with a NullPointerException if attachment is requested without a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TagStreamerListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = 2131362174;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = 2131362226;
      LinearLayout tagContainer = ViewBindings.findChildViewById(rootView, id);
      if (tagContainer == null) {
        break missingId;
      }

      id = 2131362771;
      TagStreamerItemView tagFour = ViewBindings.findChildViewById(rootView, id);
      if (tagFour == null) {
        break missingId;
      }

      id = 2131362772;
      TagStreamerItemView tagOne = ViewBindings.findChildViewById(rootView, id);
      if (tagOne == null) {
        break missingId;
      }

      id = 2131362773;
      TagStreamerItemView tagThree = ViewBindings.findChildViewById(rootView, id);
      if (tagThree == null) {
        break missingId;
      }

      id = 2131362774;
      TagStreamerItemView tagTwo = ViewBindings.findChildViewById(rootView, id);
      if (tagTwo == null) {
        break missingId;
      }

      // The cast is placed after six lookups, so a root that is not a ConstraintLayout is reported
      // only when those six views are present; otherwise the missing-view exception comes first.
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = 2131363630;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Four arguments share the TagStreamerItemView type, so their order here must match the
      // constructor's parameters exactly; a swap would still compile.
      return new TagStreamerListBinding((ConstraintLayout) rootView, content, icon, tagContainer,
          tagFour, tagOne, tagThree, tagTwo, title);
    }
    // Only reached through a break. If icon and tagContainer are found but tagFour is not, id
    // holds tagFour's id, and the later tag and title lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
