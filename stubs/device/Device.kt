// Stand-in for an Android device: Robolectric hosts the app, and this reads commands on standard input.
package stubs.device

import android.app.Activity
import android.content.ContextWrapper
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.EditText
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import stubs.server.StubServer
import java.io.File
import java.net.URI

/** Starts the device: `java ... stubs.device.DeviceKt`; commands are listed by `help`. */
fun main() {
    val result = JUnitCore.runClasses(Device::class.java)
    result.failures.forEach { println(it.trace) }
    System.exit(if (result.wasSuccessful()) 0 else 1)
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class Device {
    private val app get() = RuntimeEnvironment.getApplication()
    private val activities = ArrayList<ActivityController<out Activity>>()
    private val top: Activity? get() = activities.lastOrNull()?.get()

    @Test
    fun run() {
        // The app's one setting names the server: this machine's loopback and the port to serve.
        val port = URI(app.getString(app.resources.getIdentifier("app_config_url", "string", app.packageName))).port
        val server = StubServer(port = port).apply { start() }
        try {
            launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
            printScreen()
            settle(3000)
            printScreen()
            generateSequence { readLine() }.forEach { line ->
                val (cmd, arg) = (line.trim().split(" ", limit = 2) + "").let { it[0] to it[1] }
                if (cmd.isEmpty()) return@forEach
                println("> $line")
                try {
                    when (cmd) {
                        "tap" -> tap(arg)
                        "type" -> arg.split(" ", limit = 2).let { type(it[0], it.getOrElse(1) { "" }) }
                        "back" -> (top as? ComponentActivity)?.onBackPressedDispatcher?.onBackPressed() ?: top?.onBackPressed()
                        "wait" -> settle((arg.toDoubleOrNull() ?: 2.0).times(1000).toLong())
                        "shot" -> Screenshot.save(windows(), File(arg.ifEmpty { "screen.png" }))
                        "help" -> println("tap TEXT|ID, type ID|HINT TEXT, back, wait [SECONDS], shot [FILE.png], quit")
                        "quit" -> return
                        else -> println("unknown command: $cmd")
                    }
                } catch (e: Exception) {
                    println("! $e")
                }
                settle(1500)
                printScreen()
            }
        } finally {
            server.shutdown()
        }
    }

    private fun launch(intent: Intent) {
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        activities += Robolectric.buildActivity(cls, intent).setup()
    }

    /** Runs the main looper for a while, starting the activities the app asks for and closing finished ones. */
    private fun settle(millis: Long) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(app).nextStartedActivity?.let { next ->
                activities.lastOrNull()?.pause()?.stop()
                launch(next)
            }
            activities.filter { it.get().isFinishing }.forEach { activities.remove(it); it.pause().stop().destroy() }
            if (activities.isNotEmpty() && top?.isFinishing == false && activities.last().get().window?.decorView?.isShown == false) activities.last().resume()
            Thread.sleep(20)
        }
    }

    /** The windows of the top activity, its dialogs and sheets among them, lowest first. */
    private fun windows(): List<View> {
        val global = WindowManagerGlobal.getInstance()
        return global.viewRootNames.map { global.getRootView(it) }.filter { it.isShown && (it == top?.window?.decorView || owner(it) == top) }
    }

    private fun owner(view: View): Activity? {
        var context = view.context
        while (context is ContextWrapper && context !is Activity) context = context.baseContext
        return context as? Activity
    }

    private fun printScreen() {
        println("== ${top?.javaClass?.simpleName ?: "(no activity)"}")
        windows().forEach { window -> texts(window).forEach { println("  $it") } }
        println("==")
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is RootForTest -> semantics(view).mapNotNull { it.text() }
        view is EditText -> listOf("[${view.text.ifEmpty { view.hint ?: "" }}]")
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun semantics(root: RootForTest): List<SemanticsNode> {
        fun walk(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::walk)
        return walk(root.semanticsOwner.rootSemanticsNode)
    }

    private fun SemanticsNode.text(): String? =
        (config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") ?: config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" "))
            ?.takeIf { it.isNotBlank() }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun idName(view: View): String? =
        if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null

    private fun tap(target: String) {
        for (window in windows().reversed()) {
            val all = views(window).filter { it.isShown }
            val view = all.firstOrNull { (it as? TextView)?.text?.toString()?.trim() == target }
                ?: all.firstOrNull { idName(it) == target }
                ?: all.firstOrNull { it.contentDescription?.toString() == target }
            if (view != null) {
                var clickable: View? = view
                while (clickable != null && !clickable.isClickable) clickable = clickable.parent as? View
                (clickable ?: view).performClick()
                return
            }
            all.filterIsInstance<RootForTest>().forEach { root ->
                semantics(root).firstOrNull { it.text() == target }?.let { node ->
                    var n: SemanticsNode? = node
                    while (n != null && n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
                    n?.config?.getOrNull(SemanticsActions.OnClick)?.action?.invoke()
                        ?: println("! '$target' is not tappable")
                    return
                }
            }
        }
        println("! nothing shows '$target'")
    }

    private fun type(target: String, text: String) {
        val field = windows().reversed().flatMap { views(it) }.filterIsInstance<EditText>().filter { it.isShown }
            .firstOrNull { idName(it) == target || it.hint?.toString() == target || it.text.toString() == target }
            ?: return println("! no field '$target'")
        field.requestFocus()
        field.setText(text)
    }
}
