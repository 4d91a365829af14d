package gnu.mapping;

/**
 * A procedure object. A Java caller makes one by subclassing it and giving applyN, which
 * receives the arguments of one application, however many there are.
 */
public abstract class Procedure
{
  public abstract Object applyN (Object... args);
}
