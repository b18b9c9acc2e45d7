/*
 * Declares the chained calls that fill a GroupChatGiftFromMeModel, which implements them; each
 * returns the builder, and withId turns a text key into the model id.
 */
package app;

import app.bindingadapters.BindingAdapters;

import androidx.annotation.Nullable;

import com.privolor.waveradio.dto.message.ChatMessageDto;

public interface GroupChatGiftFromMeBuilder {
  /**
   Sets the model id from the given key.
   */
  GroupChatGiftFromMeBuilder withId(@Nullable CharSequence key);

  GroupChatGiftFromMeBuilder setMessage(ChatMessageDto message);

  GroupChatGiftFromMeBuilder setSpannableText(
      BindingAdapters.RichI18NDtoCombine spannableText);

  GroupChatGiftFromMeBuilder setGradientColor(BindingAdapters.ColorInfoCombine gradientColor);
}
