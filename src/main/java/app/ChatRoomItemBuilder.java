package app;

import app.bindingadapters.BindingAdapters;

import android.view.View;

import androidx.annotation.Nullable;

import com.privolor.waveradio.dto.message.ChatMessageDto;
import com.privolor.waveradio.message.chatroom.ChatMessageItemModel;

/**
 * Builder for a chat room message row, covering text, date visibility, click and long-click
 * handlers, highlight state and background. Setters return the builder for chaining.
 */
public interface ChatRoomItemBuilder {
  /**
   Sets the model id from the given key.
   */
  ChatRoomItemBuilder setKey(@Nullable CharSequence key);

  ChatRoomItemBuilder setMessage(ChatMessageDto message);

  ChatRoomItemBuilder setShouldShowDate(Boolean shouldShowDate);

  ChatRoomItemBuilder setSpannableText(
      BindingAdapters.RichI18NDtoCombine spannableText);

  ChatRoomItemBuilder setLongClickListener(
      View.OnLongClickListener longClickListener);

  ChatRoomItemBuilder setChatRoomCallback(
      ChatMessageItemModel.ChatMessageState chatRoomCallback);

  ChatRoomItemBuilder setHighlighted(Boolean highlighted);

  /**
   * Takes a resource id as a plain int.
   */
  ChatRoomItemBuilder setBackgroundResource(int backgroundResource);

  ChatRoomItemBuilder setClickListener(View.OnClickListener clickListener);
}
