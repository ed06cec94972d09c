/*
 * Actions that have no model behind them, such as creating a post.
 */
package com.jalverel.helpontour.Misc.userpolicy

sealed class OtherAction : UserPolicyAction {
    object CreatePost : OtherAction()
}
