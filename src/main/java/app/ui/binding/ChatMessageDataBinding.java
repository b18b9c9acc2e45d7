/*
 * Abstract data-binding base for a chat message row. It holds the five bindable variables a
 * subclass reads when it binds, and fixed references to the name, time, avatar and border views. A
 * subclass passes those views in through the constructor and does the actual binding; the
 * variables are protected so the subclass setters can assign them directly.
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

public abstract class ChatMessageDataBinding extends ViewDataBinding {
  @Bindable
  protected BindingAdapters.RichI18NDtoCombine mListener;

  @Bindable
  protected View.OnLongClickListener mLongClickListener;

  @Bindable
  protected ChatMessageDto mMessage;

  @Bindable
  protected Boolean mEnabled;

  @Bindable
  protected BindingAdapters.ColorInfoCombine mCallback;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView timeView;

  @NonNull
  public final ImageView avatarView;

  @NonNull
  public final GradientBorderView borderView;

  protected ChatMessageDataBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView nameView, TextView timeView, ImageView avatarView, GradientBorderView borderView) {
    // The four views are set once, after the super call, and stay the same for the life of the
    // binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.nameView = nameView;
    this.timeView = timeView;
    this.avatarView = avatarView;
    this.borderView = borderView;
  }
}
