/*
 * Declares the entry point through which SplashActivity's injected fields get filled.
 */
package com.jalverel.helpontour.presentation.splash;

public interface SplashActivity_GeneratedInjector {
  void injectSplashActivity(SplashActivity splashActivity);
}
