/*
 * Lets the user take a photo or pick a gallery image, then turns the returned activity result into
 * a PickerResult. showPickerDialog offers two choices. Each choice starts an activity for result
 * with one of the request codes. The host must forward onActivityResult to
 * getImageFromActivityResult. That method decodes the image, rotates camera shots according to
 * their EXIF orientation, and keeps gallery GIFs as raw bytes. Camera output always goes through
 * one cache file and its content URI. That file is removed after each handled result.
 */
package com.jalverel.helpontour.Misc

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import androidx.core.content.FileProvider
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.Fragment
import com.jalverel.helpontour.App
import com.jalverel.helpontour.R
import com.jalverel.helpontour.presentation.main.MainActivity
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.io.File

class ImagePicker constructor(private val activity: MainActivity) {
    interface PickerResult
    class BitmapImage constructor(val bitmap: Bitmap) : PickerResult
    class GifImage constructor(val data: ByteArray, val width: Int, val height: Int) : PickerResult

    /**
     * The camera app writes here through the content URI. The same file name is used on every
     * capture.
     */
    private val file: File = File(App.context.cacheDir, "image.tmp")
    /**
     * The authority must match a FileProvider declared in the manifest, otherwise getUriForFile
     * throws.
     */
    private val uri: Uri = FileProvider.getUriForFile(activity, "app.therose.therose.provider", file)
    private val permissionsManagerLegacy = PermissionManagerLegacy(activity)

    fun showPickerDialog(fragment: Fragment, title: String?) {
        showPickerDialogOnFragmentOrActivity(fragment, title)
    }

    fun showPickerDialog(activity: Activity, title: String?) {
        showPickerDialogOnFragmentOrActivity(activity, title)
    }

    /**
     * Returns null for cancelled results, foreign request codes, gallery results without data, and
     * undecodable images.
     */
    fun getImageFromActivityResult(requestCode: Int, resultCode: Int, data: Intent?): PickerResult? {
        if (resultCode != Activity.RESULT_OK) {
            return null
        }

        if (requestCode != TAKE_IMAGE_FROM_CAMERA_CODE && requestCode != TAKE_IMAGE_FROM_GALLERY_CODE) {
            return null
        }

        // Camera results come back through the fixed output URI rather than the intent data. Only
        // gallery results supply their own URI.
        var fromUri = uri
        if (requestCode == TAKE_IMAGE_FROM_GALLERY_CODE) {
            val dataUri = data?.data
            if (dataUri == null) {
                return null
            } else {
                fromUri = dataUri
            }
        }

        val bitmap = getNormalizedBitmap(fromUri)

        // The temp file is deleted after decoding, for gallery results too, so the next camera
        // capture starts from an empty file.
        if (file.exists()) {
            file.delete()
        }

        return bitmap
    }

    /**
     * The fragment or activity passed here receives the result callback. The dialog itself is
     * always built on the owning MainActivity.
     */
    private fun showPickerDialogOnFragmentOrActivity(fragmentOrActivity: Any, title: String?) {
        val options: Array<CharSequence> = arrayOf(
            activity.getString(R.string.profile_select_avatar_camera),
            activity.getString(R.string.profile_select_avatar_gallery)
        )

        AlertDialog.Builder(activity)
            .setTitle(title)
            .setItems(options) { dialog, which ->
                when (which) {
                    // The index follows the options array: 0 is the camera and 1 is the gallery.
                    0 -> {
                        if (permissionsManagerLegacy.isCameraPermissionsGranted()) {
                            takePictureFromCamera(fragmentOrActivity)
                        } else {
                            // Capture starts only from the callback given to the permission
                            // request.
                            permissionsManagerLegacy.requestCameraPermissions {
                                takePictureFromCamera(fragmentOrActivity)
                            }
                        }
                    }
                    1 -> {
                        takePictureFromLibrary(fragmentOrActivity)
                    }
                }

                dialog.dismiss()
            }
            .setNegativeButton(R.string.profile_select_avatar_cancel) { dialog, _ -> run {
                dialog.dismiss()
            }}
            .create()
            .show()
    }

    private fun takePictureFromLibrary(fragmentOrActivity: Any) {
        val takePictureIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        // Started from a fragment, the result goes to that fragment's onActivityResult. Any type
        // other than Fragment or Activity launches nothing.
        if (fragmentOrActivity is Fragment) {
            takePictureIntent.also {
                fragmentOrActivity.startActivityForResult(takePictureIntent, TAKE_IMAGE_FROM_GALLERY_CODE)
            }
        } else if (fragmentOrActivity is Activity) {
            fragmentOrActivity.startActivityForResult(takePictureIntent, TAKE_IMAGE_FROM_GALLERY_CODE)
        }
    }

    private fun takePictureFromCamera(fragmentOrActivity: Any) {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
            // With EXTRA_OUTPUT set, the camera writes the full image to the URI instead of
            // returning a thumbnail in the intent.
            putExtra(MediaStore.EXTRA_OUTPUT, uri)
        }
        if (fragmentOrActivity is Fragment) {
            takePictureIntent.also {
                fragmentOrActivity.startActivityForResult(takePictureIntent, TAKE_IMAGE_FROM_CAMERA_CODE)
            }
        } else if (fragmentOrActivity is Activity) {
            fragmentOrActivity.startActivityForResult(takePictureIntent, TAKE_IMAGE_FROM_CAMERA_CODE)
        }
    }

    private fun getNormalizedBitmap(uri: Uri): PickerResult? {
        // The full bitmap is decoded even for GIFs, because its width and height are reused for
        // GifImage.
        var bitmap = MediaStore.Images.Media.getBitmap(App.context.contentResolver, uri) ?: return null
        // Only camera shots use the fixed URI, so equality with it tells the two sources apart.
        if (uri == this.uri) {
            // Camera shots store their rotation in EXIF; apply it to the bitmap
            val exif = ExifInterface(file.absolutePath)
            // With the default of 0, and for flipped orientations, the else branch applies.
            // Example: ROTATE_90 turns a 4000×3000 bitmap into 3000×4000.
            val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)

            bitmap = when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> TransformationUtils.rotateImage(bitmap, 90)
                ExifInterface.ORIENTATION_ROTATE_180 -> TransformationUtils.rotateImage(bitmap, 180)
                ExifInterface.ORIENTATION_ROTATE_270 -> TransformationUtils.rotateImage(bitmap, 270)
                else -> bitmap
            }

            return BitmapImage(bitmap)
        } else {
            // Gallery GIFs keep their original bytes so the animation is not lost in a single
            // decoded frame.
            return if (App.context.contentResolver.getType(uri) == "image/gif") {
                val inputStream = App.context.contentResolver.openInputStream(uri)
                val data = inputStream?.use { it.readBytes() }

                if (data != null) {
                    GifImage(data, bitmap.width, bitmap.height)
                } else {
                    // Null means the input stream could not be opened.
                    null
                }
            } else {
                BitmapImage(bitmap)
            }
        }
    }
}
