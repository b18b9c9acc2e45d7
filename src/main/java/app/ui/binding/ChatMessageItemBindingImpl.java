/*
 * Pushes eight chat-message variables into the views of one list-item layout, tracking which ones
 * changed with one bit each in mDirtyFlags plus a full-refresh bit, 0x100. Each setter stores its
 * value, sets its bit under the object lock, notifies its property id and requests a rebind;
 * setVariable routes numeric ids to those setters. executeBindings takes and clears the bits, then
 * rewrites only the views whose mask matches, mostly through static adapter methods. The
 * constructor collects the views, clears their tags and calls invalidateAll so that the first pass
 * writes every view.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ChatMessageItemBindingImpl extends ChatMessageItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 6 of the bindings array is filled by looking up this view id; that slot becomes the
        // LinearLayout passed to the superclass, and executeBindings never writes to it.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131362135, 6);
    }

    public ChatMessageItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills seven slots, 0 to 6, which the private
        // constructor casts to the typed view fields in slot order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ChatMessageItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 registers no observable fields, which is why onFieldChange can simply return
        // false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (androidx.cardview.widget.CardView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // The tags only let mapBindings find each bound view, so they are cleared once the
        // references are held.
        this.avatarImage.setTag(null);
        this.nameText.setTag(null);
        this.bubbleCard.setTag(null);
        this.timeText.setTag(null);
        this.bodyText.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: every mask in executeBindings includes 0x100, so this
                // one bit already makes each block run, and any pending per-variable bits add
                // nothing. It also replaces the field's all-ones starting value.
                mDirtyFlags = 0x100L;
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

    /**
     * Unknown ids return false with nothing changed, so the caller can tell the variable does not
     * belong to this layout; a value of the wrong type fails at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (15 == variableId) {
            setMediaState((app.bindingadapters.BindingAdapters.RichI18NDtoCombine) variable);
        }
        else if (7 == variableId) {
            setPosition((java.lang.Integer) variable);
        }
        else if (6 == variableId) {
            setLongClickListener((android.view.View.OnLongClickListener) variable);
        }
        else if (8 == variableId) {
            setMessage((com.privolor.waveradio.dto.message.ChatMessageDto) variable);
        }
        else if (13 == variableId) {
            setIsSelected((java.lang.Boolean) variable);
        }
        else if (16 == variableId) {
            setReactions((com.privolor.waveradio.message.chatroom.ChatMessageItemModel.ChatMessageState) variable);
        }
        else if (2 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (14 == variableId) {
            setIsOwn((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Every setter keeps the same order: store the field, set its bit under the lock so
     * executeBindings will see it, notify property listeners with the matching id, then schedule a
     * rebind. Because the value is stored before the bit is marked, a pass that sees the bit also
     * sees the value.
     */
    public void setClickListener(@Nullable android.view.View.OnClickListener clickListener) {
        this.mclickListener = clickListener;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public void setLongClickListener(@Nullable android.view.View.OnLongClickListener longClickListener) {
        this.mlongClickListener = longClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    /**
     * position is a primitive, so it has no null state; it reaches rootLayout's end margin through
     * bit 0x2.
     */
    public void setPosition(int position) {
        this.mposition = position;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    public void setMessage(@Nullable com.privolor.waveradio.dto.message.ChatMessageDto message) {
        this.mmessage = message;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    public void setIsSelected(@Nullable java.lang.Boolean isSelected) {
        this.misSelected = isSelected;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    public void setIsOwn(@Nullable java.lang.Boolean isOwn) {
        this.misOwn = isOwn;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    public void setMediaState(@Nullable app.bindingadapters.BindingAdapters.RichI18NDtoCombine mediaState) {
        this.mmediaState = mediaState;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    public void setReactions(@Nullable com.privolor.waveradio.message.chatroom.ChatMessageItemModel.ChatMessageState reactions) {
        this.mreactions = reactions;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the bits in one locked step means a setter that runs during this
        // pass marks its bit for the next pass instead of losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        app.bindingadapters.BindingAdapters.RichI18NDtoCombine mediaState = mmediaState;
        int position = mposition;
        android.view.View.OnLongClickListener longClickListener = mlongClickListener;
        com.privolor.waveradio.dto.message.ChatMessageDto message = mmessage;
        java.lang.Boolean isSelected = misSelected;
        com.privolor.waveradio.message.chatroom.ChatMessageItemModel.ChatMessageState reactions = mreactions;
        android.view.View.OnClickListener clickListener = mclickListener;
        java.lang.Boolean isOwn = misOwn;
        // read message.createdAt
        java.util.Date messageCreatedAt = null;
        // read message.author
        com.privolor.waveradio.dto.UserDto messageAuthor = null;
        // read message.author.getName()
        java.lang.String messageAuthorGetName = null;
        // With a null message, or a message with no author, createdAt, author and name stay null,
        // and the three adapters below are called with null.
        if ((dirtyFlags & 0x108L) != 0) {
            if (message != null) {
                // read message.createdAt
                messageCreatedAt = message.getCreatedAt();
                // read message.author
                messageAuthor = message.getAuthor();
            }
            if (messageAuthor != null) {
                // read message.author.getName()
                messageAuthorGetName = messageAuthor.getName();
            }
        }
        // Example: after only setClickListener the bits are 0x40; 0x40 & 0x140 is non-zero while
        // every other mask gives zero, so this block alone runs.
        if ((dirtyFlags & 0x140L) != 0) {
                this.avatarImage.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x108L) != 0) {
                app.bindingadapters.BindingAdapters.bindAvatarUri(this.avatarImage, messageAuthor);
                app.bindingadapters.BindingAdapters.bindMessageDate(this.timeText, messageCreatedAt);
                // bodyText receives the author's name from message.author, not the message
                // content.
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bodyText, messageAuthorGetName);
        }
        if ((dirtyFlags & 0x101L) != 0) {
                // nameText is filled from mediaState alone, so it refreshes independently of
                // message.
                app.bindingadapters.BindingAdapters.bindSpannableText(this.nameText, mediaState);
        }
        if ((dirtyFlags & 0x120L) != 0) {
                app.bindingadapters.BindingAdapters.bindItemState(this.bubbleCard, reactions);
        }
        if ((dirtyFlags & 0x110L) != 0) {
                // safeUnbox turns a null Boolean into false, so an unset isSelected or isOwn
                // passes false to the visibility adapter.
                app.bindingadapters.BindingAdapters.bindVisibility(this.timeText, androidx.databinding.ViewDataBinding.safeUnbox(isSelected));
        }
        if ((dirtyFlags & 0x180L) != 0) {
                app.bindingadapters.BindingAdapters.bindVisibility(this.bodyText, androidx.databinding.ViewDataBinding.safeUnbox(isOwn));
        }
        if ((dirtyFlags & 0x104L) != 0) {
                this.rootLayout.setOnLongClickListener(longClickListener);
        }
        if ((dirtyFlags & 0x102L) != 0) {
                app.bindingadapters.BindingAdapters.bindPreviewMarginEnd(this.rootLayout, position);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): mediaState
        flag 1 (0x2L): position
        flag 2 (0x4L): longClickListener
        flag 3 (0x8L): message
        flag 4 (0x10L): isSelected
        flag 5 (0x20L): reactions
        flag 6 (0x40L): clickListener
        flag 7 (0x80L): isOwn
        flag 8 (0x100L): null
    flag mapping end*/
}
