package app.shop.routing

/** A screen the shop view model asks ShopFragment to open (see ShopEventCollector). */
sealed class ShopOpenEvent
