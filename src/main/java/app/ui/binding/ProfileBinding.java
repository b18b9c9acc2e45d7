/*
 * Holds typed references to the views of the profile layout, whose root is a ConstraintLayout.
 * inflate builds the tree, optionally adds it to parent, and passes the new root to bind. bind
 * requires twenty-three children, checked one by one in a fixed order, and throws with the
 * resource name of the first it cannot find. The root is cast and the instance built only after
 * all lookups succeed. Every field is final and set once in the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.R;

/** Binding class for layout {@code R.layout.profile}. */
public final class ProfileBinding implements ViewBinding {
  /**
   * The inflated root itself, exposed through getRoot; none of the twenty-three child fields
   * refers to it.
   */
  @NonNull
  private final ConstraintLayout root;

  /**
   * Bound from R.id.barrier. A ConstraintLayout Barrier is a View in the tree, so it is found and
   * required like the visible children.
   */
  @NonNull
  public final Barrier textBarrier;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final ConstraintLayout bodyLayout;

  /**
   * Both Groups are also views in the tree. Each group id must exist for bind to succeed, whatever
   * views the group references.
   */
  @NonNull
  public final Group primaryGroup;

  @NonNull
  public final Group secondaryGroup;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final ImageView badgeImage;

  /**
   * Bound from R.id.scrollview.
   */
  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Bound from R.id.item_list and checked right after scrollView; a missing list stops bind before
   * any label is looked up.
   */
  @NonNull
  public final RecyclerView itemList;

  /**
   * label1 to label10 map one-to-one onto R.id.label1 to R.id.label10 and are checked in that
   * order after itemList.
   */
  @NonNull
  public final TextView label1;

  @NonNull
  public final TextView label2;

  @NonNull
  public final TextView label3;

  @NonNull
  public final TextView label4;

  @NonNull
  public final TextView label5;

  @NonNull
  public final TextView label6;

  @NonNull
  public final TextView label7;

  @NonNull
  public final TextView label8;

  @NonNull
  public final TextView label9;

  @NonNull
  public final TextView label10;

  /**
   * divider1 to divider3 are plain Views taken from R.id.line1 to R.id.line3; only their presence
   * is checked, not their type.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  private ProfileBinding(@NonNull ConstraintLayout root, @NonNull Barrier textBarrier,
      @NonNull ConstraintLayout headerLayout, @NonNull ConstraintLayout bodyLayout,
      @NonNull Group primaryGroup, @NonNull Group secondaryGroup, @NonNull ImageView avatarImage,
      @NonNull ImageView coverImage, @NonNull ImageView badgeImage,
      @NonNull NestedScrollView scrollView, @NonNull RecyclerView itemList, @NonNull TextView label1,
      @NonNull TextView label2, @NonNull TextView label3, @NonNull TextView label4,
      @NonNull TextView label5, @NonNull TextView label6, @NonNull TextView label7,
      @NonNull TextView label8, @NonNull TextView label9, @NonNull TextView label10,
      @NonNull View divider1, @NonNull View divider2, @NonNull View divider3) {
    this.root = root;
    this.textBarrier = textBarrier;
    this.headerLayout = headerLayout;
    this.bodyLayout = bodyLayout;
    this.primaryGroup = primaryGroup;
    this.secondaryGroup = secondaryGroup;
    this.avatarImage = avatarImage;
    this.coverImage = coverImage;
    this.badgeImage = badgeImage;
    this.scrollView = scrollView;
    this.itemList = itemList;
    this.label1 = label1;
    this.label2 = label2;
    this.label3 = label3;
    this.label4 = label4;
    this.label5 = label5;
    this.label6 = label6;
    this.label7 = label7;
    this.label8 = label8;
    this.label9 = label9;
    this.label10 = label10;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so LayoutInflater uses parent only to build LayoutParams. The
    // explicit addView attaches the view when requested. A null parent with attachToParent false
    // inflates a detached tree.
    View root = inflater.inflate(R.layout.profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The binding's root is the inflated view, never parent.
    return bind(root);
  }

  @NonNull
  public static ProfileBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each id is assigned before its lookup, so a break leaves id set to the first view that came
    // back null. For instance, if label4 and line2 were both absent, the exception would name
    // label4.
    missingId: {
      id = R.id.barrier;
      Barrier textBarrier = ViewBindings.findChildViewById(rootView, id);
      if (textBarrier == null) {
        break missingId;
      }

      id = R.id.header_layout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.body_layout;
      ConstraintLayout bodyLayout = ViewBindings.findChildViewById(rootView, id);
      if (bodyLayout == null) {
        break missingId;
      }

      id = R.id.primary_group;
      Group primaryGroup = ViewBindings.findChildViewById(rootView, id);
      if (primaryGroup == null) {
        break missingId;
      }

      id = R.id.secondary_group;
      Group secondaryGroup = ViewBindings.findChildViewById(rootView, id);
      if (secondaryGroup == null) {
        break missingId;
      }

      id = R.id.avatar_image;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.cover_image;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.badge_image;
      ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = R.id.scrollview;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.item_list;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = R.id.label1;
      TextView label1 = ViewBindings.findChildViewById(rootView, id);
      if (label1 == null) {
        break missingId;
      }

      id = R.id.label2;
      TextView label2 = ViewBindings.findChildViewById(rootView, id);
      if (label2 == null) {
        break missingId;
      }

      id = R.id.label3;
      TextView label3 = ViewBindings.findChildViewById(rootView, id);
      if (label3 == null) {
        break missingId;
      }

      id = R.id.label4;
      TextView label4 = ViewBindings.findChildViewById(rootView, id);
      if (label4 == null) {
        break missingId;
      }

      id = R.id.label5;
      TextView label5 = ViewBindings.findChildViewById(rootView, id);
      if (label5 == null) {
        break missingId;
      }

      id = R.id.label6;
      TextView label6 = ViewBindings.findChildViewById(rootView, id);
      if (label6 == null) {
        break missingId;
      }

      id = R.id.label7;
      TextView label7 = ViewBindings.findChildViewById(rootView, id);
      if (label7 == null) {
        break missingId;
      }

      id = R.id.label8;
      TextView label8 = ViewBindings.findChildViewById(rootView, id);
      if (label8 == null) {
        break missingId;
      }

      id = R.id.label9;
      TextView label9 = ViewBindings.findChildViewById(rootView, id);
      if (label9 == null) {
        break missingId;
      }

      id = R.id.label10;
      TextView label10 = ViewBindings.findChildViewById(rootView, id);
      if (label10 == null) {
        break missingId;
      }

      id = R.id.line1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.line3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only here, after all twenty-three lookups. A root of
      // another type therefore surfaces as ClassCastException rather than as a missing-view error.
      return new ProfileBinding((ConstraintLayout) rootView, textBarrier, headerLayout, bodyLayout,
          primaryGroup, secondaryGroup, avatarImage, coverImage, badgeImage, scrollView, itemList,
          label1, label2, label3, label4, label5, label6, label7, label8, label9, label10, divider1,
          divider2, divider3);
    }
    // Resources.getResourceName turns the numeric id into a package:type/entry string. If the id
    // is unknown to those resources, it throws Resources.NotFoundException instead of reaching the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
