/*
 * Configures a chat image row: an optional id, the message, flags for showing the date and the
 * name, the message state, and three listeners for a long click, a click and a secondary click.
 */
package app;

import android.view.View;

import androidx.annotation.Nullable;

import com.privolor.waveradio.dto.message.ChatMessageDto;
import com.privolor.waveradio.message.chatroom.ChatMessageItemModel;

/**
 * Builder view of the image-from-other model. Each setter returns the builder so that calls
 * can be chained.
 */
public interface ItemChatImageFromOtherBindingModelBuilder {
  /**
   * Unlike the other setters, this one has no set prefix, and its key may be null.
   */
  ItemChatImageFromOtherBindingModelBuilder idString(@Nullable CharSequence key);

  ItemChatImageFromOtherBindingModelBuilder setMessage(ChatMessageDto message);

  ItemChatImageFromOtherBindingModelBuilder setShouldShowDate(Boolean shouldShowDate);

  ItemChatImageFromOtherBindingModelBuilder setLongClickListener(View.OnLongClickListener longClickEvent);

  ItemChatImageFromOtherBindingModelBuilder setState(ChatMessageItemModel.ChatMessageState state);

  ItemChatImageFromOtherBindingModelBuilder setShouldShowName(Boolean shouldShowName);

  ItemChatImageFromOtherBindingModelBuilder setClickListener(View.OnClickListener clickEvent);

  /**
   * Kept apart from setClickListener, so the row can take a second click target.
   */
  ItemChatImageFromOtherBindingModelBuilder setOnClickListenerSecondary(View.OnClickListener onClickListenerSecondary);
}
