package com.jalverel.helpontour.Models

/**
 * The answer to CollectARRequest.
 */
class CollectARResponse
