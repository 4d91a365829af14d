package gnu.expr;

import gnu.mapping.CallContext;
import gnu.mapping.Procedure;

import java.lang.invoke.MethodHandle;
import java.util.HashMap;
import java.util.Map;

/**
 * A procedure over a frame and a MethodHandle of type (Procedure, CallContext)Object. Applying
 * it puts the arguments into the thread's CallContext and invokes the handle; a handle that
 * gives the context back found that the arguments did not fit.
 */
public class CompiledProc extends Procedure
{
  private final ModuleBody module;
  private final MethodHandle handle;
  private final String name;
  /** Maximum argument count in the bits above the low 12, minimum in the low 12. */
  private final int numArgs;
  private final Map<String, Object> properties = new HashMap<>();

  private CompiledProc (ModuleBody module, MethodHandle handle, String name, int numArgs)
  {
    this.module = module;
    this.handle = handle;
    this.name = name;
    this.numArgs = numArgs;
  }

  public static CompiledProc makeResultToObject (ModuleBody module, MethodHandle handle, String name, int numArgs)
  {
    return new CompiledProc(module, handle, name, numArgs);
  }

  public ModuleBody getModule ()
  {
    return module;
  }

  public void setProperty (String key, Object value)
  {
    properties.put(key, value);
  }

  @Override
  public Object applyN (Object... args)
  {
    CallContext ctx = CallContext.getInstance();
    ctx.setArgs(args);
    Object result;
    try {
      result = (Object) handle.invokeExact((Procedure) this, ctx);
    } catch (RuntimeException | Error e) {
      throw e;
    } catch (Throwable e) {
      throw new RuntimeException(e);
    }
    if (result == ctx) {
      int min = numArgs & 0xfff, max = numArgs >> 12;
      throw new IllegalArgumentException("wrong number of arguments (" + args.length + ") to "
          + (name != null ? name : "procedure at " + properties.get("source-location"))
          + "; it takes " + min + (max != min ? " to " + max : ""));
    }
    return result;
  }
}
