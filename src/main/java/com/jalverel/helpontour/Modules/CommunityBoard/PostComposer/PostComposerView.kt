/*
 * Builds, in code, a screen for composing a text post with one optional photo, and reports edits
 * back through callbacks. The constructor stacks a text box, a photo prompt, a "Find a Photo"
 * button, an image preview and Remove/Replace buttons in a scroll view inside a touch-blocking
 * layout, with a centered spinner drawn over it. The host assigns callbacks, sets `image` and
 * calls `updateState`. Setting `image` draws the picture, reshapes the preview to its aspect ratio
 * and switches which buttons show, while `updateState(true)` shows the spinner and blocks input.
 */
package com.jalverel.helpontour.Modules.CommunityBoard.PostComposer

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.jalverel.helpontour.ArtistConfig
import com.jalverel.helpontour.R
import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.Extensions.setIndeterminateIndicatorTint
import com.jalverel.helpontour.Extensions.setupConfig
import com.jalverel.helpontour.Misc.DisablingTouchesLayout
import com.jalverel.helpontour.Misc.DrawableBuilder
import com.jalverel.helpontour.Misc.ImagePicker
import com.jalverel.helpontour.Misc.RoundedFrameLayout
import com.jalverel.helpontour.Misc.buttonLayout
import com.jalverel.helpontour.Misc.disablingTouchesLayout
import com.jalverel.helpontour.Misc.onSingleClick
import com.jalverel.helpontour.Misc.roundedFrameLayout
import com.jalverel.helpontour.UIConfigComponents.toColorStateList
import com.jalverel.helpontour.toDipFloat
import com.bumptech.glide.Glide

import kotlin.properties.Delegates

import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.alignParentRight
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.centerInParent
import org.jetbrains.anko.dip
import org.jetbrains.anko.editText
import org.jetbrains.anko.hintTextColor
import org.jetbrains.anko.imageView
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.constraint.layout.constraintLayout

/**
 * The root holds two children, the content layout and the spinner; the spinner is added second, so
 * it is drawn on top of the content.
 */
class PostComposerView(context: Context) : _RelativeLayout(context) {
    /**
     * These lateinit views are assigned inside the builder calls in `init`, so they are set once
     * construction finishes.
     */
    lateinit private var editText: EditText
    lateinit private var imageView: ImageView
    lateinit private var imageViewContainer: RoundedFrameLayout

    /**
     * No-op defaults let the view run without a host; `onValueChange` fires on every text change.
     */
    var onValueChange: () -> Unit = { }
    /**
     * Both "Find a Photo" and "Replace Photo" call this same callback.
     */
    var onUpdateImage: () -> Unit = { }
    var onRemoveImage: () -> Unit = { }

    /**
     * The observer runs after the new value is stored, so `updateElementsVisibility` below already
     * sees it; assigning the same value again still redraws.
     */
    var image: ImagePicker.PickerResult? by Delegates.observable(null) { prop, old, new ->
        when (new) {
            is ImagePicker.BitmapImage -> {
                // For a 1200x800 bitmap, the preview ratio becomes "H,1200:800".
                imageView.setImageBitmap(new.bitmap)
                setImageAspectRatio(new.bitmap.width, new.bitmap.height)
            }

            is ImagePicker.GifImage -> {
                // Glide ties the load to this view and decodes the animated GIF from the picked
                // data.
                Glide.with(this)
                        .asGif()
                        .load(new.data)
                        .into(imageView)
                setImageAspectRatio(new.width, new.height)
            }

            else -> {
                // The else branch handles null and any other result type: it clears the picture
                // and resets the preview to a square.
                imageView.setImageBitmap(null)
                setImageAspectRatio(1, 1)
            }
        }

        updateElementsVisibility()
    }

    /**
     * Read live from the field on each access, with no trimming, so it may be empty or only
     * whitespace.
     */
    val textValue: String get() = editText.text.toString()
    private val uiConfig = ArtistConfig.shared.newPostScreen

    /**
     * Exactly one of these two button groups is visible at a time; see `updateElementsVisibility`.
     */
    private lateinit var addImagButtonContainer: RelativeLayout
    private lateinit var editImagButtonContainer: RelativeLayout

    /**
     * Its touches are switched off while loading, so the user cannot edit or tap during a request.
     */
    private val contentLayout: DisablingTouchesLayout
    private val progressBar: ProgressBar

    init {
        this.layoutParams = RelativeLayout.LayoutParams(matchParent, matchParent)
        backgroundColor = uiConfig.backgroundColor.hexToColor()

        // The order of these calls sets the top-to-bottom order of the column.
        contentLayout = disablingTouchesLayout {
            scrollView {
                verticalLayout {
                    addTextViewContainer()

                    addImageDescription()
                    addImagButtonContainer = addTakeImageButton()
                    addImageContainer()
                    editImagButtonContainer = addEditImageButtonsContainer()
                }.lparams(width = matchParent, height = wrapContent)
            }
        }.lparams(width = matchParent, height = matchParent)

        // The spinner is centered over the whole view, not just the visible scroll area.
        progressBar = progressBar {
            setIndeterminateIndicatorTint(ContextCompat.getColor(context, R.color.white0_6))
        }.lparams {
            width = wrapContent
            height = wrapContent
            centerInParent()
        }

        // The edit text exists by now, so listeners can attach; with `image` still null, only the
        // "Find a Photo" button shows among the photo controls.
        setupEditTextListeners()
        updateState(isLoading = false)
        updateElementsVisibility()
    }

    /**
     * For `true`, the spinner is visible and all content touches are ignored; `false` reverses
     * both.
     */
    fun updateState(isLoading: Boolean) {
        progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
        contentLayout.isTouchesEnabled = !isLoading
    }

    private fun _LinearLayout.addTextViewContainer(): RelativeLayout {
        return relativeLayout {
            backgroundColor = uiConfig.textInput.backgroundColor.hexToColor()

            // This builder call assigns the `editText` field.
            editText = editText {
                overScrollMode = View.OVER_SCROLL_ALWAYS
                scrollBarStyle = View.SCROLLBARS_INSIDE_INSET
                gravity = Gravity.TOP
                // This allows line breaks; `Gravity.TOP` above keeps text starting at the top of
                // the 256dp box.
                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE

                backgroundColorResource = android.R.color.transparent
                hintTextColor = uiConfig.textInput.placeholderColor.hexToColor()
                setupConfig(uiConfig.textInput.label)

                hint = "What\u2019s up?"
            }.lparams(matchParent, matchParent)

            // Padding insets the field inside the tinted, fixed 256dp box.
            leftPadding = dip(24)
            rightPadding = dip(24)
            topPadding = dip(48)
            bottomPadding = dip(28)
        }.lparams(matchParent, dip(256))
    }

    private fun _LinearLayout.addImageDescription(): TextView {
        return textView {
            gravity = Gravity.CENTER_HORIZONTAL
            text = "Add a photo to this message"
            setupConfig(uiConfig.photoDescriptionLabel)
        }.lparams(matchParent, wrapContent) {
            leftMargin = dip(24)
            rightMargin = dip(24)
            topMargin = dip(32)
            bottomMargin = dip(24)
        }
    }

    /**
     * The button is 56dp tall with a 28dp corner radius (half its height), so its ends are fully
     * rounded.
     */
    private fun _LinearLayout.addTakeImageButton(): RelativeLayout {
        return buttonLayout {
            setIconFirst(false)
            setText("Find a Photo")
            setIcon(DrawableBuilder.getImage(uiConfig.addPhotoButton.icon, uiConfig.addPhotoButton.title.color.normal.hexToColor()))

            // Background per state: normal, disabled, highlighted
            val cornerRadius = dip(28).toFloat()
            val bgColorList = uiConfig.addPhotoButton.backgroundColor
            val borderColorList = uiConfig.addPhotoButton.borderColor
            backgroundDrawable = DrawableBuilder.stateListDrawable(
                    { DrawableBuilder.createColorDrawable(bgColorList.normal.hexToColor(), cornerRadius, borderColorList.normal.hexToColor()) },
                    { DrawableBuilder.createColorDrawable(bgColorList.disabled.hexToColor(), cornerRadius, borderColorList.disabled.hexToColor()) },
                    { DrawableBuilder.createColorDrawable(bgColorList.highlighted.hexToColor(), cornerRadius, borderColorList.highlighted.hexToColor()) })

            // The title gets its style from the config, plus a 12dp right margin.
            setupTextView {
               uiConfig.addPhotoButton.title.apply(this)
               layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                   rightMargin = dip(12)
               }
            }

            // Picking or replacing is left to the host through `onUpdateImage`.
            onSingleClick { onUpdateImage() }

        }.lparams(matchParent, dip(56)) {
            leftMargin = dip(32)
            rightMargin = dip(32)
        }
    }

    /**
     * This is a 72dp row with Remove pinned left and "Replace Photo" aligned right, each inset by
     * 24dp.
     */
    private fun _LinearLayout.addEditImageButtonsContainer(): RelativeLayout {
        return relativeLayout {
            buttonLayout {
                setText("Remove")

                // Title colors come from config as a color state list, so they can differ per
                // button state.
                setupTextView { setTextColor(uiConfig.removeButtonTitleColor.toColorStateList()) }
                onSingleClick { onRemoveImage() }

            }.lparams(wrapContent, matchParent) {
                leftMargin = dip(24)
            }

            buttonLayout {
                setText("Replace Photo")

                setupTextView { setTextColor(uiConfig.editButtonTitleColor.toColorStateList()) }
                onSingleClick { onUpdateImage() }

            }.lparams(wrapContent, matchParent) {
                alignParentRight()
                rightMargin = dip(24)
            }
        }.lparams(matchParent, dip(72))
    }

    /**
     * The rounded frame has height 0, so ConstraintLayout computes its height from its width using
     * `dimensionRatio`.
     */
    private fun _LinearLayout.addImageContainer(): ConstraintLayout {
        return constraintLayout {

            imageViewContainer = roundedFrameLayout {
                cornerRadius = 16.toDipFloat()

                imageView = imageView {
                }.lparams(matchParent, matchParent)
            }.lparams(matchParent, 0) {
                // "H,1:1" makes the height equal to the width until a picture sets another ratio.
                dimensionRatio = "H,1:1"
            }

        }.lparams(matchParent, wrapContent) {
            leftMargin = dip(24)
            rightMargin = dip(24)
        }
    }

    /**
     * With container width W and image size 1200x800, the height becomes 800/1200·W = 2W/3. If the
     * params are not ConstraintLayout params, the method returns and leaves the size as it was.
     */
    internal fun setImageAspectRatio(width: Int, height: Int) {
        val constraintLayoutParams = imageViewContainer.layoutParams as? ConstraintLayout.LayoutParams ?: return
        constraintLayoutParams.dimensionRatio = "H,$width:$height"
        // Assigning the params back makes the new ratio take effect on the next layout.
        imageViewContainer.layoutParams = constraintLayoutParams
    }

    /**
     * With an image, the preview and the Remove/Replace row show and "Find a Photo" hides; without
     * one, the reverse.
     */
    internal fun updateElementsVisibility() {
        val isVisible = image != null

        // Show imageView container
        imageViewContainer.visibility = if(isVisible) View.VISIBLE else View.GONE

        // Show edit image buttons (Edit and Remove)
        editImagButtonContainer.visibility = if(isVisible) View.VISIBLE else View.GONE

        // Show "Find a photo" button
        addImagButtonContainer.visibility = if(!isVisible) View.VISIBLE else View.GONE
    }

    private fun setupEditTextListeners() {
        // Only `onTextChanged` does work; it fires for typed and programmatic changes alike.
        editText.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                onValueChange()
            }
        })

        // Disable root scrollView scroll while the EditText is scrolling
        editText.setOnTouchListener(object : View.OnTouchListener {
            // While the field has focus, the parent chain is asked not to intercept touches, so
            // dragging scrolls the text instead of the outer scroll view. Without focus, nothing
            // is requested, so the scroll view can take the gesture.
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (editText.hasFocus()) {
                    v?.parent?.requestDisallowInterceptTouchEvent(true)
                    // `event!!` throws if a null event arrives.
                    when (event!!.action and MotionEvent.ACTION_MASK) {
                        MotionEvent.ACTION_SCROLL -> {
                            // For scroll actions, interception is allowed again and the event is
                            // consumed here.
                            v?.parent?.requestDisallowInterceptTouchEvent(false)
                            return true
                        }
                    }
                }
                // Returning false lets the EditText handle the touch as usual, including cursor
                // placement and its own scrolling.
                return false
            }
        })
    }
}
