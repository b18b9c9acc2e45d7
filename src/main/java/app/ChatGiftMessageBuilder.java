package app;

import app.bindingadapters.BindingAdapters.ColorInfoCombine;
import app.bindingadapters.BindingAdapters.RichI18NDtoCombine;

import androidx.annotation.Nullable;

import com.privolor.waveradio.dto.message.ChatMessageDto;

/**
 * Fluent builder with the same setters as ChatGiftFromMeBuilder, but each returns its own type for
 * chaining.
 */
public interface ChatGiftMessageBuilder {
    ChatGiftMessageBuilder withId(@Nullable CharSequence id);

    ChatGiftMessageBuilder setMessage(ChatMessageDto message);

    ChatGiftMessageBuilder setShouldShowDate(Boolean shouldShowDate);

    ChatGiftMessageBuilder setSpannableText(RichI18NDtoCombine spannableText);

    ChatGiftMessageBuilder setGradientColor(ColorInfoCombine gradientColor);
}
