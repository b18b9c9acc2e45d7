/*
 * Declares the chained calls GroupChatGiftFromOtherModel implements to fill its fields; each
 * returns the builder, and setKey turns a text key into the model id.
 */
package app;

import app.bindingadapters.BindingAdapters;

import androidx.annotation.Nullable;

import com.privolor.waveradio.dto.message.ChatMessageDto;

public interface GroupChatGiftFromOtherBuilder {
  /**
   Sets the model id from the given key.
   */
  GroupChatGiftFromOtherBuilder setKey(@Nullable CharSequence key);

  GroupChatGiftFromOtherBuilder setMessage(ChatMessageDto message);

  GroupChatGiftFromOtherBuilder setSpannableText(
      BindingAdapters.RichI18NDtoCombine spannableText);

  GroupChatGiftFromOtherBuilder setGradientColor(BindingAdapters.ColorInfoCombine gradientColor);
}
