package kawa.lib;

public class strings
{
  /** The character at index. */
  public static char stringRef (CharSequence string, int index)
  {
    return string.charAt(index);
  }
}
