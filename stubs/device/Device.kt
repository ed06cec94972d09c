// Stand-in for an Android device: Robolectric hosts the app, and this reads commands on standard input.
package stubs.device

import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.StubServer
import java.io.File
import java.net.URI

/** Starts the device: `java ... stubs.device.DeviceKt`; commands are listed by `help`. */
fun main() {
    Host.emulateAndroidVm()
    val result = JUnitCore.runClasses(Device::class.java)
    result.failures.forEach { println(it.trace) }
    System.exit(if (result.wasSuccessful()) 0 else 1)
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class Device {
    private val host = Host()

    @Test
    fun run() {
        val app = host.app
        // The app's one setting names the server: this machine's loopback and the port to serve.
        val port = URI(app.getString(app.resources.getIdentifier("app_config_url", "string", app.packageName))).port
        val tokenLife = System.getenv("TOKEN_LIFE_SECONDS")?.toLongOrNull() ?: 3600
        val settings = mapOf("tabs" to System.getenv("TABS"), "private-profile" to System.getenv("PRIVATE_PROFILE"),
            "subscription-method" to System.getenv("SUBSCRIPTION_METHOD")).filterValues { it != null }.mapValues { it.value!! }
        val server = StubServer(port = port, tokenLifeSeconds = tokenLife, settings = settings).apply { start() }
        try {
            host.launch()
            printScreen()
            host.settle(3000)
            printScreen()
            generateSequence { readLine() }.forEach { line ->
                val (cmd, arg) = (line.trim().split(" ", limit = 2) + "").let { it[0] to it[1] }
                if (cmd.isEmpty()) return@forEach
                println("> $line")
                try {
                    when (cmd) {
                        "tap" -> if (!host.tap(arg)) println("! nothing to tap shows '$arg'")
                        "type" -> (if (" = " in arg) arg.split(" = ", limit = 2) else arg.split(" ", limit = 2))
                            .let { if (!host.type(it[0], it.getOrElse(1) { "" })) println("! no field '${it[0]}'") }
                        "back" -> host.back()
                        "recreate" -> if (!host.recreate()) println("! no activity")
                        "scroll" -> if (!host.scroll()) println("! nothing to scroll")
                        "touch" -> arg.split(" ").let { if (!host.touch(it[0].toInt(), it[1].toInt())) println("! no window at $arg") }
                        "pick" -> if (!host.pick(File(arg))) println("! nothing asked for a picture")
                        "allow", "deny" -> if (!host.answerPermissions(cmd == "allow")) println("! nothing asked for a permission")
                        "push" -> arg.split("|").map { it.trim() }.let { parts ->
                            host.push(parts[0], parts.getOrElse(1) { "" }, parts.drop(2).associate { it.substringBefore("=").trim() to it.substringAfter("=").trim() })
                        }
                        "say" -> arg.split(" ", limit = 3).let { println("(server: ${server.comments.say(it[0], it[1].toInt(), it[2]).status})") }
                        "live" -> println("(server: livestream ${server.livestream.set(arg)})")
                        "wait" -> host.settle((arg.toDoubleOrNull() ?: 2.0).times(1000).toLong())
                        "shot" -> Screenshot.save(host.windows(), File(arg.ifEmpty { "screen.png" }))
                        "help" -> println("tap TEXT|ID, type ID|HINT TEXT (or type HINT WITH SPACES = TEXT), back, recreate, scroll, touch X Y, pick FILE, allow, deny, push TITLE | BODY [| KEY=VALUE ...], say USER POST_ID TEXT, live start|pause|end, wait [SECONDS], shot [FILE.png], quit")
                        "quit" -> return
                        else -> println("unknown command: $cmd")
                    }
                    host.settle(1500)
                } catch (e: Exception) {
                    println("! $e")
                }
                printScreen()
            }
        } finally {
            server.shutdown()
        }
    }

    private fun printScreen() {
        host.outside.forEach { println("(to another app: ${it.action} ${it.data ?: ""})") }
        host.outside.clear()
        println("== ${host.top?.javaClass?.simpleName ?: "(no activity)"}")
        host.texts().forEach { println("  $it") }
        println("==")
    }
}
