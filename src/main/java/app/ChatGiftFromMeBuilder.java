/*
 * Declares the chainable setters a caller uses to fill in a gift message row model; each returns
 * the builder so calls can be chained.
 */
package app;

import app.bindingadapters.BindingAdapters.ColorInfoCombine;
import app.bindingadapters.BindingAdapters.RichI18NDtoCombine;

import androidx.annotation.Nullable;

import com.privolor.waveradio.dto.message.ChatMessageDto;

public interface ChatGiftFromMeBuilder {
    ChatGiftFromMeBuilder withId(@Nullable CharSequence id);

    ChatGiftFromMeBuilder setMessage(ChatMessageDto message);

    ChatGiftFromMeBuilder setShouldShowDate(Boolean shouldShowDate);

    ChatGiftFromMeBuilder setSpannableText(RichI18NDtoCombine spannableText);

    ChatGiftFromMeBuilder setGradientColor(ColorInfoCombine gradientColor);
}
