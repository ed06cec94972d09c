package com.jalverel.helpontour.Models.app_confguration

/**
 * A MenuItem's membership_link_item_params.
 */
class MembershipLinkItemParams
