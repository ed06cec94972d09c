package com.jalverel.helpontour;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

/** The global actions of res/xml/nav_graph.xml, as Safe-Args writes them. */
public class NavGraphDirections {
  private NavGraphDirections() {
  }

  /**
   * A global action, so it reaches the profile destination from any screen of the graph; it takes
   * no arguments.
   */
  @NonNull
  public static NavDirections actionGlobalProfileDest() {
    return new ActionOnlyNavDirections(R.id.action_global_profile_dest);
  }
}
