package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Checks, if the current value matches a regex pattern.
 */
public class RegexCondition extends AbstractChecker {

  /**
   * Holds the matcher that is used to match patterns.
   */
  private Matcher matcher;

  // -----------------------------------------------------------------------
  // Constructors.
  // -----------------------------------------------------------------------

  /**
   * Creates a checker that matches the value of <code>expression</code>
   * against <code>pattern</code>.
   * 
   * @param expression
   * @param pattern
   */
  public RegexCondition(AbstractValue2 expression, String pattern) {
    super(expression);
    // An invalid pattern throws PatternSyntaxException here.
    Pattern p = Pattern.compile(pattern);
    // One Matcher is reused through reset, so isChanged must not run concurrently on one instance.
    matcher = p.matcher("");
  }

  // -----------------------------------------------------------------------
  // Public Methods.
  // -----------------------------------------------------------------------

  /**
   * Returns <code>true</code> if value matches <code>pattern</code> or
   * value is empty.
   * 
   * @return <code>true</code> if the first value is empty or the pattern
   *         matches.
   */
  public boolean isChanged() {
    if (isEmptyValue(getFirst())) {
      return true;
    }
    String text = DataTools.getAsString(getFirst());
    matcher.reset(text);
    // The whole text must equal the first match: "\\d+" accepts "123" but not "12a". With "a|ab",
    // "ab" fails because the first match is "a".
    if (matcher.find() && text.equals(matcher.group(0))) {
      return true;
    }
    return false;
  }
}
