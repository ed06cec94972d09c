package com.jalverel.helpontour.Models

/**
 * A country of the store's list (CountryListRequest).
 */
class Country
