package com.jalverel.helpontour.Models.app_confguration

/**
 * A MenuItem's notifications_item_params.
 */
class NotificationsItemParams
