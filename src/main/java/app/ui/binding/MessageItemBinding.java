/*
 * Declares the base for a data-bound chat message row. It keeps final references to eight views,
 * plus the bindable variables that a concrete subclass reads when it binds a message. The
 * constructor passes the binding component, root and local field count to ViewDataBinding and then
 * stores the views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.privolor.waveradio.dto.message.ChatMessageDto;
import com.privolor.waveradio.message.chatroom.ChatMessageItemModel;
import com.privolor.waveradio.util.customview.MultiLinkPreView;

import java.util.List;

public abstract class MessageItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView avatar;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final MultiLinkPreView linkPreview;

    @NonNull
    public final TextView textView;

    /**
     * Supplied by the subclass along with the other views. The root passed to the superclass is
     * kept by ViewDataBinding itself.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Bindable variables are left unset here. The Boolean ones stay null until assigned, and
     * unreadCount starts at 0 because it is a primitive int.
     */
    @Bindable
    protected ChatMessageDto message;

    @Bindable
    protected Boolean isMine;

    @Bindable
    protected View.OnClickListener clickListener;

    @Bindable
    protected View.OnLongClickListener longClickListener;

    @Bindable
    protected Boolean showTime;

    @Bindable
    protected Boolean showName;

    @Bindable
    protected ChatMessageItemModel.ChatMessageState user;

    @Bindable
    protected List<String> urls;

    @Bindable
    protected Boolean selected;

    @Bindable
    protected int unreadCount;

    /**
     * _localFieldCount tells the base class how many observable fields it tracks for change
     * notification.
     */
    protected MessageItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            @NonNull ImageView avatar, @NonNull LinearLayout contentLayout,
            @NonNull TextView nameText, @NonNull CardView cardView, @NonNull TextView timeText,
            @NonNull MultiLinkPreView linkPreview, @NonNull TextView textView,
            @NonNull ConstraintLayout rootLayout) {
        // The superclass must be initialized first, so the view fields are assigned only after
        // this call.
        super(_bindingComponent, _root, _localFieldCount);
        this.avatar = avatar;
        this.contentLayout = contentLayout;
        this.nameText = nameText;
        this.cardView = cardView;
        this.timeText = timeText;
        this.linkPreview = linkPreview;
        this.textView = textView;
        this.rootLayout = rootLayout;
    }
}
