package app.counter.core;

public class Counter {

  // Stub: always throws a NullPointerException.
  public int count() {
    throw null;
  }

  // Stub: always throws a NullPointerException.
  @Override
  public String toString() {
    // String concatenation or logging of an instance throws as well.
    throw null;
  }
}
