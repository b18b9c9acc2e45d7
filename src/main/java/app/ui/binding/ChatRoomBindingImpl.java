/*
 * Connects a chat room layout to its view model for data binding. The public constructor maps the
 * inflated hierarchy into nine slots and passes the typed views to the base class. invalidateAll
 * marks the binding dirty and asks for a rebind. executeBindings clears the dirty flag, and
 * hasPendingBindings reports whether a rebind is still outstanding. After construction, the dirty
 * flag is shared state that is read and written under the instance lock.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ChatRoomBindingImpl extends ChatRoomBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;

        // Maps each view resource id to its slot in the bindings array. Slot 0 is left for the
        // root, so the eight entries fill slots 1 to 8.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131363641, 1);
        sViewsWithIds.put(2131362141, 2);
        sViewsWithIds.put(2131363045, 3);
        sViewsWithIds.put(2131363051, 4);
        sViewsWithIds.put(2131362140, 5);
        sViewsWithIds.put(2131363268, 6);
        sViewsWithIds.put(2131361811, 7);
        sViewsWithIds.put(2131361810, 8);
    }

    /**
     * Starts with every bit set, so the binding counts as pending before the constructor's
     * invalidateAll narrows it to 0x2.
     */
    private long mDirtyFlags = -1L;

    public ChatRoomBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are nine slots: the root layout at index 0 plus the eight ids mapped above.
        // sIncludes is null because no included layouts are mapped.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ChatRoomBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.privolor.waveradio.util.customview.WaveButton) bindings[8]
            , (android.widget.LinearLayout) bindings[7]
            , (com.privolor.waveradio.message.chatroom.ChatInputView) bindings[5]
            , (com.airbnb.epoxy.EpoxyRecyclerView) bindings[2]
            , (com.privolor.waveradio.util.customview.WaveTextView) bindings[3]
            , (com.privolor.waveradio.util.customview.WaveButton) bindings[4]
            , (androidx.constraintlayout.widget.Barrier) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            );
        // Clears the layout tag on the root view, then stores this binding as the root's tag, all
        // before the first rebind is requested.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the only flag set, and any nonzero value counts as pending.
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
        // Only variable id 18 is accepted. Any other id returns false, which tells the caller the
        // variable does not belong to this layout.
        if (18 == variableId) {
            setViewModel((com.privolor.waveradio.message.chatroom.ChatRoomViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.privolor.waveradio.message.chatroom.ChatRoomViewModel ViewModel) {
        // Only stores the reference; no dirty bit is set and no rebind is requested here.
        this.viewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The base receives a local field count of 0, so no observable fields are tracked and a
        // field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is pushed to views. A rebind only resets the flags, so hasPendingBindings
            // turns false afterwards.
            mDirtyFlags = 0;
        }
    }
}
