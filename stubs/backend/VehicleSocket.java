// Stand-in for the vehicle server's socket (app.socket.SocketClient: port 8998 of the api host), which can't be
// had here. JSON lines both ways. "appAuth" (token, deviceNo) ties the connection to the token's account;
// "appVehicleCheckup" (deviceNo) runs the vehicle's self-check on the backend stand-in's state
// (BackendServer.selfCheck) and answers it: status 200 when every check passed, else 201 with the four groups of
// checks as data; a refusal (no account, a vehicle not the account's) has the backend's error status and a message.
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import stubs.backend.BackendServer.ApiError;
import stubs.backend.Store.User;
import stubs.backend.Store.Vehicle;

public final class VehicleSocket {

    /** The port app.socket.SocketClient connects to. */
    public static final int PORT = 8998;

    private final BackendServer backend;
    private final ServerSocket server;
    /** The open connections, which stop() ends as well. */
    private final Set<Socket> clients = ConcurrentHashMap.newKeySet();

    private VehicleSocket(BackendServer backend, ServerSocket server) {
        this.backend = backend;
        this.server = server;
    }

    /** Listens on 127.0.0.1:8998 for the backend's vehicles. */
    public static VehicleSocket start(BackendServer backend) throws IOException {
        ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT));
        VehicleSocket socket = new VehicleSocket(backend, server);
        Thread accept = new Thread(socket::accept, "vehicle-socket-stand-in");
        accept.setDaemon(true);
        accept.start();
        Store.log("vehicle socket stand-in listening on 127.0.0.1:" + PORT);
        return socket;
    }

    /** Stops listening and ends the open connections (the peer goes away). */
    public void stop() throws IOException {
        server.close();
        for (Socket client : clients) {
            client.close();
        }
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket client = server.accept();
                clients.add(client);
                Thread t = new Thread(() -> serve(client), "vehicle-socket-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        User user = null;
        try (client; BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8))) {
            OutputStream out = client.getOutputStream();
            for (String line; (line = in.readLine()) != null; ) {
                if (line.isBlank()) {
                    continue;
                }
                JsonObject message = JsonParser.parseString(line).getAsJsonObject();
                String type = text(message, "msgType");
                JsonObject answer;
                synchronized (backend.store) {
                    if ("appAuth".equals(type)) {
                        Long id = backend.store.tokens.get(String.valueOf(text(message, "token")).trim());
                        user = id == null ? null : backend.store.users.get(id);
                        answer = Store.obj("msgType", type, "status", user == null ? 403 : 200,
                                "message", user == null ? "Please log in again" : "Connected");
                    } else if ("appVehicleCheckup".equals(type)) {
                        answer = checkup(user, text(message, "deviceNo"));
                    } else {
                        answer = Store.obj("msgType", type, "status", 400, "message", "Unknown message type");
                    }
                }
                out.write((answer + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        } catch (IOException | RuntimeException e) {
            Store.log("vehicle socket connection closed: " + e.getMessage());
        } finally {
            clients.remove(client);
        }
    }

    private JsonObject checkup(User user, String deviceNo) {
        try {
            if (user == null) {
                throw new ApiError("403", "Please log in again");
            }
            Vehicle v = backend.store.usableVehicle(user, deviceNo);
            JsonObject checks = backend.selfCheck(v.deviceNo);
            boolean passed = true;
            for (Map.Entry<String, JsonElement> group : checks.entrySet()) {
                for (Map.Entry<String, JsonElement> check : group.getValue().getAsJsonObject().entrySet()) {
                    passed &= check.getValue().getAsInt() == 1;
                }
            }
            return Store.obj("msgType", "appVehicleCheckup", "deviceNo", v.deviceNo, "status", passed ? 200 : 201,
                    "message", passed ? "All checks passed" : "Some checks failed", "data", checks.toString());
        } catch (ApiError e) {
            return Store.obj("msgType", "appVehicleCheckup", "deviceNo", deviceNo, "status", Integer.parseInt(e.status),
                    "message", e.getMessage());
        }
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }
}
