/*
 * Hosts a stack of child screens inside one container and keeps a shared toolbar in step with
 * whichever child is showing. A push goes through a fragment transaction, which waits until the
 * host is attached; the child's resume callback then sets the current child, and that change
 * re-reads the child's toolbar settings. Each child owns a configuration object that reports later
 * property changes through callbacks, which the host rewires from the old child to the new one on
 * every switch.
 */
package com.jalverel.helpontour.Modules.navigation

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.jalverel.helpontour.ArtistConfig
import com.jalverel.helpontour.Components.toolbar.HelpOnTourToolbar
import com.jalverel.helpontour.Components.toolbar.HelpOnTourToolbarConfig
import com.jalverel.helpontour.Components.toolbar.ToolbarIconState
import com.jalverel.helpontour.Components.toolbar.ToolbarIconType
import com.jalverel.helpontour.R
import com.jalverel.helpontour.databinding.FragmentNavigationBinding
import com.jalverel.helpontour.primaryBackgroundColor
import com.jalverel.helpontour.modules.navigation.ToolbarConfiguration
import java.lang.ref.WeakReference
import java.util.UUID
import kotlin.properties.Delegates
import org.jetbrains.anko.backgroundColor

class ToolbarNavigation {
    /**
     * Child screens are placed with the host's own fragmentManager, so back-stack entries and
     * pop() act on the same manager that holds this fragment.
     */
    class NavigationFragment : Fragment() {
        private var isAttached = false
        /**
         * Holds one deferred replacement; a second call made before attachment overwrites the
         * first, so only the latest is run.
         */
        private var onAttach: (() -> Unit)? = null
        private lateinit var binding: FragmentNavigationBinding
        private val toolbar: HelpOnTourToolbar get() = binding.toolbar

        var rootFragment: NavigationChildFragment? = null
            private set

        /**
         * Changed only when a child resumes, so popping back to an earlier child updates the
         * toolbar too; every assignment runs currentFragmentChanged with the previous and new
         * values.
         */
        var currentChildFragment: NavigationChildFragment? by Delegates.observable(null) { property, oldValue, newValue ->
            currentFragmentChanged(oldValue, newValue)
        }
            private set

        override fun onAttach(context: Context) {
            super.onAttach(context)

            // The flag is set before the pending block runs so the retried replaceContentFragment
            // goes ahead instead of deferring itself again; clearing it afterwards stops the block
            // from running on a later attach.
            isAttached = true
            onAttach?.invoke()
            onAttach = null
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            binding = FragmentNavigationBinding.inflate(inflater, container, false)

            binding.root.backgroundColor = ArtistConfig.shared.primaryBackgroundColor

            return binding.root
        }

        /**
         * Pops back to the first back-stack entry inclusive, which empties the whole stack, then
         * shows the fragment without a back-stack entry so back cannot leave it.
         */
        fun pushRootFragment(fragment: NavigationChildFragment) {
            fragmentManager?.let { fragmentManager ->
                if (fragmentManager.backStackEntryCount > 0) {
                    val firstEntry = fragmentManager.getBackStackEntryAt(0)
                    fragmentManager.popBackStack(firstEntry.id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                }
            }

            rootFragment = fragment

            replaceContentFragment(fragment, animated = false, addToBackState = false)
        }

        /**
         * The first push becomes the root; later pushes are stacked. For example, pushing A, B and
         * C leaves two back-stack entries, and pop() from C shows B.
         */
        fun push(fragment: NavigationChildFragment, animated: Boolean = true) {
            val isRoot = rootFragment == null

            if (isRoot) {
                pushRootFragment(fragment)
            } else {
                replaceContentFragment(fragment, animated, addToBackState = true)
            }
        }

        fun pop() {
            fragmentManager?.popBackStack()
        }

        private fun replaceContentFragment(fragment: NavigationChildFragment, animated: Boolean, addToBackState: Boolean) {
            // Not attached yet: retry once onAttach is called
            if (isAttached.not()) {
                onAttach = {
                    replaceContentFragment(fragment, animated, addToBackState)
                }

                return
            }

            fragmentManager?.beginTransaction()?.apply {
                // The current child is set on resume rather than here, because the transaction is
                // committed asynchronously and the child is not yet visible.
                fragment.onResumeBlock = { currentChildFragment = fragment }
                fragment.navigationFragment = WeakReference(this@NavigationFragment)

                if (animated) {
                    setCustomAnimations(
                        R.anim.slide_in_right,
                        R.anim.slide_out_left,
                        R.anim.slide_in_left,
                        R.anim.slide_out_right
                    )
                }

                replace(R.id.navigation_fragment_container, fragment)

                if (addToBackState) {
                    // A random suffix keeps entry names distinct when two fragments of the same
                    // class are pushed.
                    addToBackStack(fragment::class.java.name + UUID.randomUUID())
                }

                commit()
            }
        }

        /**
         * Copies the new child's settings onto the toolbar, or clears them when the child or its
         * settings are absent; hidden falls back to false.
         */
        private fun currentFragmentChanged(old: NavigationChildFragment?, fragment: NavigationChildFragment?) {
            val toolbarConfig = fragment?.toolbarConfiguration as? ToolbarConfigurationImpl
            val oldToolbarConfig = old?.toolbarConfiguration as? ToolbarConfigurationImpl

            toolbar.config.value = toolbarConfig?.title
            toolbar.leftIconState.value = toolbarConfig?.leftIcon
            toolbar.rightIconState.value = toolbarConfig?.rightIcon
            toolbar.hiddenState.value = toolbarConfig?.hidden ?: false

            // The outgoing child's callbacks are cleared so its later changes no longer reach the
            // toolbar it has left.
            oldToolbarConfig?.onTitleChange = null
            toolbarConfig?.onTitleChange = { config ->
                toolbar.config.value = config
            }

            oldToolbarConfig?.onLeftIconChange = null
            toolbarConfig?.onLeftIconChange = { config ->
                toolbar.leftIconState.value = config
            }

            oldToolbarConfig?.onRightIconChange = null
            toolbarConfig?.onRightIconChange = { config ->
                toolbar.rightIconState.value = config
            }

            oldToolbarConfig?.onHiddenChange = null
            toolbarConfig?.onHiddenChange = { hidden ->
                toolbar.hiddenState.value = hidden
            }

            // With no left icon of its own, a non-root child gets a Back icon that pops, and the
            // root gets none. A later change through onLeftIconChange overrides this default.
            if (toolbarConfig?.leftIcon == null) {
                if (context != null && fragment != rootFragment) {
                    toolbar.leftIconState.value = ToolbarIconState(
                        type = ToolbarIconType.Back,
                        onClick = {
                            pop()
                        }
                    )
                } else {
                    toolbar.leftIconState.value = null
                }
            }
        }
    }

    /**
     * Base class for screens shown by NavigationFragment; the host fills in navigationFragment and
     * onResumeBlock when it pushes the screen.
     */
    abstract class NavigationChildFragment : Fragment() {
        var navigationFragment: WeakReference<NavigationFragment>? = null

        var onPauseBlock: () -> Unit = {}
        var onResumeBlock: () -> Unit = {}

        /**
         * Always a ToolbarConfigurationImpl, so the host's casts succeed for every child.
         */
        val toolbarConfiguration: ToolbarConfiguration = ToolbarConfigurationImpl()

        override fun onResume() {
            super.onResume()
            onResumeBlock()
        }

        override fun onPause() {
            super.onPause()
            onPauseBlock()
        }
    }

    /**
     * Each property setter calls its matching callback with the new value; while no host is
     * listening the callback is null and the change is only stored until the next switch reads it.
     */
    private class ToolbarConfigurationImpl : ToolbarConfiguration {
        override var title: HelpOnTourToolbarConfig? by Delegates.observable(null) { property, oldValue, newValue ->
            onTitleChange?.invoke(newValue)
        }
        override var leftIcon: ToolbarIconState? by Delegates.observable(null) { property, oldValue, newValue ->
            onLeftIconChange?.invoke(newValue)
        }
        override var rightIcon: ToolbarIconState? by Delegates.observable(null) { property, oldValue, newValue ->
            onRightIconChange?.invoke(newValue)
        }
        override var hidden: Boolean by Delegates.observable(false) { property, oldValue, newValue ->
            onHiddenChange?.invoke(newValue)
        }

        var onTitleChange: ((HelpOnTourToolbarConfig?) -> Unit)? = null
        var onLeftIconChange: ((ToolbarIconState?) -> Unit)? = null
        var onRightIconChange: ((ToolbarIconState?) -> Unit)? = null
        var onHiddenChange: ((Boolean) -> Unit)? = null
    }
}
