/*
 * Holds the bindable variables and view references shared by chat-message row bindings, on top of
 * the data binding library's ViewDataBinding. Each constructor fills one of two view sets and
 * leaves the other null. The text shape has content and time text views. The profile shape has
 * name, time, avatar and gradient border views. A subclass picks its shape by which constructor it
 * calls. ChatMessageBindingImpl's setters write the m-prefixed variables, and its executeBindings
 * reads them.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.bindingadapters.BindingAdapters.ColorInfoCombine;
import app.bindingadapters.BindingAdapters.RichI18NDtoCombine;

import com.privolor.waveradio.dto.message.ChatMessageDto;
import com.privolor.waveradio.live.view.message.GradientBorderView;
import com.privolor.waveradio.message.chatroom.SystemMessageItemModel;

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

  @NonNull
  public final ImageView avatarView;

  @NonNull
  public final GradientBorderView borderView;

  @NonNull
  public final TextView timeView;

  @NonNull
  public final TextView nameView;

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

  /**
   * Text-shape constructor: nameView, timeView, avatarView and borderView stay null, so code built
   * on this shape may touch only contentText and timeText.
   */
  protected ChatMessageBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView contentText, TextView timeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentText = contentText;
    this.timeText = timeText;
    this.nameView = null;
    this.timeView = null;
    this.avatarView = null;
    this.borderView = null;
  }

  /**
   * Profile-shape constructor, the mirror of the text one: contentText and timeText stay null
   * here.
   */
  protected ChatMessageBaseBinding(@Nullable Object bindingComponent, @NonNull View root,
      int localFieldCount, @NonNull TextView nameView, @NonNull TextView timeView,
      @NonNull ImageView avatarView, @NonNull GradientBorderView borderView) {
    super(bindingComponent, root, localFieldCount);
    this.contentText = null;
    this.timeText = null;
    this.nameView = nameView;
    this.timeView = timeView;
    this.avatarView = avatarView;
    this.borderView = borderView;
  }
}
