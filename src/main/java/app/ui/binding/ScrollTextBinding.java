/*
 * Gives typed access to the scroll_text layout: header and body texts, a scrollable body, time and
 * status texts, and a footer row. inflate creates the tree and passes it to bind. bind finds the
 * six direct views by ID and then binds the footer's own views through ActionRowBinding, nesting
 * that binding inside this one. Any missing view stops the process with an exception.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.R;

public final class ScrollTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView bodyText;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final ActionRowBinding footerBinding;

  private ScrollTextBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleText,
      @NonNull LinearLayout contentLayout, @NonNull TextView bodyText,
      @NonNull ScrollView scrollView, @NonNull TextView timeText, @NonNull TextView statusText,
      @NonNull ActionRowBinding footerBinding) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.contentLayout = contentLayout;
    this.bodyText = bodyText;
    this.scrollView = scrollView;
    this.timeText = timeText;
    this.statusText = statusText;
    this.footerBinding = footerBinding;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrollTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, a non-null parent is needed for the addView call below.
    View root = inflater.inflate(R.layout.scroll_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrollTextBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below.
    int id;
    missingId: {
      // The ID headerText fills titleText and bodyLayout fills contentLayout; the field names
      // differ from the layout IDs.
      id = R.id.headerText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.bodyLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.bodyText;
      TextView bodyText = ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.timeText;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.footerLl;
      // The footer is first found as a plain View, only to check that it exists.
      View footerLl = ViewBindings.findChildViewById(rootView, id);
      if (footerLl == null) {
        break missingId;
      }
      // The footer's own views are bound by ActionRowBinding.bind. A failure there throws from
      // that call, not from the error below, and this binding is not created.
      ActionRowBinding footerBinding = ActionRowBinding.bind(footerLl);

      // The footer binding is passed in whole, so callers reach footer views through
      // footerBinding.
      return new ScrollTextBinding((ConstraintLayout) rootView, titleText, contentLayout, bodyText,
          scrollView, timeText, statusText, footerBinding);
    }
    // Only a missing direct child leads here; id holds its resource ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
