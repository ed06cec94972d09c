// Stand-in for a device's screen capture: a plain drawing of the windows' views (backgrounds, images as boxes, texts).
package stubs.device

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.awt.Color
import java.awt.Font
import java.awt.Graphics2D
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/**
 * Draws the windows into a PNG sized by the first window, each later window painted over it.
 * Unlike a device capture, it fills only solid-colour and gradient backgrounds (a gradient as its
 * one default colour), outlines images, and writes every text in one font, Compose texts always
 * white.
 */
object Screenshot {
    fun save(windows: List<View>, file: File) {
        val root = windows.firstOrNull() ?: return println("! no screen")
        val image = BufferedImage(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), BufferedImage.TYPE_INT_RGB)
        val g = image.createGraphics()
        g.font = Font(Font.SANS_SERIF, Font.PLAIN, 28)
        windows.forEach { draw(g, it) }
        ImageIO.write(image, "png", file)
        println("saved ${file.absolutePath}")
    }

    private fun color(drawable: Drawable?): Int? = when (drawable) {
        is ColorDrawable -> drawable.color
        is GradientDrawable -> drawable.color?.defaultColor
        else -> null
    }

    private fun draw(g: Graphics2D, view: View) {
        if (!view.isShown) return
        val at = IntArray(2).also { view.getLocationOnScreen(it) }
        color(view.background)?.let { g.color = Color(it, true); g.fillRect(at[0], at[1], view.width, view.height) }
        when {
            view is RootForTest -> drawSemantics(g, view.semanticsOwner.rootSemanticsNode)
            view is ImageView && view.drawable != null -> {
                g.color = Color(color(view.drawable) ?: 0x88888888.toInt(), true)
                g.drawRect(at[0], at[1], view.width - 1, view.height - 1)
            }
            view is TextView && !view.text.isNullOrBlank() -> {
                g.color = Color(view.currentTextColor, true)
                g.drawString(view.text.toString(), at[0] + view.paddingLeft, at[1] + view.height / 2 + 10)
            }
        }
        (view as? ViewGroup)?.let { group -> (0 until group.childCount).forEach { draw(g, group.getChildAt(it)) } }
    }

    private fun drawSemantics(g: Graphics2D, node: SemanticsNode) {
        node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ")?.let {
            g.color = Color.WHITE
            g.drawString(it, node.boundsInWindow.left.toInt(), node.boundsInWindow.center.y.toInt() + 10)
        }
        node.children.forEach { drawSemantics(g, it) }
    }
}
