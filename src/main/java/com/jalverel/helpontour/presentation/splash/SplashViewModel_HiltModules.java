/*
 * Registers SplashViewModel for ViewModel lookup. BindsModule adds the instance to a String-keyed
 * map of ViewModel under its fully qualified class name, and KeyModule adds the same name to a set
 * of Strings. Both strings must match exactly for the lookup key to find the entry.
 */
package com.jalverel.helpontour.presentation.splash;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SplashViewModel_HiltModules {
  private SplashViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.jalverel.helpontour.presentation.splash.SplashViewModel")
    public abstract ViewModel binds(SplashViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Must equal the StringKey on BindsModule.binds exactly.
      return "com.jalverel.helpontour.presentation.splash.SplashViewModel";
    }
  }
}
