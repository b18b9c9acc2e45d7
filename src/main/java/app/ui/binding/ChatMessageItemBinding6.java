/*
 * Declares the views and bindable variables of a chat message row and leaves the setters and the
 * rebinding work to subclasses. The five view references are fixed once in the constructor. The
 * seven protected @Bindable fields hold the two click listeners, the long-click listener, the
 * message, the two Boolean flags and the reaction state, which a subclass writes before it asks
 * for a rebind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.privolor.waveradio.dto.message.ChatMessageDto;
import com.privolor.waveradio.message.chatroom.ChatMessageItemModel;

public abstract class ChatMessageItemBinding6 extends ViewDataBinding {
    @Bindable
    protected View.OnClickListener avatarClickListener;
    @NonNull
    public final ImageView avatarView;
    @NonNull
    public final CardView cardView;
    @NonNull
    public final TextView dateText;
    @NonNull
    public final View dividerView;
    @NonNull
    public final TextView nameText;
    @Bindable
    protected View.OnClickListener itemClickListener;
    @Bindable
    protected View.OnLongClickListener longClickListener;
    @Bindable
    protected ChatMessageDto message;
    @Bindable
    protected Boolean highlighted;
    @Bindable
    protected Boolean pinned;
    @Bindable
    protected ChatMessageItemModel.ChatMessageState reaction;

    /**
     * component, root and viewCount go straight to ViewDataBinding. viewCount is the number of
     * observable fields the subclass tracks. The five views are stored as given.
     */
    protected ChatMessageItemBinding6(final Object component, final View root, final int viewCount, final ImageView avatarView, final CardView cardView, final TextView dateText, final TextView nameText, final View dividerView) {
        super(component, root, viewCount);
        this.avatarView = avatarView;
        this.cardView = cardView;
        this.dateText = dateText;
        this.nameText = nameText;
        this.dividerView = dividerView;
    }
}
