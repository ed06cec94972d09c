/*
 * A one-line row showing an author name, cut with an ellipsis at the end, and a 24dp square image
 * at its right. The init block builds both views with Anko and styles the text from the shared
 * feed configuration. setAuthor and setImageUri then fill them in, and they can be called again
 * when the row is reused.
 */
package com.jalverel.helpontour.Modules.Updates.views

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.jalverel.helpontour.ArtistConfig
import com.jalverel.helpontour.Extensions.setupConfig
import com.bumptech.glide.Glide

import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.textView
import org.jetbrains.anko._LinearLayout

class AuthorLabel(context: Context) : _LinearLayout(context) {

    private lateinit var textView: TextView
    private lateinit var imageView: ImageView

    init {
        ArtistConfig.shared.feedParams.apply {
            // One size serves as both the row height and the image's width and height.
            val imgSize = dip(24)

            layoutParams = LinearLayout.LayoutParams(matchParent, imgSize)
            textView = textView {
                setupConfig(authorLabel)
                gravity = Gravity.CENTER_VERTICAL
                singleLine = true
                ellipsize = TextUtils.TruncateAt.END
            }.lparams(wrapContent, matchParent){
                // Weight 1 gives the text all width the image does not need, so a long name is
                // ellipsized and the image stays at the right edge.
                weight = 1f
            }

            imageView = imageView {
            }.lparams(imgSize, imgSize){
                leftMargin = dip(3)
            }
        }
    }

    fun setAuthor(author: String){
        textView.text = author
    }

    fun setImageUri(imageUri: Uri?){
        // A null URI cancels any pending load and clears the image, so a reused row never shows
        // the previous author's picture.
        if (imageUri == null){
            Glide.with(context).clear(imageView)
            imageView.setImageDrawable(null)
        } else {
            // Glide loads asynchronously, and a new load into the same view replaces any earlier
            // one.
            Glide
                .with(context)
                .load(imageUri)
                .into(imageView)
        }
    }
}
