/*
 * Builds the navigation actions that can leave the login screen. A private constructor leaves only
 * static factories: one creates a fresh ActionLoginFragmentToSinglehtmlFragment, and the other
 * three return the actions built by NavContentframeDirections. The nested action collects optional
 * arguments through chained setters into one map. getArguments then copies only the keys that were
 * actually set into a Bundle for the navigation component. Its getters, equals, hashCode and
 * toString all read that same map, and each getter has a fixed default for a key that was never
 * set.
 */
package de.alrevik.bsgapp.fragments;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import de.alrevik.bsgapp.NavContentframeDirections;
import de.alrevik.bsgapp.R;

import java.util.HashMap;

public class LoginFragmentDirections {
    /**
     * Private so the class is never instantiated; everything is reached through its static
     * methods.
     */
    private LoginFragmentDirections() {
    }

    /**
     * Each call returns a new action with an empty argument map, so settings made on one action
     * never carry over to the next.
     */
    public static ActionLoginFragmentToSinglehtmlFragment actionLoginFragmentToSinglehtmlFragment() {
        return new ActionLoginFragmentToSinglehtmlFragment();
    }

    /**
     * Delegates unchanged to NavContentframeDirections; the two methods below do the same for
     * their actions.
     */
    public static NavContentframeDirections.ActionGlobalHtmlFragment actionGlobalHtmlFragment() {
        return NavContentframeDirections.actionGlobalHtmlFragment();
    }

    public static NavContentframeDirections.ActionGlobalPrivacyFragment actionGlobalPrivacyFragment() {
        return NavContentframeDirections.actionGlobalPrivacyFragment();
    }

    /**
     * The deep link string is handed through as it is, including null.
     */
    public static NavContentframeDirections.ActionGlobalLoginFragment actionGlobalLoginFragment(String deepLinkUrl) {
        return NavContentframeDirections.actionGlobalLoginFragment(deepLinkUrl);
    }

    public static class ActionLoginFragmentToSinglehtmlFragment implements NavDirections {
        /**
         * Raw map from argument name to boxed value. A key is present only after its setter ran,
         * and that presence, not just the value, drives getArguments and equals.
         */
        private final HashMap arguments = new HashMap();

        /**
         * Only the factory method in the outer class creates instances.
         */
        private ActionLoginFragmentToSinglehtmlFragment() {
        }

        /**
         * Setters autobox into the map and return this so calls can be chained; setting the same
         * name twice keeps the last value.
         */
        public ActionLoginFragmentToSinglehtmlFragment setIsSearch(boolean isSearch) {
            this.arguments.put("isSearch", isSearch);
            return this;
        }

        public ActionLoginFragmentToSinglehtmlFragment setHasBackOnFirstPage(boolean hasBackOnFirstPage) {
            this.arguments.put("hasBackOnFirstPage", hasBackOnFirstPage);
            return this;
        }

        /**
         * String setters store the value even when it is null, so the key then counts as set:
         * getArguments puts a null string into the Bundle, and equals tells it apart from an
         * action whose setter was never called.
         */
        public ActionLoginFragmentToSinglehtmlFragment setParamterHtmlUrl(String paramterHtmlUrl) {
            this.arguments.put("paramterHtmlUrl", paramterHtmlUrl);
            return this;
        }

        public ActionLoginFragmentToSinglehtmlFragment setParamteterHtmlContent(String paramteterHtmlContent) {
            this.arguments.put("paramteterHtmlContent", paramteterHtmlContent);
            return this;
        }

        public ActionLoginFragmentToSinglehtmlFragment setParameterShowFavoriteMenu(boolean parameterShowFavoriteMenu) {
            this.arguments.put("parameterShowFavoriteMenu", parameterShowFavoriteMenu);
            return this;
        }

        public ActionLoginFragmentToSinglehtmlFragment setParameterShowBrowserNaviButtons(boolean parameterShowBrowserNaviButtons) {
            this.arguments.put("parameterShowBrowserNaviButtons", parameterShowBrowserNaviButtons);
            return this;
        }

        public ActionLoginFragmentToSinglehtmlFragment setParameterShowOpenInBrowserButton(boolean parameterShowOpenInBrowserButton) {
            this.arguments.put("parameterShowOpenInBrowserButton", parameterShowOpenInBrowserButton);
            return this;
        }

        public ActionLoginFragmentToSinglehtmlFragment setParameterCookie(String parameterCookie) {
            this.arguments.put("parameterCookie", parameterCookie);
            return this;
        }

        public ActionLoginFragmentToSinglehtmlFragment setParameterTitle(String parameterTitle) {
            this.arguments.put("parameterTitle", parameterTitle);
            return this;
        }

        public ActionLoginFragmentToSinglehtmlFragment setShowMenu(boolean showMenu) {
            this.arguments.put("showMenu", showMenu);
            return this;
        }

        @Override
        public int getActionId() {
            // Every instance returns this one id, and it takes part in equals, hashCode and
            // toString.
            return R.id.action_loginFragment_to_singlehtmlFragment;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Bundle getArguments() {
            // Copies only keys that were set, each with the Bundle type that matches its setter;
            // an action on which no setter was called yields an empty Bundle.
            Bundle result = new Bundle();
            if (arguments.containsKey("isSearch")) {
                // The cast unboxes the Boolean stored by the setter; it cannot be null here
                // because the boolean setters only accept primitives.
                result.putBoolean("isSearch", (boolean) arguments.get("isSearch"));
            }
            if (arguments.containsKey("hasBackOnFirstPage")) {
                result.putBoolean("hasBackOnFirstPage", (boolean) arguments.get("hasBackOnFirstPage"));
            }
            if (arguments.containsKey("paramterHtmlUrl")) {
                result.putString("paramterHtmlUrl", (String) arguments.get("paramterHtmlUrl"));
            }
            if (arguments.containsKey("paramteterHtmlContent")) {
                result.putString("paramteterHtmlContent", (String) arguments.get("paramteterHtmlContent"));
            }
            if (arguments.containsKey("parameterShowFavoriteMenu")) {
                result.putBoolean("parameterShowFavoriteMenu", (boolean) arguments.get("parameterShowFavoriteMenu"));
            }
            if (arguments.containsKey("parameterShowBrowserNaviButtons")) {
                result.putBoolean("parameterShowBrowserNaviButtons", (boolean) arguments.get("parameterShowBrowserNaviButtons"));
            }
            if (arguments.containsKey("parameterShowOpenInBrowserButton")) {
                result.putBoolean("parameterShowOpenInBrowserButton", (boolean) arguments.get("parameterShowOpenInBrowserButton"));
            }
            if (arguments.containsKey("parameterCookie")) {
                result.putString("parameterCookie", (String) arguments.get("parameterCookie"));
            }
            if (arguments.containsKey("parameterTitle")) {
                result.putString("parameterTitle", (String) arguments.get("parameterTitle"));
            }
            if (arguments.containsKey("showMenu")) {
                result.putBoolean("showMenu", (boolean) arguments.get("showMenu"));
            }
            return result;
        }

        /**
         * Reads the single page's default, false, when isSearch was never set. The other boolean
         * getters behave the same way, while the String getters return null instead.
         */
        @SuppressWarnings("unchecked")
        public boolean getIsSearch() {
            return arguments.containsKey("isSearch") ? (boolean) arguments.get("isSearch") : false;
        }

        @SuppressWarnings("unchecked")
        public boolean getHasBackOnFirstPage() {
            // Unlike isSearch, an unset hasBackOnFirstPage reads as true.
            return arguments.containsKey("hasBackOnFirstPage") ? (boolean) arguments.get("hasBackOnFirstPage") : true;
        }

        @SuppressWarnings("unchecked")
        public String getParamterHtmlUrl() {
            // Returns null both when the URL was never set and when it was set to null; only the
            // map key tells these two cases apart.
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
        public boolean getShowMenu() {
            // An unset showMenu also reads as true.
            return arguments.containsKey("showMenu") ? (boolean) arguments.get("showMenu") : true;
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }

            ActionLoginFragmentToSinglehtmlFragment that = (ActionLoginFragmentToSinglehtmlFragment) object;

            // Presence is compared before the value, so an action with isSearch set to false is
            // not equal to one that never set it, although both getters return false.
            if (arguments.containsKey("isSearch") != that.arguments.containsKey("isSearch")) {
                return false;
            }
            // The boolean getters used here, and in hashCode and toString, read an unset argument
            // as its default.
            if (getIsSearch() != that.getIsSearch()) {
                return false;
            }
            if (arguments.containsKey("hasBackOnFirstPage") != that.arguments.containsKey("hasBackOnFirstPage")) {
                return false;
            }
            if (getHasBackOnFirstPage() != that.getHasBackOnFirstPage()) {
                return false;
            }
            if (arguments.containsKey("paramterHtmlUrl") != that.arguments.containsKey("paramterHtmlUrl")) {
                return false;
            }
            // Null-safe String comparison: two nulls match, while a null and a non-null value do
            // not.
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
            // Once getClass has matched, both sides return the same id, so this check never fails.
            if (getActionId() != that.getActionId()) {
                return false;
            }

            return true;
        }

        @Override
        public int hashCode() {
            // Uses a 31-multiplier hash over the getter values, so an unset key hashes like its
            // default. Equal actions always hash alike, while actions that differ only in setting
            // a default explicitly share a hash but are not equal. With nothing set, isSearch
            // false gives 31 * 1 + 0 = 31, then hasBackOnFirstPage true gives 31 * 31 + 1 = 962;
            // later steps wrap on int overflow.
            int result = 1;
            result = 31 * result + (getIsSearch() ? 1 : 0);
            result = 31 * result + (getHasBackOnFirstPage() ? 1 : 0);
            result = 31 * result + (getParamterHtmlUrl() != null ? getParamterHtmlUrl().hashCode() : 0);
            result = 31 * result + (getParamteterHtmlContent() != null ? getParamteterHtmlContent().hashCode() : 0);
            result = 31 * result + (getParameterShowFavoriteMenu() ? 1 : 0);
            result = 31 * result + (getParameterShowBrowserNaviButtons() ? 1 : 0);
            result = 31 * result + (getParameterShowOpenInBrowserButton() ? 1 : 0);
            result = 31 * result + (getParameterCookie() != null ? getParameterCookie().hashCode() : 0);
            result = 31 * result + (getParameterTitle() != null ? getParameterTitle().hashCode() : 0);
            result = 31 * result + (getShowMenu() ? 1 : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            // Prints getter values, so an unset key shows as its default and cannot be told apart
            // from one set to that value.
            return "ActionLoginFragmentToSinglehtmlFragment(actionId=" + getActionId() + "){"
                    + "isSearch=" + getIsSearch()
                    + ", hasBackOnFirstPage=" + getHasBackOnFirstPage()
                    + ", paramterHtmlUrl=" + getParamterHtmlUrl()
                    + ", paramteterHtmlContent=" + getParamteterHtmlContent()
                    + ", parameterShowFavoriteMenu=" + getParameterShowFavoriteMenu()
                    + ", parameterShowBrowserNaviButtons=" + getParameterShowBrowserNaviButtons()
                    + ", parameterShowOpenInBrowserButton=" + getParameterShowOpenInBrowserButton()
                    + ", parameterCookie=" + getParameterCookie()
                    + ", parameterTitle=" + getParameterTitle()
                    + ", showMenu=" + getShowMenu()
                    + "}";
        }
    }
}
