/*
 * Holds typed references to the ten required child views of one inflated layout, along with its
 * ConstraintLayout root. inflate builds the view tree from a fixed layout resource, can add it to
 * a parent, and then passes the root to bind. bind looks up each child by id in a fixed order. It
 * either builds the holder or throws an exception naming the first id it could not find. Every
 * field is final and is set once in the private constructor, so a holder exists only when every
 * lookup succeeded.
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

import com.privolor.waveradio.util.customview.WaveButton;
import com.privolor.waveradio.util.customview.WaveTextView;

public final class DetailTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WaveButton actionButton;

  @NonNull
  public final WaveTextView caption;

  @NonNull
  public final WaveTextView detail;

  @NonNull
  public final TextView footerLabel;

  @NonNull
  public final WaveTextView footerText;

  @NonNull
  public final TextView hint;

  @NonNull
  public final TextView label;

  @NonNull
  public final WaveTextView subtitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final WaveTextView value;

  /**
   * Parameters come in the order bind finds the views, not the order the fields are declared.
   * Several share a type (TextView, WaveTextView), so swapping two arguments still compiles but
   * binds the wrong views.
   */
  private DetailTextBinding(@NonNull ConstraintLayout rootView, @NonNull TextView label,
      @NonNull WaveTextView value, @NonNull TextView footerLabel, @NonNull WaveTextView footerText,
      @NonNull WaveTextView caption, @NonNull TextView hint, @NonNull WaveTextView detail,
      @NonNull WaveButton actionButton, @NonNull TextView title, @NonNull WaveTextView subtitle) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.caption = caption;
    this.detail = detail;
    this.footerLabel = footerLabel;
    this.footerText = footerText;
    this.hint = hint;
    this.label = label;
    this.subtitle = subtitle;
    this.title = title;
    this.value = value;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attachment
    // is false here so that the returned view is the layout's own root, which bind needs, rather
    // than the parent.
    View root = inflater.inflate(2131558613, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailTextBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup. When a lookup returns null and breaks out of this
    // block, id still holds the one that failed.
    missingId: {
      id = 2131361941;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = 2131361942;
      WaveTextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      id = 2131362364;
      TextView footerLabel = ViewBindings.findChildViewById(rootView, id);
      if (footerLabel == null) {
        break missingId;
      }

      id = 2131362365;
      WaveTextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = 2131362415;
      WaveTextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = 2131362509;
      TextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = 2131362510;
      WaveTextView detail = ViewBindings.findChildViewById(rootView, id);
      if (detail == null) {
        break missingId;
      }

      id = 2131362854;
      WaveButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = 2131363182;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = 2131363184;
      WaveTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed. The cast throws ClassCastException if rootView
      // is not a ConstraintLayout.
      return new DetailTextBinding((ConstraintLayout) rootView, label, value, footerLabel,
          footerText, caption, hint, detail, actionButton, title, subtitle);
    }
    // getResourceName turns the numeric id into its resource name, so the exception message names
    // the missing view instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
