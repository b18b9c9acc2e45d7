/*
 * Declares the data-binding holder for a chat message row: typed references to its fixed views,
 * plus the bindable variables a concrete subclass reads when it evaluates the layout's
 * expressions. The view fields are set once in the constructor, while the bindable variables are
 * protected and keep their defaults until assigned.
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

import app.bindingadapters.BindingAdapters;

import com.privolor.waveradio.dto.message.ChatMessageDto;
import com.privolor.waveradio.message.chatroom.ChatMessageItemModel;

public abstract class ChatMessageItemBinding extends ViewDataBinding {
  @Bindable
  protected ChatMessageDto mmessage;

  @Bindable
  protected View.OnClickListener mclickListener;

  @Bindable
  protected View.OnLongClickListener mlongClickListener;

  /**
   * This is a boxed Boolean, so it can be null until assigned, unlike mposition, which starts at
   * 0.
   */
  @Bindable
  protected Boolean misOwn;

  @Bindable
  protected Boolean misSelected;

  @Bindable
  protected ChatMessageItemModel.ChatMessageState mreactions;

  @Bindable
  protected int mposition;

  @Bindable
  protected BindingAdapters.RichI18NDtoCombine mmediaState;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final CardView bubbleCard;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView bodyText;

  @NonNull
  public final ConstraintLayout rootLayout;

  protected ChatMessageItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatarImage, LinearLayout contentLayout, TextView nameText, CardView bubbleCard,
      TextView timeText, TextView bodyText, ConstraintLayout rootLayout) {
    // _localFieldCount is passed through to ViewDataBinding, which sizes its tracking of
    // observable fields from it.
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImage = avatarImage;
    this.contentLayout = contentLayout;
    this.nameText = nameText;
    this.bubbleCard = bubbleCard;
    this.timeText = timeText;
    this.bodyText = bodyText;
    this.rootLayout = rootLayout;
  }
}
