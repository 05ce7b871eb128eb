package observer;

/**
 * Observable of the observer module. The sale detail screen only keeps a field of this type and
 * calls nothing on it, so the class has no members yet.
 */
public class Observable {
}
