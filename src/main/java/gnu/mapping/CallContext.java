package gnu.mapping;

/**
 * The arguments of the application in progress on this thread; a compiled procedure's $check
 * method takes them one at a time and then asks checkDone whether they fit.
 */
public class CallContext
{
  private static final ThreadLocal<CallContext> instance = ThreadLocal.withInitial(CallContext::new);

  Object[] args = new Object[0];
  int next;

  public static CallContext getInstance ()
  {
    return instance.get();
  }

  public void reset ()
  {
    setArgs(new Object[0]);
  }

  public void setArgs (Object[] args)
  {
    this.args = args;
    this.next = 0;
  }

  /** The next argument, or null when all were taken (checkDone then reports too few). */
  public Object getNextArg ()
  {
    Object arg = next < args.length ? args[next] : null;
    next++;
    return arg;
  }

  /** 0 when exactly the given arguments were taken; positive when too few, negative when too many. */
  public int checkDone ()
  {
    return next - args.length;
  }
}
