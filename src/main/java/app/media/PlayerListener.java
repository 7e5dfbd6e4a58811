/*
 * Callbacks for playback events such as buffering, start, pause, stop, seeking, progress, errors,
 * release and size changes.
 */
package app.media;

public interface PlayerListener {

	void onBuffering();

	void onStarted();

	void onSizeChanged(int width, int height);

	void onSeekComplete(int percent, int currentPosition);

	void onPaused();

	void onProgress(int percent);

	void onStopped();

	void onError();

	void onCompletion();

	void onRelease();

	void onPrepared();

}
