/*
 * Declares the entry point through which MainActivity's injected fields get filled.
 */
package com.jalverel.helpontour.presentation.main;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
