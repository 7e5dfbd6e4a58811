/*
 * One callback reports an index with left, top and right coordinates.
 */
package app.media;

public interface SizeListener {

	void onLayoutChanged(int index, int left, int top, int right);

}
