/*
 * Builds navigation requests for three global actions, each a NavDirections object that carries a
 * fixed action id and a map of named arguments. A static factory creates each object, chained
 * setters fill its map, and getArguments copies only the keys that were set into a new Bundle for
 * the navigation library. Getters return the stored value or a hard-coded default. The equals,
 * hashCode and toString methods are built on those getters, so an unset boolean acts like its
 * default everywhere except in equals, which also compares whether each key was set.
 */
package de.alrevik.bsgapp;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import java.util.HashMap;

/**
 * Directions for the global actions of the content frame navigation graph.
 */
public class NavContentframeDirections {
  /**
   * Everything in the class is static or nested, so no instance of the outer class is ever needed.
   */
  private NavContentframeDirections() {
  }

  /**
   * Returns a new object with an empty map, so every getter starts at its default; here isSearch
   * reads true, unlike the login and privacy actions where it reads false.
   */
  public static ActionGlobalHtmlFragment actionGlobalHtmlFragment() {
    return new ActionGlobalHtmlFragment();
  }

  /**
   * Returns a new object with an empty map; all ten arguments stay unset until their setters run.
   */
  public static ActionGlobalPrivacyFragment actionGlobalPrivacyFragment() {
    return new ActionGlobalPrivacyFragment();
  }

  /**
   * The only factory that takes a value: deepLinkUrl is stored at once, even when null, so that
   * key is present in every login object.
   */
  public static ActionGlobalLoginFragment actionGlobalLoginFragment(String deepLinkUrl) {
    return new ActionGlobalLoginFragment(deepLinkUrl);
  }

  /**
   * Login action with two arguments, deepLinkUrl (always set) and isSearch (optional).
   */
  public static class ActionGlobalLoginFragment implements NavDirections {
    /**
     * Keys are argument names, values are boxed Boolean or String; the map is raw, so the casts in
     * the getters hold only because each setter stores its own type under its key. A key counts as
     * set once put, even with a null value.
     */
    private final HashMap arguments = new HashMap();

    private ActionGlobalLoginFragment(String deepLinkUrl) {
      arguments.put("deepLinkUrl", deepLinkUrl);

    }

    /**
     * Overwrites any earlier value and marks the key as set, which makes equals treat this object
     * as different from one that never called it, even when the value is the default false.
     */
    public ActionGlobalLoginFragment setIsSearch(boolean isSearch) {
      arguments.put("isSearch", isSearch);

      return this;
    }

    /**
     * Replaces the value the constructor stored; passing null keeps the key present with a null
     * value rather than removing it.
     */
    public ActionGlobalLoginFragment setDeepLinkUrl(String deepLinkUrl) {
      arguments.put("deepLinkUrl", deepLinkUrl);

      return this;
    }

    /**
     * Fixed per class; equals and hashCode both fold it in.
     */
    @Override
    public int getActionId() {
      return R.id.action_global_loginFragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // Copies a key only when it is present in the map, so unset arguments are absent from the
      // Bundle instead of written as defaults. Example: actionGlobalLoginFragment(null) with no
      // other calls yields a Bundle with exactly one entry, deepLinkUrl mapped to null.
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("isSearch")) {
        // The cast unboxes the stored Boolean; it never meets null because setIsSearch takes a
        // primitive.
        boolean isSearch = (boolean) arguments.get("isSearch");
        __outBundle.putBoolean("isSearch", isSearch);
      }
      if (arguments.containsKey("deepLinkUrl")) {
        String deepLinkUrl = (String) arguments.get("deepLinkUrl");
        __outBundle.putString("deepLinkUrl", deepLinkUrl);
      }
      return __outBundle;
    }

    /**
     * Until setIsSearch has been called, this reads the login screen's default, false.
     */
    @SuppressWarnings("unchecked")
    public boolean getIsSearch() {
      return arguments.containsKey("isSearch") ? (boolean) arguments.get("isSearch") : false;
    }

    /**
     * No default applies: returns the stored string, or null both when it was set to null and when
     * the key is missing.
     */
    @SuppressWarnings("unchecked")
    public String getDeepLinkUrl() {
      return (String) arguments.get("deepLinkUrl");
    }

    @Override
    public boolean equals(Object object) {
      // Checks run cheapest first: identity, then exact class, then each argument, returning false
      // at the first mismatch.
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionGlobalLoginFragment that = (ActionGlobalLoginFragment) object;
      // Presence is compared before value, because getIsSearch hides an unset key behind false.
      // Example: one object after setIsSearch(false) and another that never called it both read
      // false, yet this check returns false.
      if (arguments.containsKey("isSearch") != that.arguments.containsKey("isSearch")) {
        return false;
      }
      if (getIsSearch() != that.getIsSearch()) {
        return false;
      }
      if (arguments.containsKey("deepLinkUrl") != that.arguments.containsKey("deepLinkUrl")) {
        return false;
      }
      // Null-aware comparison: two nulls match, while null against any string does not.
      if (getDeepLinkUrl() != null ? !getDeepLinkUrl().equals(that.getDeepLinkUrl()) : that.getDeepLinkUrl() != null) {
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
      // An unset isSearch counts as its default. Example with isSearch true and
      // deepLinkUrl null: 1 gives 31*1+1 = 32, then 31*32+0 = 992, then 31*992 + actionId.
      // Overflow wraps silently, which is harmless for a hash.
      result = 31 * result + (getIsSearch() ? 1 : 0);
      // A null string adds 0, the same as an empty step, so hashing needs no null check beyond
      // this.
      result = 31 * result + (getDeepLinkUrl() != null ? getDeepLinkUrl().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    /**
     * Calls getIsSearch, so it shows the default while isSearch is unset.
     */
    @Override
    public String toString() {
      return "ActionGlobalLoginFragment(actionId=" + getActionId() + "){"
          + "isSearch=" + getIsSearch()
          + ", deepLinkUrl=" + getDeepLinkUrl()
          + "}";
    }
  }

  /**
   * Privacy action with ten optional arguments, none of them set at creation.
   */
  public static class ActionGlobalPrivacyFragment implements NavDirections {
    /**
     * Same map rules as the login action: key presence marks a set argument, values are boxed
     * Boolean or String.
     */
    private final HashMap arguments = new HashMap();

    private ActionGlobalPrivacyFragment() {
    }

    /**
     * Marks isSearch as set; afterwards equals differs from an untouched object even if false, the
     * default, is passed.
     */
    public ActionGlobalPrivacyFragment setIsSearch(boolean isSearch) {
      arguments.put("isSearch", isSearch);

      return this;
    }

    /**
     * showMenu defaults to true, so setShowMenu(true) changes equals but not getShowMenu, hashCode
     * or toString.
     */
    public ActionGlobalPrivacyFragment setShowMenu(boolean showMenu) {
      arguments.put("showMenu", showMenu);

      return this;
    }

    /**
     * Stores under the key spelled exactly as in the method name; getArguments writes the same
     * spelling, so a reader of the Bundle must use it too.
     */
    public ActionGlobalPrivacyFragment setParamterHtmlUrl(String paramterHtmlUrl) {
      arguments.put("paramterHtmlUrl", paramterHtmlUrl);

      return this;
    }

    /**
     * Same rule: the key is spelled as in the method name, and that spelling reaches the Bundle
     * unchanged.
     */
    public ActionGlobalPrivacyFragment setParamteterHtmlContent(String paramteterHtmlContent) {
      arguments.put("paramteterHtmlContent", paramteterHtmlContent);

      return this;
    }

    public ActionGlobalPrivacyFragment setParameterShowFavoriteMenu(
        boolean parameterShowFavoriteMenu) {
      arguments.put("parameterShowFavoriteMenu", parameterShowFavoriteMenu);

      return this;
    }

    public ActionGlobalPrivacyFragment setParameterShowBrowserNaviButtons(
        boolean parameterShowBrowserNaviButtons) {
      arguments.put("parameterShowBrowserNaviButtons", parameterShowBrowserNaviButtons);

      return this;
    }

    public ActionGlobalPrivacyFragment setParameterShowOpenInBrowserButton(
        boolean parameterShowOpenInBrowserButton) {
      arguments.put("parameterShowOpenInBrowserButton", parameterShowOpenInBrowserButton);

      return this;
    }

    /**
     * A null cookie still marks the key as set and reaches the Bundle as a null string entry.
     */
    public ActionGlobalPrivacyFragment setParameterCookie(String parameterCookie) {
      arguments.put("parameterCookie", parameterCookie);

      return this;
    }

    public ActionGlobalPrivacyFragment setParameterTitle(String parameterTitle) {
      arguments.put("parameterTitle", parameterTitle);

      return this;
    }

    /**
     * Marks hasBackOnFirstPage as set; like the other boolean setters it makes the key visible in
     * equals and getArguments.
     */
    public ActionGlobalPrivacyFragment setHasBackOnFirstPage(boolean hasBackOnFirstPage) {
      arguments.put("hasBackOnFirstPage", hasBackOnFirstPage);

      return this;
    }

    @Override
    public int getActionId() {
      return R.id.action_global_privacyFragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // Writes keys in declaration order and only those present. Example:
      // setShowMenu(false).setParameterTitle("x") on a fresh object gives a Bundle with exactly
      // two entries, showMenu false and parameterTitle "x"; isSearch and the other eight keys are
      // absent.
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("isSearch")) {
        boolean isSearch = (boolean) arguments.get("isSearch");
        __outBundle.putBoolean("isSearch", isSearch);
      }
      if (arguments.containsKey("showMenu")) {
        boolean showMenu = (boolean) arguments.get("showMenu");
        __outBundle.putBoolean("showMenu", showMenu);
      }
      if (arguments.containsKey("paramterHtmlUrl")) {
        String paramterHtmlUrl = (String) arguments.get("paramterHtmlUrl");
        __outBundle.putString("paramterHtmlUrl", paramterHtmlUrl);
      }
      if (arguments.containsKey("paramteterHtmlContent")) {
        String paramteterHtmlContent = (String) arguments.get("paramteterHtmlContent");
        __outBundle.putString("paramteterHtmlContent", paramteterHtmlContent);
      }
      if (arguments.containsKey("parameterShowFavoriteMenu")) {
        boolean parameterShowFavoriteMenu = (boolean) arguments.get("parameterShowFavoriteMenu");
        __outBundle.putBoolean("parameterShowFavoriteMenu", parameterShowFavoriteMenu);
      }
      if (arguments.containsKey("parameterShowBrowserNaviButtons")) {
        boolean parameterShowBrowserNaviButtons = (boolean) arguments.get("parameterShowBrowserNaviButtons");
        __outBundle.putBoolean("parameterShowBrowserNaviButtons", parameterShowBrowserNaviButtons);
      }
      if (arguments.containsKey("parameterShowOpenInBrowserButton")) {
        boolean parameterShowOpenInBrowserButton = (boolean) arguments.get("parameterShowOpenInBrowserButton");
        __outBundle.putBoolean("parameterShowOpenInBrowserButton", parameterShowOpenInBrowserButton);
      }
      if (arguments.containsKey("parameterCookie")) {
        String parameterCookie = (String) arguments.get("parameterCookie");
        __outBundle.putString("parameterCookie", parameterCookie);
      }
      if (arguments.containsKey("parameterTitle")) {
        String parameterTitle = (String) arguments.get("parameterTitle");
        __outBundle.putString("parameterTitle", parameterTitle);
      }
      if (arguments.containsKey("hasBackOnFirstPage")) {
        boolean hasBackOnFirstPage = (boolean) arguments.get("hasBackOnFirstPage");
        __outBundle.putBoolean("hasBackOnFirstPage", hasBackOnFirstPage);
      }
      return __outBundle;
    }

    /**
     * Every boolean getter in this class reads the destination's default until its setter has
     * run.
     */
    @SuppressWarnings("unchecked")
    public boolean getIsSearch() {
      return arguments.containsKey("isSearch") ? (boolean) arguments.get("isSearch") : false;
    }

    /**
     * The only boolean in this class whose default is true, so a fresh object reports
     * showMenu=true while all other booleans read false.
     */
    @SuppressWarnings("unchecked")
    public boolean getShowMenu() {
      return arguments.containsKey("showMenu") ? (boolean) arguments.get("showMenu") : true;
    }

    /**
     * Returns null when the key is missing or was set to null; the two cases look the same here
     * and differ only in equals and getArguments.
     */
    @SuppressWarnings("unchecked")
    public String getParamterHtmlUrl() {
      return (String) arguments.get("paramterHtmlUrl");
    }

    @SuppressWarnings("unchecked")
    public String getParamteterHtmlContent() {
      return (String) arguments.get("paramteterHtmlContent");
    }

    @SuppressWarnings("unchecked")
    public boolean getParameterShowFavoriteMenu() {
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
    public boolean getHasBackOnFirstPage() {
      return arguments.containsKey("hasBackOnFirstPage") ? (boolean) arguments.get("hasBackOnFirstPage") : false;
    }

    @Override
    public boolean equals(Object object) {
      // Walks the ten arguments in declaration order; for each it compares presence first, then
      // the value through its getter, and returns false at the first mismatch.
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionGlobalPrivacyFragment that = (ActionGlobalPrivacyFragment) object;
      if (arguments.containsKey("isSearch") != that.arguments.containsKey("isSearch")) {
        return false;
      }
      // For booleans the presence check just above must come first, since the getter reports the
      // default for an unset key.
      if (getIsSearch() != that.getIsSearch()) {
        return false;
      }
      if (arguments.containsKey("showMenu") != that.arguments.containsKey("showMenu")) {
        return false;
      }
      if (getShowMenu() != that.getShowMenu()) {
        return false;
      }
      if (arguments.containsKey("paramterHtmlUrl") != that.arguments.containsKey("paramterHtmlUrl")) {
        return false;
      }
      // Strings are compared null-aware: both null match, one null does not.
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

    /**
     * Hashes all ten values in declaration order with the multiplier 31, then the action id. An
     * unset boolean counts as its default.
     */
    @Override
    public int hashCode() {
      int result = 1;
      // Example for a fresh object: 1 becomes 31*1+0 = 31 for isSearch false, then 31*31+1 = 962
      // for the default showMenu true, then 29822 and 924482 for the two null strings; later steps
      // pass the int range and wrap.
      result = 31 * result + (getIsSearch() ? 1 : 0);
      result = 31 * result + (getShowMenu() ? 1 : 0);
      result = 31 * result + (getParamterHtmlUrl() != null ? getParamterHtmlUrl().hashCode() : 0);
      result = 31 * result + (getParamteterHtmlContent() != null ? getParamteterHtmlContent().hashCode() : 0);
      result = 31 * result + (getParameterShowFavoriteMenu() ? 1 : 0);
      result = 31 * result + (getParameterShowBrowserNaviButtons() ? 1 : 0);
      result = 31 * result + (getParameterShowOpenInBrowserButton() ? 1 : 0);
      result = 31 * result + (getParameterCookie() != null ? getParameterCookie().hashCode() : 0);
      result = 31 * result + (getParameterTitle() != null ? getParameterTitle().hashCode() : 0);
      result = 31 * result + (getHasBackOnFirstPage() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Unset strings print as null, the same as strings set to null, so the output cannot tell
      // those two cases apart.
      return "ActionGlobalPrivacyFragment(actionId=" + getActionId() + "){"
          + "isSearch=" + getIsSearch()
          + ", showMenu=" + getShowMenu()
          + ", paramterHtmlUrl=" + getParamterHtmlUrl()
          + ", paramteterHtmlContent=" + getParamteterHtmlContent()
          + ", parameterShowFavoriteMenu=" + getParameterShowFavoriteMenu()
          + ", parameterShowBrowserNaviButtons=" + getParameterShowBrowserNaviButtons()
          + ", parameterShowOpenInBrowserButton=" + getParameterShowOpenInBrowserButton()
          + ", parameterCookie=" + getParameterCookie()
          + ", parameterTitle=" + getParameterTitle()
          + ", hasBackOnFirstPage=" + getHasBackOnFirstPage()
          + "}";
    }
  }

  /**
   * HTML action with the same ten optional arguments as the privacy action, declared in a
   * different order and with isSearch defaulting to true.
   */
  public static class ActionGlobalHtmlFragment implements NavDirections {
    /**
     * Same map rules as the other actions: a put key is set, even with a null value.
     */
    private final HashMap arguments = new HashMap();

    private ActionGlobalHtmlFragment() {
    }

    /**
     * Writes the same key spelling as the privacy action, so both destinations receive this value
     * under one name.
     */
    public ActionGlobalHtmlFragment setParamterHtmlUrl(String paramterHtmlUrl) {
      arguments.put("paramterHtmlUrl", paramterHtmlUrl);

      return this;
    }

    public ActionGlobalHtmlFragment setParamteterHtmlContent(String paramteterHtmlContent) {
      arguments.put("paramteterHtmlContent", paramteterHtmlContent);

      return this;
    }

    public ActionGlobalHtmlFragment setParameterShowFavoriteMenu(boolean parameterShowFavoriteMenu) {
      arguments.put("parameterShowFavoriteMenu", parameterShowFavoriteMenu);

      return this;
    }

    public ActionGlobalHtmlFragment setParameterShowBrowserNaviButtons(
        boolean parameterShowBrowserNaviButtons) {
      arguments.put("parameterShowBrowserNaviButtons", parameterShowBrowserNaviButtons);

      return this;
    }

    public ActionGlobalHtmlFragment setParameterShowOpenInBrowserButton(
        boolean parameterShowOpenInBrowserButton) {
      arguments.put("parameterShowOpenInBrowserButton", parameterShowOpenInBrowserButton);

      return this;
    }

    /**
     * Because isSearch defaults to true here, setIsSearch(true) changes only equals and
     * getArguments; getIsSearch, hashCode and toString read the same as before.
     */
    public ActionGlobalHtmlFragment setIsSearch(boolean isSearch) {
      arguments.put("isSearch", isSearch);

      return this;
    }

    /**
     * A null cookie is stored as a present key and reaches the Bundle as a null string entry.
     */
    public ActionGlobalHtmlFragment setParameterCookie(String parameterCookie) {
      arguments.put("parameterCookie", parameterCookie);

      return this;
    }

    public ActionGlobalHtmlFragment setParameterTitle(String parameterTitle) {
      arguments.put("parameterTitle", parameterTitle);

      return this;
    }

    /**
     * showMenu defaults to true, as in the privacy action, so only setShowMenu(false) changes what
     * the getter reads.
     */
    public ActionGlobalHtmlFragment setShowMenu(boolean showMenu) {
      arguments.put("showMenu", showMenu);

      return this;
    }

    public ActionGlobalHtmlFragment setHasBackOnFirstPage(boolean hasBackOnFirstPage) {
      arguments.put("hasBackOnFirstPage", hasBackOnFirstPage);

      return this;
    }

    /**
     * Fixed per class; it differs from the other two actions' ids and is folded into equals and
     * hashCode.
     */
    @Override
    public int getActionId() {
      return R.id.action_global_htmlFragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // Writes only keys present in the map, following this class's declaration order; a Bundle is
      // looked up by key, so that order does not affect the receiver.
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("paramterHtmlUrl")) {
        String paramterHtmlUrl = (String) arguments.get("paramterHtmlUrl");
        __outBundle.putString("paramterHtmlUrl", paramterHtmlUrl);
      }
      if (arguments.containsKey("paramteterHtmlContent")) {
        String paramteterHtmlContent = (String) arguments.get("paramteterHtmlContent");
        __outBundle.putString("paramteterHtmlContent", paramteterHtmlContent);
      }
      if (arguments.containsKey("parameterShowFavoriteMenu")) {
        boolean parameterShowFavoriteMenu = (boolean) arguments.get("parameterShowFavoriteMenu");
        __outBundle.putBoolean("parameterShowFavoriteMenu", parameterShowFavoriteMenu);
      }
      if (arguments.containsKey("parameterShowBrowserNaviButtons")) {
        boolean parameterShowBrowserNaviButtons = (boolean) arguments.get("parameterShowBrowserNaviButtons");
        __outBundle.putBoolean("parameterShowBrowserNaviButtons", parameterShowBrowserNaviButtons);
      }
      if (arguments.containsKey("parameterShowOpenInBrowserButton")) {
        boolean parameterShowOpenInBrowserButton = (boolean) arguments.get("parameterShowOpenInBrowserButton");
        __outBundle.putBoolean("parameterShowOpenInBrowserButton", parameterShowOpenInBrowserButton);
      }
      if (arguments.containsKey("isSearch")) {
        boolean isSearch = (boolean) arguments.get("isSearch");
        __outBundle.putBoolean("isSearch", isSearch);
      }
      if (arguments.containsKey("parameterCookie")) {
        String parameterCookie = (String) arguments.get("parameterCookie");
        __outBundle.putString("parameterCookie", parameterCookie);
      }
      if (arguments.containsKey("parameterTitle")) {
        String parameterTitle = (String) arguments.get("parameterTitle");
        __outBundle.putString("parameterTitle", parameterTitle);
      }
      if (arguments.containsKey("showMenu")) {
        boolean showMenu = (boolean) arguments.get("showMenu");
        __outBundle.putBoolean("showMenu", showMenu);
      }
      if (arguments.containsKey("hasBackOnFirstPage")) {
        boolean hasBackOnFirstPage = (boolean) arguments.get("hasBackOnFirstPage");
        __outBundle.putBoolean("hasBackOnFirstPage", hasBackOnFirstPage);
      }
      return __outBundle;
    }

    @SuppressWarnings("unchecked")
    public String getParamterHtmlUrl() {
      return (String) arguments.get("paramterHtmlUrl");
    }

    @SuppressWarnings("unchecked")
    public String getParamteterHtmlContent() {
      return (String) arguments.get("paramteterHtmlContent");
    }

    @SuppressWarnings("unchecked")
    public boolean getParameterShowFavoriteMenu() {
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

    /**
     * Defaults to true, unlike the login and privacy actions where isSearch defaults to false;
     * code that swaps one action for another cannot assume a shared default.
     */
    @SuppressWarnings("unchecked")
    public boolean getIsSearch() {
      return arguments.containsKey("isSearch") ? (boolean) arguments.get("isSearch") : true;
    }

    @SuppressWarnings("unchecked")
    public String getParameterCookie() {
      return (String) arguments.get("parameterCookie");
    }

    @SuppressWarnings("unchecked")
    public String getParameterTitle() {
      return (String) arguments.get("parameterTitle");
    }

    /**
     * Defaults to true when unset, matching the privacy action's default for the same key.
     */
    @SuppressWarnings("unchecked")
    public boolean getShowMenu() {
      return arguments.containsKey("showMenu") ? (boolean) arguments.get("showMenu") : true;
    }

    @SuppressWarnings("unchecked")
    public boolean getHasBackOnFirstPage() {
      return arguments.containsKey("hasBackOnFirstPage") ? (boolean) arguments.get("hasBackOnFirstPage") : false;
    }

    @Override
    public boolean equals(Object object) {
      // Compares the ten arguments in this class's declaration order, each by presence first and
      // then by value, stopping at the first mismatch.
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionGlobalHtmlFragment that = (ActionGlobalHtmlFragment) object;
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
      if (arguments.containsKey("isSearch") != that.arguments.containsKey("isSearch")) {
        return false;
      }
      // Example: a fresh object and one after setIsSearch(true) both read true here, yet the
      // presence check just above has already returned false.
      if (getIsSearch() != that.getIsSearch()) {
        return false;
      }
      if (arguments.containsKey("parameterCookie") != that.arguments.containsKey("parameterCookie")) {
        return false;
      }
      // Null-aware: two null cookies match, while a null and a non-null cookie do not.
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
      // Fields are folded in this class's declaration order, so identical values in a privacy and
      // an HTML object hash differently even before their different action ids are added.
      result = 31 * result + (getParamterHtmlUrl() != null ? getParamterHtmlUrl().hashCode() : 0);
      result = 31 * result + (getParamteterHtmlContent() != null ? getParamteterHtmlContent().hashCode() : 0);
      result = 31 * result + (getParameterShowFavoriteMenu() ? 1 : 0);
      result = 31 * result + (getParameterShowBrowserNaviButtons() ? 1 : 0);
      result = 31 * result + (getParameterShowOpenInBrowserButton() ? 1 : 0);
      result = 31 * result + (getIsSearch() ? 1 : 0);
      result = 31 * result + (getParameterCookie() != null ? getParameterCookie().hashCode() : 0);
      result = 31 * result + (getParameterTitle() != null ? getParameterTitle().hashCode() : 0);
      // The default true for an unset showMenu contributes 1, the same as an explicit true.
      result = 31 * result + (getShowMenu() ? 1 : 0);
      result = 31 * result + (getHasBackOnFirstPage() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    /**
     * An unset boolean argument shows its default.
     */
    @Override
    public String toString() {
      // Unset strings print as null, the same as strings set to null.
      return "ActionGlobalHtmlFragment(actionId=" + getActionId() + "){"
          + "paramterHtmlUrl=" + getParamterHtmlUrl()
          + ", paramteterHtmlContent=" + getParamteterHtmlContent()
          + ", parameterShowFavoriteMenu=" + getParameterShowFavoriteMenu()
          + ", parameterShowBrowserNaviButtons=" + getParameterShowBrowserNaviButtons()
          + ", parameterShowOpenInBrowserButton=" + getParameterShowOpenInBrowserButton()
          + ", isSearch=" + getIsSearch()
          + ", parameterCookie=" + getParameterCookie()
          + ", parameterTitle=" + getParameterTitle()
          + ", showMenu=" + getShowMenu()
          + ", hasBackOnFirstPage=" + getHasBackOnFirstPage()
          + "}";
    }
  }
}
