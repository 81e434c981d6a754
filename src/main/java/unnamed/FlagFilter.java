/*
 * Decides whether a form element is shown by matching its status flags against a show mask and a
 * hide mask, and asks the delegate about flags neither mask matches. The masks are set from a
 * two-element array or parsed from a string of letter flags, and clear resets them.
 */
package unnamed;

/**
 * Determine, whether a value should be shown on screen depending on its valuating flag.
 */
public class FlagFilter
{

  /**
   * Flag masks.
   */
  private int[] mask = new int[] { 0, 0 }; // 0: show, 1: hide

  /**
   * Decides about flags not covered by the masks.
   */
  private AbstractTaxData delegate;
  
  /**
   * Contructor.
   * 
   * @param delegate 
   */
  public FlagFilter (AbstractTaxData delegate)
  {
    this.delegate = delegate;
  }

  /**
   * Checks whether the flags of the given element allow it to be shown.
   */
  public boolean isAllowed(FormComponent2 da)
  {
    boolean allow = true;
    // Without a delegate every element is allowed, whatever the masks hold.
    if (this.delegate != null)
    {
      int flags = da.getStatusFlags();
      if (isAllowedBits(flags))
      {
        allow = true;
      }
      else
      {
        // Flags that don't match the show mask are decided by the delegate.
        allow = this.delegate.isFlagAllowed(flags);
      }
      // Checked last, so a hide match overrides both the show mask and the delegate.
      if (isDeniedBits(flags))
      {
        allow = false;
      }
    }
    return allow;
  }

  public void setFlags (String flags)
  {
    setFlags(parseFlags(flags));
  }

  public void setFlags (int[] flags)
  {
    // A null array or one of any other length leaves the current masks unchanged.
    if (flags != null && flags.length == 2)
    {
      this.mask[0] = flags[0];
      this.mask[1] = flags[1];
    }
  }

  public void clear ()
  {
    this.mask[0] = 0;
    this.mask[1] = 0;
  }

  private boolean isAllowedBits (int flags)
  {
    // A zero mask matches nothing, so a cleared mask never decides anything.
    if (this.mask[0] > 0)
    {
      return (this.mask[0] & flags) != 0;
    }
    return false;
  }

  private boolean isDeniedBits (int flags)
  {
    if (this.mask[1] > 0)
    {
      return (this.mask[1] & flags) != 0;
    }
    return false;
  }

  public static int[] parseFlags (String flags)
  {
    int[] iFlags = { 0, 0 };
    if (flags != null && flags.length() > 0)
    {
      String[] parts = flags.split(";");
      if (parts.length > 0 && parts[0].length() > 0)
      {
        // The first part goes to the hide mask only if it starts with '-', and the second part
        // goes to the show mask only if it starts with '+'. So "ab;c" puts the letters a and b in
        // the show mask and c in the hide mask.
        int part = parts[0].charAt(0) == '-' ? 1 : 0;
        int pos = 0;
        // Skips leading non-letters such as the sign, then ORs in the flag of each remaining
        // character.
        while (!Character.isLetter(parts[0].charAt(pos)))
        {
          pos++;
        }
        for (int i = pos; i < parts[0].length(); i++)
        {
          iFlags[part] |= FlagCodes.letterToFlag(parts[0].charAt(i));
        }
      }
      if (parts.length > 1 && parts[1].length() > 0)
      {
        int part = parts[1].charAt(0) == '+' ? 0 : 1;
        int pos = 0;
        while (!Character.isLetter(parts[1].charAt(pos)))
        {
          pos++;
        }
        for (int i = pos; i < parts[1].length(); i++)
        {
          iFlags[part] |= FlagCodes.letterToFlag(parts[1].charAt(i));
        }
      }
    }
    return iFlags;
  }
}
