package com.jalverel.helpontour.Models

/**
 * A state of a store country (StateListRequest).
 */
class State
