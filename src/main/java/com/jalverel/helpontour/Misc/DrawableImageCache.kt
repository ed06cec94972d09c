package com.jalverel.helpontour.Misc

import android.graphics.Bitmap

/**
 * Images decoded from the artist archive, by name; cleared when a new archive is unpacked.
 */
class DrawableImageCache {
    companion object {
        val shared = DrawableImageCache()
    }

    private val bitmaps = HashMap<String, Bitmap?>()

    /**
     * A null result is stored but loaded again on every get, since getOrPut treats null as absent.
     */
    fun get(name: String, load: () -> Bitmap?): Bitmap? = synchronized(bitmaps) { bitmaps.getOrPut(name, load) }

    fun clear() = synchronized(bitmaps) { bitmaps.clear() }
}
