/*
 * Declares the typed view fields and bindable variables for a data-bound item layout with an
 * avatar, a gradient border and a name. The class is abstract, so a concrete subclass must supply
 * the behaviour. The constructor forwards the binding component, root and local field count to
 * ViewDataBinding, then stores the three views. The five @Bindable fields hold the message and
 * callbacks that expressions in the layout read.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.ui.chat.ChatMessageCallbacks;

import com.privolor.waveradio.dto.message.ChatMessageDto;
import com.privolor.waveradio.live.view.message.GradientBorderView;

public abstract class ChatMessageItemBinding4 extends ViewDataBinding {
  @NonNull
  public final ImageView avatarView;

  @NonNull
  public final GradientBorderView borderView;

  @NonNull
  public final TextView nameView;

  /**
   * Protected and unset until assigned, so layout expressions reading it see null before a message
   * is set.
   */
  @Bindable
  protected ChatMessageDto mChatMessage;

  /**
   * Boxed Boolean rather than boolean, so it starts as null, not false, until a value is assigned.
   */
  @Bindable
  protected Boolean mSelected;

  @Bindable
  protected ChatMessageCallbacks.RichI18NDtoCombine mActionListener;

  @Bindable
  protected ChatMessageCallbacks.ColorInfoCombine mSelectionListener;

  @Bindable
  protected View.OnLongClickListener mLongClickListener;

  /**
   * _localFieldCount is handed straight to ViewDataBinding, which sizes its tracking of observable
   * fields from it.
   */
  protected ChatMessageItemBinding4(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatarView, GradientBorderView borderView, TextView nameView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarView = avatarView;
    this.borderView = borderView;
    this.nameView = nameView;
  }
}
