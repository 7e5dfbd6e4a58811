package player;

/**
 * One decoder option given to the player engine before a video is built (category, name, value),
 * e.g. (1, "protocol_whitelist", "file"). Kept in com.shuyu.gsyvideoplayer.b.m().f.
 */
public class PlayerOption {
    public final int category;
    public final String name;
    public final String value;
    public final int intValue;
    public final boolean isInt;

    public PlayerOption(int category, String name, int value) {
        this.category = category;
        this.name = name;
        this.intValue = value;
        this.value = String.valueOf(value);
        this.isInt = true;
    }

    public PlayerOption(int category, String name, String value) {
        this.category = category;
        this.name = name;
        this.value = value;
        this.intValue = 0;
        this.isInt = false;
    }

    @Override
    public String toString() {
        return category + ":" + name + "=" + value;
    }
}
