/*
 * Common root of all the action kinds that UserPolicy checks.
 */
package com.jalverel.helpontour.Misc.userpolicy

sealed interface UserPolicyAction
