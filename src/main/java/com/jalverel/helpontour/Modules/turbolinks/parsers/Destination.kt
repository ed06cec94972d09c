/*
 * Marker interface that the link parsers return to describe a parsed destination.
 */
package com.jalverel.helpontour.Modules.turbolinks.parsers

interface Destination
