/*
 * Declares the shape of a data-bound chat message row: three fixed view references plus bindable
 * message, state, long-click listener and selection values. A concrete subclass supplies those
 * values and applies them to the views. The abstract setters are the public way to change them,
 * because the fields themselves are protected.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.privolor.waveradio.dto.message.ChatMessageDto;
import com.privolor.waveradio.message.chatroom.ChatMessageItemModel;

public abstract class ChatMessageBinding extends ViewDataBinding {
  @NonNull
  public final TextView nameView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView timeView;

  @Bindable
  protected ChatMessageDto message;

  @Bindable
  protected ChatMessageItemModel.ChatMessageState chatStatus;

  @Bindable
  protected View.OnLongClickListener longClickListener;

  /**
   * A boxed Boolean, so besides true and false it can also hold null when no selection has been
   * given.
   */
  @Bindable
  protected Boolean selected;

  public abstract void setLongClickListener(View.OnLongClickListener longClickListener);

  public abstract void setChatMessage(ChatMessageDto chatMessage);

  public abstract void setSelected(Boolean selected);

  public abstract void setHandler(ChatMessageItemModel.ChatMessageState handler);

  /**
   * Passes the binding component, root and local field count to ViewDataBinding unchanged, and the
   * three views must already be resolved by the caller.
   */
  protected ChatMessageBinding(Object _bindingComponent, View root, int localFieldCount,
      TextView nameView, CardView cardView, TextView timeView) {
    super(_bindingComponent, root, localFieldCount);
    this.nameView = nameView;
    this.cardView = cardView;
    this.timeView = timeView;
  }
}
