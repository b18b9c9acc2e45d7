/*
 * Holds the bindable state and the three fixed child views of a gift chat-message row, an icon, a
 * gradient border and a title. A subclass passes the views in through the constructor and turns
 * writes to the five protected fields into view updates. The views are final and set once, while
 * the fields change on every bind and are read when bindings run.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.bindingadapters.BindingAdapters;

import com.privolor.waveradio.dto.message.ChatMessageDto;
import com.privolor.waveradio.live.view.message.GradientBorderView;

public abstract class AbstractGiftMessageBinding extends ViewDataBinding {

    @Bindable
    protected ChatMessageDto chatMessage;
    @Bindable
    protected View.OnLongClickListener longClickListener;
    @Bindable
    protected Boolean highlighted;
    @Bindable
    protected BindingAdapters.ColorInfoCombine giftStyle;
    @Bindable
    protected BindingAdapters.RichI18NDtoCombine giftHandler;

    @NonNull
    public final ImageView giftIcon;

    @NonNull
    public final GradientBorderView borderView;

    @NonNull
    public final TextView titleText;

    protected AbstractGiftMessageBinding(Object _bindingComponent, View _root, int _localFieldCount, 
        ImageView giftIcon,
        GradientBorderView borderView,
        TextView titleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.giftIcon = giftIcon;
        this.borderView = borderView;
        this.titleText = titleText;
    }

}
