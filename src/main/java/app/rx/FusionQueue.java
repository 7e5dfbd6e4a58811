/*
 * A SimpleQueue that can also be asked through requestFusion to agree on a mode.
 */
package app.rx;

public interface FusionQueue<T> extends SimpleQueue<T> {

  int requestFusion(int mode);

}
