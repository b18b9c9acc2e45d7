/*
 * Binds one chat message to its row: the content text, the creation date, the card's state, the
 * time view's visibility and the root's long-click listener. Each setter stores its variable, sets
 * one bit in mDirtyFlags and requests a rebind. executeBindings then reads and clears those bits
 * under the lock and updates only the views whose inputs changed. setVariable routes numeric
 * variable ids to the same setters, and the constructor starts with a full rebind.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.bindingadapters.BindingAdapters;

import com.privolor.waveradio.dto.message.ChatMessageDto;
import com.privolor.waveradio.message.chatroom.ChatMessageItemModel;

import java.util.Date;

public class ChatContentFromMeBinding extends ChatMessageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * Bit 0x1 is the long-click listener, 0x2 the message, 0x4 the selected flag, 0x8 the handler
     * and 0x10 a full rebind; every read and write happens inside synchronized(this).
     */
    private long mDirtyFlags = -1;

    public ChatContentFromMeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // No id map is given, so mapBindings fills the four slots from the views' tags; the
        // private constructor casts slot 0 to the root layout and slots 1 to 3 to the name, card
        // and time views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    @Override
    public void setLongClickListener(@Nullable View.OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of the binding learn of the change, and requestRebind schedules
        // executeBindings instead of updating views here.
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setChatMessage(@Nullable ChatMessageDto chatMessage) {
        this.message = chatMessage;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public void setSelected(@Nullable Boolean selected) {
        this.selected = selected;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Copying and resetting in one locked step means a setter called during this pass sets
            // a fresh bit for the next pass and is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        @Nullable
        View.OnLongClickListener longClickListener = this.longClickListener;
        @Nullable
        ChatMessageDto chatMessage = this.message;
        @Nullable
        Date chatMessageCreatedAt = null;
        @Nullable
        String chatMessageContent = null;
        @Nullable
        Boolean selected = this.selected;
        boolean selectedUnboxed = false;
        @Nullable
        ChatMessageItemModel.ChatMessageState handler = this.chatStatus;
        // Bits 0x1-0x8 mark a changed variable; 0x10 marks a full rebind.
        if ((dirtyFlags & 0x12L) != 0) {
            // Reached on the message bit or a full rebind; a null message leaves content and date
            // null, and both are still passed to the views below.
            if (chatMessage != null) {
                chatMessageContent = chatMessage.getContent();
                chatMessageCreatedAt = chatMessage.getCreatedAt();
            }
        }
        if ((dirtyFlags & 0x14L) != 0) {
            // safeUnbox turns a null selected into false. Example: after setSelected(true) alone,
            // dirtyFlags is 0x4, so only this branch and the time view's visibility run, and text,
            // card and listener stay as they were.
            selectedUnboxed = ViewDataBinding.safeUnbox(selected);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            TextViewBindingAdapter.setText(this.nameView, chatMessageContent);
            BindingAdapters.bindMessageDate(this.timeView, chatMessageCreatedAt);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            BindingAdapters.bindItemState(this.cardView, handler);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            BindingAdapters.bindVisibility(this.timeView, selectedUnboxed);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            // Runs on the listener bit or a full rebind; a null listener is passed on as it is.
            this.rootLayout.setOnLongClickListener(longClickListener);
        }
    }

    @Override
    public void setHandler(@Nullable ChatMessageItemModel.ChatMessageState handler) {
        this.chatStatus = handler;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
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
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x10 alone matches every mask in executeBindings, so
                // all views are bound on the next pass.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so a field change never marks anything dirty.
        return false;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (6 == variableId) {
            setLongClickListener((View.OnLongClickListener) variable);
        }
        else if (8 == variableId) {
            setChatMessage((ChatMessageDto) variable);
        }
        else if (13 == variableId) {
            setSelected((Boolean) variable);
        }
        else if (16 == variableId) {
            setHandler((ChatMessageItemModel.ChatMessageState) variable);
        }
        else {
            // An unknown id returns false, telling the caller this layout has no such variable.
            variableSet = false;
        }
            return variableSet;
    }

    private ChatContentFromMeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (CardView) bindings[2]
            , (TextView) bindings[3]
            );
        this.nameView.setTag(null);
        this.cardView.setTag(null);
        this.timeView.setTag(null);

        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);

        setRootTag(root);
        // Binds every view once with the initial null variables before any setter runs.
        invalidateAll();
    }
}
