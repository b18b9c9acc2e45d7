/*
 * Two-way binds a KycDto form. Seven text inputs mirror string fields of the KycDto held in the
 * CashoutViewModel's LiveData, and two buttons trigger view model actions. executeBindings reads
 * every field of the current KycDto into its input. On a full invalidate, it also attaches one
 * InverseBindingListener per input that copies edits back into that same KycDto. Pending work is
 * tracked in dirtyFlags: 0x1 when the observed LiveData changes, 0x2 when setViewModel runs, 0x4
 * for a full invalidate.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.privolor.waveradio.dto.cashout.KycDto;

import app.callback.ClickCallback;
import app.cashout.CashoutViewModel;

/**
 * The input, layout, button and toolbar fields and the viewModel field used throughout are not
 * declared here; they come from KycFormBindingBase.
 */
public class KycFragmentBinding extends KycFormBindingBase implements ClickCallback.ClickCallbackListener {

    /**
     * There are no included layouts, so mapBindings receives null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    /**
     * Holds slot 0 of the bindings array, the form's root. The base constructor does not receive
     * it, so it is stored here and its tag cleared.
     */
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * Attached to saveButton; it is built with id 1, which matches case 1 of
     * _internalCallbackOnClick.
     */
    @Nullable
    private final android.view.View.OnClickListener saveClickListener;
    /**
     * Attached to submitButton; it is built with id 2, which matches case 2 of
     * _internalCallbackOnClick.
     */
    @Nullable
    private final android.view.View.OnClickListener submitClickListener;
    /**
     * Fires on each text change in bankAccountInput once executeBindings has attached it. It
     * stores the string on the current KycDto in place rather than setting a new LiveData value.
     */
    private InverseBindingListener bankAccountWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getKycInfo().bankAccount
            //         is viewModel.getKycInfo().setBankAccount((java.lang.String) value)
            String callbackArg = TextViewBindingAdapter.getTextString(bankAccountInput);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            CashoutViewModel viewModel = KycFragmentBinding.this.viewModel;
            // viewModel.getKycInfo() != null
            boolean viewModelKycInfoJavaLangObjectNull = false;
            // viewModel.getKycInfo()
            LiveData<KycDto> viewModelKycInfo = null;
            // viewModel.getKycInfo().getValue()
            KycDto viewModelKycInfoValue = null;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelKycInfo = viewModel.getKycInfo();

                viewModelKycInfoJavaLangObjectNull = (viewModelKycInfo) != (null);
                if (viewModelKycInfoJavaLangObjectNull) {


                    // getValue returns null while the LiveData holds no value.
                    viewModelKycInfoValue = viewModelKycInfo.getValue();

                    // A missing view model, LiveData or value makes the edit a no-op; the typed
                    // text stays in the field until a later binding pass overwrites it.
                    if (viewModelKycInfoValue != null) {
                        viewModelKycInfoValue.setBankAccount(((java.lang.String) (callbackArg)));
                    }
                }
            }
        }
    };
    /**
     * Handles branchNameInput. The view model and getKycInfo are read again on each change, so
     * after setViewModel, edits go to the new view model's KycDto.
     */
    private InverseBindingListener branchNameWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getKycInfo().branchName
            //         is viewModel.getKycInfo().setBranchName((java.lang.String) value)
            String callbackArg = TextViewBindingAdapter.getTextString(branchNameInput);
            // localize variables for thread safety
            // viewModel
            CashoutViewModel viewModel = KycFragmentBinding.this.viewModel;
            // viewModel.getKycInfo() != null
            boolean viewModelKycInfoJavaLangObjectNull = false;
            // viewModel.getKycInfo().getValue()
            KycDto viewModelKycInfoValue = null;
            // viewModel.getKycInfo()
            LiveData<KycDto> viewModelKycInfo = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelKycInfo = viewModel.getKycInfo();

                viewModelKycInfoJavaLangObjectNull = (viewModelKycInfo) != (null);
                if (viewModelKycInfoJavaLangObjectNull) {


                    viewModelKycInfoValue = viewModelKycInfo.getValue();

                    if (viewModelKycInfoValue != null) {
                        viewModelKycInfoValue.setBranchName(((java.lang.String) (callbackArg)));
                    }
                }
            }
        }
    };
    /**
     * Handles branchCodeInput. The view model is read from the outer binding at each call, so
     * edits reach whichever view model is set at that moment, even before the next binding pass.
     */
    private InverseBindingListener branchCodeWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getKycInfo().branchCode
            //         is viewModel.getKycInfo().setBranchCode((java.lang.String) value)
            String callbackArg = TextViewBindingAdapter.getTextString(branchCodeInput);
            // localize variables for thread safety
            // viewModel.getKycInfo() != null
            boolean viewModelKycInfoJavaLangObjectNull = false;
            // viewModel.getKycInfo().getValue()
            KycDto viewModelKycInfoValue = null;
            // viewModel.getKycInfo()
            LiveData<KycDto> viewModelKycInfo = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            CashoutViewModel viewModel = KycFragmentBinding.this.viewModel;


            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelKycInfo = viewModel.getKycInfo();

                viewModelKycInfoJavaLangObjectNull = (viewModelKycInfo) != (null);
                if (viewModelKycInfoJavaLangObjectNull) {


                    viewModelKycInfoValue = viewModelKycInfo.getValue();

                    if (viewModelKycInfoValue != null) {
                        viewModelKycInfoValue.setBranchCode(((java.lang.String) (callbackArg)));
                    }
                }
            }
        }
    };
    /**
     * Handles emailInput; the raw text is stored as given, with no trimming or checking in this
     * binding.
     */
    private InverseBindingListener emailWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getKycInfo().email
            //         is viewModel.getKycInfo().setEmail((java.lang.String) value)
            String callbackArg = TextViewBindingAdapter.getTextString(emailInput);
            // localize variables for thread safety
            // viewModel
            CashoutViewModel viewModel = KycFragmentBinding.this.viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.getKycInfo()
            LiveData<KycDto> viewModelKycInfo = null;
            // viewModel.getKycInfo() != null
            boolean viewModelKycInfoJavaLangObjectNull = false;
            // viewModel.getKycInfo().getValue()
            KycDto viewModelKycInfoValue = null;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelKycInfo = viewModel.getKycInfo();

                viewModelKycInfoJavaLangObjectNull = (viewModelKycInfo) != (null);
                if (viewModelKycInfoJavaLangObjectNull) {


                    viewModelKycInfoValue = viewModelKycInfo.getValue();

                    if (viewModelKycInfoValue != null) {
                        viewModelKycInfoValue.setEmail(((java.lang.String) (callbackArg)));
                    }
                }
            }
        }
    };
    /**
     * Handles identityInput. Like the other watchers, it writes into the KycDto object itself, so
     * the LiveData still holds the same instance afterwards.
     */
    private InverseBindingListener identityWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getKycInfo().identity
            //         is viewModel.getKycInfo().setIdentity((java.lang.String) value)
            String callbackArg = TextViewBindingAdapter.getTextString(identityInput);
            // localize variables for thread safety
            // viewModel
            CashoutViewModel viewModel = KycFragmentBinding.this.viewModel;
            // viewModel.getKycInfo().getValue()
            KycDto viewModelKycInfoValue = null;
            // viewModel.getKycInfo()
            LiveData<KycDto> viewModelKycInfo = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.getKycInfo() != null
            boolean viewModelKycInfoJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelKycInfo = viewModel.getKycInfo();

                viewModelKycInfoJavaLangObjectNull = (viewModelKycInfo) != (null);
                if (viewModelKycInfoJavaLangObjectNull) {


                    viewModelKycInfoValue = viewModelKycInfo.getValue();

                    if (viewModelKycInfoValue != null) {
                        viewModelKycInfoValue.setIdentity(((java.lang.String) (callbackArg)));
                    }


                }
            }
        }
    };
    /**
     * Handles nameInput; getTextString reads the field's current text as a String for setName.
     */
    private InverseBindingListener nameWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getKycInfo().name
            //         is viewModel.getKycInfo().setName((java.lang.String) value)
            String callbackArg = TextViewBindingAdapter.getTextString(nameInput);
            // localize variables for thread safety
            // viewModel
            CashoutViewModel viewModel = KycFragmentBinding.this.viewModel;
            // viewModel.getKycInfo().getValue()
            KycDto viewModelKycInfoValue = null;
            // viewModel.getKycInfo()
            LiveData<KycDto> viewModelKycInfo = null;
            // viewModel.getKycInfo() != null
            boolean viewModelKycInfoJavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelKycInfo = viewModel.getKycInfo();

                viewModelKycInfoJavaLangObjectNull = (viewModelKycInfo) != (null);
                if (viewModelKycInfoJavaLangObjectNull) {


                    viewModelKycInfoValue = viewModelKycInfo.getValue();

                    if (viewModelKycInfoValue != null) {
                        viewModelKycInfoValue.setName(((java.lang.String) (callbackArg)));
                    }
                }
            }
        }
    };
    /**
     * Handles phoneInput; the number is stored as text, because setPhone takes a String.
     */
    private InverseBindingListener phoneWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getKycInfo().phone
            //         is viewModel.getKycInfo().setPhone((java.lang.String) value)
            String callbackArg = TextViewBindingAdapter.getTextString(phoneInput);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.getKycInfo()
            LiveData<KycDto> viewModelKycInfo = null;
            // viewModel
            CashoutViewModel viewModel = KycFragmentBinding.this.viewModel;
            // viewModel.getKycInfo().getValue()
            KycDto viewModelKycInfoValue = null;
            // viewModel.getKycInfo() != null
            boolean viewModelKycInfoJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelKycInfo = viewModel.getKycInfo();

                viewModelKycInfoJavaLangObjectNull = (viewModelKycInfo) != (null);
                if (viewModelKycInfoJavaLangObjectNull) {


                    viewModelKycInfoValue = viewModelKycInfo.getValue();

                    if (viewModelKycInfoValue != null) {
                        viewModelKycInfoValue.setPhone(((java.lang.String) (callbackArg)));
                    }
                }
            }
        }
    };
    /**
     * Starts with every bit set; invalidateAll in the constructor replaces it with 0x4 before the
     * first pass.
     */
    private long dirtyFlags = -1L;

    // ids of views without bindings, mapped to their slots in the bindings array
    static {
        // Slots 10 to 19 follow the tagged slots 0 to 9, so the array that mapBindings allocates
        // holds 20 entries.
        viewsWithIds.put(2131363640, 10);
        viewsWithIds.put(2131363378, 11);
        viewsWithIds.put(2131363032, 12);
        viewsWithIds.put(2131362713, 13);
        viewsWithIds.put(2131363147, 14);
        viewsWithIds.put(2131362390, 15);
        viewsWithIds.put(2131361995, 16);
        viewsWithIds.put(2131362058, 17);
        viewsWithIds.put(2131362060, 18);
        viewsWithIds.put(2131361848, 19);
    }

    public KycFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns the 20-slot array in one tree walk. The private constructor casts
        // each slot, so a layout view of another type throws ClassCastException.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 20, includes, viewsWithIds));
    }

    /**
     * Private; reached only from the public constructor, with the array that constructor built.
     */
    private KycFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observable field slots, matching the single slot 0 used for the
        // KycDto LiveData. The casts hand the edit texts, their TextInputLayouts, the scroll view,
        // a button and the toolbar to the base class.
        super(bindingComponent, root, 1
                , (com.google.android.material.textfield.TextInputEditText) bindings[8]
                , (com.google.android.material.textfield.TextInputLayout) bindings[19]
                , (com.google.android.material.textfield.TextInputEditText) bindings[5]
                , (com.google.android.material.textfield.TextInputLayout) bindings[16]
                , (com.google.android.material.textfield.TextInputEditText) bindings[7]
                , (com.google.android.material.textfield.TextInputEditText) bindings[6]
                , (com.google.android.material.textfield.TextInputLayout) bindings[17]
                , (com.google.android.material.textfield.TextInputLayout) bindings[18]
                , (com.google.android.material.textfield.TextInputEditText) bindings[4]
                , (com.google.android.material.textfield.TextInputLayout) bindings[15]
                , (com.google.android.material.textfield.TextInputEditText) bindings[2]
                , (com.google.android.material.textfield.TextInputLayout) bindings[13]
                , (com.google.android.material.textfield.TextInputEditText) bindings[1]
                , (com.google.android.material.textfield.TextInputLayout) bindings[12]
                , (com.google.android.material.textfield.TextInputEditText) bindings[3]
                , (com.google.android.material.textfield.TextInputLayout) bindings[14]
                , (android.widget.ScrollView) bindings[11]
                , (com.privolor.waveradio.util.customview.WaveButton) bindings[9]
                , (androidx.appcompat.widget.Toolbar) bindings[10]
        );
        // mapBindings has already found these tagged views, so their tags are cleared; setRootTag
        // below then records this binding on the root.
        this.bankAccountInput.setTag(null);
        this.saveButton.setTag(null);
        this.branchNameInput.setTag(null);
        this.branchCodeInput.setTag(null);
        this.emailInput.setTag(null);
        this.identityInput.setTag(null);
        this.rootView = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootView.setTag(null);
        this.nameInput.setTag(null);
        this.phoneInput.setTag(null);
        this.submitButton.setTag(null);
        setRootTag(root);
        // The ids 1 and 2 match the cases in _internalCallbackOnClick, so they must stay in step
        // with that switch.
        saveClickListener = new ClickCallback(this, 1);
        submitClickListener = new ClickCallback(this, 2);
        // Schedules the first pass, which fills every input and attaches all seven watchers and
        // both click listeners.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any dirty bit is set, including before the first pass has run.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 0x4 rather than ORing it in. That bit alone passes both masks in
            // executeBindings, so earlier bits are not needed.
            dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered slot, so every other localFieldId is ignored.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelData((MutableLiveData<KycDto>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelData(MutableLiveData<KycDto> ViewModelData, int fieldId) {
        // Only fieldId 0, a change of the LiveData's value, marks bit 0x1; returning true makes
        // the base class schedule a rebind.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // sourceId picks the button: 1 for save, 2 for submit; any other id matches no case and
        // does nothing.
        switch (sourceId) {
            case 1: {
                // localize variables for thread safety
                // viewModel
                CashoutViewModel viewModel = KycFragmentBinding.this.viewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    // Case 1, from saveButton, calls requestIdentity on the view model if one is
                    // set.
                    viewModel.requestIdentity();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                CashoutViewModel viewModel = KycFragmentBinding.this.viewModel;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    // Case 2, from submitButton, calls submit; a null view model makes the click a
                    // no-op.
                    viewModel.submit();
                }
                break;
            }
        }
    }

    @Override
    public void setViewModel(@Nullable CashoutViewModel ViewModel) {
        // The field is written before the flag is raised, so the rebind requested below sees the
        // new object.
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        // Uses 18, the id that setVariable routes here, then asks for a rebind so the inputs show
        // the new view model's KycDto.
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and clearing the flags under the lock means a change during this pass sets
            // new bits and triggers another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        CashoutViewModel viewModel = this.viewModel;
        // viewModel.getKycInfo()
        androidx.lifecycle.LiveData<KycDto> viewModelKycInfo = null;
        // viewModel.getKycInfo() != null
        boolean viewModelKycInfoJavaLangObjectNull = false;
        // viewModel.getKycInfo().getValue()
        KycDto viewModelKycInfoValue = null;
        // viewModel.getKycInfo().email
        java.lang.String viewModelKycInfoEmail = null;
        // viewModel.getKycInfo().phone
        java.lang.String viewModelKycInfoPhone = null;
        // viewModel.getKycInfo().branchCode
        java.lang.String viewModelKycInfoBranchCode = null;
        // viewModel.getKycInfo().identity
        java.lang.String viewModelKycInfoIdentity = null;
        // viewModel.getKycInfo().bankAccount
        java.lang.String viewModelKycInfoBankAccount = null;
        // viewModel.getKycInfo().name
        java.lang.String viewModelKycInfoName = null;
        // viewModel.getKycInfo().branchName
        java.lang.String viewModelKycInfoBranchName = null;

        // Worked case: construction leaves 0x4, then setViewModel ORs in 0x2, giving 0x6. Both
        // masks match, so the first pass reads the KycDto, sets every input and attaches the
        // listeners. A later LiveData change gives 0x1, which passes only the 0x7 mask, so the
        // text is refreshed without reattaching the watchers.
        if ((dirtyFlags & 0x7L) != 0) {


            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelKycInfo = viewModel.getKycInfo();
            }
            // Re-registers slot 0 on each pass, so swapping the view model moves observation to
            // its LiveData; null clears the slot.
            updateLiveDataRegistration(0, viewModelKycInfo);


            if (viewModelKycInfo != null) {
                // read viewModel.getKycInfo().getValue()
                viewModelKycInfoValue = viewModelKycInfo.getValue();
            }


            // With no KycDto, all seven strings stay null, and the setText calls below apply null
            // to every input.
            viewModelKycInfoJavaLangObjectNull = (viewModelKycInfoValue) != (null);
            if (viewModelKycInfoJavaLangObjectNull) {


                // read viewModel.getKycInfo().email
                viewModelKycInfoEmail = viewModelKycInfoValue.getEmail();
                // read viewModel.getKycInfo().phone
                viewModelKycInfoPhone = viewModelKycInfoValue.getPhone();
                // read viewModel.getKycInfo().branchCode
                viewModelKycInfoBranchCode = viewModelKycInfoValue.getBranchCode();
                // read viewModel.getKycInfo().identity
                viewModelKycInfoIdentity = viewModelKycInfoValue.getIdentity();
                // read viewModel.getKycInfo().bankAccount
                viewModelKycInfoBankAccount = viewModelKycInfoValue.getBankAccount();
                // read viewModel.getKycInfo().name
                viewModelKycInfoName = viewModelKycInfoValue.getName();
                // read viewModel.getKycInfo().branchName
                viewModelKycInfoBranchName = viewModelKycInfoValue.getBranchName();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Every input is set on any pending bit, even if only one field changed, because the
            // whole KycDto is one observed value.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bankAccountInput, viewModelKycInfoBankAccount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.branchNameInput, viewModelKycInfoBranchName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.branchCodeInput, viewModelKycInfoBranchCode);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.emailInput, viewModelKycInfoEmail);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.identityInput, viewModelKycInfoIdentity);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameInput, viewModelKycInfoName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.phoneInput, viewModelKycInfoPhone);
        }
        // Listeners are attached only on a full invalidate. In the first pass this follows the
        // setText calls, so the initial fill is not copied back through the watchers.
        if ((dirtyFlags & 0x4L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.bankAccountInput, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null, bankAccountWatcher);
            // saveButton gets its listener in the same pass as the watchers, so it has no listener
            // until the first pass has run.
            this.saveButton.setOnClickListener(saveClickListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.branchNameInput, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null, branchNameWatcher);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.branchCodeInput, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null, branchCodeWatcher);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.emailInput, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null, emailWatcher);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.identityInput, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null, identityWatcher);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.nameInput, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null, nameWatcher);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.phoneInput, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null, phoneWatcher);
            // Bit 0x4 is set only by invalidateAll and the initial -1, so these listeners are
            // attached once and kept across later passes unless the binding is invalidated again.
            this.submitButton.setOnClickListener(submitClickListener);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 18 is recognised; any other id returns false and leaves the binding unchanged.
        if (18 == variableId) {
            setViewModel((CashoutViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
