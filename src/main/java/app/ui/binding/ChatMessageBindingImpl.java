/*
 * Binds one text chat row. Five variables (chat item, message, show-time flag, click handler,
 * long-click handler) feed the content text, the time text and the root ConstraintLayout. Each
 * setter stores its value, sets one bit in mDirtyFlags, notifies property observers and requests a
 * rebind. executeBindings later takes and clears the bits under the lock and re-applies only the
 * views whose inputs changed. setVariable routes numeric variable ids to the same setters.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.bindingadapters.BindingAdapters;

public class ChatMessageBindingImpl extends ChatMessageBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ChatMessageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings gathers 3 views; the private constructor reads index 0 as the root layout, 1
        // as the time text and 2 as the content text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ChatMessageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable local fields are registered, which matches onFieldChange always
        // reporting no change.
        super(bindingComponent, root, 0
                        , (android.widget.TextView) bindings[2]
                        , (android.widget.TextView) bindings[1]
                );
        this.contentText.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.timeText.setTag(null);
        // setRootTag ties the root view to this binding; invalidateAll then schedules the first
        // full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs the invalidate-all bit 0x20. Every branch mask in
                // executeBindings (0x21, 0x22, 0x24, 0x28, 0x30) contains 0x20, so the next pass
                // re-applies every view.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones starting value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Unknown ids change nothing and return false. The casts are unchecked, so a wrong-typed
        // value for a known id throws ClassCastException.
        boolean variableSet = true;
        if (17 == variableId) {
            setChatItem((com.privolor.waveradio.message.chatroom.SystemMessageItemModel) variable);
        }
        else if (6 == variableId) {
            setLongClickHandler((android.view.View.OnLongClickListener) variable);
        }
        else if (8 == variableId) {
            setMessage((com.privolor.waveradio.dto.message.ChatMessageDto) variable);
        }
        else if (13 == variableId) {
            setShowTime((java.lang.Boolean) variable);
        }
        else if (2 == variableId) {
            setClickHandler((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setChatItem(@Nullable com.privolor.waveradio.message.chatroom.SystemMessageItemModel ChatItem) {
        this.mChatItem = ChatItem;
        synchronized(this) {
            // Bit 0x1 selects the text-colour branch (mask 0x21).
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    public void setLongClickHandler(@Nullable android.view.View.OnLongClickListener LongClickHandler) {
        this.mLongClickHandler = LongClickHandler;
        synchronized(this) {
            // Bit 0x2 selects the long-click listener branch (mask 0x22).
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    public void setMessage(@Nullable com.privolor.waveradio.dto.message.ChatMessageDto Message) {
        this.mMessage = Message;
        synchronized(this) {
            // Bit 0x4 selects the content text and date branch (mask 0x24).
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    public void setShowTime(@Nullable java.lang.Boolean ShowTime) {
        this.mShowTime = ShowTime;
        synchronized(this) {
            // Bit 0x8 selects the time visibility branch (mask 0x28).
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    public void setClickHandler(@Nullable android.view.View.OnClickListener ClickHandler) {
        this.mClickHandler = ClickHandler;
        synchronized(this) {
            // Bit 0x10 selects the click listener branch (mask 0x30).
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing happen together under the lock. A setter running at the same
            // time either lands in this pass or sets a fresh bit for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Variables are copied into locals once, so every branch below sees one consistent set of
        // values.
        com.privolor.waveradio.message.chatroom.SystemMessageItemModel chatItem = mChatItem;
        java.lang.String textMessageGetContent = null;
        android.view.View.OnLongClickListener longClickHandler = mLongClickHandler;
        com.privolor.waveradio.dto.message.ChatMessageDto message = mMessage;
        java.lang.Boolean showTime = mShowTime;
        // Defaults used when a source is null or its branch is skipped: colour 0, no date, null
        // content, time hidden.
        int textColor = 0;
        java.util.Date textMessageGetCreatedAt = null;
        boolean showTimeSafeUnbox = false;
        android.view.View.OnClickListener clickHandler = mClickHandler;

        if ((dirtyFlags & 0x21L) != 0) {
                // read chatItem != null
                boolean chatItemJavaLangObjectNull = false;
                // read chatItem
                com.privolor.waveradio.message.chatroom.SystemMessageItemModel chatItem_1 = chatItem;

                // A null chatItem leaves textColor at 0, and that 0 is still pushed to both text
                // views below.
                chatItemJavaLangObjectNull = (chatItem) != (null);
            if (chatItemJavaLangObjectNull) {
                // read chatItem.getSystemMsgTextColor()
                textColor = chatItem_1.getSystemMsgTextColor();
            }
        }
        if ((dirtyFlags & 0x24L) != 0) {
                // read message != null
                boolean messageJavaLangObjectNull = false;
                // read message
                com.privolor.waveradio.dto.message.ChatMessageDto message_1 = message;

                // A null message leaves content and date null; both nulls are still handed to the
                // views.
                messageJavaLangObjectNull = (message) != (null);
            if (messageJavaLangObjectNull) {
                // read message.getCreatedAt()
                textMessageGetCreatedAt = message_1.getCreatedAt();
                // read message.getContent()
                textMessageGetContent = message_1.getContent();
            }
        }
        if ((dirtyFlags & 0x28L) != 0) {
                // read safeUnbox(showTime)
                showTimeSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(showTime);
        }
        // Example: after only setMessage, dirtyFlags is 0x4. Only the two 0x24 checks match, so
        // just the text and date are re-applied.
        if ((dirtyFlags & 0x24L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.contentText, textMessageGetContent);
            BindingAdapters.bindMessageDate(this.timeText, textMessageGetCreatedAt);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            // The same colour goes to both the content text and the time text.
            BindingAdapters.bindTextColor(this.contentText, textColor);
            BindingAdapters.bindTextColor(this.timeText, textColor);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            this.mboundView0.setOnClickListener(clickHandler);
        }
        if ((dirtyFlags & 0x22L) != 0) {
            this.mboundView0.setOnLongClickListener(longClickHandler);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            BindingAdapters.bindVisibility(this.timeText, showTimeSafeUnbox);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): chatItem
        flag 1 (0x2L): longClickHandler
        flag 2 (0x4L): message
        flag 3 (0x8L): showTime
        flag 4 (0x10L): clickHandler
        flag 5 (0x20L): invalidate all
    flag mapping end*/
}
