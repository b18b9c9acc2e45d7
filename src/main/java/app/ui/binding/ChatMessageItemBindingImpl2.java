/*
 * Binds one chat message row by tracking changes as bits in dirtyFlags. Each setter stores its
 * variable, sets its own bit, reports the change under its variable id and requests a rebind.
 * executeBindings then pushes only the changed values into the views. Bits 1, 2, 4, 8, 16, 32 and
 * 64 stand for item click, long click, message, pinned, reaction, avatar click and highlighted,
 * and bit 128 forces a full refresh. setVariable maps the same numeric ids back onto these
 * setters.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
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

import java.util.Date;

public class ChatMessageItemBindingImpl2 extends ChatMessageItemBinding6 {
    /**
     * Both are passed to mapBindings as null, so no included layouts and no extra id-mapped views
     * are looked up.
     */
    @Nullable
    private static final IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray includedViews = null;

    /**
     * Starts with every bit set; the constructor replaces this with 128 through invalidateAll
     * before any bind runs.
     */
    private long dirtyFlags = -1L;
    @NonNull
    private final ImageView contentImage;
    @NonNull
    private final ConstraintLayout rootLayout;

    public ChatMessageItemBindingImpl2(@Nullable final DataBindingComponent component, @NonNull final View root) {
        // mapBindings collects the layout's seven bound views into an array, which the private
        // constructor unpacks by index.
        this(component, root, ViewDataBinding.mapBindings(component, root, 7, includedLayouts, includedViews));
    }

    public void setLongClickListener(@Nullable final View.OnLongClickListener value) {
        this.longClickListener = value;
        synchronized (this) {
            // The flag is changed under the object's lock, the same lock executeBindings uses to
            // read and clear it, so concurrent setters don't lose bits.
            this.dirtyFlags |= 2L;
        }
        // Reports the change under id 6, the same id that setVariable routes to this setter.
        this.notifyPropertyChanged(6);
        super.requestRebind();
    }

    public void setMessage(@Nullable final ChatMessageDto value) {
        this.message = value;
        synchronized (this) {
            // Bit 4 makes the next pass re-read the date, author, content and author name
            // together.
            this.dirtyFlags |= 4L;
        }
        this.notifyPropertyChanged(8);
        super.requestRebind();
    }

    public void setAvatarClickListener(@Nullable final View.OnClickListener value) {
        this.avatarClickListener = value;
        synchronized (this) {
            this.dirtyFlags |= 32L;
        }
        this.notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        Date date = null;
        boolean pinnedUnwrapped = false;
        String message = null;
        String name = null;
        boolean highlightedUnwrapped = false;
        final ChatMessageItemModel.ChatMessageState reaction;
        // Each bit marks a changed variable; bit 0x80 is set by invalidateAll.
        long dirtyFlags;
        // The copy and the reset happen under one lock. A setter that runs during this pass
        // therefore sets a fresh bit for the next pass instead of having it wiped here.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        View.OnClickListener itemClickListener = this.itemClickListener;
        View.OnLongClickListener longClickListener = this.longClickListener;
        ChatMessageDto message2 = this.message;
        Boolean pinned = this.pinned;
        reaction = this.reaction;
        View.OnClickListener avatarClickListener = this.avatarClickListener;
        Boolean highlighted = this.highlighted;
        // Each mask is one variable's bit plus 128, so a full invalidation passes every check. For
        // example, after only setPinned, dirtyFlags is 8 and only the two 0x88 checks pass,
        // updating just the date text's visibility.
        long itemClickDirty = dirtyFlags & 129L;
        long longClickDirty = dirtyFlags & 130L;
        long messageDirty = dirtyFlags & 132L;
        UserDto author = null;
        if (messageDirty != 0L) {
            // A null message leaves date, author and content null, so the adapters below receive
            // nulls and the name is cleared.
            if (message2 != null) {
                date = message2.getCreatedAt();
                author = message2.getAuthor();
                message = message2.getContent();
            }
            if (author != null) {
                name = author.getName();
            } else {
                name = null;
            }
        }
        if ((dirtyFlags & 0x88L) != 0L) {
            // safeUnbox turns a null Boolean into false before it reaches bindVisibility.
            pinnedUnwrapped = ViewDataBinding.safeUnbox(pinned);
        }
        long reactionDirty = dirtyFlags & 0x90L;
        final long avatarClickDirty = dirtyFlags & 0xA0L;
        if ((dirtyFlags & 0xC0L) != 0L) {
            highlightedUnwrapped = ViewDataBinding.safeUnbox(highlighted);
        }
        if (avatarClickDirty != 0L) {
            this.avatarView.setOnClickListener(avatarClickListener);
        }
        if (messageDirty != 0L) {
            BindingAdapters.bindAvatarUri(this.avatarView, author);
            BindingAdapters.bindMessageDate(this.dateText, date);
            BindingAdapters.bindChatImageUrl(this.contentImage, message);
        }
        // Uses the same mask as messageDirty, because the name depends only on the message's
        // author.
        if ((dirtyFlags & 132L) != 0L) {
            TextViewBindingAdapter.setText(this.nameText, name);
        }
        if (reactionDirty != 0L) {
            BindingAdapters.bindItemState(this.cardView, reaction);
        }
        if ((dirtyFlags & 0x88L) != 0L) {
            BindingAdapters.bindVisibility(this.dateText, pinnedUnwrapped);
        }
        if ((dirtyFlags & 0xC0L) != 0L) {
            BindingAdapters.bindVisibility(this.nameText, highlightedUnwrapped);
        }
        if (itemClickDirty != 0L) {
            // Both the item click and the long click are attached to dividerView, not to the root
            // layout.
            this.dividerView.setOnClickListener(itemClickListener);
        }
        if (longClickDirty != 0L) {
            this.dividerView.setOnLongClickListener(longClickListener);
        }
    }

    public void setItemClickListener(@Nullable final View.OnClickListener value) {
        this.itemClickListener = value;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(10);
        super.requestRebind();
    }

    public void setPinned(@Nullable final Boolean value) {
        this.pinned = value;
        synchronized (this) {
            this.dirtyFlags |= 8L;
        }
        this.notifyPropertyChanged(13);
        super.requestRebind();
    }

    public void setHighlighted(@Nullable final Boolean value) {
        this.highlighted = value;
        synchronized (this) {
            this.dirtyFlags |= 64L;
        }
        this.notifyPropertyChanged(14);
        super.requestRebind();
    }

    /**
     * True whenever any bit is set, that is, from a setter or invalidateAll call until the next
     * executeBindings clears the flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    public void setReaction(@Nullable final ChatMessageItemModel.ChatMessageState value) {
        this.reaction = value;
        synchronized (this) {
            this.dirtyFlags |= 16L;
        }
        this.notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 128 on its own already satisfies every mask in
            // executeBindings.
            this.dirtyFlags = 128L;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // The constructor registers zero observable fields, so there is never a field change to
        // react to.
        return false;
    }

    /**
     * Any id not listed returns false, leaving the value unstored. A value of the wrong type for a
     * known id throws ClassCastException at its cast.
     */
    @Override
    public boolean setVariable(final int variableId, @Nullable final Object value) {
        if (10 == variableId) {
            this.setItemClickListener((View.OnClickListener) value);
        } else if (6 == variableId) {
            this.setLongClickListener((View.OnLongClickListener) value);
        } else if (8 == variableId) {
            this.setMessage((ChatMessageDto) value);
        } else if (13 == variableId) {
            this.setPinned((Boolean) value);
        } else if (16 == variableId) {
            this.setReaction((ChatMessageItemModel.ChatMessageState) value);
        } else if (9 == variableId) {
            this.setAvatarClickListener((View.OnClickListener) value);
        } else {
            if (14 != variableId) {
                return false;
            }
            this.setHighlighted((Boolean) value);
        }
        return true;
    }

    private ChatMessageItemBindingImpl2(final DataBindingComponent component, final View root, final Object[] objects) {
        // The indices follow mapBindings: 0 is the root, 1 the avatar, 2 the divider, 3 the
        // content image, 4 the card, 5 the name and 6 the date text.
        super(component, root, 0, (ImageView) objects[1], (CardView) objects[4], (TextView) objects[6], (TextView) objects[5], (View) objects[2]);
        // The tags are cleared once mapBindings has read them to locate the bound views.
        this.avatarView.setTag((Object) null);
        this.cardView.setTag((Object) null);
        this.dateText.setTag((Object) null);
        this.rootLayout = (ConstraintLayout) objects[0];
        this.rootLayout.setTag((Object) null);
        (this.contentImage = (ImageView) objects[3]).setTag((Object) null);
        this.nameText.setTag((Object) null);
        this.dividerView.setTag((Object) null);
        // setRootTag links the root view to this binding. invalidateAll then sets bit 128 and
        // schedules the first full bind.
        this.setRootTag(root);
        this.invalidateAll();
    }
}
