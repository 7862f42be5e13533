/*
 * Supplies the main menu's self action as an id-only ActionOnlyNavDirections, reachable only
 * through its static factory.
 */
package de.alrevik.bsgapp.fragments;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import de.alrevik.bsgapp.R;

public class MainMenuFragmentDirections {
  private MainMenuFragmentDirections() {}

  public static NavDirections actionMainMenuFragmentSelf() {
    return new ActionOnlyNavDirections(R.id.action_mainMenuFragment_self);
  }
}
