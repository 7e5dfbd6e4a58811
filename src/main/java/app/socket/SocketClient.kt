package app.socket

import android.os.Handler
import android.os.Looper
import com.galnonex.galnonex33.network.socket.SeSocketResponseBean
import com.galnonex.lib.utils.SharedPrefsUtils
import com.galnonex.galnonex33.util.SessionCache
import com.google.gson.Gson
import io.netty.channel.Channel
import io.reactivex.functions.Consumer
import app.network.Hosts

/**
 * The vehicle socket: one connection to the server (host Hosts.ipAddress, port 8998) for the
 * logged-in user, opened by ScHomeFragment through ViewTaskRunnable kind 4. Messages are JSON
 * lines; the replies about the vehicle (such as the checkup that ScDiagnoseActivity asks for) go
 * to [deviceResultConsumer] on the main thread.
 */
class SocketClient private constructor() {

    companion object {
        @JvmField
        val instance = SocketClient()

        /** The thread that holds the connection while it is open. */
        @JvmField
        @Volatile
        var connectThread: Thread? = null

        /** Writes one JSON message as a line; false when there is no open channel. */
        @JvmStatic
        fun send(socket: Channel?, json: String): Boolean {
            if (socket == null || !socket.isActive) return false
            socket.writeAndFlush(json + "\n")
            return true
        }
    }

    @JvmField
    val host: String = Hosts.INSTANCE.ipAddress

    /** The open channel, or null before the connection and after it closed. */
    @JvmField
    @Volatile
    var socket: Channel? = null

    var mChannel: Channel?
        get() = socket
        set(value) {
            socket = value
        }

    val channel: Channel?
        get() = socket

    /** The login token the connection was authenticated with. */
    @Volatile
    var token: String? = null

    /** Receives each reply of the server about the vehicle (a SeSocketResponseBean). */
    @JvmField
    @Volatile
    var deviceResultConsumer: Consumer<SeSocketResponseBean>? = null

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /** Authenticates the connection with the user's token and the current vehicle. */
    fun authToSdk() {
        // The same stored login token that AppUtils.getToken() reads.
        token = SharedPrefsUtils.prefs.getString("preference_token", "")
        val auth = mapOf(
            "msgType" to "appAuth",
            "token" to token,
            "deviceNo" to SessionCache.device?.deviceNo
        )
        send(socket, Gson().toJson(auth))
    }

    /** One line from the server; lines that are not a response object are skipped. */
    fun onMessage(text: String) {
        val bean = try {
            Gson().fromJson(text, SeSocketResponseBean::class.java)
        } catch (e: Exception) {
            null
        } ?: return
        // The answer to appAuth is about the connection, not the vehicle.
        if (bean.msgType == "appAuth") return
        mainHandler.post { deviceResultConsumer?.accept(bean) }
    }

    /** The channel closed: forget it so the next home load connects again. */
    fun onClosed(closed: Channel) {
        if (socket == closed) {
            socket = null
            token = null
        }
    }
}
