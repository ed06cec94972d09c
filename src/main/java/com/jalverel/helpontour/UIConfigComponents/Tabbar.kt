/*
 * Describes the tab bar section of a serialized UI config, mapping hyphenated JSON keys onto
 * colors, an optional central button, label styling and items. Extension predicates classify each
 * item by its type string, and two helpers scan the item list for tour entries.
 */
package com.jalverel.helpontour.UIConfigComponents

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class Tabbar(
    @SerialName("central-button") val centralButton: CentralButton? = null,
    @SerialName("background-color") val backgroundColor: String,
    @SerialName("selected-item-tint-color") val selectedItemTintColor: String,
    @SerialName("not-selected-item-tint-color") val notSelectedItemTintColor: String,
    @SerialName("item_label") val itemLabel: LabelWithStateListParams,
    val items: List<Item>
) {
    @Serializable
    class Item(val type: String, val text: String, val icon: String)
}

/**
 * Each check is an exact, case-sensitive comparison, so an unlisted type matches none of them.
 */
fun Tabbar.Item.isUpdates(): Boolean = type == "updates"
fun Tabbar.Item.isTour(): Boolean = type == "tour"
fun Tabbar.Item.isTourWeb(): Boolean = type == "tour-web"
fun Tabbar.Item.isJoinNative(): Boolean = type == "join-native"
fun Tabbar.Item.isShopNative(): Boolean = type == "shop-native"
fun Tabbar.Item.isJoinWeb(): Boolean = type == "join-web"
fun Tabbar.Item.isShopWeb(): Boolean = type == "shop-web"
fun Tabbar.Item.isScanAR(): Boolean = type == "scan-ar"
fun Tabbar.Item.isCommunityBoard(): Boolean = type == "community-board"
fun Tabbar.Item.isProfile(): Boolean = type == "profile"

/**
 * Returns false when items is empty.
 */
fun Tabbar.containsNativeTour(): Boolean = items.any { it.isTour() }
fun Tabbar.containsTourWeb(): Boolean = items.any { it.isTourWeb() }
