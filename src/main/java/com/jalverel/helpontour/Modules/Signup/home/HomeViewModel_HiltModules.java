/*
 * Registers HomeViewModel with Hilt: BindsModule adds it to a map of ViewModel keyed by its class
 * name, and KeyModule adds that same name to a set of strings.
 */
package com.jalverel.helpontour.Modules.Signup.home;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class HomeViewModel_HiltModules {
  private HomeViewModel_HiltModules() { }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() { }

    @Binds
    @IntoMap
    @StringKey("com.jalverel.helpontour.Modules.Signup.home.HomeViewModel")
    public abstract ViewModel binds(HomeViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() { }

    @Provides
    @IntoSet
    public static String provide() {
      // Must stay identical to the StringKey on binds, or the set entry will not match any key in
      // the view-model map.
      return "com.jalverel.helpontour.Modules.Signup.home.HomeViewModel";
    }
  }
}
