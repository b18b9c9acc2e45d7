package app;

import app.bindingadapters.BindingAdapters;

import androidx.annotation.Nullable;

import com.privolor.waveradio.dto.message.ChatMessageDto;

/**
 * Builder view of a chat gift row. Setters return the builder so calls can be chained.
 */
public interface ChatGiftBuilder {
  /**
   Sets the model id from the given key.
   */
  ChatGiftBuilder withId(@Nullable CharSequence key);

  ChatGiftBuilder setMessage(ChatMessageDto message);

  ChatGiftBuilder setSpannableText(
      BindingAdapters.RichI18NDtoCombine spannableText);

  ChatGiftBuilder setGradientColor(BindingAdapters.ColorInfoCombine gradientColor);
}
