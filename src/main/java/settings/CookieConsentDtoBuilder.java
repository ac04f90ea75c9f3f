/*
 * Builds the stored cookie consent message, which holds three categories (functional, marketing
 * and performance), each as a flag plus an int version; every setter returns the builder so calls
 * can be chained.
 */
package settings;

import ch.jalnomex.app.Settings$CookieConsentDto;
import com.google.protobuf.GeneratedMessageLite;

/**
 * The builder of the stored cookie consent (Settings$CookieConsentDto): each setter copies the
 * message before it writes to it.
 */
public final class CookieConsentDtoBuilder extends GeneratedMessageLite.Builder {
    public CookieConsentDtoBuilder(Settings$CookieConsentDto defaultInstance) {
        super(defaultInstance);
    }

    public CookieConsentDtoBuilder setFunctional(boolean value) {
        // copyOnWrite makes the builder's message its own before the write, so a message already
        // returned by build() keeps its values.
        copyOnWrite();
        // The cast is needed because this builder extends the raw base type, whose instance field
        // is not typed as the consent message.
        Settings$CookieConsentDto.setFunctional((Settings$CookieConsentDto) instance, value);
        return this;
    }

    public CookieConsentDtoBuilder setFunctionalVersion(int value) {
        copyOnWrite();
        Settings$CookieConsentDto.setFunctionalVersion((Settings$CookieConsentDto) instance, value);
        return this;
    }

    public CookieConsentDtoBuilder setMarketing(boolean value) {
        copyOnWrite();
        Settings$CookieConsentDto.setMarketing((Settings$CookieConsentDto) instance, value);
        return this;
    }

    public CookieConsentDtoBuilder setMarketingVersion(int value) {
        copyOnWrite();
        Settings$CookieConsentDto.setMarketingVersion((Settings$CookieConsentDto) instance, value);
        return this;
    }

    public CookieConsentDtoBuilder setPerformance(boolean value) {
        copyOnWrite();
        Settings$CookieConsentDto.setPerformance((Settings$CookieConsentDto) instance, value);
        return this;
    }

    public CookieConsentDtoBuilder setPerformanceVersion(int value) {
        copyOnWrite();
        Settings$CookieConsentDto.setPerformanceVersion((Settings$CookieConsentDto) instance, value);
        return this;
    }
}
