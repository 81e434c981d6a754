/*
 * Token of the formula language: a type code plus an optional value. Single-character constants go
 * through the int constructor, so their type is the character code, and strings map keywords and
 * comparison operators case-insensitively to fixed codes. true, false and numbers get code 48 with
 * their value, and other text gets code 110. equals compares the type and, when this token has a
 * value, the value, so the shared constants can be matched against scanned tokens.
 */
package unnamed;

class Token {

   //types constants
   public static final Token EMPTY = new Token();				// ""
   /**
    * The char widens to int, so this token's type is the code of x and its value stays null.
    */
   public static final Token LETTER_X = new Token('x');
   public static final Token PLUS = new Token('+');			// +
   public static final Token MINUS = new Token('-');			// -
   public static final Token TIMES = new Token('*');			// *
   public static final Token DIVIDE = new Token('/');			// /
   public static final Token POWER = new Token('^');			// ^
   public static final Token MODULO = new Token('%');			// %
   public static final Token LPAREN = new Token('(');			// (
   public static final Token RPAREN = new Token(')');			// )
   public static final Token COMMA = new Token(',');			// ,
   /**
    * String constants go through keyword matching, so NOT gets type 3 and GREATER_EQUAL type 8.
    */
   public static final Token NOT = new Token("not");			// not
   public static final Token GREATER = new Token(">");			// >
   public static final Token LESS = new Token("<");			// <
   public static final Token GREATER_EQUAL = new Token(">=");	// >=
   public static final Token LESS_EQUAL = new Token("<=");		// <=
   public static final Token EQUAL = new Token("=");			// =
   public static final Token NOT_EQUAL = new Token("<>");		// <>
   public static final Token AND = new Token("and");			// and
   public static final Token OR = new Token("or");				// or
   public static final Token TRUE = new Token("true");
   public static final Token FALSE = new Token("false");

   private int type;
   private Object value;

   /**
    * Type -1 with a null value, as used by EMPTY.
    */
   public Token() {
      type = -1;
   }

   public Token(int type) {
      this.type = type;
   }

   public Token(String token) {
      // Each test compares the whole string ignoring case, so "AND" and "and" both give type 1.
      if (token.equalsIgnoreCase("and")) {
         type = 1;
      } else if (token.equalsIgnoreCase("or")) {
         type = 2;
      } else if (token.equalsIgnoreCase("not")) {
         type = 3;
      } else if (token.equalsIgnoreCase("=")) {
         type = 4;
      } else if (token.equalsIgnoreCase("<>")) {
         type = 5;
      } else if (token.equalsIgnoreCase(">")) {
         type = 6;
      } else if (token.equalsIgnoreCase("<")) {
         type = 7;
      } else if (token.equalsIgnoreCase(">=")) {
         type = 8;
      } else if (token.equalsIgnoreCase("<=")) {
         type = 9;
      } else if (token.equalsIgnoreCase("true")) {
         type = 48;
         value = new Boolean(true);
      } else if (token.equalsIgnoreCase("false")) {
         type = 48;
         value = new Boolean(false);
      } else {
         // Any other text, digits included, becomes type 110 with the text as value, which
         // isFunction reports as true.
         type = 110;
         value = token;
      }
   }

   public Token(Double number) {
      type = 48;
      value = number;
   }

   public Token(Long number) {
      type = 48;
      value = number;
   }

   /**
    * Mutates this token instead of creating a new one and returns it, so calls can be chained.
    */
   public Token asIdentifier(String id) {
      type = 115;
      value = id;
      return this;
   }

   /**
    * Casts the value, so a token holding a Number or Boolean throws ClassCastException here.
    */
   public String getStringValue() {
      return (String)value;
   }

   public String getText() {
      return (String)value;
   }

   public Object getValue() {
      return value;
   }

   protected int getType() {
      return type;
   }

   public boolean isFunction() {
      return type == 110;
   }

   /**
    * Checks the value, not the type, so both Double and Long tokens qualify while a Boolean token
    * of the same type does not.
    */
   public boolean isNumber() {
      return value instanceof Number;
   }

   public boolean isBoolean() {
      return value instanceof Boolean;
   }

   public boolean isIdentifier() {
      return type == 115;
   }

   public boolean equals(Object obj) {
      if (obj == null) {
         return false;
      }
      if (!(obj instanceof Token)) {
         return false;
      }
      
      Token t = (Token)obj;
      if (type != t.getType()) {
         return false;
      }
      
      // A null value on this side matches any value of the same type: LETTER_X equals any type-120
      // token, but not the other way round when the other has a value.
      if (value != null) {
         if (!value.equals(t.getValue())) {
            return false;
         }
      }
      return true;
   }
}
