/*
 * Binds a CoordinatorLayout-rooted screen with an app bar, toolbar, text input, several
 * WaveTextViews, a loading view and two nested bindings. The constructor stores twenty-one
 * references, and each is resolved once in bind. inflate produces the view tree and always goes
 * through bind. bind walks the ids in ascending order and gives up at the first missing one; for
 * an included sub-layout, it first finds the container view and then delegates to that
 * sub-layout's own bind. The result is either a complete binding or an exception, never a partly
 * filled one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.privolor.waveradio.maintab.setting.SmartTextInputLayout;
import com.privolor.waveradio.util.customview.LoadingAnimationView;
import com.privolor.waveradio.util.customview.WaveTextView;
import com.privolor.waveradio.util.customview.edit_text.WaveEditTextView;

public final class EditContentBinding implements ViewBinding {
  /**
   * Private and returned by getRoot; coordinatorLayout below is set from the same object.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final WaveTextView actionText;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final Group contentGroup;

  @NonNull
  public final WaveTextView counterText;

  @NonNull
  public final WaveEditTextView editText;

  @NonNull
  public final WaveTextView errorText;

  @NonNull
  public final WaveTextView hintText;

  @NonNull
  public final TextInputEditText inputField;

  @NonNull
  public final SmartTextInputLayout inputLayout;

  /**
   * Holds the very same object as rootView, because bind fills it by casting the root; it is not a
   * separate child found by id.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final LoadingAnimationView loadingView;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final WaveTextView footerText;

  @NonNull
  public final WaveTextView captionText;

  @NonNull
  public final WaveTextView subtitleText;

  @NonNull
  public final WaveTextView titleText;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View divider;

  /**
   * A nested binding, not a view: bind locates the included container by id and runs
   * ImageGridBinding.bind on it, and likewise UserCardBinding.bind for sectionFooter.
   */
  @NonNull
  public final ImageGridBinding sectionHeader;

  @NonNull
  public final UserCardBinding sectionFooter;

  private EditContentBinding(@NonNull CoordinatorLayout rootView, @NonNull WaveTextView actionText,
      @NonNull AppBarLayout appBar, @NonNull Group contentGroup, @NonNull WaveTextView counterText,
      @NonNull WaveEditTextView editText, @NonNull WaveTextView errorText,
      @NonNull WaveTextView hintText, @NonNull TextInputEditText inputField,
      @NonNull SmartTextInputLayout inputLayout, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull LoadingAnimationView loadingView, @NonNull ImageView logoImage,
      @NonNull Guideline guideline, @NonNull WaveTextView footerText,
      @NonNull WaveTextView captionText, @NonNull WaveTextView subtitleText,
      @NonNull WaveTextView titleText, @NonNull Toolbar toolbar, @NonNull View divider,
      @NonNull ImageGridBinding sectionHeader, @NonNull UserCardBinding sectionFooter) {
    this.rootView = rootView;
    this.actionText = actionText;
    this.appBar = appBar;
    this.contentGroup = contentGroup;
    this.counterText = counterText;
    this.editText = editText;
    this.errorText = errorText;
    this.hintText = hintText;
    this.inputField = inputField;
    this.inputLayout = inputLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.loadingView = loadingView;
    this.logoImage = logoImage;
    this.guideline = guideline;
    this.footerText = footerText;
    this.captionText = captionText;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.toolbar = toolbar;
    this.divider = divider;
    this.sectionHeader = sectionHeader;
    this.sectionFooter = sectionFooter;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attach, so the root is inflated with no parent to turn its layout
   * attributes into LayoutParams; use the three-argument form when a parent is available.
   */
  @NonNull
  public static EditContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the parent supplies layout params, then attaches manually only on
    // request; attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(2131558443, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookup order follows ascending ids, not the field order of the constructor, so the id
   * named in an error is the lowest-numbered missing view; for example, a missing actionText is
   * reported even if toolbar is also missing.
   */
  @NonNull
  public static EditContentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, which is then reported.
    int id;
    missingId: {
      id = 2131361877;
      WaveTextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      id = 2131361928;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = 2131362024;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = 2131362027;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = 2131362028;
      Group contentGroup = ViewBindings.findChildViewById(rootView, id);
      if (contentGroup == null) {
        break missingId;
      }

      id = 2131362029;
      WaveTextView counterText = ViewBindings.findChildViewById(rootView, id);
      if (counterText == null) {
        break missingId;
      }

      id = 2131362030;
      WaveTextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = 2131362514;
      WaveTextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = 2131362595;
      WaveTextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = 2131362751;
      TextInputEditText inputField = ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      id = 2131362752;
      SmartTextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = 2131362784;
      // Only the presence of the container is checked here; the views inside it are checked by the
      // nested bind on the next line.
      View sectionHeader = ViewBindings.findChildViewById(rootView, id);
      if (sectionHeader == null) {
        break missingId;
      }
      // A missing view inside the sub-layout makes ImageGridBinding.bind throw its own exception
      // right here, naming its inner id, and the remaining outer lookups never run.
      ImageGridBinding binding_sectionHeader = ImageGridBinding.bind(sectionHeader);

      id = 2131362909;
      LoadingAnimationView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = 2131362923;
      WaveTextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = 2131363027;
      WaveTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131363210;
      View sectionFooter = ViewBindings.findChildViewById(rootView, id);
      if (sectionFooter == null) {
        break missingId;
      }
      // Same nested pattern as sectionHeader: a failure inside UserCardBinding.bind throws before
      // titleText, toolbar, guideline and editText are looked up.
      UserCardBinding binding_sectionFooter = UserCardBinding.bind(sectionFooter);

      // The cast fails with ClassCastException if the view given to bind is not a
      // CoordinatorLayout; because it sits mid-sequence, earlier missing ids are reported before
      // this cast is reached.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = 2131363364;
      WaveTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131363641;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = 2131363660;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = 2131363812;
      WaveEditTextView editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      // Both nested bindings are passed as already-bound objects, so callers reach their views
      // through sectionHeader and sectionFooter.
      return new EditContentBinding((CoordinatorLayout) rootView, actionText, appBar, contentGroup,
          counterText, editText, errorText, hintText, inputField, inputLayout, coordinatorLayout,
          loadingView, logoImage, guideline, footerText, captionText, subtitleText, titleText,
          toolbar, divider, binding_sectionHeader, binding_sectionFooter);
    }
    // Only reached by a break, so id is the one whose lookup just returned null; getResourceName
    // renders it as a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
