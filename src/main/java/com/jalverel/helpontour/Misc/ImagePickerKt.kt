/*
 * These request codes tag ImagePicker's camera and gallery launches and are checked when results
 * return.
 */
package com.jalverel.helpontour.Misc

internal const val TAKE_IMAGE_FROM_CAMERA_CODE = 5003
internal const val TAKE_IMAGE_FROM_GALLERY_CODE = 5004
