package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import chat.ChatMessageHandlers.ColorInfoCombine;
import chat.ChatMessageHandlers.RichI18NDtoCombine;

import com.privolor.waveradio.dto.message.ChatMessageDto;
import com.privolor.waveradio.live.view.message.GradientBorderView;

/**
 * Base for the data-binding chat message layouts; subclasses supply the views and react when the
 * bindable fields change.
 */
public abstract class ChatMessageBaseBinding extends ViewDataBinding {
    @NonNull
    public final ImageView avatarView;

    @NonNull
    public final GradientBorderView borderView;

    @NonNull
    public final TextView timeView;

    @NonNull
    public final TextView nameView;

    /**
     * Declared as a boxed Boolean, so it may be null until a value has been set.
     */
    @Bindable
    protected Boolean selected;

    @Bindable
    protected View.OnLongClickListener longClickListener;

    @Bindable
    protected ColorInfoCombine menuCallback;

    @Bindable
    protected RichI18NDtoCombine styleCallback;

    @Bindable
    protected ChatMessageDto message;

    protected ChatMessageBaseBinding(@Nullable Object bindingComponent, @NonNull View root,
            int localFieldCount, @NonNull TextView nameView, @NonNull TextView timeView,
            @NonNull ImageView avatarView, @NonNull GradientBorderView borderView) {
        // localFieldCount is passed unchanged to ViewDataBinding and sets how many observable
        // fields it tracks.
        super(bindingComponent, root, localFieldCount);
        this.nameView = nameView;
        this.timeView = timeView;
        this.avatarView = avatarView;
        this.borderView = borderView;
    }
}
