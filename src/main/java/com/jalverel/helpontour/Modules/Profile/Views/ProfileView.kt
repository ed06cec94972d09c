/*
 * Builds the profile screen as a padded scroll view around one vertical list, and fills that list
 * from item models on demand. createView must run first, since it records the list that
 * fillProfileItems clears and refills; until then, filling does nothing. The card built for a
 * MEMBER_CARD item is kept in memberCard, and the two callback properties only forward to it. They
 * work only while a card exists and must be set again after each refill, because refilling builds
 * a new card. Taps on avatar, button and attribute rows report the item's position through
 * onItemClick.
 */
package com.jalverel.helpontour.Modules.Profile.Views

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import com.jalverel.helpontour.ArtistConfig
import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.Misc.onSingleClick
import com.jalverel.helpontour.Modules.Profile.ProfileAttributeItemUIModel
import com.jalverel.helpontour.Modules.Profile.ProfileAvatarItemUIModel
import com.jalverel.helpontour.Modules.Profile.ProfileButtonItemUIModel
import com.jalverel.helpontour.Modules.Profile.ProfileFragment
import com.jalverel.helpontour.Modules.Profile.ProfileItemUIModel
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.dip
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class ProfileView : AnkoComponent<ProfileFragment> {
    var memberCard: ProfileMemberCard? = null
    /**
     * Receives the index in the list passed to fillProfileItems, so separators and the member card
     * are counted in it.
     */
    var onItemClick: (Int) -> Unit = {}
    private var verticalLayout: _LinearLayout? = null

    /**
     * Without a member card, the setter discards the value and the getter returns null.
     */
    var onUpdateNameAndNumber: ((String, String) -> Unit)?
        get() = memberCard?.onUpdate
        set(newValue) { memberCard?.onUpdate = newValue }

    /**
     * Without a member card, the getter returns a fresh no-op lambda and the setter discards the
     * value.
     */
    var onUpdateAvatar: () -> Unit
        get() = memberCard?.onAvatarUpdate ?: {}
        set(newValue) { memberCard?.onAvatarUpdate = newValue }

    override fun createView(ui: AnkoContext<ProfileFragment>): ScrollView = with(ui) {
        scrollView {

            layoutParams = FrameLayout.LayoutParams(matchParent, matchParent)
            topPadding = dip(16)
            bottomPadding = dip(16)
            // Lets content scroll through the 16dp top and bottom padding instead of being clipped
            // at it.
            clipToPadding = false
            backgroundColor = ArtistConfig.shared.primaryBgColor.hexToColor()

            verticalLayout {
                layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)
                // Keeps the list so fillProfileItems can rebuild it later.
                this@ProfileView.verticalLayout = this
            }
        }
    }.also { this.ankoContext = ui  }
    private var ankoContext: AnkoContext<ProfileFragment>? = null

    /**
     * Removes every row, then adds one view per model in order. SEPARATOR and other unhandled
     * types add no view and only widen the gap below the previous row.
     */
    fun fillProfileItems(items:List<ProfileItemUIModel>) {
        verticalLayout?.apply {
            removeAllViews()
            var prevView: View? = null
            items.forEachIndexed { index, profileItemUIModel ->
                // Spacing below the previous item depends on whether a separator follows it
                if (prevView != null) {
                    // Example: for BUTTON, SEPARATOR, BUTTON the first button's bottom margin
                    // grows by 16dp, and the separator adds no view. Because prevView was reset,
                    // the last button adds no margin to anything. Two adjacent buttons are 1dp
                    // apart instead.
                    val margin: Int = if (profileItemUIModel.type == ProfileItemUIModel.Type.SEPARATOR) dip(16) else dip(1)
                    (prevView!!.layoutParams as LinearLayout.LayoutParams).bottomMargin += margin
                    prevView = null
                }
                when (profileItemUIModel.type) {
                    ProfileItemUIModel.Type.MEMBER_CARD -> {
                        // Replaces any earlier card, so callbacks set on the old card do not carry
                        // over; the 16dp margin applies on every side, and the gap logic later
                        // adds to its bottom.
                        memberCard = profileMemberCard().lparams(matchParent, wrapContent) {
                            margin = dip(16)
                        }
                        prevView = memberCard
                    }
                    ProfileItemUIModel.Type.AVATAR -> {
                        // If the type says AVATAR but the model's class does not match, return
                        // leaves fillProfileItems entirely and the remaining items are not added;
                        // the BUTTON and ATTRIBUTE branches behave the same way.
                        val avatarItem:ProfileAvatarItemUIModel = profileItemUIModel as? ProfileAvatarItemUIModel ?: return
                        prevView = profileAvatarItemView(avatarItem.style) {
                            setAvatarImageUrl(avatarItem.url)
                            lparams(width = matchParent, height = dip(206))
                        }.apply{ setOnImageClick { onItemClick(index) } }
                    }
                    ProfileItemUIModel.Type.BUTTON -> {
                        val buttonItem:ProfileButtonItemUIModel = profileItemUIModel as? ProfileButtonItemUIModel ?: return
                        prevView = profileButtonItemView(buttonItem.caption, buttonItem.style) {
                            layoutParams = RelativeLayout.LayoutParams(matchParent, dip(buttonItem.style.height)).apply {
                                // Only the row at index 0 gets a 16dp top gap.
                                topMargin = if (index == 0) dip(16) else dip(0)
                            }
                            onSingleClick { onItemClick(index) }
                        }
                    }
                    ProfileItemUIModel.Type.ATTRIBUTE -> {
                        val attributeItem:ProfileAttributeItemUIModel = profileItemUIModel as? ProfileAttributeItemUIModel ?: return
                        prevView = profileAttributeItemView(attributeItem.caption, attributeItem.value, attributeItem.style) {
                            layoutParams = LinearLayout.LayoutParams(matchParent, dip(60)).apply {
                                topMargin = if (index == 0) dip(16) else dip(0)
                            }
                            onSingleClick { onItemClick(index) }
                        }
                    }
                    else -> {}
                }
            }
        }
    }
}
