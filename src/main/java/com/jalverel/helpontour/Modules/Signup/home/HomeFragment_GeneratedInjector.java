/*
 * Declares the method a Dagger component uses to inject members into a HomeFragment.
 */
package com.jalverel.helpontour.Modules.Signup.home;

public interface HomeFragment_GeneratedInjector {
  void injectHomeFragment(HomeFragment homeFragment);
}
