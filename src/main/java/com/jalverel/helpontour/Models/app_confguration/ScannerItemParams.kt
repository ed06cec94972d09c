package com.jalverel.helpontour.Models.app_confguration

/**
 * A MenuItem's scanner_item_params.
 */
class ScannerItemParams
