/*
 * The constant names are the pages' own lower-case spellings, so name gives that string directly.
 */
package webbridge

/**
 * The app's tabs as the shop's web pages name them (Tab.toAppTab); CATEGORY is "menu".
 */
enum class AppTab {
    home,
    menu,
    list,
    cart,
    profile,
}
