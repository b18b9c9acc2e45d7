/*
 * Two-way binds a post editor. executeBindings copies the content string from the view model's
 * content-request LiveData into contentInput and attaches contentWatcher and the send button's
 * click listener. contentWatcher writes each edit back into the request object. Three bits in
 * dirtyFlags record why a rebind is pending: 0x1 when the observed LiveData changes, 0x2 when
 * setViewModel runs, 0x4 for a full invalidate. The LiveData is observed through local field slot
 * 0, which updateLiveDataRegistration fills and onFieldChange maps back to bit 0x1.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.privolor.waveradio.dto.forum.ForumContentRequest;

import app.callback.ClickCallback;
import app.forum.ForumContentViewModel;

/**
 * viewModel, contentInput, contentContainer and sendButton are not declared here; they come from
 * ForumContentBindingBase.
 */
public class FragmentForumCreatePostBinding extends ForumContentBindingBase implements ClickCallback.ClickCallbackListener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Attached to sendButton only in a pass where bit 0x4 is set.
     */
    @Nullable
    private final View.OnClickListener clickListener;
    /**
     * Runs on each text change in contentInput once executeBindings has attached it. It stores the
     * new text on the current ForumContentRequest object in place, and a missing view model,
     * LiveData or value makes the edit a no-op.
     */
    private InverseBindingListener contentWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getContentRequest().content
            //         is viewModel.getContentRequest().setContent((java.lang.String) value)
            String callbackArg = TextViewBindingAdapter.getTextString(contentInput);
            // localize variables for thread safety
            // viewModel
            ForumContentViewModel viewModel = FragmentForumCreatePostBinding.this.viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.getContentRequest()
            LiveData<ForumContentRequest> viewModelContentRequest = null;
            // viewModel.getContentRequest() != null
            boolean viewModelContentRequestJavaLangObjectNull = false;
            // viewModel.getContentRequest().getValue()
            ForumContentRequest viewModelContentRequestValue = null;


            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelContentRequest = viewModel.getContentRequest();

                viewModelContentRequestJavaLangObjectNull = (viewModelContentRequest) != (null);
                if (viewModelContentRequestJavaLangObjectNull) {


                    viewModelContentRequestValue = viewModelContentRequest.getValue();

                    if (viewModelContentRequestValue != null) {
                        viewModelContentRequestValue.setContent(((java.lang.String) (callbackArg)));
                    }
                }
            }
        }
    };
    /**
     * Starts with every bit set; the constructor's invalidateAll immediately replaces it with 0x4.
     */
    private long dirtyFlags = -1L;

    // ids of views without bindings, mapped to their slots in the bindings array
    static {
        // Slots 3 to 9 follow the tagged slots 0 to 2, so together they fill the 10 entries that
        // mapBindings allocates.
        sViewsWithIds.put(2131362175, 3);
        sViewsWithIds.put(2131363630, 4);
        sViewsWithIds.put(2131363378, 5);
        sViewsWithIds.put(2131363192, 6);
        sViewsWithIds.put(2131363193, 7);
        sViewsWithIds.put(2131363287, 8);
        sViewsWithIds.put(2131361881, 9);
    }

    public FragmentForumCreatePostBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and returns a 10-slot array. The private
        // constructor casts each slot, so a layout view of another type throws ClassCastException.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private FragmentForumCreatePostBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observable field slots; only slot 0 is used, for the
        // content-request LiveData.
        super(bindingComponent, root, 1
                , (com.privolor.waveradio.util.customview.WaveTextView) bindings[9]
                , (android.widget.ImageButton) bindings[3]
                , (android.widget.EditText) bindings[2]
                , (android.widget.FrameLayout) bindings[6]
                , (android.widget.ImageView) bindings[7]
                , (android.widget.ImageView) bindings[8]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (android.widget.ScrollView) bindings[5]
                , (com.privolor.waveradio.util.customview.WaveTextView) bindings[1]
                , (com.privolor.waveradio.util.customview.WaveTextView) bindings[4]
        );
        // mapBindings has already placed these views in the array, so their tags are cleared;
        // setRootTag then records this binding on the root view.
        this.contentInput.setTag(null);
        this.contentContainer.setTag(null);
        this.sendButton.setTag(null);
        setRootTag(root);
        // _internalCallbackOnClick does not branch on sourceId, so the 1 here does not change what
        // a click does.
        clickListener = new ClickCallback(this, 1);
        // Requests the first pass, which fills the text and attaches the watcher and the click
        // listener.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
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
            // Assigns rather than ORs: 0x4 alone passes both masks in executeBindings, so it
            // covers the other two bits.
            dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered slot, so any other localFieldId reports no change.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelData((MutableLiveData<ForumContentRequest>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelData(MutableLiveData<ForumContentRequest> ViewModelData, int fieldId) {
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
        // localize variables for thread safety
        // viewModel
        ForumContentViewModel viewModel = FragmentForumCreatePostBinding.this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;


        // A click before setViewModel, or after setting null, does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            viewModel.submit();
        }
    }

    @Override
    public void setViewModel(@Nullable ForumContentViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        // Notifies with 18, the id that setVariable routes to this setter, then schedules a rebind
        // to pick up the new view model.
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Flags are read and cleared under the lock, so a change arriving during this pass
            // sets fresh bits and earns another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel
        ForumContentViewModel viewModel = this.viewModel;
        // viewModel.getContentRequest()
        androidx.lifecycle.LiveData<com.privolor.waveradio.dto.forum.ForumContentRequest> viewModelContentRequest = null;
        // viewModel.getContentRequest().content
        java.lang.String viewModelContentRequestContent = null;
        // viewModel.getContentRequest() != null
        boolean viewModelContentRequestJavaLangObjectNull = false;
        // viewModel.getContentRequest().getValue()
        com.privolor.waveradio.dto.forum.ForumContentRequest viewModelContentRequestValue = null;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        // Any of the three bits re-reads the chain. A null view model, LiveData or value leaves
        // viewModelContentRequestContent null, and setText applies that null to contentInput.
        if ((dirtyFlags & 0x7L) != 0) {


            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelContentRequest = viewModel.getContentRequest();
            }
            // Re-registers slot 0 on every pass so that a new view model's LiveData is observed;
            // passing null when there is no view model clears the slot.
            updateLiveDataRegistration(0, viewModelContentRequest);


            if (viewModelContentRequest != null) {
                // read viewModel.getContentRequest().getValue()
                viewModelContentRequestValue = viewModelContentRequest.getValue();
            }


            viewModelContentRequestJavaLangObjectNull = (viewModelContentRequestValue) != (null);
            if (viewModelContentRequestJavaLangObjectNull) {


                // read viewModel.getContentRequest().content
                viewModelContentRequestContent = viewModelContentRequestValue.getContent();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.contentInput, viewModelContentRequestContent);
        }
        // Only a full invalidate attaches the watcher and the listener. In the first pass this
        // comes after setText, so the initial fill is not written back through contentWatcher.
        if ((dirtyFlags & 0x4L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.contentInput, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null, contentWatcher);
            this.sendButton.setOnClickListener(clickListener);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 18 is accepted; any other id returns false and leaves this binding
        // unchanged.
        if (18 == variableId) {
            setViewModel((ForumContentViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
