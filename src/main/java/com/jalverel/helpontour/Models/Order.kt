package com.jalverel.helpontour.Models

/**
 * The shop cart's order, kept as JSON by CartRepository.
 */
class Order
