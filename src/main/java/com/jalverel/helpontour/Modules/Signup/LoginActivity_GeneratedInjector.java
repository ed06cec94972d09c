/*
 * Declares the method a Dagger component uses to inject members into a LoginActivity.
 */
package com.jalverel.helpontour.Modules.Signup;

public interface LoginActivity_GeneratedInjector {
  void injectLoginActivity(LoginActivity loginActivity);
}
