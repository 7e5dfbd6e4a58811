package event;

/** Event type no one posts: it gives every screen and fragment one @Subscribe method, which EventBus requires of a registered object. */
public class DummyEvent {
}
