/*
 * Declares the method a Dagger component uses to inject members into a TourTabbarFragment.
 */
package com.jalverel.helpontour.Modules.tour;

public interface TourTabbarFragment_GeneratedInjector {
  void injectTourTabbarFragment(TourTabbarFragment tourTabbarFragment);
}
