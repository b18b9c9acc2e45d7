/*
 * Declares chained setters for a chat row model that shows a message with rich text. Each returns
 * the builder type, so the key, message, date flag, highlight, background resource, chat room
 * state and click and long-click listeners can be set in one expression.
 */
package app;

import app.bindingadapters.BindingAdapters;

import android.view.View;

import androidx.annotation.Nullable;

import com.privolor.waveradio.dto.message.ChatMessageDto;
import com.privolor.waveradio.message.chatroom.ChatMessageItemModel;

public interface ItemChatI18nContentFromOtherModelBuilder {
  /**
   Sets the model id from the given key.
   */
  ItemChatI18nContentFromOtherModelBuilder setKey(@Nullable CharSequence key);

  ItemChatI18nContentFromOtherModelBuilder setMessage(ChatMessageDto message);

  /**
   * The Boolean is boxed, so null can be passed here and to setHighlighted.
   */
  ItemChatI18nContentFromOtherModelBuilder setShouldShowDate(Boolean shouldShowDate);

  ItemChatI18nContentFromOtherModelBuilder setSpannableText(
      BindingAdapters.RichI18NDtoCombine spannableText);

  ItemChatI18nContentFromOtherModelBuilder setLongClickListener(
      View.OnLongClickListener longClickListener);

  ItemChatI18nContentFromOtherModelBuilder setChatRoomCallback(
      ChatMessageItemModel.ChatMessageState chatRoomCallback);

  ItemChatI18nContentFromOtherModelBuilder setHighlighted(Boolean highlighted);

  /**
   * It takes an int resource id, not a Drawable.
   */
  ItemChatI18nContentFromOtherModelBuilder setBackgroundResource(int backgroundResource);

  ItemChatI18nContentFromOtherModelBuilder setClickListener(View.OnClickListener clickListener);
}
