package com.jalverel.helpontour.Models.app_confguration

/**
 * A MenuItem's link_item_params.
 */
class LinkItemParams
