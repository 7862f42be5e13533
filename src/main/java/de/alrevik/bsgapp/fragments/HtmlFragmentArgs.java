/*
 * Holds the arguments of an HTML page screen as a map keyed by fixed strings: four strings and six
 * flags. It converts them to and from an Android Bundle. fromBundle and the Builder fill the map,
 * and the getters read it, supplying a default when a key is missing. toBundle writes back only
 * the keys that are present, so which keys are set survives a round trip. equals compares key
 * presence as well as value, while hashCode and toString see only the getter values. An instance's
 * map is not changed after fromBundle or build returns; the Builder derives modified copies.
 */
package de.alrevik.bsgapp.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavArgs;

import java.util.HashMap;

@SuppressWarnings("ALL")
public class HtmlFragmentArgs implements NavArgs {
  /**
   * Values are String (possibly null) or Boolean. Whether a key is present is tracked apart from
   * its value, because toBundle and equals depend on presence.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Used only by fromBundle, which fills the empty map itself before handing the instance out.
   */
  private HtmlFragmentArgs() {
  }

  /**
   * Copies the entries, so setters called on the Builder after build() do not reach this instance.
   */
  private HtmlFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static HtmlFragmentArgs fromBundle(@NonNull Bundle bundle) {
    HtmlFragmentArgs __result = new HtmlFragmentArgs();
    // Sets the class loader before the first read, since a Bundle may unpack its contents on that
    // first access.
    bundle.setClassLoader(HtmlFragmentArgs.class.getClassLoader());
    // Each key is copied only if the bundle holds it; a missing key stays missing here, so the
    // matching getter falls back to its default rather than reading a stored value.
    if (bundle.containsKey("paramterHtmlUrl")) {
      String paramterHtmlUrl;
      // A key that is present but maps to null is stored as a present null. The getter then
      // returns null just as for a missing key, but toBundle still writes the key and equals
      // treats the two cases as different.
      paramterHtmlUrl = bundle.getString("paramterHtmlUrl");
      __result.arguments.put("paramterHtmlUrl", paramterHtmlUrl);
    }
    if (bundle.containsKey("paramteterHtmlContent")) {
      String paramteterHtmlContent;
      paramteterHtmlContent = bundle.getString("paramteterHtmlContent");
      __result.arguments.put("paramteterHtmlContent", paramteterHtmlContent);
    }
    if (bundle.containsKey("parameterShowFavoriteMenu")) {
      boolean parameterShowFavoriteMenu;
      // Bundle.getBoolean yields false when the stored value is not a boolean, so such a value
      // arrives here as an explicit false rather than being skipped.
      parameterShowFavoriteMenu = bundle.getBoolean("parameterShowFavoriteMenu");
      __result.arguments.put("parameterShowFavoriteMenu", parameterShowFavoriteMenu);
    }
    if (bundle.containsKey("parameterShowBrowserNaviButtons")) {
      boolean parameterShowBrowserNaviButtons;
      parameterShowBrowserNaviButtons = bundle.getBoolean("parameterShowBrowserNaviButtons");
      __result.arguments.put("parameterShowBrowserNaviButtons", parameterShowBrowserNaviButtons);
    }
    if (bundle.containsKey("parameterShowOpenInBrowserButton")) {
      boolean parameterShowOpenInBrowserButton;
      parameterShowOpenInBrowserButton = bundle.getBoolean("parameterShowOpenInBrowserButton");
      __result.arguments.put("parameterShowOpenInBrowserButton", parameterShowOpenInBrowserButton);
    }
    // Unlike the three flags above, this flag's getter defaults to true. A bundle without isSearch
    // therefore reads true, while one holding isSearch=false reads false.
    if (bundle.containsKey("isSearch")) {
      boolean isSearch;
      isSearch = bundle.getBoolean("isSearch");
      __result.arguments.put("isSearch", isSearch);
    }
    if (bundle.containsKey("parameterCookie")) {
      String parameterCookie;
      parameterCookie = bundle.getString("parameterCookie");
      __result.arguments.put("parameterCookie", parameterCookie);
    }
    if (bundle.containsKey("parameterTitle")) {
      String parameterTitle;
      parameterTitle = bundle.getString("parameterTitle");
      __result.arguments.put("parameterTitle", parameterTitle);
    }
    // Another flag whose getter defaults to true; an explicit false is the only way to turn it
    // off.
    if (bundle.containsKey("showMenu")) {
      boolean showMenu;
      showMenu = bundle.getBoolean("showMenu");
      __result.arguments.put("showMenu", showMenu);
    }
    if (bundle.containsKey("hasBackOnFirstPage")) {
      boolean hasBackOnFirstPage;
      hasBackOnFirstPage = bundle.getBoolean("hasBackOnFirstPage");
      __result.arguments.put("hasBackOnFirstPage", hasBackOnFirstPage);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getParamterHtmlUrl() {
    // Returns null both when the key is missing and when it was stored as null; only equals and
    // toBundle tell those two cases apart.
    return (String) arguments.get("paramterHtmlUrl");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getParamteterHtmlContent() {
    return (String) arguments.get("paramteterHtmlContent");
  }

  /**
   * An absent key reads the page's default (the nav graph's htmlFragment). The same holds for every
   * boolean getter here.
   */
  @SuppressWarnings("unchecked")
  public boolean getParameterShowFavoriteMenu() {
    // The unboxing cast never meets null, because every stored flag comes from a primitive:
    // Bundle.getBoolean in fromBundle or a boolean parameter of a Builder setter.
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
  public boolean getIsSearch() {
    // Defaults to true when absent; an explicit false, whether from a bundle or
    // setIsSearch(false), is the only way to read false.
    return arguments.containsKey("isSearch") ? (boolean) arguments.get("isSearch") : true;
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getParameterCookie() {
    return (String) arguments.get("parameterCookie");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getParameterTitle() {
    return (String) arguments.get("parameterTitle");
  }

  @SuppressWarnings("unchecked")
  public boolean getShowMenu() {
    // Defaults to true when absent, the same as getIsSearch.
    return arguments.containsKey("showMenu") ? (boolean) arguments.get("showMenu") : true;
  }

  @SuppressWarnings("unchecked")
  public boolean getHasBackOnFirstPage() {
    return arguments.containsKey("hasBackOnFirstPage") ? (boolean) arguments.get("hasBackOnFirstPage") : false;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    // The bundle receives only the keys present in the map. For example, new
    // Builder().setIsSearch(true).build().toBundle() holds exactly one key, and a receiver reading
    // it still applies defaults to the other nine.
    Bundle __result = new Bundle();
    if (arguments.containsKey("paramterHtmlUrl")) {
      String paramterHtmlUrl = (String) arguments.get("paramterHtmlUrl");
      // putString with a null value still creates the key, so a present null survives the trip
      // through fromBundle.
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
    if (arguments.containsKey("isSearch")) {
      boolean isSearch = (boolean) arguments.get("isSearch");
      __result.putBoolean("isSearch", isSearch);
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

  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    // Comparing exact classes means an instance of a subclass never equals an instance of this
    // class.
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    HtmlFragmentArgs that = (HtmlFragmentArgs) object;
    // Presence is checked before value for each key. For example, args with isSearch set to true
    // and args lacking isSearch both read true from getIsSearch, yet they compare unequal here.
    if (arguments.containsKey("paramterHtmlUrl") != that.arguments.containsKey("paramterHtmlUrl")) {
      return false;
    }
    // Null-aware comparison: two nulls match, and a null on only one side does not.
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
    // Both sides hold this key or both lack it by now, because the presence check above passed.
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
    // Both sides hold the key or both lack it here. If both lack it, both getters return the same
    // default, so this compares stored values or nothing.
    if (getIsSearch() != that.getIsSearch()) {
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
    // Reached only when all ten keys agree in both presence and value.
    return true;
  }

  /**
   * Key presence is not hashed, so "absent" and "null" collide. That is allowed because equals is
   * stricter. Each boolean getter is read, so an absent boolean key counts as its default here and
   * in toString.
   */
  @Override
  public int hashCode() {
    // Each step multiplies by 31 and adds one field's hash. With every key absent, the first five
    // terms add 0 and isSearch adds 1, giving 31^6 + 1 = 887503682 after six steps. The next
    // multiplication exceeds int range and wraps, which does no harm since only equal inputs
    // giving equal hashes matters.
    int result = 1;
    result = 31 * result + (getParamterHtmlUrl() != null ? getParamterHtmlUrl().hashCode() : 0);
    result = 31 * result + (getParamteterHtmlContent() != null ? getParamteterHtmlContent().hashCode() : 0);
    result = 31 * result + (getParameterShowFavoriteMenu() ? 1 : 0);
    result = 31 * result + (getParameterShowBrowserNaviButtons() ? 1 : 0);
    result = 31 * result + (getParameterShowOpenInBrowserButton() ? 1 : 0);
    result = 31 * result + (getIsSearch() ? 1 : 0);
    result = 31 * result + (getParameterCookie() != null ? getParameterCookie().hashCode() : 0);
    result = 31 * result + (getParameterTitle() != null ? getParameterTitle().hashCode() : 0);
    result = 31 * result + (getShowMenu() ? 1 : 0);
    result = 31 * result + (getHasBackOnFirstPage() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Missing strings print as "null" and missing flags print their getter default, so this text
    // cannot show which keys are actually present.
    return "HtmlFragmentArgs{"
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

  /**
   * A mutable companion for building or changing argument sets. Each build() call copies the
   * current map, so one builder can produce several independent instances.
   */
  @SuppressWarnings("unused")
  static public class Builder {
    /**
     * Separate from any HtmlFragmentArgs map; it shares entries only through the copies made in
     * the copy constructor and in build().
     */
    private final HashMap arguments = new HashMap();

    /**
     * An empty builder produces args with no keys, where every getter reads its default and
     * toBundle returns an empty bundle.
     */
    public Builder() {
    }

    public Builder(@NonNull HtmlFragmentArgs original) {
      // Copies which keys are present as well as their values, so building right away gives args
      // equal to the original.
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public HtmlFragmentArgs build() {
      // The private constructor copies this map, which keeps the result independent of later
      // setter calls.
      HtmlFragmentArgs result = new HtmlFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setParamterHtmlUrl(@Nullable String paramterHtmlUrl) {
      // Passing null still marks the key present, so the built args write it in toBundle and
      // equals tells it apart from an unset key.
      this.arguments.put("paramterHtmlUrl", paramterHtmlUrl);
      return this;
    }

    @NonNull
    public Builder setParamteterHtmlContent(@Nullable String paramteterHtmlContent) {
      this.arguments.put("paramteterHtmlContent", paramteterHtmlContent);
      return this;
    }

    @NonNull
    public Builder setParameterShowFavoriteMenu(boolean parameterShowFavoriteMenu) {
      // Setting a flag to its default value still makes the key present. Args built that way read
      // the same as untouched ones but are not equal to them.
      this.arguments.put("parameterShowFavoriteMenu", parameterShowFavoriteMenu);
      return this;
    }

    @NonNull
    public Builder setParameterShowBrowserNaviButtons(boolean parameterShowBrowserNaviButtons) {
      this.arguments.put("parameterShowBrowserNaviButtons", parameterShowBrowserNaviButtons);
      return this;
    }

    @NonNull
    public Builder setParameterShowOpenInBrowserButton(boolean parameterShowOpenInBrowserButton) {
      this.arguments.put("parameterShowOpenInBrowserButton", parameterShowOpenInBrowserButton);
      return this;
    }

    @NonNull
    public Builder setIsSearch(boolean isSearch) {
      // setIsSearch(true) matches the default when read, but it adds the key to the bundle
      // produced by toBundle.
      this.arguments.put("isSearch", isSearch);
      return this;
    }

    @NonNull
    public Builder setParameterCookie(@Nullable String parameterCookie) {
      this.arguments.put("parameterCookie", parameterCookie);
      return this;
    }

    @NonNull
    public Builder setParameterTitle(@Nullable String parameterTitle) {
      this.arguments.put("parameterTitle", parameterTitle);
      return this;
    }

    @NonNull
    public Builder setShowMenu(boolean showMenu) {
      this.arguments.put("showMenu", showMenu);
      return this;
    }

    @NonNull
    public Builder setHasBackOnFirstPage(boolean hasBackOnFirstPage) {
      this.arguments.put("hasBackOnFirstPage", hasBackOnFirstPage);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getParamterHtmlUrl() {
      // Reads the builder's current map, so the result reflects every setter called so far,
      // including a null set on purpose.
      return (String) arguments.get("paramterHtmlUrl");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getParamteterHtmlContent() {
      return (String) arguments.get("paramteterHtmlContent");
    }

    /**
     * Same rule as the outer getters: a flag not set on this builder or copied from the original
     * reads its default.
     */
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
    public boolean getIsSearch() {
      // Defaults to true when unset, matching the outer getIsSearch.
      return arguments.containsKey("isSearch") ? (boolean) arguments.get("isSearch") : true;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getParameterCookie() {
      return (String) arguments.get("parameterCookie");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getParameterTitle() {
      return (String) arguments.get("parameterTitle");
    }

    @SuppressWarnings("unchecked")
    public boolean getShowMenu() {
      // Defaults to true when unset, matching the outer getShowMenu.
      return arguments.containsKey("showMenu") ? (boolean) arguments.get("showMenu") : true;
    }

    @SuppressWarnings("unchecked")
    public boolean getHasBackOnFirstPage() {
      // Defaults to false when unset; only setHasBackOnFirstPage(true) or a copied true value
      // makes it read true.
      return arguments.containsKey("hasBackOnFirstPage") ? (boolean) arguments.get("hasBackOnFirstPage") : false;
    }
  }
}
