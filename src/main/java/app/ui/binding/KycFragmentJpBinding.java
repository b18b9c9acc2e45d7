/*
 * Binds a form layout to a CashoutViewModel and routes taps on its save and cancel buttons to that
 * model. The public constructor maps the view tree into a 32-slot array, passes the views to
 * SettingsFormBinding, creates two ClickCallback listeners and marks the binding dirty.
 * mDirtyFlags, guarded by synchronized(this), records pending work. Bit 0x2 from invalidateAll
 * makes executeBindings attach the listeners, and bit 0x1 from setViewModel notes a new model.
 * Clicks read viewModel at the moment of the tap, so the model may be set before or after binding.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickCallback;
import app.cashout.CashoutViewModel;

import com.privolor.waveradio.util.customview.WaveButton;
import com.privolor.waveradio.util.customview.WaveTextView;
import com.privolor.waveradio.util.customview.edit_text.WaveEditTextView;

public class KycFragmentJpBinding extends SettingsFormBinding implements ClickCallback.ClickListener {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Keys are view ids and values are slots in the bindings array, covering slots 3 to 31. Slots
    // 0 to 2 (root, saveButton, cancelButton) are found by mapBindings through the views' binding
    // tags instead.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(2131363640, 3);
    sViewsWithIds.put(2131363378, 4);
    sViewsWithIds.put(2131362690, 5);
    sViewsWithIds.put(2131363628, 6);
    sViewsWithIds.put(2131363626, 7);
    sViewsWithIds.put(2131363024, 8);
    sViewsWithIds.put(2131363196, 9);
    sViewsWithIds.put(2131361885, 10);
    sViewsWithIds.put(2131363145, 11);
    sViewsWithIds.put(2131362389, 12);
    sViewsWithIds.put(2131361849, 13);
    sViewsWithIds.put(2131361847, 14);
    sViewsWithIds.put(2131361996, 15);
    sViewsWithIds.put(2131361997, 16);
    sViewsWithIds.put(2131361994, 17);
    sViewsWithIds.put(2131362059, 18);
    sViewsWithIds.put(2131362057, 19);
    sViewsWithIds.put(2131361998, 20);
    sViewsWithIds.put(2131362763, 21);
    sViewsWithIds.put(2131362727, 22);
    sViewsWithIds.put(2131363625, 23);
    sViewsWithIds.put(2131363517, 24);
    sViewsWithIds.put(2131362767, 25);
    sViewsWithIds.put(2131362761, 26);
    sViewsWithIds.put(2131362764, 27);
    sViewsWithIds.put(2131362760, 28);
    sViewsWithIds.put(2131362762, 29);
    sViewsWithIds.put(2131362765, 30);
    sViewsWithIds.put(2131362766, 31);
  }

  // views
  @NonNull
  private final ConstraintLayout rootLayout2;

  @Nullable
  private final android.view.View.OnClickListener firstClickListener;

  @Nullable
  private final android.view.View.OnClickListener secondClickListener;

  /**
   * Starting at -1 sets every bit, so the binding reports pending work until a pass clears it. The
   * constructor's invalidateAll narrows it to 0x2 at once.
   */
  private long mDirtyFlags = -1L;

  public KycFragmentJpBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 32 is the length of the bindings array: slots 0 to 31, one per mapped view.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
  }

  private KycFragmentJpBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (WaveEditTextView) bindings[14]
        , (WaveEditTextView) bindings[13]
        , (WaveEditTextView) bindings[10]
        , (WaveEditTextView) bindings[17]
        , (WaveEditTextView) bindings[15]
        , (WaveEditTextView) bindings[16]
        , (WaveEditTextView) bindings[20]
        , (WaveEditTextView) bindings[19]
        , (WaveEditTextView) bindings[18]
        , (WaveButton) bindings[1]
        , (WaveEditTextView) bindings[12]
        , (WaveTextView) bindings[5]
        , (ImageView) bindings[22]
        , (WaveEditTextView) bindings[28]
        , (LinearLayout) bindings[26]
        , (WaveEditTextView) bindings[29]
        , (ConstraintLayout) bindings[21]
        , (WaveEditTextView) bindings[27]
        , (LinearLayout) bindings[30]
        , (WaveTextView) bindings[31]
        , (WaveEditTextView) bindings[25]
        , (WaveEditTextView) bindings[8]
        , (WaveEditTextView) bindings[11]
        , (WaveEditTextView) bindings[9]
        , (ScrollView) bindings[4]
        , (WaveTextView) bindings[24]
        , (WaveButton) bindings[2]
        , (WaveTextView) bindings[23]
        , (WaveTextView) bindings[7]
        , (LinearLayout) bindings[6]
        , (Toolbar) bindings[3]
        );
    // mapBindings located these three views by their tags, and clearing them afterwards leaves the
    // tags free.
    this.saveButton.setTag(null);
    // Slot 0 is the layout root, kept here as rootLayout2. The inherited rootLayout field holds
    // the nested ConstraintLayout from slot 21.
    this.rootLayout2 = (ConstraintLayout) bindings[0];
    this.rootLayout2.setTag(null);
    this.cancelButton.setTag(null);
    // Records this binding on the root view so it can later be looked up from that view.
    setRootTag(root);
    // listeners
    firstClickListener = new ClickCallback(this, 1);
    secondClickListener = new ClickCallback(this, 2);
    // Schedules the first executeBindings, which attaches these listeners. Until it runs, the
    // buttons have no click listener.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigns rather than ORs, so a pending 0x1 is replaced. executeBindings never reads 0x1, so
      // nothing is lost.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only 18 is accepted, the same id setViewModel passes to notifyPropertyChanged. Any other id
    // returns false and leaves the binding unchanged.
    if (18 == variableId) {
      setViewModel((CashoutViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable CashoutViewModel ViewModel) {
    this.viewModel = ViewModel;
    synchronized(this) {
      // Bit 0x1 is set, but executeBindings tests only 0x2, so the rebind this requests changes no
      // view. The new model takes effect when the next click reads viewModel.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(18);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The local field count passed to the superclass is 0, so there are no observed fields and no
    // change here ever requires a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Reading and clearing the flags in one locked step means that bits set during the pass by
      // setViewModel or invalidateAll stay set for a later pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Listeners are attached only after invalidateAll. For example, flags of 0x1 alone (a new view
    // model) skip this block entirely.
    if ((dirtyFlags & 0x2L) != 0) {

      this.saveButton.setOnClickListener(firstClickListener);
      this.cancelButton.setOnClickListener(secondClickListener);
    }
  }
  // callback impls
  @Override
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // Ids other than 1 and 2 match no case and do nothing. Each case copies viewModel into a local
    // once, so the null test and the call use the same model even if setViewModel replaces it
    // meanwhile. A null model makes the tap do nothing.
    switch(sourceId) {
      case 1: {
        // viewModel
        CashoutViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


          viewModel.publishPhoto();
        }
        break;
      }
      case 2: {
        // viewModel
        CashoutViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


          viewModel.submit();
        }
        break;
      }
    }
  }
}
