/*
 * Concrete binding for a chat message row that turns the five variables into view updates through
 * BindingAdapters. Each setter stores its value, sets one bit in mDirtyFlags and requests a
 * rebind. executeBindings later takes and clears those bits under the object lock and reruns only
 * the adapters whose masks overlap them. Bit 0x20 marks a full rebind and is part of every mask,
 * so invalidateAll refreshes every view.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ChatMessageItemBinding3 extends app.ui.binding.ChatMessageDataBinding {

    /**
     * Both are null, so mapBindings gets no included layouts and no extra ID table for this row.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces it with 0x20 before any
     * binding runs.
     */
    private long mDirtyFlags = -1L;

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copy and clear the flags in one locked step, so a setter that runs during this pass
        // marks a fresh bit for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each variable is read once into a local, so every adapter in this pass sees the same
        // values even if a setter runs meanwhile.
        app.bindingadapters.BindingAdapters.RichI18NDtoCombine styleCallback = mListener;
        android.view.View.OnLongClickListener longClickListener = mLongClickListener;
        com.privolor.waveradio.dto.message.ChatMessageDto message = mMessage;
        java.lang.Boolean enabled = mEnabled;
        app.bindingadapters.BindingAdapters.ColorInfoCombine callback = mCallback;

        java.util.Date messageCreatedAt = null;
        java.lang.String messageGiftGiftIconUrl = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxEnabled = false;
        com.privolor.waveradio.dto.message.ChatMessageGift messageGift = null;

        // When the message is null, both the date and the icon URL stay null and are still passed
        // on below; a message with no gift also yields a null URL.
        if ((dirtyFlags & 0x24L) != 0) {
            if (message != null) {
                messageCreatedAt = message.getCreatedAt();
                messageGift = message.getGift();
            }
            if (messageGift != null) {
                messageGiftGiftIconUrl = messageGift.getGiftIconUrl();
            }
        }
        if ((dirtyFlags & 0x28L) != 0) {
            // safeUnbox turns a null Boolean into false, so an unset enabled value is bound as
            // false.
            androidxDatabindingViewDataBindingSafeUnboxEnabled = safeUnbox(enabled);
        }

        // Example: after setMessage alone the flags are 0x4; 0x4 & 0x21 is 0, so the name is
        // skipped, while 0x4 & 0x24 is 0x4, so the date and icon are rebound.
        if ((dirtyFlags & 0x21L) != 0) {
            app.bindingadapters.BindingAdapters.bindSpannableText(this.nameView, styleCallback);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            app.bindingadapters.BindingAdapters.bindMessageDate(this.timeView, messageCreatedAt);
            app.bindingadapters.BindingAdapters.bindGiftIconUrl(this.avatarView, messageGiftGiftIconUrl);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            app.bindingadapters.BindingAdapters.bindVisibility(this.timeView, androidxDatabindingViewDataBindingSafeUnboxEnabled);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            app.bindingadapters.BindingAdapters.bindGradientColor(this.borderView, callback);
        }
        // Mask 0x20 alone: the fixed value 8 is applied only on a full rebind, because no setter
        // sets that bit.
        if ((dirtyFlags & 0x20L) != 0) {
            app.bindingadapters.BindingAdapters.bindRadius(this.borderView, 8);
        }
        if ((dirtyFlags & 0x22L) != 0) {
            this.mboundView0.setOnLongClickListener(longClickListener);
        }
    }

    /**
     * mapBindings collects the layout's five views into an array; index 0 is the root
     * ConstraintLayout.
     */
    public ChatMessageItemBinding3(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ChatMessageItemBinding3(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Array order is 1 border, 2 name, 3 avatar, 4 time. The local field count is 0 because no
        // observable fields are watched.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (com.privolor.waveradio.live.view.message.GradientBorderView) bindings[1]
            );
        // Clearing the tags removes the layout's binding markers from the views; setRootTag then
        // links this binding to the root.
        this.nameView.setTag(null);
        this.timeView.setTag(null);
        this.avatarView.setTag(null);
        this.borderView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, so pending setter bits are dropped; that loses
                // nothing because 0x20 already overlaps every mask.
                mDirtyFlags = 0x20L;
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since no observable fields are registered and so no field change can mark
        // the binding dirty.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // These IDs match the ones each setter passes to notifyPropertyChanged. A value of the
        // wrong type fails with ClassCastException in the cast.
        if (15 == variableId) {
            setListener((app.bindingadapters.BindingAdapters.RichI18NDtoCombine) variable);
        }
        else if (6 == variableId) {
            setLongClickListener((android.view.View.OnLongClickListener) variable);
        }
        else if (8 == variableId) {
            setMessage((com.privolor.waveradio.dto.message.ChatMessageDto) variable);
        }
        else if (13 == variableId) {
            setEnabled((java.lang.Boolean) variable);
        }
        else if (5 == variableId) {
            setCallback((app.bindingadapters.BindingAdapters.ColorInfoCombine) variable);
        }
        else {
            // Unknown IDs return false and change nothing.
            variableSet = false;
        }
            return variableSet;
    }

    public void setListener(@Nullable app.bindingadapters.BindingAdapters.RichI18NDtoCombine Listener) {
        this.mListener = Listener;
        synchronized(this) {
                // Bit 0x1 is covered only by the name mask 0x21 and the full-rebind bit. The
                // notify and rebind request run after the lock is released.
                mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    public void setLongClickListener(@Nullable android.view.View.OnLongClickListener LongClickListener) {
        this.mLongClickListener = LongClickListener;
        synchronized(this) {
                mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    public void setMessage(@Nullable com.privolor.waveradio.dto.message.ChatMessageDto Message) {
        this.mMessage = Message;
        synchronized(this) {
                mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    public void setEnabled(@Nullable java.lang.Boolean Enabled) {
        this.mEnabled = Enabled;
        synchronized(this) {
                mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    public void setCallback(@Nullable app.bindingadapters.BindingAdapters.ColorInfoCombine Callback) {
        this.mCallback = Callback;
        synchronized(this) {
                mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    /* flag mapping
        flag 0 (0x1L): listener
        flag 1 (0x2L): longClickListener
        flag 2 (0x4L): message
        flag 3 (0x8L): enabled
        flag 4 (0x10L): callback
        flag 5 (0x20L): null
    flag mapping end*/
}
