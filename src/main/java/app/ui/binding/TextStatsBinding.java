/*
 * Binds a ConstraintLayout holding four TextViews separated by two divider views. inflate builds
 * the layout detached, adds it to a parent only when asked, and passes the root to bind. bind
 * resolves the six children in a fixed order, reuses the root as the container field, and throws
 * an exception naming the first id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.R;

public final class TextStatsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final TextView fourthText;

  /**
   * This is the same instance as rootLayout and getRoot, not a separate child.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final View firstDivider;

  @NonNull
  public final View secondDivider;

  private TextStatsBinding(@NonNull ConstraintLayout rootLayout, @NonNull TextView firstText,
      @NonNull TextView secondText, @NonNull TextView thirdText, @NonNull TextView fourthText,
      @NonNull ConstraintLayout container, @NonNull View firstDivider,
      @NonNull View secondDivider) {
    this.rootLayout = rootLayout;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.container = container;
    this.firstDivider = firstDivider;
    this.secondDivider = secondDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static TextStatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets its layout parameters reach the root, while attachment stays under the
    // flag below; a null parent is accepted here.
    View root = inflater.inflate(R.layout.text_stats, parent, false);
    // A true flag with a null parent makes addView fail with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextStatsBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so that a break leaves it naming the view that was not
    // found; the lookups after it are skipped.
    missingId: {
      id = R.id.first_text;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.second_text;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.third_text;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = R.id.fourth_text;
      TextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      // The cast sits between lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException before the divider lookups run. container ends up identical to
      // rootLayout.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.first_divider;
      View firstDivider = ViewBindings.findChildViewById(rootView, id);
      if (firstDivider == null) {
        break missingId;
      }

      id = R.id.second_divider;
      View secondDivider = ViewBindings.findChildViewById(rootView, id);
      if (secondDivider == null) {
        break missingId;
      }

      return new TextStatsBinding((ConstraintLayout) rootView, firstText, secondText, thirdText,
          fourthText, container, firstDivider, secondDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
