package app;

import app.bindingadapters.BindingAdapters;

import androidx.annotation.Nullable;

import com.privolor.waveradio.dto.message.ChatMessageDto;

/**
 * Builder view of a group chat gift row, keyed through setKey. Setters return the builder for
 * chaining.
 */
public interface GroupChatGiftBuilder {
  /**
   Sets the model id from the given key.
   */
  GroupChatGiftBuilder setKey(@Nullable CharSequence key);

  GroupChatGiftBuilder setMessage(ChatMessageDto message);

  GroupChatGiftBuilder setSpannableText(
      BindingAdapters.RichI18NDtoCombine spannableText);

  GroupChatGiftBuilder setGradientColor(BindingAdapters.ColorInfoCombine gradientColor);
}
