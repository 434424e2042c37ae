/*
 * Holds audio playback settings as public, mutable fields, filled once by the constructor and
 * readable or changeable afterwards by any holder.
 */
package app.audio;

public class EffectParams {
    public int deviceBufferSize;
    public int stuckBufferTimeout;
    public int netBufferSize;
    public int sampleRate;
    public int bufferLength;

    public boolean useFloat;
    public String userAgent;

    /**
     * Arguments run in a different order from the field declarations: sampleRate comes before
     * stuckBufferTimeout.
     */
    public EffectParams(String userAgent, int deviceBufferSize, int netBufferSize, int sampleRate,
                        int stuckBufferTimeout, boolean useFloat) {
        this.userAgent = userAgent;
        this.deviceBufferSize = deviceBufferSize;
        this.netBufferSize = netBufferSize;
        this.sampleRate = sampleRate;
        this.useFloat = useFloat;
        // bufferLength always starts at 500; no constructor argument sets it.
        this.bufferLength = 500;
        this.stuckBufferTimeout = stuckBufferTimeout;
    }
}
