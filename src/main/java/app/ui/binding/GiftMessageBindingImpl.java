/*
 * Binds a chat message, a gift style, a text handler and a long-click listener to the gift row's
 * views, and rebinds only what changed. Each tracked setter stores its value, sets one bit in
 * dirtyFlags under the object lock, notifies observers and requests a rebind. executeBindings
 * later takes and clears those bits and runs only the view calls whose mask matches. The bit 0x20,
 * set by invalidateAll, is part of every mask, so a full invalidation rebinds every view,
 * including the fixed border radius.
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

import app.bindingadapters.BindingAdapters;

import com.privolor.waveradio.dto.message.ChatMessageDto;
import com.privolor.waveradio.dto.message.ChatMessageGift;
import com.privolor.waveradio.live.view.message.GradientBorderView;

public class GiftMessageBindingImpl extends AbstractGiftMessageBinding {

    @Nullable
    private static final IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray sparseViews = null;
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Pending changes as bits: 0x1 handler, 0x2 listener, 0x4 message, 0x8 style, 0x20 everything.
     * The initial -1 is replaced with 0x20 by the invalidateAll call in the constructor.
     */
    private long dirtyFlags = -1L;

    public GiftMessageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects 4 views from the root into an array, which the private constructor
        // reads by index: 0 root layout, 1 border, 2 title, 3 icon.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, sparseViews));
    }

    private GiftMessageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[3]
            , (GradientBorderView) bindings[1]
            , (TextView) bindings[2]
        );
        this.giftIcon.setTag(null);
        this.borderView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so single-field bits set earlier are dropped. 0x20
                // on its own is enough because every mask in executeBindings includes it.
                dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (15 == variableId) {
            setGiftHandler((BindingAdapters.RichI18NDtoCombine) variable);
        }
        else if (6 == variableId) {
            setLongClickListener((android.view.View.OnLongClickListener) variable);
        }
        else if (8 == variableId) {
            setChatMessage((ChatMessageDto) variable);
        }
        else if (5 == variableId) {
            setGiftStyle((BindingAdapters.ColorInfoCombine) variable);
        }
        else if (13 == variableId) {
            setHighlighted((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
            return false;
    }

    public void setGiftHandler(@Nullable BindingAdapters.RichI18NDtoCombine GiftHandler) {
        this.giftHandler = GiftHandler;
        synchronized(this) {
            this.dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    public void setLongClickListener(@Nullable View.OnLongClickListener LongClickListener) {
        this.longClickListener = LongClickListener;
        synchronized(this) {
            this.dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    public void setChatMessage(@Nullable ChatMessageDto ChatMessage) {
        this.chatMessage = ChatMessage;
        synchronized(this) {
            this.dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    public void setGiftStyle(@Nullable BindingAdapters.ColorInfoCombine GiftStyle) {
        this.giftStyle = GiftStyle;
        synchronized(this) {
            this.dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    public void setHighlighted(@Nullable Boolean Highlighted) {
        this.highlighted = Highlighted;
    }

    @Override
    protected void executeBindings() {
        // Reads the pending bits and clears them in one locked step. A setter that runs after this
        // point sets its bit again and triggers another pass, so its change is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        BindingAdapters.RichI18NDtoCombine giftHandler = this.giftHandler;
        View.OnLongClickListener longClickListener = this.longClickListener;
        ChatMessageDto chatMessage = this.chatMessage;
        BindingAdapters.ColorInfoCombine giftStyle = this.giftStyle;

        // Each mask pairs one field's bit with 0x20. Example: after setChatMessage alone,
        // dirtyFlags is 0x4. 0x4 & 0x24 is non-zero, so the icon rebinds, while 0x4 & 0x21, 0x22
        // and 0x28 are all zero, so the title, listener and gradient are left as they are.
        long dirtyFlagsForSpannableText = dirtyFlags & 0x21L;
        long dirtyFlagsForView = dirtyFlags & 0x22L;
        long dirtyFlagsForGiftIcon = dirtyFlags & 0x24L;
        String chatMessageGiftGiftIconUrl = null;
        long dirtyFlagsForGradientColor = dirtyFlags & 0x28L;
        // The radius depends on no variable, so it is applied only on a full invalidation.
        long dirtyFlagsForSetRadius = dirtyFlags & 0x20L;
        boolean chatMessageNull = false;

        if ((dirtyFlagsForGiftIcon) != 0) {
            // read chatMessage == null
            chatMessageNull = chatMessage == null;
        }
        // A null message, or a message without a gift, leaves the URL null. That null is still
        // passed to bindGiftIconUrl, so the icon is updated rather than skipped.
        if ((dirtyFlagsForGiftIcon) != 0) {
            // read chatMessage.gift
            ChatMessageGift chatMessageGift = null;
            // read chatMessage.gift.giftIconUrl
            if (!chatMessageNull) {
                chatMessageGift = chatMessage.getGift();
            }
            if (chatMessageGift != null) {
                chatMessageGiftGiftIconUrl = chatMessageGift.getGiftIconUrl();
            }
        }

        if ((dirtyFlagsForGiftIcon) != 0) {
            BindingAdapters.bindGiftIconUrl(this.giftIcon, chatMessageGiftGiftIconUrl);
        }
        if ((dirtyFlagsForGradientColor) != 0) {
            BindingAdapters.bindGradientColor(this.borderView, giftStyle);
        }
        if ((dirtyFlagsForSetRadius) != 0) {
            BindingAdapters.bindRadius(this.borderView, 14);
        }
        if ((dirtyFlagsForView) != 0) {
            this.rootLayout.setOnLongClickListener(longClickListener);
        }
        if ((dirtyFlagsForSpannableText) != 0) {
            BindingAdapters.bindSpannableText(this.titleText, giftHandler);
        }
    }
}
