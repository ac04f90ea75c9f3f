package mappers

import app.analytics.snowplow.AnonymousUserContext
import app.analytics.snowplow.CustomerContext
import app.analytics.snowplow.PortalTheme
import app.analytics.snowplow.SnowplowMetaContext
import app.analytics.snowplow.UserContextBase
import app.displaymode.DisplayMode
import app.portal.config.SessionData
import ch.jalnomex.app.auth.domain.AuthOutcome
import ch.jalnomex.app.auth.domain.AuthenticatedResult
import ch.jalnomex.app.auth.domain.SignedOut
import languagemodel.Language

/** The tracker's contexts for the login state and for where the events come from. */
object AnalyticsMapper {
    /** The user context of [outcome]: the customer when logged in, else the anonymous user. */
    @JvmStatic
    fun toAuthEvent(outcome: AuthOutcome, anonymised: Boolean): UserContextBase = when (outcome) {
        is AuthenticatedResult -> CustomerContext(outcome.data, anonymised)
        is SignedOut -> AnonymousUserContext()
        else -> throw NoWhenBranchMatchedException()
    }

    @JvmStatic
    fun toContextEvent(session: SessionData, language: Language, displayMode: DisplayMode) = SnowplowMetaContext(
        session.portalId,
        session.mandatorId,
        language.language,
        when (displayMode) {
            DisplayMode.Light -> PortalTheme.LIGHT
            DisplayMode.Dark -> PortalTheme.DARK
            DisplayMode.System -> PortalTheme.SYSTEM
        },
    )
}
