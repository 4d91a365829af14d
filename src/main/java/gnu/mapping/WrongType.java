package gnu.mapping;

/** A procedure was given an argument of the wrong type. */
public class WrongType extends RuntimeException
{
  public WrongType (ClassCastException cause, String procedure, int argNo, Object value)
  {
    super("argument #" + argNo + " (" + value + ") to '" + procedure + "' has the wrong type", cause);
  }
}
