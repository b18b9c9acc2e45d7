package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.privolor.waveradio.dto.message.ChatMessageDto;
import com.privolor.waveradio.message.chatroom.SystemMessageItemModel;

/**
 * Base for a data-bound chat row. Setting any of the bindable fields through the subclass setters
 * marks that field dirty and schedules a rebind.
 */
public abstract class ChatMessageBaseBinding extends ViewDataBinding {
  @Bindable
  protected SystemMessageItemModel mChatItem;

  @Bindable
  protected ChatMessageDto mMessage;

  @Bindable
  protected Boolean mShowTime;

  @Bindable
  protected View.OnLongClickListener mLongClickHandler;

  @Bindable
  protected View.OnClickListener mClickHandler;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView timeText;

  /**
   * _localFieldCount is passed to ViewDataBinding unchanged, along with the two text views that
   * subclasses bind.
   */
  protected ChatMessageBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView contentText, TextView timeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentText = contentText;
    this.timeText = timeText;
  }
}
