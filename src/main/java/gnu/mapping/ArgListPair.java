package gnu.mapping;

import java.util.Arrays;

public class ArgListPair
{
  /** The arguments of ctx not yet taken, as the rest lists of a $V procedure. */
  public static Object[] getArgs (CallContext ctx)
  {
    return Arrays.copyOfRange(ctx.args, Math.min(ctx.next, ctx.args.length), ctx.args.length);
  }
}
