package app.rx;

import streams.StreamSubscription;

/**
 * Combines queue access with StreamSubscription in one object.
 */
public interface FusedSubscriber<T> extends FusionQueue<T>, StreamSubscription {

}
