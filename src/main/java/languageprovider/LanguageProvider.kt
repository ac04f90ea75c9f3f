package languageprovider

/**
 * The languages offered, per portal.
 */
class LanguageProvider(val portalLanguages: PortalLanguages)
