/*
 * Two helpers. isCacheable decides whether an HTTP response may be stored, using its status code
 * and the cache directives of both the response and the request. toggleColors builds a full
 * ToggleColors set for a switch from the current theme, color scheme and toggle tokens.
 * isCacheable may also store the parsed request CacheControl on the request.
 */
package app.util;

import graphics.ColorBlend;
import graphics.Colors;
import http.CacheControl;
import http.Headers;
import http.Response;
import material.ColorScheme;
import material.ColorSchemes;
import material.ToggleColors;
import net.Request;
import runtime.Composer;
import runtime.ComposerImpl;
import runtime.LocalKey;
import theme.AppTheme;
import theme.ThemeLocals;
import tokens.ToggleTokens;

public abstract class HttpCacheUtil {

    public static boolean isCacheable(Response response, Request cache) {
        int code = response.code;
        // The listed codes are cacheable by status alone; 302 and 307 fall through to the
        // directive check below, and any other code, such as 206, returns false.
        if (code != 200 && code != 410 && code != 414 && code != 501 && code != 203 && code != 204
                && code != 308 && code != 404 && code != 405 && code != 300 && code != 301) {
            if (code != 307 && code != 302) {
                return false;
            }
            // Temporary redirects are only cacheable with explicit expiry or cache directives.
            if (Response.header("Expires", response) == null && response.cacheControl().maxAgeSeconds == -1
                    && !response.cacheControl().isPublic && !response.cacheControl().isPrivate) {
                return false;
            }
        }
        // Even a cacheable status fails when no-store appears on either side. Example: a 302 with
        // max-age=60 and no no-store returns true, while a 200 whose response has no-store returns
        // false.
        if (!response.cacheControl().noStore) {
            CacheControl requestCacheControl = (CacheControl) cache.cacheControl;
            // The request's CacheControl is parsed from its headers only on first use and stored
            // back on the request, so later checks reuse it.
            if (requestCacheControl == null) {
                requestCacheControl = CacheControlParser.parse((Headers) cache.headers);
                cache.cacheControl = requestCacheControl;
            }
            if (!requestCacheControl.noStore) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads only composition locals and tokens and remembers nothing, so every call recomputes all
     * sixteen colors.
     */
    public static ToggleColors toggleColors(Composer composer) {
        LocalKey localTheme = ThemeLocals.localTheme;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        // The theme local is consumed once for each palette color, and all five reads go to the
        // same local key.
        long checkedThumb = ((AppTheme) composerImpl.consume(localTheme)).switchPalette.checkedThumb;
        long checkedTrack = ((AppTheme) composerImpl.consume(localTheme)).switchPalette.checkedTrack;
        long uncheckedThumb = ((AppTheme) composerImpl.consume(localTheme)).switchPalette.uncheckedThumb;
        long uncheckedTrack = ((AppTheme) composerImpl.consume(localTheme)).switchPalette.uncheckedTrack;
        long uncheckedBorder = ((AppTheme) composerImpl.consume(localTheme)).switchPalette.uncheckedBorder;
        // Transparent fills the slot that parallels uncheckedBorder in both checked groups,
        // enabled and disabled, so both get a fully transparent color in that position.
        long transparent = Colors.transparent;
        long checkedIcon = ColorSchemes.resolve(ToggleTokens.checkedIconColor, composer);
        long uncheckedIcon = ColorSchemes.resolve(ToggleTokens.uncheckedIconColor, composer);
        long disabledCheckedThumbBase = ColorSchemes.resolve(ToggleTokens.disabledCheckedThumbColor, composer);
        long disabledCheckedThumbFaded = Colors.withAlpha(ToggleTokens.disabledCheckedThumbOpacity, disabledCheckedThumbBase);
        LocalKey localColorScheme = ColorSchemes.localColorScheme;
        // Disabled colors are faded and then blended onto the surface color.
        long disabledCheckedThumb = ColorBlend.compositeOver(disabledCheckedThumbFaded,
                ((ColorScheme) composerImpl.consume(localColorScheme)).surface);
        long disabledCheckedTrackBase = ColorSchemes.resolve(ToggleTokens.disabledCheckedTrackColor, composer);
        // This one opacity is shared by the disabled checked track, the unchecked track and the
        // unchecked border; thumbs and icons each use their own opacity token.
        float disabledTrackOpacity = ToggleTokens.disabledTrackOpacity;
        long disabledCheckedTrack = ColorBlend.compositeOver(Colors.withAlpha(disabledTrackOpacity, disabledCheckedTrackBase),
                ((ColorScheme) composerImpl.consume(localColorScheme)).surface);
        long disabledCheckedIconBase = ColorSchemes.resolve(ToggleTokens.disabledCheckedIconColor, composer);
        long disabledCheckedIcon = ColorBlend.compositeOver(
                Colors.withAlpha(ToggleTokens.disabledCheckedIconOpacity, disabledCheckedIconBase),
                ((ColorScheme) composerImpl.consume(localColorScheme)).surface);
        long disabledUncheckedThumbBase = ColorSchemes.resolve(ToggleTokens.disabledUncheckedThumbColor, composer);
        long disabledUncheckedThumb = ColorBlend.compositeOver(
                Colors.withAlpha(ToggleTokens.disabledUncheckedThumbOpacity, disabledUncheckedThumbBase),
                ((ColorScheme) composerImpl.consume(localColorScheme)).surface);
        long disabledUncheckedTrack = ColorBlend.compositeOver(
                Colors.withAlpha(disabledTrackOpacity, ColorSchemes.resolve(ToggleTokens.disabledUncheckedTrackColor, composer)),
                ((ColorScheme) composerImpl.consume(localColorScheme)).surface);
        long disabledUncheckedBorder = ColorBlend.compositeOver(
                Colors.withAlpha(disabledTrackOpacity, ColorSchemes.resolve(ToggleTokens.disabledUncheckedBorderColor, composer)),
                ((ColorScheme) composerImpl.consume(localColorScheme)).surface);
        long disabledUncheckedIconBase = ColorSchemes.resolve(ToggleTokens.disabledUncheckedIconColor, composer);
        long disabledUncheckedIcon = ColorBlend.compositeOver(
                Colors.withAlpha(ToggleTokens.disabledUncheckedIconOpacity, disabledUncheckedIconBase),
                ((ColorScheme) composerImpl.consume(localColorScheme)).surface);
        // Arguments run in four groups of four (enabled checked, enabled unchecked, disabled
        // checked, disabled unchecked), each ordered thumb, track, border slot, then icon. Since
        // every argument is a long, a wrong order would swap colors without any compile error.
        return new ToggleColors(checkedThumb, checkedTrack, transparent, checkedIcon, uncheckedThumb, uncheckedTrack,
                uncheckedBorder, uncheckedIcon, disabledCheckedThumb, disabledCheckedTrack, transparent, disabledCheckedIcon,
                disabledUncheckedThumb, disabledUncheckedTrack, disabledUncheckedBorder, disabledUncheckedIcon);
    }
}
