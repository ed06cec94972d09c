/*
 * Holds the feed_type argument for the updates tab bar screen in a map keyed "feed_type".
 * fromBundle and toBundle convert to and from a Bundle, each substituting "community_board" when
 * the key is absent, and Builder assembles instances.
 */
package com.jalverel.helpontour.Modules.Updates;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class UpdatesTabbarFragmentArgs implements NavArgs {
  /**
   * Raw map: values are stored as Object and cast back to String on each read.
   */
  private final HashMap arguments = new HashMap();

  private UpdatesTabbarFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private UpdatesTabbarFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static UpdatesTabbarFragmentArgs fromBundle(@NonNull Bundle bundle) {
    UpdatesTabbarFragmentArgs __result = new UpdatesTabbarFragmentArgs();
    bundle.setClassLoader(UpdatesTabbarFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("feed_type")) {
      String feedType;
      feedType = bundle.getString("feed_type");
      // A key that is present but mapped to null is rejected; only a missing key falls back to
      // "community_board".
      if (feedType == null) {
        throw new IllegalArgumentException("Argument \"feed_type\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("feed_type", feedType);
    } else {
      __result.arguments.put("feed_type", "community_board");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getFeedType() {
    // Returns null for an instance built by the no-argument Builder without setFeedType, because
    // build() copies an empty map and inserts no default.
    return (String) arguments.get("feed_type");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // For such an instance "community_board" is written here, so a round trip through fromBundle
    // yields the default.
    if (arguments.containsKey("feed_type")) {
      String feedType = (String) arguments.get("feed_type");
      __result.putString("feed_type", feedType);
    } else {
      __result.putString("feed_type", "community_board");
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    UpdatesTabbarFragmentArgs that = (UpdatesTabbarFragmentArgs) object;
    // Key presence is compared first, so an instance without feed_type never equals one that has a
    // value.
    if (arguments.containsKey("feed_type") != that.arguments.containsKey("feed_type")) {
      return false;
    }
    return getFeedType() != null ? getFeedType().equals(that.getFeedType()) : that.getFeedType() == null;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Only feed_type contributes, matching equals: an instance holding "community_board" hashes to
    // 31 + "community_board".hashCode().
    result = 31 * result + (getFeedType() != null ? getFeedType().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "UpdatesTabbarFragmentArgs{"
        + "feedType=" + getFeedType()
        + "}";
  }

  public static class Builder {
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    public Builder(@NonNull UpdatesTabbarFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public UpdatesTabbarFragmentArgs build() {
      // The constructor copies the map again, so setting values on this builder after build()
      // leaves earlier results unchanged.
      UpdatesTabbarFragmentArgs result = new UpdatesTabbarFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setFeedType(@NonNull String feedType) {
      if (feedType == null) {
        throw new IllegalArgumentException("Argument \"feed_type\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("feed_type", feedType);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getFeedType() {
      return (String) arguments.get("feed_type");
    }
  }
}
