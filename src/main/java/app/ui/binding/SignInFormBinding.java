/*
 * Binds the sign_in_form layout by looking up each required child of the inflated root by id, in a
 * fixed order, and storing them in final fields. The first lookup that returns null breaks out of
 * the labelled block. The id being searched for is then turned into a resource name for a
 * NullPointerException, so a binding is never built with a missing view. The cardView child is an
 * included layout and is bound again through UserCardBinding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privolor.waveradio.R;
import com.privolor.waveradio.util.customview.WaveButton;
import com.privolor.waveradio.util.customview.WaveTextView;
import com.privolor.waveradio.util.customview.edit_text.WaveEditTextView;

public final class SignInFormBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the nested binding for the included card, not the card view itself; reach the card's
   * children through it.
   */
  @NonNull
  public final UserCardBinding cardView;

  @NonNull
  public final Barrier captionBarrier;

  @NonNull
  public final WaveTextView captionText;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final WaveEditTextView editText;

  @NonNull
  public final Group group;

  @NonNull
  public final TextView helperText;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final ConstraintLayout listLayout;

  @NonNull
  public final WaveButton primaryAction;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final WaveButton secondaryAction;

  @NonNull
  public final TextView separatorText;

  /**
   * Typed only as View, so callers get no widget-specific methods without a cast.
   */
  @NonNull
  public final View separatorView;

  @NonNull
  public final WaveButton tertiaryAction;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Same object as the private rootView; a public way to reach the root besides getRoot().
   */
  @NonNull
  public final ConstraintLayout wrapperLayout;

  /**
   * Receives the root twice, as rootView and as wrapperLayout; bind passes the same cast root for
   * both.
   */
  private SignInFormBinding(@NonNull ConstraintLayout rootView, @NonNull UserCardBinding cardView,
      @NonNull Barrier captionBarrier, @NonNull WaveTextView captionText,
      @NonNull ConstraintLayout contentLayout, @NonNull WaveEditTextView editText,
      @NonNull Group group, @NonNull TextView helperText,
      @NonNull RecyclerView itemList, @NonNull ConstraintLayout listLayout,
      @NonNull WaveButton primaryAction, @NonNull ProgressBar progressBar,
      @NonNull ScrollView scrollView,
      @NonNull WaveButton secondaryAction, @NonNull TextView separatorText,
      @NonNull View separatorView, @NonNull WaveButton tertiaryAction,
      @NonNull TextView titleText, @NonNull Toolbar toolbar,
      @NonNull ConstraintLayout wrapperLayout) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.captionBarrier = captionBarrier;
    this.captionText = captionText;
    this.contentLayout = contentLayout;
    this.editText = editText;
    this.group = group;
    this.helperText = helperText;
    this.itemList = itemList;
    this.listLayout = listLayout;
    this.primaryAction = primaryAction;
    this.progressBar = progressBar;
    this.scrollView = scrollView;
    this.secondaryAction = secondaryAction;
    this.separatorText = separatorText;
    this.separatorView = separatorView;
    this.tertiaryAction = tertiaryAction;
    this.titleText = titleText;
    this.toolbar = toolbar;
    this.wrapperLayout = wrapperLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout that wrapperLayout holds.
    return rootView;
  }

  @NonNull
  public static SignInFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflated root, not the parent, is returned and bound; with
    // attachToParent true, a null parent throws at addView.
    View root = inflater.inflate(R.layout.sign_in_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignInFormBinding bind(@NonNull View rootView) {
    // Lookups record their id so a missing view can be reported by name.
    int id;
    missingId: {
      // The lookup order only decides which view is reported when several are absent; it has no
      // other effect.
      id = R.id.cardView;
      View cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }
      // The found card view is not kept; only the binding built over it is stored in cardView.
      UserCardBinding binding_cardView = UserCardBinding.bind(cardView);

      id = R.id.separatorView;
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      id = R.id.group;
      // Group and Barrier are constraint helpers, yet they are looked up and required like any
      // other view.
      Group group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = R.id.helperText;
      TextView helperText = ViewBindings.findChildViewById(rootView, id);
      if (helperText == null) {
        break missingId;
      }

      id = R.id.separatorText;
      TextView separatorText = ViewBindings.findChildViewById(rootView, id);
      if (separatorText == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.primaryAction;
      WaveButton primaryAction = ViewBindings.findChildViewById(rootView, id);
      if (primaryAction == null) {
        break missingId;
      }

      id = R.id.secondaryAction;
      WaveButton secondaryAction = ViewBindings.findChildViewById(rootView, id);
      if (secondaryAction == null) {
        break missingId;
      }

      id = R.id.captionText;
      WaveTextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = R.id.captionBarrier;
      Barrier captionBarrier = ViewBindings.findChildViewById(rootView, id);
      if (captionBarrier == null) {
        break missingId;
      }

      id = R.id.tertiaryAction;
      WaveButton tertiaryAction = ViewBindings.findChildViewById(rootView, id);
      if (tertiaryAction == null) {
        break missingId;
      }

      id = R.id.itemList;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = R.id.listLayout;
      ConstraintLayout listLayout = ViewBindings.findChildViewById(rootView, id);
      if (listLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root needs no lookup; the cast throws ClassCastException if the layout's root is not a
      // ConstraintLayout.
      ConstraintLayout wrapperLayout = (ConstraintLayout) rootView;

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.editText;
      WaveEditTextView editText = ViewBindings.findChildViewById(rootView, id);
      // editText is the last lookup, so it is reported only when every earlier view exists.
      if (editText == null) {
        break missingId;
      }

      // Argument order follows the private constructor, which lists the fields alphabetically
      // after the root, not in the lookup order above.
      return new SignInFormBinding(wrapperLayout, binding_cardView, captionBarrier,
          captionText, contentLayout, editText, group, helperText, itemList, listLayout,
          primaryAction, progressBar, scrollView, secondaryAction, separatorText, separatorView,
          tertiaryAction, titleText, toolbar, wrapperLayout);
    }
    // getResourceName turns the recorded id into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
