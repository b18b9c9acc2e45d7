/*
 * Holds the views of one chat message row and pushes ten bound values into them. Each setter
 * stores its value, sets one bit in mDirtyFlags and requests a rebind. executeBindings later takes
 * and clears those bits under the lock and updates only the views whose bits are set. Bit 0x400 is
 * set by invalidateAll, which the constructor calls, so the first pass updates every view. The
 * views are located once by mapBindings and handed to the MessageItemBinding constructor.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.bindingadapters.BindingAdapters;

import com.privolor.waveradio.dto.UserDto;
import com.privolor.waveradio.dto.message.ChatMessageDto;
import com.privolor.waveradio.message.chatroom.ChatMessageItemModel;
import com.privolor.waveradio.util.customview.MultiLinkPreView;

import java.util.Date;
import java.util.List;

public class ChatMessageBinding2 extends MessageItemBinding  {

    /**
     * Null because this layout includes no other layouts, so mapBindings has no included bindings
     * to create.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // One id is registered here, and the view carrying it is stored at index 7 of the bindings
        // array. Index 7 is passed on as the LinearLayout, the only child view that is not reset
        // with setTag(null) in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362135, 7);
    }

    public ChatMessageBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's view tree and fills an array of 8 slots, indexes 0 to 7,
        // which the private constructor then casts to concrete view types.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ChatMessageBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Index order must match the slots mapBindings filled: 0 is the root ConstraintLayout, 1
        // the ImageView and 7 the LinearLayout found by id. The leading 0 is the number of
        // observable local fields, which is why onFieldChange has nothing to handle.
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (LinearLayout) bindings[7]
                , (TextView) bindings[3]
                , (CardView) bindings[5]
                , (TextView) bindings[6]
                , (MultiLinkPreView) bindings[4]
                , (TextView) bindings[2]
                , (ConstraintLayout) bindings[0]
        );
        // The tags were needed only by mapBindings to locate these views. Clearing them leaves
        // each view with no tag.
        this.avatar.setTag(null);
        this.nameText.setTag(null);
        this.cardView.setTag(null);
        this.timeText.setTag(null);
        this.linkPreview.setTag(null);
        this.textView.setTag(null);
        this.rootLayout.setTag(null);
        // Stores this binding on the root view, so the binding can be looked up again from that
        // view.
        setRootTag(root);
        // Schedules the first full bind; no view shows data before executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment replaces the all-ones start value with the single bit 0x400.
                // Every mask tested in executeBindings includes 0x400, so this one bit makes all
                // the view updates run.
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, that is, while a setter or invalidateAll has run since
            // executeBindings last took the bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Maps a numeric variable id to its typed setter, using the same id that setter passes to
        // notifyPropertyChanged; for example, 16 goes to setPreviewData. An unknown id returns
        // false and changes nothing. A value of the wrong type throws ClassCastException at the
        // cast. Id 7 needs a non-null Integer, because the value is unboxed for
        // setMessageIndex(int).
        boolean variableSet = true;
        if (1 == variableId) {
            setHighlighted((Boolean) variable);
        }
        else if (7 == variableId) {
            setMessageIndex((Integer) variable);
        }
        else if (6 == variableId) {
            setOnLongClickHandler((android.view.View.OnLongClickListener) variable);
        }
        else if (13 == variableId) {
            setShowExtra((Boolean) variable);
        }
        else if (2 == variableId) {
            setOnClickHandler((android.view.View.OnClickListener) variable);
        }
        else if (14 == variableId) {
            setShowBadge((Boolean) variable);
        }
        else if (4 == variableId) {
            setIsOwn((Boolean) variable);
        }
        else if (8 == variableId) {
            setMessage((ChatMessageDto) variable);
        }
        else if (16 == variableId) {
            setPreviewData((ChatMessageItemModel.ChatMessageState) variable);
        }
        else if (12 == variableId) {
            setTags((java.util.List<java.lang.String>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Each setter follows the same steps. It stores the value and ORs its bit in under the lock,
     * so the bit cannot be lost while executeBindings is clearing mDirtyFlags. It then notifies
     * observers of its id and schedules a rebind. Bits from several setters accumulate until
     * executeBindings takes them.
     */
    public void setHighlighted(@Nullable Boolean highlighted) {
        this.mHighlighted = highlighted;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    /**
     * Takes a primitive int, so unlike the other values it cannot be null; until it is set it is
     * 0.
     */
    public void setMessageIndex(int messageIndex) {
        this.mMessageIndex = messageIndex;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    public void setOnLongClickHandler(@Nullable android.view.View.OnLongClickListener onLongClickHandler) {
        this.mOnLongClickHandler = onLongClickHandler;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    public void setShowExtra(@Nullable Boolean showExtra) {
        this.mShowExtra = showExtra;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    public void setOnClickHandler(@Nullable android.view.View.OnClickListener onClickHandler) {
        this.mOnClickHandler = onClickHandler;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public void setShowBadge(@Nullable Boolean showBadge) {
        this.mShowBadge = showBadge;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    public void setIsOwn(@Nullable Boolean isOwn) {
        this.mIsOwn = isOwn;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    /**
     * Bit 0x80 drives the avatar image, the time text and the author text. Together with isOwn's
     * bit 0x40 it also drives the link binding, through mask 0x4c0.
     */
    public void setMessage(@Nullable ChatMessageDto message) {
        this.mMessage = message;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    /**
     * Bit 0x100 is tested only through mask 0x500, which updates the card's state.
     */
    public void setPreviewData(@Nullable ChatMessageItemModel.ChatMessageState previewData) {
        this.mPreviewData = previewData;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    /**
     * Bit 0x200 is tested only through mask 0x600, which passes the list to the link preview view,
     * null included.
     */
    public void setTags(@Nullable java.util.List<java.lang.String> tags) {
        this.mTags = tags;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, because the constructor passes a count of 0, so no
        // field change ever becomes a dirty bit.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies the bits and zeroes them under the lock. A setter that runs after this point sets
        // its bit again and schedules another pass, so its change is not dropped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each field is read once into a local, so all the view updates in this pass use the same
        // values.
        final Boolean highlighted = mHighlighted;
        final int messageIndex = mMessageIndex;
        final View.OnLongClickListener onLongClickHandler = mOnLongClickHandler;
        final Boolean showExtra = mShowExtra;
        final View.OnClickListener onClickHandler = mOnClickHandler;
        final Boolean showBadge = mShowBadge;
        final Boolean isOwn = mIsOwn;
        final ChatMessageDto message = mMessage;
        final ChatMessageItemModel.ChatMessageState previewData = mPreviewData;
        final List<String> tags = mTags;
        int highlightedJavaLangInt = 0;

        // Each mask below is its input bits ORed with 0x400; here 0x401 stands for highlighted or
        // invalidateAll. Example: after only setHighlighted(true), dirtyFlags is 0x1. Then 0x401
        // matches and 0x480 does not, so only the name text colour is redone.
        if ((dirtyFlags & 0x401L) != 0) {
            // safeUnbox turns null into false, so a null highlighted value gets the same colour as
            // false.
            boolean highlightedValue = ViewDataBinding.safeUnbox(highlighted);
            if((dirtyFlags & 0x401L) != 0) {
                if(highlightedValue) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }

            // highlighted messages are drawn in red, others in white
            highlightedJavaLangInt = ViewDataBinding.getColorFromResource(nameText, highlightedValue ? android.R.color.holo_red_light : android.R.color.white);
        }
        // Each local computed under a mask is used only under that same mask further down, so
        // these false and null defaults never reach a view.
        boolean showExtraJavaLangBoolean = false;
        // A null showExtra becomes false, and false is what the time text's visibility binding
        // receives.
        if ((dirtyFlags & 0x408L) != 0) {
            showExtraJavaLangBoolean = ViewDataBinding.safeUnbox(showExtra);
        }
        boolean showBadgeJavaLangBoolean = false;
        if ((dirtyFlags & 0x420L) != 0) {
            showBadgeJavaLangBoolean = ViewDataBinding.safeUnbox(showBadge);
        }
        boolean isOwnJavaLangBoolean = false;
        String messageContent = null;
        Date messageCreatedAt = null;
        String messageAuthor = null;
        UserDto messageAuthor2 = null;

        // Mask 0x4c0 covers isOwn and message together because bindAutoLink needs both values.
        // Example: after only setIsOwn, dirtyFlags is 0x40. The content and isOwn are read, but
        // 0x480 fails, so the creation date and author stay null and the avatar, time and author
        // views are left untouched.
        if ((dirtyFlags & 0x4c0L) != 0) {
                isOwnJavaLangBoolean = ViewDataBinding.safeUnbox(isOwn);

                // With a null message, the content stays null and is passed on as null.
                if (message != null) {
                    messageContent = message.getContent();
                }

                // Mask 0x480 lies inside 0x4c0, so nesting this test loses no case in which it
                // would be true.
                if ((dirtyFlags & 0x480L) != 0) {
                    if (message != null) {
                        messageCreatedAt = message.getCreatedAt();
                        messageAuthor2 = message.getAuthor();
                    }

                    // The name is read only from a non-null author. A message without an author
                    // binds a null name and a null user to the avatar.
                    if (messageAuthor2 != null) {
                        messageAuthor = messageAuthor2.getName();
                    }
                }
        }

        // Passing a null handler replaces any earlier click listener on the avatar.
        if ((dirtyFlags & 0x410L) != 0) {
            this.avatar.setOnClickListener(onClickHandler);
        }
        // Three updates share bit 0x80 because all three values come from message.
        if ((dirtyFlags & 0x480L) != 0) {
            BindingAdapters.bindAvatarUri(this.avatar, messageAuthor2);
            BindingAdapters.bindMessageDate(this.timeText, messageCreatedAt);
            TextViewBindingAdapter.setText(this.textView, messageAuthor);
        }
        if ((dirtyFlags & 0x401L) != 0) {
            this.nameText.setTextColor(highlightedJavaLangInt);
        }
        // Runs when either isOwn or message changed, and both values are always passed in
        // together.
        if ((dirtyFlags & 0x4c0L) != 0) {
            BindingAdapters.bindAutoLink(this.nameText, isOwnJavaLangBoolean, messageContent);
        }
        // Mask 0x500 is the previewData bit 0x100 plus 0x400.
        if ((dirtyFlags & 0x500L) != 0) {
            BindingAdapters.bindItemState(this.cardView, previewData);
        }
        if ((dirtyFlags & 0x408L) != 0) {
            BindingAdapters.bindVisibility(this.timeText, showExtraJavaLangBoolean);
        }
        // Mask 0x600 is the tags bit 0x200 plus 0x400.
        if ((dirtyFlags & 0x600L) != 0) {
            BindingAdapters.bindLinkPreviewUris(this.linkPreview, tags);
        }
        // A null showBadge becomes false before it reaches the author text's visibility binding.
        if ((dirtyFlags & 0x420L) != 0) {
            BindingAdapters.bindVisibility(this.textView, showBadgeJavaLangBoolean);
        }
        // Setting a null handler replaces any earlier long-click listener on the root.
        if ((dirtyFlags & 0x404L) != 0) {
            this.rootLayout.setOnLongClickListener(onLongClickHandler);
        }
        // Runs whenever the index changes, including when it is set back to 0.
        if ((dirtyFlags & 0x402L) != 0) {
            BindingAdapters.bindPreviewMarginEnd(this.rootLayout, messageIndex);
        }
    }
    /**
     * Latest values from the setters. Only executeBindings reads them, after copying them into
     * locals.
     */
    private Boolean mHighlighted;
    private int mMessageIndex;
    private View.OnLongClickListener mOnLongClickHandler;
    private Boolean mShowExtra;
    private View.OnClickListener mOnClickHandler;
    private Boolean mShowBadge;
    private Boolean mIsOwn;
    private ChatMessageDto mMessage;
    private ChatMessageItemModel.ChatMessageState mPreviewData;
    private List<String> mTags;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): highlighted
        flag 1 (0x2L): messageIndex
        flag 2 (0x4L): onLongClickHandler
        flag 3 (0x8L): showExtra
        flag 4 (0x10L): onClickHandler
        flag 5 (0x20L): showBadge
        flag 6 (0x40L): isOwn
        flag 7 (0x80L): message
        flag 8 (0x100L): previewData
        flag 9 (0x200L): tags
        flag 10 (0x400L): everything, set by invalidateAll
        flag 11 (0x800L): highlighted is false, white text
        flag 12 (0x1000L): highlighted is true, red text
    flag mapping end*/
}
