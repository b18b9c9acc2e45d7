/*
 * Binds one CashoutViewModel to the form in two directions: executeBindings copies the fields of
 * the kycInfo LiveData's value into the inputs, and text watchers copy each edit straight into
 * that same KycDto. Registering the LiveData in observable slot 0 makes a new value reach
 * onFieldChange, which schedules another pass. Either dirty bit leads to the same full pass, since
 * executeBindings never tests them.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import app.cashout.CashoutViewModel;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.privolor.waveradio.R;
import com.privolor.waveradio.dto.cashout.KycDto;
import com.privolor.waveradio.util.customview.WaveButton;

import java.util.function.BiConsumer;

/**
 * Data binding of layout fragment_kyc_v2: the KYC form outside Japan. Seven inputs show the fields of
 * viewModel.getKycInfo() and write edits back into its value; the bank code field opens the bank
 * list through viewModel.clickBankName() and submitBtn calls viewModel.submit(). Bit 0x1: the kycInfo
 * LiveData changed; 0x2: the view model was replaced.
 */
public class FragmentKycV2Binding extends ViewDataBinding {
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    int[] ids = {R.id.toolbar, R.id.name_input_layout, R.id.name_edit_text, R.id.id_input_layout,
        R.id.id_edit_text, R.id.phone_input_layout, R.id.phone_edit_text, R.id.email_input_layout,
        R.id.email_edit_text, R.id.bank_code_input_layout, R.id.bank_code_edit_text,
        R.id.branch_code_input_layout, R.id.branch_code_edit_text, R.id.branch_name_input_layout,
        R.id.branc_name_edit_text, R.id.account_input_layout, R.id.account_edit_text, R.id.submit_btn};
    for (int i = 0; i < ids.length; i++) {
      // Index i + 1 leaves slot 0 free, so the ids map to 1..18 in listed order and match
      // bindings[1] to bindings[18] in the constructor; branc_name_edit_text is the 15th id,
      // giving brancNameEditText = bindings[15].
      sViewsWithIds.put(ids[i], i + 1);
    }
  }

  @NonNull public final Toolbar toolbar;
  @NonNull public final TextInputLayout nameInputLayout;
  @NonNull public final TextInputEditText nameEditText;
  @NonNull public final TextInputLayout idInputLayout;
  @NonNull public final TextInputEditText idEditText;
  @NonNull public final TextInputLayout phoneInputLayout;
  @NonNull public final TextInputEditText phoneEditText;
  @NonNull public final TextInputLayout emailInputLayout;
  @NonNull public final TextInputEditText emailEditText;
  @NonNull public final TextInputLayout bankCodeInputLayout;
  @NonNull public final TextInputEditText bankCodeEditText;
  @NonNull public final TextInputLayout branchCodeInputLayout;
  @NonNull public final TextInputEditText branchCodeEditText;
  @NonNull public final TextInputLayout branchNameInputLayout;
  @NonNull public final TextInputEditText brancNameEditText;
  @NonNull public final TextInputLayout accountInputLayout;
  @NonNull public final TextInputEditText accountEditText;
  @NonNull public final WaveButton submitBtn;

  @Nullable
  protected CashoutViewModel mViewModel;

  /**
   * Starts with both bits set so the first pass runs.
   */
  private long mDirtyFlags = 0x3L;

  public FragmentKycV2Binding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 19 slots: slot 0 plus the 18 ids mapped above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 19, null, sViewsWithIds));
  }

  private FragmentKycV2Binding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One local observable slot, which executeBindings fills with kycInfo.
    super(bindingComponent, root, 1);
    toolbar = (Toolbar) bindings[1];
    nameInputLayout = (TextInputLayout) bindings[2];
    nameEditText = (TextInputEditText) bindings[3];
    idInputLayout = (TextInputLayout) bindings[4];
    idEditText = (TextInputEditText) bindings[5];
    phoneInputLayout = (TextInputLayout) bindings[6];
    phoneEditText = (TextInputEditText) bindings[7];
    emailInputLayout = (TextInputLayout) bindings[8];
    emailEditText = (TextInputEditText) bindings[9];
    bankCodeInputLayout = (TextInputLayout) bindings[10];
    bankCodeEditText = (TextInputEditText) bindings[11];
    branchCodeInputLayout = (TextInputLayout) bindings[12];
    branchCodeEditText = (TextInputEditText) bindings[13];
    branchNameInputLayout = (TextInputLayout) bindings[14];
    brancNameEditText = (TextInputEditText) bindings[15];
    accountInputLayout = (TextInputLayout) bindings[16];
    accountEditText = (TextInputEditText) bindings[17];
    submitBtn = (WaveButton) bindings[18];
    // Attached here, before the fragment adds its own watchers, so the value is written back
    // before the fragment's watchers ask the view model to recheck it.
    writeBack(nameEditText, KycDto::setName);
    writeBack(idEditText, KycDto::setIdentity);
    writeBack(phoneEditText, KycDto::setPhone);
    writeBack(emailEditText, KycDto::setEmail);
    writeBack(branchCodeEditText, KycDto::setBranchCode);
    writeBack(brancNameEditText, KycDto::setBranchName);
    writeBack(accountEditText, KycDto::setBankAccount);
    // The bank code input has no write-back and gets no text from executeBindings; a tap goes to
    // clickBankName.
    bankCodeEditText.setOnClickListener(v -> {
      if (mViewModel != null) mViewModel.clickBankName();
    });
    // Both click listeners read mViewModel at click time, so replacing the view model redirects
    // them, and with none set a tap does nothing.
    submitBtn.setOnClickListener(v -> {
      if (mViewModel != null) mViewModel.submit();
    });
    setRootTag(root);
    requestRebind();
  }

  /** The edit is stored straight into the current KycDto; with no view model or value it is dropped. */
  private void writeBack(TextInputEditText input, BiConsumer<KycDto, String> setter) {
    // The lambda fills the InverseBindingListener slot, run on each text change, including changes
    // made by setText in executeBindings, which just store back the value that was read.
    TextViewBindingAdapter.setTextWatcher(input, null, null, null, () -> {
      // The view model is read on each change, so edits follow a replaced view model.
      KycDto info = mViewModel != null ? mViewModel.getKycInfo().getValue() : null;
      // The KycDto is changed in place and the LiveData is not set again, so an edit triggers no
      // rebind.
      if (info != null) setter.accept(info, TextViewBindingAdapter.getTextString(input));
    });
  }

  public void setViewModel(@Nullable CashoutViewModel viewModel) {
    // Stored before the bit is set, so the pass this schedules reads the new view model.
    mViewModel = viewModel;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Every id is refused, so the view model can only be set through setViewModel.
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x3L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only slot 0 is ever registered, so any field change means kycInfo changed; returning true
    // asks for a rebind.
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    return true;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Cleared before reading, so a change arriving mid-pass sets a bit again and schedules
      // another pass.
      mDirtyFlags = 0;
    }
    LiveData<KycDto> kycInfo = mViewModel != null ? mViewModel.getKycInfo() : null;
    // Moves slot 0 to the current LiveData, and a null from a missing view model drops the old
    // registration; as with any LiveData in data binding, updates arrive only once a lifecycle
    // owner is set.
    updateLiveDataRegistration(0, kycInfo);
    // With no view model or no value, info is null and every input below is cleared.
    KycDto info = kycInfo != null ? kycInfo.getValue() : null;
    // setText leaves an input alone when its text is unchanged, so a value a watcher just stored
    // does not move the cursor.
    TextViewBindingAdapter.setText(nameEditText, info != null ? info.getName() : null);
    TextViewBindingAdapter.setText(idEditText, info != null ? info.getIdentity() : null);
    TextViewBindingAdapter.setText(phoneEditText, info != null ? info.getPhone() : null);
    TextViewBindingAdapter.setText(emailEditText, info != null ? info.getEmail() : null);
    TextViewBindingAdapter.setText(branchCodeEditText, info != null ? info.getBranchCode() : null);
    TextViewBindingAdapter.setText(brancNameEditText, info != null ? info.getBranchName() : null);
    TextViewBindingAdapter.setText(accountEditText, info != null ? info.getBankAccount() : null);
  }
}
