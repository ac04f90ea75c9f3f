/*
 * Exposes a current FrameState and a callback run on each frame.
 */
package app.metrics;

public interface FrameSource {
    FrameState getState();

    void onFrame();
}
