/*
 * Formula function that returns the index of the first regex match in a string, optionally
 * searching from a start offset. evaluateChecked validates argument types, the start range and the
 * pattern syntax, throwing localized errors, then delegates to evaluate. evaluate repeats the work
 * without throwing, returning null for bad input.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Implements find(string, regular expr (pattern), [, start] ) function.<br>
 * This function finds a regular expression (pattern) in a string at position
 * <code>start</code> or from the beginning if <code>start</code> is dropped.
 */
public class FindFunction extends FormulaFunction
{
  public FindFunction()
  {
  }


  public FindFunction(Argument[] args)
  {
    super (args);

    // Two or three arguments are accepted; anything else fails at construction.
    if ( args == null || args.length < 2 || args.length > 3 )
      throw new Error ("Syntax: find(string, regex [, start])");
  }


  public FormulaFunction withArgs(Argument[] args)
  {
    return new FindFunction(args);
  }


  public Object evaluateChecked()
  {
    final Object str = args[0].evaluateChecked();
    final Object regex = args[1].evaluateChecked();
    final Object startAt = (args.length>2) ? args[2].evaluateChecked() : null;

    // The three-argument and two-argument cases differ only in the start-type and range check.
    if ( args.length > 2 )
    {
      if ( (str instanceof String || isUntyped(args[0]))
          && (regex instanceof String || isUntyped(args[1]))
          && (startAt instanceof Number || isUntyped(args[2])) )
      {

        // The range check runs only when both start and string are present. A start equal to the
        // string length is allowed and searches an empty suffix.
        if ( startAt != null && !isNullValue(str) )
        {
          String strs = str.toString();
          int nStart = ((Number)startAt).intValue();

          if ( nStart < 0 || nStart > strs.length() )
            throw new Error (localize("WrongRegexStart"));
        }

        // Compiling here only validates the syntax; evaluate compiles the pattern again.
        if ( !isNullValue(regex) )
        {
          try
          {
            Pattern.compile(regex.toString());
          }
          catch (PatternSyntaxException e)
          {
            throw new Error (localize("RegexError"));
          }
        }

        return evaluate();
      }
    }
    else
    {
      if ( (str instanceof String || isUntyped(args[0]))
          && (regex instanceof String || isUntyped(args[1])) )
      {
        if ( !isNullValue(regex) )
        {
          try
          {
            Pattern.compile(regex.toString());
          }
          catch (PatternSyntaxException e)
          {
            throw new Error (localize("RegexError"));
          }
        }
        return evaluate();
      }
    }

    // Reached when any argument has the wrong type and is not untyped.
    throw new Error (localize("WrongFunctionArg")+" '"+getSyntax()+"'");
  }


  /**
   * Performs no argument checks.
   */
  public Object evaluate()
  {
    final Object str = args[0].evaluate();
    final Object regex = args[1].evaluate();
    final Object startAt = (args.length>2) ? args[2].evaluate() : null;

    // A null or non-compiling regex leaves p null or returns early, so the result is null.
    Pattern p = null;

    if ( !isNullValue(regex) )
    {
      try
      {
        p = Pattern.compile(regex.toString());
      }
      catch (PatternSyntaxException e)
      {
        return null;
      }
    }

    if ( !isNullValue(str) && p != null)
    {
      String strs = str.toString();
      int nStart = (startAt != null) ? ((Number)startAt).intValue() : 0;

      if ( nStart < 0 || nStart > strs.length() )
        return null;

      // Matching runs on the suffix, so m.start() is relative to nStart and must be shifted back.
      // For "abcabc", "c" and start 3, the suffix match is at 2 and the result is 5.
      Matcher m = p.matcher(strs.substring(nStart));
      m.find();

      int nPos;

      // start() throws when there was no match
      try
      {
        nPos = nStart + m.start();
      }
      catch (IllegalStateException e)
      {
        // No match gives -1, unlike null input, which gives null.
        return new Integer(-1);
      }

      return new Integer(nPos);
    }

    return null;
  }



  protected String getName()
  {
    return "find";
  }

  public String getSyntax()
  {
    return "find(string, regex [,start])";
  }
}
