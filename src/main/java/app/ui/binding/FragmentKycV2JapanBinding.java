/*
 * Holds typed references to the twenty-three views of a form layout and sends the submit button's
 * click to a CashoutViewModel. The public constructor asks the data binding runtime's mapBindings
 * to walk the root and put each view whose id is listed in sViewsWithIds into an array slot. The
 * private constructor then casts each slot to its field. The view model is the only mutable state,
 * and it is read at click time, so setViewModel may be called before or after construction. None
 * of the rebind hooks do any work, so no view is ever updated from bound expressions.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.cashout.CashoutViewModel;

import com.privolor.waveradio.R;
import com.privolor.waveradio.util.customview.WaveButton;
import com.privolor.waveradio.util.customview.WaveTextView;
import com.privolor.waveradio.util.customview.edit_text.WaveEditTextView;

/**
 * Data binding of layout fragment_kyc_v2_japan: the Japan KYC form. The fragment fills the fields;
 * the binding wires submitBtn to viewModel.submit().
 */
public class FragmentKycV2JapanBinding extends ViewDataBinding {
  /**
   * Maps each view id to its slot in the array that mapBindings fills. The casts in the private
   * constructor rely on these slot numbers, so the id order here and the cast order there must
   * change together.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // The position in this array fixes the slot: the id at index i goes to slot i + 1, so toolbar
    // lands in slot 1 and submit_btn, the twenty-third id, lands in slot 23.
    int[] ids = {R.id.toolbar, R.id.scroll_view, R.id.name_edit_text_view, R.id.postal_edit_text_view,
        R.id.address_edit_text_view, R.id.phone_edit_text_view, R.id.email_edit_text_view,
        R.id.account_type_edit_text_view, R.id.account_name_edit_text_view, R.id.bank_name_edit_text_view,
        R.id.bank_name_others_edit_text_view, R.id.bank_code_edit_text_view, R.id.branch_name_edit_text_view,
        R.id.branch_code_edit_text_view, R.id.bank_account_edit_text_view, R.id.invoice_status_text_view,
        R.id.identity_edit_text_view, R.id.invoice_detail_l_l, R.id.register_number_edit_text_view,
        R.id.invoice_date_edit_text_view, R.id.register_doc_edit_text_view, R.id.register_doc_sample_text_view,
        R.id.submit_btn};
    for (int i = 0; i < ids.length; i++) {
      // No id is mapped to slot 0, which is why the slot is i + 1 and not i.
      sViewsWithIds.put(ids[i], i + 1);
    }
  }

  @NonNull public final Toolbar toolbar;
  @NonNull public final ScrollView scrollView;
  @NonNull public final WaveEditTextView nameEditTextView;
  @NonNull public final WaveEditTextView postalEditTextView;
  @NonNull public final WaveEditTextView addressEditTextView;
  @NonNull public final WaveEditTextView phoneEditTextView;
  @NonNull public final WaveEditTextView emailEditTextView;
  @NonNull public final WaveEditTextView accountTypeEditTextView;
  @NonNull public final WaveEditTextView accountNameEditTextView;
  @NonNull public final WaveEditTextView bankNameEditTextView;
  @NonNull public final WaveEditTextView bankNameOthersEditTextView;
  @NonNull public final WaveEditTextView bankCodeEditTextView;
  @NonNull public final WaveEditTextView branchNameEditTextView;
  @NonNull public final WaveEditTextView branchCodeEditTextView;
  @NonNull public final WaveEditTextView bankAccountEditTextView;
  @NonNull public final WaveTextView invoiceStatusTextView;
  @NonNull public final WaveEditTextView identityEditTextView;
  @NonNull public final LinearLayout invoiceDetailLL;
  @NonNull public final WaveEditTextView registerNumberEditTextView;
  @NonNull public final WaveEditTextView invoiceDateEditTextView;
  @NonNull public final WaveEditTextView registerDocEditTextView;
  @NonNull public final TextView registerDocSampleTextView;
  @NonNull public final WaveButton submitBtn;

  /**
   * Read again on each click instead of being captured, so replacing or clearing it takes effect
   * on the next click.
   */
  @Nullable
  protected CashoutViewModel mViewModel;

  public FragmentKycV2JapanBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 24 is the array size: slots 1 to 23 for the mapped ids plus slot 0. A smaller size would
    // leave the highest slots out of range.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 24, null, sViewsWithIds));
  }

  private FragmentKycV2JapanBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 passed up is the count of observable local fields, so no field change is ever routed
    // to onFieldChange.
    super(bindingComponent, root, 0);
    // Each cast must match the view type at that slot in the layout; a mismatch throws
    // ClassCastException while the binding is built.
    toolbar = (Toolbar) bindings[1];
    scrollView = (ScrollView) bindings[2];
    nameEditTextView = (WaveEditTextView) bindings[3];
    postalEditTextView = (WaveEditTextView) bindings[4];
    addressEditTextView = (WaveEditTextView) bindings[5];
    phoneEditTextView = (WaveEditTextView) bindings[6];
    emailEditTextView = (WaveEditTextView) bindings[7];
    accountTypeEditTextView = (WaveEditTextView) bindings[8];
    accountNameEditTextView = (WaveEditTextView) bindings[9];
    bankNameEditTextView = (WaveEditTextView) bindings[10];
    bankNameOthersEditTextView = (WaveEditTextView) bindings[11];
    bankCodeEditTextView = (WaveEditTextView) bindings[12];
    branchNameEditTextView = (WaveEditTextView) bindings[13];
    branchCodeEditTextView = (WaveEditTextView) bindings[14];
    bankAccountEditTextView = (WaveEditTextView) bindings[15];
    invoiceStatusTextView = (WaveTextView) bindings[16];
    identityEditTextView = (WaveEditTextView) bindings[17];
    invoiceDetailLL = (LinearLayout) bindings[18];
    registerNumberEditTextView = (WaveEditTextView) bindings[19];
    invoiceDateEditTextView = (WaveEditTextView) bindings[20];
    registerDocEditTextView = (WaveEditTextView) bindings[21];
    registerDocSampleTextView = (TextView) bindings[22];
    submitBtn = (WaveButton) bindings[23];
    // The click reads the view model at click time; with none set it does nothing.
    submitBtn.setOnClickListener(v -> {
      if (mViewModel != null) mViewModel.submit();
    });
    // Tags the root with this binding so the data binding runtime can find the binding again from
    // the view.
    setRootTag(root);
  }

  /**
   * Only stores the reference and requests no rebind, since no view reads the model; passing null
   * turns the submit click into a no-op.
   */
  public void setViewModel(@Nullable CashoutViewModel viewModel) {
    mViewModel = viewModel;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Rejects every variable id, so a view model passed through the generic variable path is not
    // stored; callers must use setViewModel.
    return false;
  }

  @Override
  public void invalidateAll() {
  }

  /**
   * With no bound expressions there is never anything pending, and invalidateAll and
   * executeBindings have nothing to do.
   */
  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }
}
