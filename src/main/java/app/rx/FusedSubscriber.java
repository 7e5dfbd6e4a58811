package app.rx;

import org.reactivestreams.Subscription;

/**
 * Combines queue access with a Subscription in one object.
 */
public interface FusedSubscriber<T> extends FusionQueue<T>, Subscription {

}
