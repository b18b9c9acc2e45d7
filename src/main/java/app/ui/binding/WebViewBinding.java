/*
 * Inflates a ConstraintLayout-rooted layout containing a WebView, a FrameLayout, an overlay view
 * and four text views, and keeps typed references to each. inflate creates the tree unattached,
 * adds it to the parent only on request, and passes the root to bind. bind checks the seven
 * children in ascending id order and returns a binding only when all are present. Otherwise it
 * throws with the resource name of the first missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WebViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView author;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView date;

  /**
   * Held as a plain View, so any view class under its id satisfies bind.
   */
  @NonNull
  public final View overlay;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView views;

  @NonNull
  public final WebView webView;

  private WebViewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView author,
      @NonNull FrameLayout container, @NonNull TextView date, @NonNull View overlay,
      @NonNull TextView title, @NonNull TextView views, @NonNull WebView webView) {
    this.rootView = rootView;
    this.author = author;
    this.container = container;
    this.date = date;
    this.overlay = overlay;
    this.title = title;
    this.views = views;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying the parent with attachToRoot false gives the root layout params from that parent
    // without adding it yet.
    View root = inflater.inflate(2131558630, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws here, before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = 2131362238;
      // The WebView comes first because its id is the lowest; a missing WebView is therefore
      // reported even when other views are also absent.
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = 2131363691;
      TextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      id = 2131363693;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = 2131363737;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = 2131363743;
      TextView views = ViewBindings.findChildViewById(rootView, id);
      if (views == null) {
        break missingId;
      }

      id = 2131363769;
      View overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = 2131363816;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // Four TextView arguments (author, date, title, views) share a type, so their positions must
      // match the constructor parameters; a swap would compile silently.
      return new WebViewBinding((ConstraintLayout) rootView, author, container, date, overlay,
          title, views, webView);
    }
    // Only reached via a break. If the WebView and author are found but date is not, the exception
    // names date's id, and the remaining four lookups are skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
