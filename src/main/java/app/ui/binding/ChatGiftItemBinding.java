/*
 * Binds one chat gift row: five views found by mapBindings are filled from a gift text object, a
 * message, a selected flag, a color handler and a long-click listener. Each setter stores its
 * value in a field inherited from ChatMessageDataBinding, sets one dirty bit under the object lock
 * and asks for a rebind. executeBindings later takes a snapshot of the bits, clears them and
 * pushes only the affected values through BindingAdapters. The 0x20 bit, set by invalidateAll and
 * so by the constructor, forces every adapter call, including the fixed border radius.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.bindingadapters.BindingAdapters;

import com.privolor.waveradio.dto.message.ChatMessageDto;
import com.privolor.waveradio.dto.message.ChatMessageGift;
import com.privolor.waveradio.live.view.message.GradientBorderView;

import java.util.Date;

public class ChatGiftItemBinding extends ChatMessageDataBinding {

    /**
     * Both tables are left null by the static block below and handed unchanged to mapBindings in
     * the public constructor.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // Dirty bits: 0x1 gift, 0x2 long-click listener, 0x4 message, 0x8 selected, 0x10 handler, 0x20 full rebind
    private long mDirtyFlags = -1L;
    /**
     * Root of the row, taken from bindings[0]; it receives the long-click listener.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * Asks mapBindings for an array of 5 views (indices 0 to 4) under root, then hands it to the
     * private constructor, which casts each slot.
     */
    public ChatGiftItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ChatGiftItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 goes straight to the superclass, and slots 2, 4, 3 and 1 are cast to the view
        // types its constructor takes, so a layout whose mapped views differ in type fails here
        // with ClassCastException.
        super(bindingComponent, root, 0
                , (TextView) bindings[2]
                , (TextView) bindings[4]
                , (ImageView) bindings[3]
                , (GradientBorderView) bindings[1]
        );
        this.nameView.setTag(null);
        this.timeView.setTag(null);
        this.avatarView.setTag(null);
        this.borderView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Registers this binding on root so it can be looked up from the view later.
        setRootTag(root);
        // Starts with the 0x20 bit, so the first executeBindings pass runs every adapter even if
        // no setter is ever called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning instead of OR-ing drops any pending bits, which loses nothing because
            // every mask in executeBindings includes 0x20.
            mDirtyFlags = 32L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until executeBindings clears the flags, and true again after
            // any setter or invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids other than these five return false so the caller knows the variable was not taken; a
        // value of the wrong type throws ClassCastException from the cast.
        if (15 == variableId) {
            setGift((BindingAdapters.RichI18NDtoCombine) variable);
        } else if (6 == variableId) {
            setLongClickListener((View.OnLongClickListener) variable);
        } else if (8 == variableId) {
            setMessage((ChatMessageDto) variable);
        } else if (13 == variableId) {
            setSelected((Boolean) variable);
        } else if (5 == variableId) {
            setHandler((BindingAdapters.ColorInfoCombine) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setGift(@Nullable BindingAdapters.RichI18NDtoCombine Gift) {
        // Stored in the inherited mListener, which executeBindings reads back as the gift for the
        // name text.
        this.mListener = Gift;
        // Takes the same lock as the snapshot in executeBindings, so a bit set during a bind pass
        // survives for the next pass.
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    public void setLongClickListener(@Nullable View.OnLongClickListener LongClickListener) {
        this.mLongClickListener = LongClickListener;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    public void setMessage(@Nullable ChatMessageDto Message) {
        this.mMessage = Message;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    public void setSelected(@Nullable Boolean Selected) {
        // Kept in mEnabled; a null here becomes false when executeBindings unboxes it.
        this.mEnabled = Selected;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    public void setHandler(@Nullable BindingAdapters.ColorInfoCombine Handler) {
        // Kept in mCallback, which executeBindings reads as the handler whose colors go to the
        // border view.
        this.mCallback = Handler;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change triggers a rebind from here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset happen together under the lock, so a setter that runs after this
        // point sets a fresh bit and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fixed radius, sent to the border view only on a full rebind.
        int colorRadiu = 8;
        boolean selected1 = false;
        Date message1Createdat = null;
        ChatMessageGift message1Gift = null;
        ChatMessageDto message1 = this.mMessage;
        String messageGiftGifticonurl = null;
        BindingAdapters.RichI18NDtoCombine gift = this.mListener;
        View.OnLongClickListener longClickListener1 = this.mLongClickListener;
        Boolean selected = this.mEnabled;
        BindingAdapters.ColorInfoCombine handler = this.mCallback;
        // Each mask pairs one variable's bit with 0x20. Example: after only setMessage the flags
        // are 0x4, so only bgeneral2 is true and just the time and gift icon are rebound; after
        // invalidateAll the flags are 0x20 and every branch runs.
        boolean bgeneral0 = (dirtyFlags & 0x21L) != 0;
        boolean bgeneral1 = (dirtyFlags & 0x22L) != 0;
        boolean bgeneral2 = (dirtyFlags & 0x24L) != 0;
        boolean bgeneral3 = (dirtyFlags & 0x28L) != 0;
        boolean bgeneral4 = (dirtyFlags & 0x30L) != 0;

        if (bgeneral2) {
            // A null message, or a message without a gift, leaves the date or icon URL null, and
            // those nulls are still passed to the adapters below.
            if (message1 != null) {
                message1Createdat = message1.getCreatedAt();
                message1Gift = message1.getGift();
            }
            if (message1Gift != null) {
                messageGiftGifticonurl = message1Gift.getGiftIconUrl();
            }
        }
        // Same mask as bgeneral3, so selected1 is computed only when the visibility call will use
        // it.
        long dirtyflagSelected = dirtyFlags & 0x28L;
        if (dirtyflagSelected != 0) {
            // read selected == null ? false : selected
            selected1 = ViewDataBinding.safeUnbox(selected);
        }

        if (bgeneral0) {
            BindingAdapters.bindSpannableText(this.nameView, gift);
        }
        if (bgeneral2) {
            BindingAdapters.bindMessageDate(this.timeView, message1Createdat);
            BindingAdapters.bindGiftIconUrl(this.avatarView, messageGiftGifticonurl);
        }
        if (bgeneral3) {
            BindingAdapters.bindVisibility(this.timeView, selected1);
        }
        if (bgeneral4) {
            BindingAdapters.bindGradientColor(this.borderView, handler);
        }
        // Only a full rebind sets the radius, since colorRadiu never changes.
        if ((dirtyFlags & 0x20L) != 0) {
            BindingAdapters.bindRadius(this.borderView, colorRadiu);
        }
        if (bgeneral1) {
            // Set on the root so a long press anywhere in the row reaches the listener.
            this.rootLayout.setOnLongClickListener(longClickListener1);
        }
    }
}
