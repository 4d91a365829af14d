package gnu.expr;

/** The base class of every module and frame; a compiled procedure runs over one of these. */
public abstract class ModuleBody
{
}
