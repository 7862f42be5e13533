/*
 * Describes the navigation actions that lead away from the HTML page: one to the login screen, one
 * back to the HTML page itself, and three global actions taken from NavContentframeDirections.
 * Each action class keeps only the arguments that were explicitly set in a private map. Chained
 * setters fill the map. getArguments copies the map into a Bundle for the Navigation component,
 * and getActionId names the route. Getters fall back to per-argument defaults for unset booleans
 * and to null for unset strings, and equals, hashCode and toString are built on those getters.
 */
package de.alrevik.bsgapp.fragments;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import de.alrevik.bsgapp.NavContentframeDirections;
import de.alrevik.bsgapp.R;

import java.util.HashMap;

/**
 * Only a holder for static factories; the private constructor below keeps it from being
 * instantiated.
 */
public class HtmlFragmentDirections {
  private HtmlFragmentDirections() {
  }

  /**
   * The only way to obtain this action, because its constructor is private, so every instance
   * carries a "deepLinkUrl" entry, even when the value passed is null.
   */
  @NonNull
  public static ActionHtmlFragmentToLoginFragment actionHtmlFragmentToLoginFragment(
      String deepLinkUrl) {
    return new ActionHtmlFragmentToLoginFragment(deepLinkUrl);
  }

  @NonNull
  public static ActionHtmlFragmentSelf actionHtmlFragmentSelf() {
    return new ActionHtmlFragmentSelf();
  }

  /**
   * The three global actions return exactly what NavContentframeDirections returns, so their
   * action ids and arguments are defined there and not in this class.
   */
  @NonNull
  public static NavContentframeDirections.ActionGlobalHtmlFragment actionGlobalHtmlFragment(
      ) {
    return NavContentframeDirections.actionGlobalHtmlFragment();
  }

  @NonNull
  public static NavContentframeDirections.ActionGlobalPrivacyFragment actionGlobalPrivacyFragment(
      ) {
    return NavContentframeDirections.actionGlobalPrivacyFragment();
  }

  @NonNull
  public static NavContentframeDirections.ActionGlobalLoginFragment actionGlobalLoginFragment(
      String deepLinkUrl) {
    return NavContentframeDirections.actionGlobalLoginFragment(deepLinkUrl);
  }

  /**
   * Route from the HTML page to the login screen: "deepLinkUrl" is required and set at
   * construction, and "isSearch" is optional.
   */
  public static class ActionHtmlFragmentToLoginFragment implements NavDirections {
    /**
     * Keys present in this map are the arguments the caller set; a missing key means the
     * destination applies its default.
     */
    private final HashMap arguments = new HashMap();

    private ActionHtmlFragmentToLoginFragment(String deepLinkUrl) {
      // Putting the key here guarantees that getArguments always emits "deepLinkUrl", which
      // LoginFragmentArgs.fromBundle requires.
      this.arguments.put("deepLinkUrl", deepLinkUrl);
    }

    @NonNull
    public ActionHtmlFragmentToLoginFragment setIsSearch(boolean isSearch) {
      // The boolean is boxed into the map and unboxed again by getArguments and getIsSearch.
      this.arguments.put("isSearch", isSearch);
      return this;
    }

    @NonNull
    public ActionHtmlFragmentToLoginFragment setDeepLinkUrl(String deepLinkUrl) {
      // Overwrites the value given to the factory and leaves the key present.
      this.arguments.put("deepLinkUrl", deepLinkUrl);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // A fresh Bundle is built on every call, so changing the returned Bundle does not affect
      // this action.
      Bundle __result = new Bundle();
      // An unset "isSearch" is left out of the Bundle so that the receiver's own default applies.
      if (arguments.containsKey("isSearch")) {
        boolean isSearch = (boolean) arguments.get("isSearch");
        __result.putBoolean("isSearch", isSearch);
      }
      if (arguments.containsKey("deepLinkUrl")) {
        String deepLinkUrl = (String) arguments.get("deepLinkUrl");
        __result.putString("deepLinkUrl", deepLinkUrl);
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    public boolean getIsSearch() {
      // Before setIsSearch, this reads the login screen's default, false.
      return arguments.containsKey("isSearch") ? (boolean) arguments.get("isSearch") : false;
    }

    @SuppressWarnings("unchecked")
    public String getDeepLinkUrl() {
      // Null if null was passed to the factory or to setDeepLinkUrl.
      return (String) arguments.get("deepLinkUrl");
    }

    @Override
    @SuppressWarnings("RedundantIfStatement")
    public boolean equals(Object object) {
      if (this == object) return true;
      if (object == null || getClass() != object.getClass()) return false;

      ActionHtmlFragmentToLoginFragment that = (ActionHtmlFragmentToLoginFragment) object;
      // Key presence is compared before values, so an action with "isSearch" unset is not equal to
      // one with isSearch explicitly false, even though both getters read false.
      if (arguments.containsKey("isSearch") != that.arguments.containsKey("isSearch")) {
        return false;
      }
      if (getIsSearch() != that.getIsSearch()) {
        return false;
      }
      if (arguments.containsKey("deepLinkUrl") != that.arguments.containsKey("deepLinkUrl")) {
        return false;
      }
      if (getDeepLinkUrl() != null ? !getDeepLinkUrl().equals(that.getDeepLinkUrl()) : that.getDeepLinkUrl() != null) {
        return false;
      }
      // Both instances have the same class, so this always compares the same constant; it is kept
      // for the uniform equals pattern.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Hashes the getter values, so unset and explicitly default arguments hash alike, which is
      // consistent with the stricter equals. Example: isSearch false and deepLinkUrl null give
      // 31*1+0 = 31, then 31*31+0 = 961, then 961*31 + getActionId().
      int result = 1;
      result = 31 * result + (getIsSearch() ? 1 : 0);
      result = 31 * result + (getDeepLinkUrl() != null ? getDeepLinkUrl().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prints getter values, so an unset isSearch shows as false.
      return "ActionHtmlFragmentToLoginFragment(actionId=" + getActionId() + "){"
          + "isSearch=" + getIsSearch()
          + ", deepLinkUrl=" + getDeepLinkUrl()
          + "}";
    }

    @Override
    @IdRes
    public int getActionId() {
      // Resource id of the route the navigation graph defines for this action.
      return R.id.action_htmlFragment_to_loginFragment;
    }
  }

  /**
   * Route from the HTML page back to the HTML page with a fresh set of display arguments. None of
   * its arguments is required, so the private constructor below starts with an empty map.
   */
  public static class ActionHtmlFragmentSelf implements NavDirections {
    /**
     * Same rule as the other action: only keys that were explicitly set are present.
     */
    private final HashMap arguments = new HashMap();

    /**
     * Left empty on purpose: with nothing set, getArguments returns an empty Bundle and every
     * getter returns its default.
     */
    private ActionHtmlFragmentSelf() {
    }

    @NonNull
    public ActionHtmlFragmentSelf setIsSearch(boolean isSearch) {
      this.arguments.put("isSearch", isSearch);
      return this;
    }

    @NonNull
    public ActionHtmlFragmentSelf setParamterHtmlUrl(String paramterHtmlUrl) {
      // The key string "paramterHtmlUrl" is written out literally here, in getArguments, in equals
      // and in the getter; all four must keep the same spelling, or the value is stored under one
      // key and read under another.
      this.arguments.put("paramterHtmlUrl", paramterHtmlUrl);
      return this;
    }

    @NonNull
    public ActionHtmlFragmentSelf setParamteterHtmlContent(String paramteterHtmlContent) {
      // The same applies to the key "paramteterHtmlContent": its spelling must stay identical in
      // every place it appears.
      this.arguments.put("paramteterHtmlContent", paramteterHtmlContent);
      return this;
    }

    @NonNull
    public ActionHtmlFragmentSelf setParameterShowFavoriteMenu(boolean parameterShowFavoriteMenu) {
      this.arguments.put("parameterShowFavoriteMenu", parameterShowFavoriteMenu);
      return this;
    }

    @NonNull
    public ActionHtmlFragmentSelf setParameterShowBrowserNaviButtons(
        boolean parameterShowBrowserNaviButtons) {
      this.arguments.put("parameterShowBrowserNaviButtons", parameterShowBrowserNaviButtons);
      return this;
    }

    @NonNull
    public ActionHtmlFragmentSelf setParameterShowOpenInBrowserButton(
        boolean parameterShowOpenInBrowserButton) {
      this.arguments.put("parameterShowOpenInBrowserButton", parameterShowOpenInBrowserButton);
      return this;
    }

    @NonNull
    public ActionHtmlFragmentSelf setParameterCookie(String parameterCookie) {
      // Stored and passed on as the given string, without any parsing here.
      this.arguments.put("parameterCookie", parameterCookie);
      return this;
    }

    @NonNull
    public ActionHtmlFragmentSelf setParameterTitle(String parameterTitle) {
      this.arguments.put("parameterTitle", parameterTitle);
      return this;
    }

    @NonNull
    public ActionHtmlFragmentSelf setShowMenu(boolean showMenu) {
      this.arguments.put("showMenu", showMenu);
      return this;
    }

    @NonNull
    public ActionHtmlFragmentSelf setHasBackOnFirstPage(boolean hasBackOnFirstPage) {
      this.arguments.put("hasBackOnFirstPage", hasBackOnFirstPage);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // Only the arguments that were set go into the Bundle. Example: after only
      // setParameterTitle("X"), the Bundle holds the single entry "parameterTitle".
      Bundle __result = new Bundle();
      if (arguments.containsKey("isSearch")) {
        boolean isSearch = (boolean) arguments.get("isSearch");
        __result.putBoolean("isSearch", isSearch);
      }
      // A string argument that was set to null is still written, as a key with a null value.
      if (arguments.containsKey("paramterHtmlUrl")) {
        String paramterHtmlUrl = (String) arguments.get("paramterHtmlUrl");
        __result.putString("paramterHtmlUrl", paramterHtmlUrl);
      }
      if (arguments.containsKey("paramteterHtmlContent")) {
        String paramteterHtmlContent = (String) arguments.get("paramteterHtmlContent");
        __result.putString("paramteterHtmlContent", paramteterHtmlContent);
      }
      if (arguments.containsKey("parameterShowFavoriteMenu")) {
        boolean parameterShowFavoriteMenu = (boolean) arguments.get("parameterShowFavoriteMenu");
        __result.putBoolean("parameterShowFavoriteMenu", parameterShowFavoriteMenu);
      }
      if (arguments.containsKey("parameterShowBrowserNaviButtons")) {
        boolean parameterShowBrowserNaviButtons = (boolean) arguments.get("parameterShowBrowserNaviButtons");
        __result.putBoolean("parameterShowBrowserNaviButtons", parameterShowBrowserNaviButtons);
      }
      if (arguments.containsKey("parameterShowOpenInBrowserButton")) {
        boolean parameterShowOpenInBrowserButton = (boolean) arguments.get("parameterShowOpenInBrowserButton");
        __result.putBoolean("parameterShowOpenInBrowserButton", parameterShowOpenInBrowserButton);
      }
      if (arguments.containsKey("parameterCookie")) {
        String parameterCookie = (String) arguments.get("parameterCookie");
        __result.putString("parameterCookie", parameterCookie);
      }
      if (arguments.containsKey("parameterTitle")) {
        String parameterTitle = (String) arguments.get("parameterTitle");
        __result.putString("parameterTitle", parameterTitle);
      }
      if (arguments.containsKey("showMenu")) {
        boolean showMenu = (boolean) arguments.get("showMenu");
        __result.putBoolean("showMenu", showMenu);
      }
      if (arguments.containsKey("hasBackOnFirstPage")) {
        boolean hasBackOnFirstPage = (boolean) arguments.get("hasBackOnFirstPage");
        __result.putBoolean("hasBackOnFirstPage", hasBackOnFirstPage);
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    public boolean getIsSearch() {
      // Before setIsSearch, this reads the page's default, true. The other boolean getters follow
      // the same rule.
      return arguments.containsKey("isSearch") ? (boolean) arguments.get("isSearch") : true;
    }

    @SuppressWarnings("unchecked")
    public String getParamterHtmlUrl() {
      // Returns null both when the argument is unset and when it was set to null; equals tells
      // these two cases apart through key presence.
      return (String) arguments.get("paramterHtmlUrl");
    }

    @SuppressWarnings("unchecked")
    public String getParamteterHtmlContent() {
      return (String) arguments.get("paramteterHtmlContent");
    }

    @SuppressWarnings("unchecked")
    public boolean getParameterShowFavoriteMenu() {
      // Unset reads false, like the other display flags except isSearch and showMenu.
      return arguments.containsKey("parameterShowFavoriteMenu") ? (boolean) arguments.get("parameterShowFavoriteMenu") : false;
    }

    @SuppressWarnings("unchecked")
    public boolean getParameterShowBrowserNaviButtons() {
      return arguments.containsKey("parameterShowBrowserNaviButtons") ? (boolean) arguments.get("parameterShowBrowserNaviButtons") : false;
    }

    @SuppressWarnings("unchecked")
    public boolean getParameterShowOpenInBrowserButton() {
      return arguments.containsKey("parameterShowOpenInBrowserButton") ? (boolean) arguments.get("parameterShowOpenInBrowserButton") : false;
    }

    @SuppressWarnings("unchecked")
    public String getParameterCookie() {
      return (String) arguments.get("parameterCookie");
    }

    @SuppressWarnings("unchecked")
    public String getParameterTitle() {
      return (String) arguments.get("parameterTitle");
    }

    @SuppressWarnings("unchecked")
    public boolean getShowMenu() {
      // Unset reads true.
      return arguments.containsKey("showMenu") ? (boolean) arguments.get("showMenu") : true;
    }

    @SuppressWarnings("unchecked")
    public boolean getHasBackOnFirstPage() {
      return arguments.containsKey("hasBackOnFirstPage") ? (boolean) arguments.get("hasBackOnFirstPage") : false;
    }

    @Override
    @SuppressWarnings("RedundantIfStatement")
    public boolean equals(Object object) {
      if (this == object) return true;
      if (object == null || getClass() != object.getClass()) return false;

      ActionHtmlFragmentSelf that = (ActionHtmlFragmentSelf) object;
      // Each argument is checked first for presence and then for value, in the same order as
      // getArguments, and the action id is checked last.
      if (arguments.containsKey("isSearch") != that.arguments.containsKey("isSearch")) {
        return false;
      }
      if (getIsSearch() != that.getIsSearch()) {
        return false;
      }
      if (arguments.containsKey("paramterHtmlUrl") != that.arguments.containsKey("paramterHtmlUrl")) {
        return false;
      }
      if (getParamterHtmlUrl() != null ? !getParamterHtmlUrl().equals(that.getParamterHtmlUrl()) : that.getParamterHtmlUrl() != null) {
        return false;
      }
      if (arguments.containsKey("paramteterHtmlContent") != that.arguments.containsKey("paramteterHtmlContent")) {
        return false;
      }
      if (getParamteterHtmlContent() != null ? !getParamteterHtmlContent().equals(that.getParamteterHtmlContent()) : that.getParamteterHtmlContent() != null) {
        return false;
      }
      if (arguments.containsKey("parameterShowFavoriteMenu") != that.arguments.containsKey("parameterShowFavoriteMenu")) {
        return false;
      }
      if (getParameterShowFavoriteMenu() != that.getParameterShowFavoriteMenu()) {
        return false;
      }
      if (arguments.containsKey("parameterShowBrowserNaviButtons") != that.arguments.containsKey("parameterShowBrowserNaviButtons")) {
        return false;
      }
      if (getParameterShowBrowserNaviButtons() != that.getParameterShowBrowserNaviButtons()) {
        return false;
      }
      if (arguments.containsKey("parameterShowOpenInBrowserButton") != that.arguments.containsKey("parameterShowOpenInBrowserButton")) {
        return false;
      }
      if (getParameterShowOpenInBrowserButton() != that.getParameterShowOpenInBrowserButton()) {
        return false;
      }
      if (arguments.containsKey("parameterCookie") != that.arguments.containsKey("parameterCookie")) {
        return false;
      }
      if (getParameterCookie() != null ? !getParameterCookie().equals(that.getParameterCookie()) : that.getParameterCookie() != null) {
        return false;
      }
      if (arguments.containsKey("parameterTitle") != that.arguments.containsKey("parameterTitle")) {
        return false;
      }
      if (getParameterTitle() != null ? !getParameterTitle().equals(that.getParameterTitle()) : that.getParameterTitle() != null) {
        return false;
      }
      if (arguments.containsKey("showMenu") != that.arguments.containsKey("showMenu")) {
        return false;
      }
      if (getShowMenu() != that.getShowMenu()) {
        return false;
      }
      if (arguments.containsKey("hasBackOnFirstPage") != that.arguments.containsKey("hasBackOnFirstPage")) {
        return false;
      }
      if (getHasBackOnFirstPage() != that.getHasBackOnFirstPage()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Folds the ten getter values in a fixed order, then the action id. Reordering these lines
      // changes the hash values but not whether equal objects hash alike.
      result = 31 * result + (getIsSearch() ? 1 : 0);
      result = 31 * result + (getParamterHtmlUrl() != null ? getParamterHtmlUrl().hashCode() : 0);
      result = 31 * result + (getParamteterHtmlContent() != null ? getParamteterHtmlContent().hashCode() : 0);
      result = 31 * result + (getParameterShowFavoriteMenu() ? 1 : 0);
      result = 31 * result + (getParameterShowBrowserNaviButtons() ? 1 : 0);
      result = 31 * result + (getParameterShowOpenInBrowserButton() ? 1 : 0);
      result = 31 * result + (getParameterCookie() != null ? getParameterCookie().hashCode() : 0);
      result = 31 * result + (getParameterTitle() != null ? getParameterTitle().hashCode() : 0);
      result = 31 * result + (getShowMenu() ? 1 : 0);
      result = 31 * result + (getHasBackOnFirstPage() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Shows defaults in place of unset arguments, so the output cannot tell an unset argument
      // from one set to its default.
      return "ActionHtmlFragmentSelf(actionId=" + getActionId() + "){"
          + "isSearch=" + getIsSearch()
          + ", paramterHtmlUrl=" + getParamterHtmlUrl()
          + ", paramteterHtmlContent=" + getParamteterHtmlContent()
          + ", parameterShowFavoriteMenu=" + getParameterShowFavoriteMenu()
          + ", parameterShowBrowserNaviButtons=" + getParameterShowBrowserNaviButtons()
          + ", parameterShowOpenInBrowserButton=" + getParameterShowOpenInBrowserButton()
          + ", parameterCookie=" + getParameterCookie()
          + ", parameterTitle=" + getParameterTitle()
          + ", showMenu=" + getShowMenu()
          + ", hasBackOnFirstPage=" + getHasBackOnFirstPage()
          + "}";
    }

    @Override
    @IdRes
    public int getActionId() {
      // Resource id of the route the navigation graph defines for this action.
      return R.id.action_htmlFragment_self;
    }
  }
}
