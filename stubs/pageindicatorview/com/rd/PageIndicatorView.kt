// Stand-in for PageIndicatorView (not served): only the plain View that the app's builder creates.
package com.rd

import android.content.Context
import android.view.View

class PageIndicatorView(context: Context) : View(context)
