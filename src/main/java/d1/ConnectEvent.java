package d1;

/** Event posted when the camera connection changes; carries whether it is connected. */
public class ConnectEvent {
    public final boolean connected;

    public ConnectEvent(boolean connected) {
        this.connected = connected;
    }
}
