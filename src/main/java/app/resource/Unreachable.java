package app.resource;

/** Resource Management utilities. */
public abstract class Unreachable {

  /* Rejects an object that cannot be closed. */
  public static void fail(final Object object) {
    // Always throws; the argument is not used.
    throw new IllegalArgumentException();
  }
}
