/*
 * Holds the login screen's arguments. fromBundle reads them from a Bundle and rejects a Bundle
 * without "deepLinkUrl", and toBundle writes them back. The Builder lets code assemble the same
 * arguments directly. Only the keys that were present or set are kept in the map, and unset values
 * are resolved to defaults by the getters.
 */
package de.alrevik.bsgapp.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class LoginFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private LoginFragmentArgs() {
  }

  /**
   * putAll copies the Builder's entries, so changing the Builder after build() leaves the built
   * args unchanged.
   */
  private LoginFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static LoginFragmentArgs fromBundle(@NonNull Bundle bundle) {
    LoginFragmentArgs __result = new LoginFragmentArgs();
    // The class loader is set on the Bundle before any value is read from it.
    bundle.setClassLoader(LoginFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("isSearch")) {
      boolean isSearch = bundle.getBoolean("isSearch");
      __result.arguments.put("isSearch", isSearch);
    }
    // The key must be present, but its value may be null and is accepted as is.
    if (bundle.containsKey("deepLinkUrl")) {
      String deepLinkUrl;
      deepLinkUrl = bundle.getString("deepLinkUrl");
      __result.arguments.put("deepLinkUrl", deepLinkUrl);
    } else {
      // Thrown when the sender did not include "deepLinkUrl"; HtmlFragmentDirections' login action
      // always includes it.
      throw new IllegalArgumentException("Required argument \"deepLinkUrl\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public boolean getIsSearch() {
    // Reads the default, false, if the Bundle had no "isSearch".
    return arguments.containsKey("isSearch") ? (boolean) arguments.get("isSearch") : false;
  }

  @SuppressWarnings("unchecked")
  public String getDeepLinkUrl() {
    return (String) arguments.get("deepLinkUrl");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Writes back only the keys that fromBundle found, so a round trip keeps "isSearch" absent
    // when it was absent.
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

  @Override
  @SuppressWarnings("RedundantIfStatement")
  public boolean equals(Object object) {
    if (this == object) return true;
    if (object == null || getClass() != object.getClass()) return false;

    LoginFragmentArgs that = (LoginFragmentArgs) object;
    // An unset "isSearch" and an explicit false compare unequal here, while both hash the same.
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
    return true;
  }

  @Override
  public int hashCode() {
    // Same scheme as the action classes, but without an action id.
    int result = 1;
    result = 31 * result + (getIsSearch() ? 1 : 0);
    result = 31 * result + (getDeepLinkUrl() != null ? getDeepLinkUrl().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "LoginFragmentArgs{"
        + "isSearch=" + getIsSearch()
        + ", deepLinkUrl=" + getDeepLinkUrl()
        + "}";
  }

  public static class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(LoginFragmentArgs original) {
      // Copies the entries, so the Builder never changes the original args.
      this.arguments.putAll(original.arguments);
    }

    /**
     * Takes the required argument, so build() always yields args that carry "deepLinkUrl".
     */
    public Builder(String deepLinkUrl) {
      this.arguments.put("deepLinkUrl", deepLinkUrl);
    }

    @NonNull
    public LoginFragmentArgs build() {
      LoginFragmentArgs result = new LoginFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setIsSearch(boolean isSearch) {
      this.arguments.put("isSearch", isSearch);
      return this;
    }

    @NonNull
    public Builder setDeepLinkUrl(String deepLinkUrl) {
      this.arguments.put("deepLinkUrl", deepLinkUrl);
      return this;
    }

    @SuppressWarnings("unchecked")
    public boolean getIsSearch() {
      return arguments.containsKey("isSearch") ? (boolean) arguments.get("isSearch") : false;
    }

    @SuppressWarnings("unchecked")
    public String getDeepLinkUrl() {
      return (String) arguments.get("deepLinkUrl");
    }
  }
}
