package app.audio;

public class EffectParams {
    public int channel;
    public int type;
    public int source;
    public int flags;
    public int duration;

    public boolean enabled;
    public String name;

    public EffectParams(String name, int channel, int source, int flags, int type, boolean enabled) {
        this.name = name;
        this.channel = channel;
        this.source = source;
        this.flags = flags;
        this.enabled = enabled;
        // duration always starts at 500; no constructor argument sets it.
        this.duration = 500;
        this.type = type;
    }
}
