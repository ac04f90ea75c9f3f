/*
 * Defines the five app tabs. Each tab has a route string, a position and a menu item resource id.
 * It converts to the matching web bridge AppTab and analytics screen. Positions 0 to 4 follow
 * declaration order. CATEGORY uses the route "menu", maps to AppTab.menu and maps to
 * WebviewDepartments.
 */
package ch.jalnomex.app.shared.tabs;

import ch.jalnomex.app.shared.analytics.AnalyticsScreen;

import com.galaxusapp.R;

import kotlin.NoWhenBranchMatchedException;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

import webbridge.AppTab;

public enum Tab {
  HOME("home", 0, R.id.home),
  CATEGORY("menu", 1, R.id.categories),
  LIST("list", 2, R.id.list),
  CART("cart", 3, R.id.cart),
  PROFILE("profile", 4, R.id.profile);

  /**
   * Cached entry list built from values(), in declaration order.
   */
  private static final EnumEntries<Tab> entries = EnumEntriesKt.enumEntries(values());

  private final String route;

  private final int position;

  private final int menuItemId;

  Tab(String route, int position, int menuItemId) {
    this.route = route;
    this.position = position;
    this.menuItemId = menuItemId;
  }

  public static EnumEntries<Tab> getEntries() {
    return entries;
  }

  public final int getMenuItemId() {
    return this.menuItemId;
  }

  /**
   * Builds the path by prefixing the route: CART gives "/webview/cart".
   */
  public final String getPath() {
    return "/webview/" + this.route;
  }

  public final int getPosition() {
    return this.position;
  }

  public final String getRoute() {
    return this.route;
  }

  /**
   * Each of the five constants has its own case, so the default branch is never reached unless a
   * constant is added without a case.
   */
  public final AppTab toAppTab() {
    AppTab appTab;
    switch (this) {
      case HOME:
        appTab = AppTab.home;
        break;
      case CATEGORY:
        appTab = AppTab.menu;
        break;
      case LIST:
        appTab = AppTab.list;
        break;
      case CART:
        appTab = AppTab.cart;
        break;
      case PROFILE:
        appTab = AppTab.profile;
        break;
      // A new constant without a case here fails at runtime, not at compile time.
      default:
        throw new NoWhenBranchMatchedException();
    }
    return appTab;
  }

  public final AnalyticsScreen toScreen() {
    AnalyticsScreen analyticsScreen;
    switch (this) {
      case HOME:
        analyticsScreen = AnalyticsScreen.WebviewHome;
        break;
      case CATEGORY:
        analyticsScreen = AnalyticsScreen.WebviewDepartments;
        break;
      case LIST:
        analyticsScreen = AnalyticsScreen.WebviewList;
        break;
      case CART:
        analyticsScreen = AnalyticsScreen.WebviewCart;
        break;
      case PROFILE:
        analyticsScreen = AnalyticsScreen.WebviewProfile;
        break;
      default:
        throw new NoWhenBranchMatchedException();
    }
    return analyticsScreen;
  }
}
