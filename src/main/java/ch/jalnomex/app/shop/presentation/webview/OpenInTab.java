/*
 * Intent asking the web view to open a given tab. Two intents are equal when they name the same
 * tab.
 */
package ch.jalnomex.app.shop.presentation.webview;

import ch.jalnomex.app.shared.tabs.Tab;

public final class OpenInTab implements WebViewIntent {
  public final Tab tab;

  public OpenInTab(Tab tab) {
    this.tab = tab;
  }

  @Override
  public final boolean equals(Object object) {
    if (this == object) return true;
    if (!(object instanceof OpenInTab)) return false;
    OpenInTab openInTab = (OpenInTab) object;
    // Tab is an enum, so identity comparison is enough, and hashCode delegates to the tab to stay
    // consistent.
    return this.tab == openInTab.tab;
  }

  @Override
  public final int hashCode() {
    return this.tab.hashCode();
  }

  @Override
  public final String toString() {
    return "OpenInTab(tab=" + this.tab + ")";
  }
}
