/*
 * Keeps six bound values in plain fields and one dirty flag instead of per-variable bits:
 * setVariable stores a value and requests a rebind, and executeBindings then pushes every value
 * onto the photo, state and date views, so any single change rebinds all of them.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.privolor.waveradio.BR;
import com.privolor.waveradio.message.chatroom.ChatMessageItemModel;

import java.util.Date;

import app.bindingadapters.BindingAdapters;

/**
 * Data binding of item_chat_image_from_me, an image the user sent: the photo (its tap and long press), its date and
 * its sending state. The views are those of the image from others, without the avatar and name.
 */
public class ChatMessageBinding3 extends ViewDataBinding {
    private final ImageView photoImage;
    private final View stateView;
    private final TextView dateText;
    private String photoUrl;
    private Date createdAt;
    private View.OnClickListener onClickPhoto;
    private Boolean shouldShowDate;
    private View.OnLongClickListener longClickEvent;
    private ChatMessageItemModel.ChatMessageState state;
    /**
     * Starts true so the first executeBindings runs before any variable is set.
     */
    private boolean dirty = true;

    public ChatMessageBinding3(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven view slots are mapped; only slots 3, 4 and 6 are kept, for the photo, state and
        // date views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, null));
    }

    private ChatMessageBinding3(DataBindingComponent bindingComponent, View root, Object[] views) {
        super(bindingComponent, root, 0);
        photoImage = (ImageView) views[3];
        stateView = (View) views[4];
        dateText = (TextView) views[6];
        setRootTag(root);
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Cleared before the fields are read, so a setVariable during this pass marks it dirty
            // again and schedules another pass.
            dirty = false;
        }
        BindingAdapters.bindChatImageUrl(photoImage, photoUrl);
        // A null date clears the text instead of reaching bindMessageDate.
        if (createdAt != null) BindingAdapters.bindMessageDate(dateText, createdAt);
        else dateText.setText(null);
        // A null shouldShowDate unboxes to false.
        BindingAdapters.bindVisibility(dateText, ViewDataBinding.safeUnbox(shouldShowDate));
        BindingAdapters.bindItemState(stateView, state);
        // Listeners are set again on every pass, and a null value removes the earlier one.
        photoImage.setOnClickListener(onClickPhoto);
        photoImage.setOnLongClickListener(longClickEvent);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        switch (variableId) {
            // Case labels need constant BR ids; each known id stores its value and leaves the
            // switch for invalidateAll below.
            case BR.photoUrl: photoUrl = (String) variable; break;
            case BR.createdAt: createdAt = (Date) variable; break;
            case BR.onClickPhoto: onClickPhoto = (View.OnClickListener) variable; break;
            case BR.shouldShowDate: shouldShowDate = (Boolean) variable; break;
            case BR.longClickEvent: longClickEvent = (View.OnLongClickListener) variable; break;
            case BR.state: state = (ChatMessageItemModel.ChatMessageState) variable; break;
            // Unknown ids return false without touching the dirty flag.
            default: return false;
        }
        invalidateAll();
        return true;
    }
}
