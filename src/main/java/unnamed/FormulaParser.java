package unnamed;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

/**
 * Recursive-descent parser. Precedence from loosest to tightest is OR, AND, EQUAL/NOT_EQUAL,
 * relational, PLUS/MINUS (parseMultiplicative), TIMES/DIVIDE/MODULO (parseConcatenation), POWER,
 * unary, primary. Every binary level is left-associative. Errors are thrown as java.lang.Error
 * with a localized message.
 */
public class FormulaParser {

  /** First sign of a formula */
  public static char FORMULA_PREFIX = '=';

  private FormulaTokenizer lexer ;
  private Token            token ;

  /**
   * Returns the parsed formula.
   * @param formula String the formula to parse, including its first sign
   * @param context AbstractTaxData assigned to the parsed argument
   * @return Argument
   */
  public static Argument parse(String formula, AbstractTaxData context) {
    // The first character is dropped without being checked, so call isFormula first. An empty
    // string makes substring throw.
    FormulaParser engine = new FormulaParser(formula.substring(1));
    Argument foundArgument = engine.parseOr() ;
    // Input left over after a complete expression is rejected, e.g. "=1 2".
    if ( !engine.atEnd() ) throw new Error(localize("ParseError") + formula);
    // A null result means no primary was found at all, e.g. for the formula "=".
    if (foundArgument == null) throw new Error(">>> " + localize("ParseError") + formula);
    foundArgument.setFormat(context);
    return foundArgument ;
  }

  /**
   * Tests whether the passed String is a formula
   * @param formula String
   * @return boolean
   */
  public static boolean isFormula (String formula) {
    // The string needs more than two characters after trimming, but the prefix checks use the
    // untrimmed string. "=ab" passes, while "=a", " =ab" and "==ab" do not.
    return   formula != null
          && formula.trim().length() > 2
          && formula.charAt(0) == FORMULA_PREFIX
          && formula.charAt(1) != FORMULA_PREFIX ;
  }

  /**
   * @param theFormula String formula text to parse
   */
  public FormulaParser(String theFormula) {
    this.lexer = new FormulaTokenizer(new StringReader(theFormula)) ;
    // Reads the first token here, so every parse method can inspect this.token on entry.
    this.advance() ;
  }

// =============================================================================
//                          Syntax goals
// =============================================================================

  /**
   * @return True if the current token is the end token.
   */
  protected boolean atEnd() {
    return this.token.equals(Token.EMPTY);
  }

  /**
   * @return the lowest level operation, the OR operator.
   */
  protected Argument parseOr() {
    Argument result = this.parseAnd();
    while ( this.token.equals(Token.OR)) {
        this.advance();
        result = new OrOperation(result,this.parseAnd()) ;
    }
    return result ;
  }

  /**
   * @return Argument sub Stack of operation. AND operator.
   */
  protected Argument parseAnd() {
    Argument result = this.parseComparison() ;
    while ( this.token.equals(Token.AND) ) {
      this.advance();
      result = new AndOperation(result, this.parseComparison());
    }
    return result ;
  }

  /**
   * @return sub Stack of operation EQUAL or NOT_EQUAL
   */
  protected Argument parseComparison() {
    Argument result = this.parseLogical() ;
    while (  this.token.equals(Token.EQUAL) ||
             this.token.equals(Token.NOT_EQUAL) ) {
      if ( this.token.equals(Token.EQUAL)) {
        this.advance();
        result = new EqualsOperator(result,this.parseLogical()) ;
      }
      else if ( this.token.equals(Token.NOT_EQUAL)) {
        this.advance();
        result = new NotEqualsOperator(result, this.parseLogical()) ;
      }
    }
    return result;
  }

  /**
   * @return Argument relational operators; at most one per operand
   */
  protected Argument parseLogical() {
    Argument result = this.parseMultiplicative() ;
    // Relational operators cannot be chained. After one comparison, another relational token
    // throws MissingANDOR, so "a<b<c" must be written with AND.
    while ( this.isLogicalOperator() ) {
      if ( this.token.equals(Token.GREATER)) {
        this.advance();
        result = new GreaterThan(result, this.parseMultiplicative());
      }
      else if ( this.token.equals(Token.GREATER_EQUAL)) {
        this.advance();
        result = new GreaterOrEqual(result, this.parseMultiplicative());
      }
      else if ( this.token.equals(Token.LESS))  {
        this.advance();
        result = new LessThan(result, this.parseMultiplicative());
      }
      else if ( this.token.equals(Token.LESS_EQUAL) ) {
        this.advance();
        result = new LessOrEqual(result, this.parseMultiplicative());
      }
      if(this.isLogicalOperator())
        throw new Error(this.localize("MissingANDOR"));
    }
    return result ;
  }


  /**
   * @return True if current token is a relational operator (&lt;=, &gt;=, &lt;, &gt;).
   */
  protected boolean isLogicalOperator() {
    return (  this.token.equals(Token.LESS_EQUAL) ||
            this.token.equals(Token.GREATER_EQUAL) ||
            this.token.equals(Token.LESS) ||
            this.token.equals(Token.GREATER) ) ;
  }

  /**
   * @return sub Stack of operation PLUS or MINUS
   */
  protected Argument parseMultiplicative() {
    Argument result = this.parseConcatenation();
    while (  this.token.equals(Token.PLUS) ||
             this.token.equals(Token.MINUS) ) {
      if ( this.token.equals(Token.PLUS) ) {
        this.advance();
        result = new AddOperation(result,this.parseConcatenation()) ;
      }
      else if ( this.token.equals(Token.MINUS) ) {
        this.advance();
        result = new SubtractionExpression(result,this.parseConcatenation()) ;
      }
    }
    return result ;
  }


  /**
   * @return sub Stack of operation TIMES, DIVIDE or MODULO
   */
  protected Argument parseConcatenation() {
    Argument result = this.parsePower();
    while (  this.token == Token.TIMES ||
             this.token == Token.DIVIDE ||
             this.token == Token.MODULO ) {
      if( this.token.equals(Token.TIMES)) {
        this.advance();
        result = new MultiplyOperation(result,this.parsePower());
      }
      else if ( this.token.equals(Token.DIVIDE)) {
        this.advance();
        result = new DivideFunction(result,this.parsePower());
      }
      else if ( this.token.equals(Token.MODULO)) {
        this.advance();
        result = new ModuloOperation(result, this.parsePower());
      }
    }
    return result ;
  }

  /**
   * @return sub Stack of operation POWER
   */
  protected Argument parsePower() {
    Argument result = this.parseUnary();
    // Left-associative: 2^3^2 parses as (2^3)^2, which is 64, not 512.
    while ( this.token.equals(Token.POWER)) {
    this.advance();
      result = new PowerOperation(result,this.parseUnary()) ;
    }
    return result ;
  }

  /**
   * @return primary expression with an optional leading MINUS or NOT.
   */
  protected Argument parseUnary() {
    // Only one unary sign is consumed. Minus becomes multiplication by -1 (e.g. -3 becomes 3 * -1)
    // and NOT wraps the operand, each only for the listed operand types. For any other operand the
    // sign is consumed and dropped.
    boolean minus = this.token.equals(Token.MINUS);
    boolean not = this.token.equals(Token.NOT);
    if ( minus || not ) this.advance();
    Argument sub = this.parsePrimary();
    if ( minus && (   sub instanceof NumberConstant ||
                sub instanceof CellReference ||
                sub instanceof BinaryOperation ||
                sub instanceof FormulaFunction ) )
        sub = new MultiplyOperation(sub, new NumberConstant(-1 ));
    else if ( not && (   sub instanceof BooleanConstant ||
                   sub instanceof CellReference ||
                   sub instanceof FormulaFunction ) )
      sub = new NotOperation(sub);
    return sub ;
  }

  /**
   * @return sub Stack: bracketed expression, string, identifier, number or boolean
   */
  protected Argument parsePrimary() {
    Argument result = null;
    if ( this.token.equals(Token.LPAREN) ) {
      this.advance();
      result = this.parseOr();
      if ( !this.token.equals(Token.RPAREN) ) // Doit avoir une parenthèse fermée)
        throw new Error(this.localize("MissingBracket"));
      this.advance();
    }
    else if ( this.token.isIdentifier() ) {
      // An identifier token yields a string constant. A function token goes to parseIdentifier,
      // which also produces cell references and the pi and e constants.
      result = this.parseString();
    }
    else if ( this.token.isFunction() ) {
      result = this.parseIdentifier();
    }
    else if ( this.token.isNumber() ){
      result = this.parseNumber();
    }
    else if ( this.token.isBoolean() ) {
      result = this.parseBoolean();
    }
    // Returns null when the token starts no primary; only parse checks for null, at the top level.
    return result ;
  }

  /**
   * parse an identifier, i.e. returns the referenced Value
   * @return Argument
   */
  protected Argument parseIdentifier() {
    Argument result = null;
    String name  = this.token.getText();
    this.advance();
    // pi and e are matched case-insensitively before any lookup, so a cell with either name cannot
    // be referenced.
    if ( name.equalsIgnoreCase("pi")) {
            result = new NumberConstant(Math.PI);
    }
    else if ( name.equalsIgnoreCase("e")) {
            result = new NumberConstant(Math.E);
    }
    else {
      // Unknown names become cell references without an argument list being read. A bracket after
      // an unknown name is then left over and the parse fails.
      if ( !FormulaFunction.isKnown(name)) {
        /* possiblement une variable ... */
        result = new CellReference(name) ;
      }
      else {
        /* absolument une fonction */
        result = FormulaFunction.create( name, this.parseArguments() );
      }
    }
    return result ;
  }

  protected Argument[] parseArguments() {
    Argument[] results = null;
    if ( this.token.equals(Token.LPAREN) ) {
      ArrayList args = new ArrayList();
      boolean isFirst = true;
      // The first advance skips the opening bracket and later ones skip a comma. An empty list is
      // accepted only as "()".
      do {
        this.advance();
        if (isFirst) {
          isFirst = false;
          if ( this.token.equals(Token.RPAREN) ) break;
        }
        args.add( this.parseOr() ) ;
      } while ( this.token.equals(Token.COMMA)) ;
      // Arguments maintenant connus, que de parenthèses fermante !
      if ( !this.token.equals(Token.RPAREN)) throw new Error(this.localize("MissingBracket"));
      results = new Argument[args.size()];
      for ( int i=0; i < args.size(); i++)
        results[i] = (Argument)args.get(i);

      this.advance(); /* passe la parenthèse fermante */
    }
    else {
      throw new Error(this.localize("MissingBrackets"));
    }
    return results ;
  }

  /**
   * @return sub Stack, number constant.
   */
  protected Argument parseNumber() {
    Number result = (Number) this.token.getValue();
    this.advance();
    // Integer literals are narrowed to int, so values outside the int range wrap, e.g. 3000000000
    // becomes -1294967296.
    if ( result instanceof Long ) {
      return new NumberConstant(result.intValue());
    }
    else {
      /* double */
      return new NumberConstant(result.doubleValue());
    }
  }

 /**
  * @return sub Stack, string constant
  */
 protected Argument parseString() {
   StringConstant result = new StringConstant(this.token.getStringValue());
   this.advance();
   return result;
 }

  /**
   * @return sub Stack, boolean constant
   */
  protected Argument parseBoolean() {
    Boolean value = ( Boolean )this.token.getValue();
    this.advance() ;
    return new BooleanConstant(value);
  }

  /**
   * Instructs lexer to advance one token.
   */
  protected void advance() {
    try {
      this.token = this.lexer.nextToken() ;
    }
    catch (IOException ioe) {
      // Any IOException is rethrown as an Error without its cause.
      throw new Error("i/o error");
    }
  }

  protected static String localize(String key) {
    // Keys are looked up as "Formula.<key>.text" in the VectorForms messages, e.g.
    // "Formula.MissingBracket.text".
    return Messages.getString("VectorForms", "Formula." + key + ".text");
  }
}
