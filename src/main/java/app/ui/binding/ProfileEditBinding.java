/*
 * Holds typed references to a profile form: an avatar, name and email inputs with their layouts,
 * labels and error texts, three containers, a barrier, cancel and save buttons, three footer texts
 * and three nested bindings. inflate builds the tree from a fixed layout resource and passes the
 * root to bind. bind resolves every child by id in a fixed order, wrapping three found views in
 * nested binding classes as it goes. Construction happens only when all lookups succeed; otherwise
 * an exception names the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.privolor.waveradio.maintab.setting.SmartTextInputLayout;
import com.privolor.waveradio.util.customview.ProfileAvatarView;
import com.privolor.waveradio.util.customview.WaveTextView;

public final class ProfileEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView emailError;

  @NonNull
  public final TextInputEditText emailInput;

  @NonNull
  public final SmartTextInputLayout emailLayout;

  @NonNull
  public final WaveTextView emailLabel;

  @NonNull
  public final TextView footerOne;

  @NonNull
  public final TextView footerThree;

  @NonNull
  public final TextView footerTwo;

  @NonNull
  public final WaveTextView cancelButton;

  @NonNull
  public final WaveTextView saveButton;

  @NonNull
  public final ProfileAvatarView avatar;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ConstraintLayout nameContainer;

  @NonNull
  public final TextInputEditText nameInput;

  @NonNull
  public final SmartTextInputLayout nameLayout;

  @NonNull
  public final TextView nameError;

  @NonNull
  public final WaveTextView nameLabel;

  @NonNull
  public final ConstraintLayout passwordContainer;

  @NonNull
  public final ConstraintLayout emailContainer;

  /**
   * Nested holder built from the view found by id, so its children are reached through it rather
   * than through fields on this class.
   */
  @NonNull
  public final ActionRowBinding headerSection;

  /**
   * Nested holder for the email section, built from a view found by its own id.
   */
  @NonNull
  public final InputFieldBinding emailField;

  @NonNull
  public final InputFieldBinding nameField;

  /**
   * The parameter order follows bind's lookup order, not the field order. Many parameters share a
   * type (ConstraintLayout, TextView, WaveTextView, TextInputEditText, InputFieldBinding), so a
   * swapped argument compiles but binds the wrong view.
   */
  private ProfileEditBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull ConstraintLayout emailContainer, @NonNull ConstraintLayout nameContainer,
      @NonNull ConstraintLayout passwordContainer, @NonNull InputFieldBinding emailField,
      @NonNull TextInputEditText emailInput, @NonNull TextView emailError,
      @NonNull SmartTextInputLayout emailLayout, @NonNull WaveTextView emailLabel,
      @NonNull TextInputEditText nameInput, @NonNull TextView nameError,
      @NonNull SmartTextInputLayout nameLayout, @NonNull WaveTextView nameLabel,
      @NonNull InputFieldBinding nameField, @NonNull ProfileAvatarView avatar,
      @NonNull WaveTextView cancelButton, @NonNull WaveTextView saveButton,
      @NonNull ActionRowBinding headerSection, @NonNull TextView footerOne,
      @NonNull TextView footerTwo, @NonNull TextView footerThree) {
    this.rootView = rootView;
    this.emailError = emailError;
    this.emailInput = emailInput;
    this.emailLayout = emailLayout;
    this.emailLabel = emailLabel;
    this.footerOne = footerOne;
    this.footerThree = footerThree;
    this.footerTwo = footerTwo;
    this.cancelButton = cancelButton;
    this.saveButton = saveButton;
    this.avatar = avatar;
    this.barrier = barrier;
    this.nameContainer = nameContainer;
    this.nameInput = nameInput;
    this.nameLayout = nameLayout;
    this.nameError = nameError;
    this.nameLabel = nameLabel;
    this.passwordContainer = passwordContainer;
    this.emailContainer = emailContainer;
    this.headerSection = headerSection;
    this.emailField = emailField;
    this.nameField = nameField;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the inflater returns the layout's own root, which bind casts to
    // ConstraintLayout. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(2131558462, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileEditBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id first. A null result breaks out of the block, leaving id set to the
    // view that failed.
    missingId: {
      id = 2131362004;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = 2131362157;
      ConstraintLayout emailContainer = ViewBindings.findChildViewById(rootView, id);
      if (emailContainer == null) {
        break missingId;
      }

      id = 2131362158;
      ConstraintLayout nameContainer = ViewBindings.findChildViewById(rootView, id);
      if (nameContainer == null) {
        break missingId;
      }

      id = 2131362163;
      ConstraintLayout passwordContainer = ViewBindings.findChildViewById(rootView, id);
      if (passwordContainer == null) {
        break missingId;
      }

      id = 2131362375;
      // Fetched as a plain View because it is wrapped, not stored. The wrap on the following line
      // runs only once this view is known to be non-null.
      View emailField = ViewBindings.findChildViewById(rootView, id);
      if (emailField == null) {
        break missingId;
      }
      InputFieldBinding binding_emailField = InputFieldBinding.bind(emailField);

      id = 2131362639;
      // The email input, error, layout and label are looked up from the root directly, not through
      // the emailField holder built just before.
      TextInputEditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = 2131362640;
      TextView emailError = ViewBindings.findChildViewById(rootView, id);
      if (emailError == null) {
        break missingId;
      }

      id = 2131362641;
      SmartTextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = 2131362642;
      WaveTextView emailLabel = ViewBindings.findChildViewById(rootView, id);
      if (emailLabel == null) {
        break missingId;
      }

      id = 2131362645;
      TextInputEditText nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = 2131362646;
      TextView nameError = ViewBindings.findChildViewById(rootView, id);
      if (nameError == null) {
        break missingId;
      }

      id = 2131362647;
      SmartTextInputLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = 2131362648;
      WaveTextView nameLabel = ViewBindings.findChildViewById(rootView, id);
      if (nameLabel == null) {
        break missingId;
      }

      id = 2131362744;
      // Like emailField, this view is only found here and then wrapped in an InputFieldBinding,
      // which is what gets stored.
      View nameField = ViewBindings.findChildViewById(rootView, id);
      if (nameField == null) {
        break missingId;
      }
      InputFieldBinding binding_nameField = InputFieldBinding.bind(nameField);

      id = 2131363211;
      ProfileAvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = 2131363293;
      WaveTextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = 2131363296;
      WaveTextView saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = 2131363642;
      // The local name editSections differs from the field it feeds: the view is wrapped by
      // ActionRowBinding.bind and stored as headerSection.
      View editSections = ViewBindings.findChildViewById(rootView, id);
      if (editSections == null) {
        break missingId;
      }
      ActionRowBinding binding_headerSection = ActionRowBinding.bind(editSections);

      id = 2131363696;
      TextView footerOne = ViewBindings.findChildViewById(rootView, id);
      if (footerOne == null) {
        break missingId;
      }

      id = 2131363697;
      TextView footerTwo = ViewBindings.findChildViewById(rootView, id);
      if (footerTwo == null) {
        break missingId;
      }

      id = 2131363722;
      TextView footerThree = ViewBindings.findChildViewById(rootView, id);
      if (footerThree == null) {
        break missingId;
      }

      // The three nested bindings are passed in place of the raw views found for them, and the
      // root is cast to ConstraintLayout, which throws ClassCastException for any other type.
      return new ProfileEditBinding((ConstraintLayout) rootView, barrier, emailContainer,
          nameContainer, passwordContainer, binding_emailField, emailInput, emailError,
          emailLayout, emailLabel, nameInput, nameError, nameLayout, nameLabel, binding_nameField,
          avatar, cancelButton, saveButton, binding_headerSection, footerOne, footerTwo,
          footerThree);
    }
    // Builds the message from the resource name of whichever id was last assigned before the
    // failing lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
