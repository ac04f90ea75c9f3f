package settings

import net.openid.appauth.AppAuthConfiguration

/** The sign-in client's settings are AppAuth's: how it connects and which browsers it takes. */
typealias ClientSettings = AppAuthConfiguration
