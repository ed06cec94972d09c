/*
 * Builds an editable member card: a white rounded panel whose height follows its width at 343:198,
 * holding two logo images, a tappable avatar box, and name and number fields. Child views get
 * fixed integer ids so the card can find them again with findViewById and so constraints can point
 * at them. Edits the user types reach onUpdate through updateDebouncer. setName and setNumber
 * write text with ignoreTextChanges raised, so their own writes are not reported back. setAvatar
 * switches the avatar box between its placeholder and a loaded image, and a tap on the box calls
 * onAvatarUpdate.
 */
package com.jalverel.helpontour.Modules.Profile.Views

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import androidx.core.content.res.ResourcesCompat

import com.jalverel.helpontour.R
import com.jalverel.helpontour.Extensions.resourceToDrawable
import com.jalverel.helpontour.Extensions.toColor
import com.jalverel.helpontour.Misc.Debouncer
import com.jalverel.helpontour.Misc.DrawableBuilder
import com.jalverel.helpontour.Misc.Font
import com.jalverel.helpontour.Misc.onSingleClick
import com.jalverel.helpontour.toDipFloat
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.nostra13.universalimageloader.core.assist.ImageScaleType

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.dip
import org.jetbrains.anko.editText
import org.jetbrains.anko.hintResource
import org.jetbrains.anko.hintTextColor
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.constraint.layout._ConstraintLayout

class ProfileMemberCard(context: Context): _ConstraintLayout(context) {
    /**
     * Fixed ids for the children that are looked up later or used as constraint anchors; they must
     * stay distinct from one another within the card so each lookup and anchor finds the intended
     * view.
     */
    private val NUMBER_CONTAINER_ID = 151
    private val NAME_EDIT_TEXT_ID = 152
    private val NUMBER_EDIT_TEXT_ID = 153
    private val NUMBER_ICON_ID = 154
    private val AVATAR_PLACEHOLDER = 155
    private val AVATAR_IMAGE = 156

    /**
     * Receives the name and number after a user edit; while null, edits are not reported. Both
     * values are read from the fields at the moment of the call, not taken from the edit event.
     */
    var onUpdate: ((name: String, number: String) -> Unit)? = null
    /**
     * Called when the avatar box is tapped. The click handler reads this property at tap time, so
     * assigning a new lambda later still takes effect.
     */
    var onAvatarUpdate: (() -> Unit) = { }

    /**
     * Looks the field up again on every access, so it is null until init has built the views.
     */
    val nameET: EditText?
        get() = findViewById(NAME_EDIT_TEXT_ID)
    val numberET: EditText?
        get() = findViewById(NUMBER_EDIT_TEXT_ID)

    // Set while text is changed programmatically so the watcher does not report it
    private var ignoreTextChanges = false
    /**
     * Every reported user edit of either field passes through this instance before onUpdate runs;
     * see nameOrNumberChanged.
     */
    private val updateDebouncer = Debouncer(500L)

    init {
        // Inner panel holding all content: full width, and height 0 with ratio "H,343:198" so the
        // height is derived from the width, e.g. a 343 px wide card is 198 px tall.
        constraintLayout {
            layoutParams = ConstraintLayout.LayoutParams(wrapContent, wrapContent).apply {
                circleRadius = dip(16)
                width = matchParent
                height = dip(0)
                dimensionRatio = "H,343:198"
                validate()
            }

            // Each block below takes a fixed fraction of this panel's width, gets its height from
            // its own ratio and is pinned to one corner; the name field is then placed relative to
            // the number container.
            createTextLogoContainer()
            createLogoContainer()
            createAvatarContainer()
            createNumberContainer()

            createNameEditText()

            // White fill with 16dp rounded corners gives the card its shape; it is applied to the
            // inner panel, not to the card itself.
            val drawable = GradientDrawable().apply {
                setColor(ResourcesCompat.getColor(context.resources, R.color.white, null))
                cornerRadius = 16.toDipFloat()
            }

            backgroundDrawable = drawable
        }

        // Must run after the views exist: nameET and numberET resolve through findViewById, and if
        // the fields were missing the safe calls would attach no watcher at all.
        addNameOrNumberChangedListener()
    }

    /**
     * A null url shows the placeholder and hides the image. Any other url hides the placeholder
     * and starts an asynchronous load into the image view, cached in memory and on disk, with EXIF
     * orientation applied and downsampled by powers of two.
     */
    fun setAvatar(imageUrl: String?) {
        val imageView = findViewById<ImageView>(AVATAR_IMAGE)
        val placeHolderView: View = findViewById(AVATAR_PLACEHOLDER)

        if(imageUrl != null) {
            placeHolderView.visibility = View.INVISIBLE
            imageView.visibility = View.VISIBLE

            val configuration = ImageLoaderConfiguration.Builder(context).build()
            ImageLoader.getInstance().init(configuration)

            val options: DisplayImageOptions = DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .considerExifParams(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .build()

            ImageLoader.getInstance().displayImage(imageUrl, imageView, options)
        } else {
            placeHolderView.visibility = View.VISIBLE
            imageView.visibility = View.INVISIBLE
        }
    }

    /**
     * Sets the name without notifying onUpdate: the watcher runs synchronously inside setText, so
     * raising the flag around the write makes it ignore this change.
     */
    fun setName(name: String?) {
        ignoreTextChanges = true
        updateEditText(nameET, name)
        ignoreTextChanges = false
    }

    /**
     * Same as setName for the number field; passing null empties a field that has text.
     */
    fun setNumber(number: String?) {
        ignoreTextChanges = true
        updateEditText(numberET, number)
        ignoreTextChanges = false
    }

    /**
     * Top-start block: a container pinned to the card's top and start, with its image in the
     * container's bottom-end corner at a fraction of the container's width.
     */
    private fun ViewManager.createTextLogoContainer() = constraintLayout {
        layoutParams = ConstraintLayout.LayoutParams(wrapContent, wrapContent).apply {
            height = dip(0)
            width = dip(0)
            startToStart = PARENT_ID
            topToTop = PARENT_ID
            dimensionRatio = "H,127:57"
            matchConstraintPercentWidth = 0.37026238f
            validate()
        }

        val drawable = DrawableBuilder.getImage("member_card_band_text_logo")

        imageView {
            setImageDrawable(drawable)
        }.lparams {
            height = dip(0)
            width = dip(0)
            endToEnd = PARENT_ID
            bottomToBottom = PARENT_ID
            dimensionRatio = "H,106:41"
            matchConstraintPercentWidth = 0.8346457f
        }
    }

    /**
     * Top-end counterpart of createTextLogoContainer: pinned to top and end, with its image in the
     * container's bottom-start corner.
     */
    private fun ViewManager.createLogoContainer() = constraintLayout {
        layoutParams = ConstraintLayout.LayoutParams(wrapContent, wrapContent).apply {
            height = dip(0)
            width = dip(0)
            endToEnd = PARENT_ID
            topToTop = PARENT_ID
            dimensionRatio = "H,188:92"
            matchConstraintPercentWidth = 0.54810494f
            validate()
        }

        val drawable = DrawableBuilder.getImage("member_card_band_logo")

        imageView {
            setImageDrawable(drawable)
        }.lparams {
            height = dip(0)
            width = dip(0)
            startToStart = PARENT_ID
            bottomToBottom = PARENT_ID
            dimensionRatio = "H,176:79"
            matchConstraintPercentWidth = 0.9361702f
        }
    }

    /**
     * Bottom-start block. Its inner box is square (ratio 1:1) in the container's top-end corner,
     * white with a 2dp coolBlue border. The placeholder and the image both fill the box and are
     * stacked, and setAvatar decides which one is visible.
     */
    private fun ViewManager.createAvatarContainer() = constraintLayout {
        layoutParams = ConstraintLayout.LayoutParams(wrapContent, wrapContent).apply {
            height = dip(0)
            width = dip(0)
            startToStart = PARENT_ID
            bottomToBottom = PARENT_ID
            dimensionRatio = "H,119:115"
            matchConstraintPercentWidth = 0.3469388f
            validate()
        }

        val avatarContainer = constraintLayout {
            layoutParams = ConstraintLayout.LayoutParams(wrapContent, wrapContent).apply {
                height = dip(0)
                width = dip(0)
                endToEnd = PARENT_ID
                topToTop = PARENT_ID
                dimensionRatio = "H,1:1"
                matchConstraintPercentWidth = 0.84033614f
                // Resolves to the box view's own padding, not a layout parameter, so the
                // placeholder and image sit 4dp inside the border.
                padding = dip(4)
                validate()
            }

            val drawable = GradientDrawable().apply {
                setColor(ResourcesCompat.getColor(context.resources, R.color.white, null))
                setStroke(dip(2), ResourcesCompat.getColor(context.resources, R.color.coolBlue, null))
            }

            backgroundDrawable = drawable

            // Placeholder shown by default: a tinted background with a faded icon above the
            // add-photo caption.
            linearLayout {
                id = AVATAR_PLACEHOLDER
                layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)
                backgroundColorResource = R.color.coolBlue_0_1
                gravity = Gravity.CENTER

                verticalLayout {
                    layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
                    gravity = Gravity.CENTER_HORIZONTAL

                    val image = R.drawable.ic_astronaut.resourceToDrawable(R.color.coolBlue)

                    imageView {
                        alpha = 0.4f
                        setImageDrawable(image)
                    }.lparams(dip(32), dip(36))

                    textView {
                        typeface = Font.semiboldTF()
                        textSize = 12f
                        textColorResource = R.color.coolBlue_0_4
                        gravity = Gravity.CENTER
                        setText(R.string.member_card_add_photo)
                    }.lparams(dip(70), dip(18)) {
                        setPadding(0, 0, 0, 0)
                        topMargin = dip(8)
                    }
                }
            }

            // Starts invisible and is shown by setAvatar only once a url is given; CENTER_CROP
            // fills the square box and crops the longer side.
            imageView {
                id = AVATAR_IMAGE
                adjustViewBounds = true
                scaleType = ImageView.ScaleType.CENTER_CROP
                visibility = View.INVISIBLE

            }.lparams(matchParent, matchParent)
        }

        // Only the inner box responds to taps; the rest of the avatar block does not.
        avatarContainer.onSingleClick {
            onAvatarUpdate()
        }
    }

    /**
     * Bottom-end block. The hash icon sits at its top-start, and the number field stretches from
     * the icon's end to the container's end, aligned to the icon's top and bottom so text and icon
     * share one band.
     */
    private fun ViewManager.createNumberContainer() = constraintLayout {
        id = NUMBER_CONTAINER_ID
        layoutParams = ConstraintLayout.LayoutParams(wrapContent, wrapContent).apply {
            height = dip(0)
            width = dip(0)
            endToEnd = PARENT_ID
            bottomToBottom = PARENT_ID
            dimensionRatio = "H,210:50"
            matchConstraintPercentWidth = 0.6122449f
            validate()
        }

        val drawable = DrawableBuilder.getImage("member_card_hash")

        val hashIcon = imageView {
            id = NUMBER_ICON_ID
            setImageDrawable(drawable)
        }.lparams {
            height = dip(0)
            width = dip(0)
            startToStart = PARENT_ID
            topToTop = PARENT_ID
            dimensionRatio = "H,76:35"
            matchConstraintPercentWidth = 0.36190477f
        }

        editText {
            id = NUMBER_EDIT_TEXT_ID
            hintResource = R.string.member_card_number_hint
            typeface = Font.additionalLightTF()
            hintTextColor = R.color.coolBlue_0_4.toColor()
            textSize = 24f
            backgroundColor = android.R.color.transparent
            setPadding(0, 0, 0, 0)
            inputType = InputType.TYPE_CLASS_TEXT
            maxLines = 1
        }.lparams {
            width = dip(0)
            height = dip(0)
            startToEnd = hashIcon.id
            endToEnd = PARENT_ID
            bottomToBottom = hashIcon.id
            topToTop = hashIcon.id
            topMargin = dip(0)
            bottomMargin = dip(0)
            rightMargin = dip(12)
            leftMargin = dip(8)
        }
    }

    /**
     * Name field: spans from the number container's start to the card's end, 36dp tall and 10dp
     * above the number container, with centred single-line text.
     */
    private fun ViewManager.createNameEditText() = editText {
        id = NAME_EDIT_TEXT_ID
        hintResource = R.string.member_card_name_hint
        gravity = Gravity.CENTER
        typeface = Font.additionalBoldTF()
        hintTextColor = R.color.coolBlue_0_4.toColor()
        textSize = 30f
        backgroundColor = android.R.color.transparent
        setPadding(0, 0, 0, 0)
        inputType = InputType.TYPE_CLASS_TEXT
        maxLines = 1
    }.lparams {
        width = dip(0)
        height = dip(36)
        startToStart = NUMBER_CONTAINER_ID
        endToEnd = PARENT_ID
        bottomToTop = NUMBER_CONTAINER_ID
        bottomMargin = dip(10)
        rightMargin = dip(12)
        leftMargin = dip(0)
    }

    /**
     * One watcher serves both fields. Only onTextChanged acts, and only when the change did not
     * come from setName or setNumber.
     */
    private fun addNameOrNumberChangedListener() {
        val textWatcher = object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if(!ignoreTextChanges) {
                    nameOrNumberChanged()
                }
            }
        }

        nameET?.addTextChangedListener(textWatcher)
        numberET?.addTextChangedListener(textWatcher)
    }

    /**
     * Hands the report to updateDebouncer. The lambda reads both fields when it runs, so onUpdate
     * gets the text each field holds at that time.
     */
    private fun nameOrNumberChanged() {
        updateDebouncer.debounceAction {
            onUpdate?.invoke(nameET?.text.toString(), numberET?.text.toString())
        }
    }

    /**
     * Writes only when the value differs, so a redundant set neither moves the cursor nor fires
     * the watcher. Null is treated like empty: null against "" returns early, while null against
     * "abc" calls setText(null), which leaves the field empty.
     */
    private fun updateEditText(editText: EditText?, newValue: String?) {
        val editTextValue = editText?.text.toString()

        if (newValue == null) {
            if (editTextValue == "") {
                return
            }
        } else {
            if (editTextValue == newValue) {
                return
            }
        }
        editText?.setText(newValue, TextView.BufferType.EDITABLE)
    }
}

/**
 * Anko DSL builder: adds a ProfileMemberCard to the receiving parent and runs init on it.
 */
inline fun ViewManager.profileMemberCard(init: ProfileMemberCard.() -> Unit = {}): ProfileMemberCard {
    return ankoView({ ProfileMemberCard(it) }, theme = 0, init = init)
}
