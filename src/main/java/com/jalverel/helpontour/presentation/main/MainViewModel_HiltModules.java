/*
 * Registers MainViewModel for ViewModel lookup. BindsModule puts the instance into a String-keyed
 * map of ViewModel under its fully qualified class name, and KeyModule adds that same name to a
 * set of Strings. The two strings must stay identical for the key to match the map entry.
 */
package com.jalverel.helpontour.presentation.main;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class MainViewModel_HiltModules {
  private MainViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.jalverel.helpontour.presentation.main.MainViewModel")
    public abstract ViewModel binds(MainViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Must equal the StringKey on BindsModule.binds, character for character.
      return "com.jalverel.helpontour.presentation.main.MainViewModel";
    }
  }
}
