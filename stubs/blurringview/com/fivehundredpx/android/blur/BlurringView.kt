// Stand-in for 500px's BlurringView (not served): only the plain View that the app's builder creates.
package com.fivehundredpx.android.blur

import android.content.Context
import android.view.View

/**
 * This stub blurs nothing, unlike 500px's BlurringView, which draws a blurred copy of the view set
 * on it.
 */
class BlurringView(context: Context) : View(context)
