package unnamed;

import java.io.IOException;
import java.io.Reader;

/**
 Reader class that reads a character stream and
 produces <code>Token</code>s instances.

 @see Token
 */
class FormulaTokenizer {
    private Reader reader;
    /**
     * -99 means nothing is pushed back. It cannot clash with -1 (EOF, which may be pushed back) or
     * with any char value.
     */
    private int pushedBack = -99;

    /**
     Constructs a new tokenizer for the specified <code>Reader</code>.
     @param reader the reader to read */
    public FormulaTokenizer(Reader reader) {
        this.reader = reader;
    }

    /**
     Reads a single character that is not a whitespace.
     @return the next non-whitespace character, or -1 if EOF is reached */
    private int readNonWhitespace() throws IOException {
        int ch;

        while (true) {
            ch = readChar();
            if (ch < 0) return -1;
            if (!Character.isWhitespace((char) ch)) break;
        }

        return ch;
    }

    /**
     Reads a single non-whitespace character, begin to end of
     line comments skipped.
     @return the next non-comment non-whitespace character,
     or -1 if EOF is reached */
    private int readSkippingComments() throws IOException {
        int ch;
        ch = readNonWhitespace();
        if (ch < 0) return -1;

        // A lone '/' is returned as a division sign; the peeked character is pushed back in both
        // cases, so the comment loop re-reads the second '/'.
        if (ch == '/') {
            // could be a comment
            int ch2 = readChar();
            boolean isComment = (ch2 == '/');
            unreadChar(ch2);

            if (isComment) {
                // skip until newline
                while (true) {
                    ch = readChar();
                    // A comment that reaches the end of input without a newline ends the token
                    // stream.
                    if (ch < 0) return -1; // end of input signaled
                    if (ch == '\n') break; // newline found
                }

                // look for another char or return end-of-input
                ch = readSkippingComments();
                if (ch < 0) return -1;
            }
        }

        return ch;
    }

    /**
     Reads the next token.
     @return the next token or <code>Token.EMPTY</code>
     if end-of-input is reached. */
    public Token nextToken() throws IOException {
        int ch;
        ch = readSkippingComments();
        // End of input yields Token.EMPTY rather than an exception.
        if (ch < 0) return Token.EMPTY;

        if (ch == '+')
            return Token.PLUS;
        else if (ch == '-')
            return Token.MINUS;
        else if (ch == '*')
            return Token.TIMES;
        else if (ch == '/')
            return Token.DIVIDE;
        else if (ch == '^')
            return Token.POWER;
        else if (ch == '%')
            return Token.MODULO;
        else if (ch == '(')
            return Token.LPAREN;
        else if (ch == ')')
            return Token.RPAREN;
        else if (ch == ',')
            return Token.COMMA;
        else if (ch == '=')
            return Token.EQUAL;
        else if (ch == '>') {
            // greater, greater-or-equal
            int ch2 = readChar();
            if (ch2 == '=')
                return Token.GREATER_EQUAL;
            else {
                unreadChar(ch2);
                return Token.GREATER;
            }
        } else if (ch == '<') {
            // less, less-or-equal, not-equal
            int ch2 = readChar();
            if (ch2 == '=')
                return Token.LESS_EQUAL;
            else if (ch2 == '>')
                return Token.NOT_EQUAL;
            else {
                unreadChar(ch2);
                return Token.LESS;
            }
        } else if (ch == '"') {
            return readString(ch);
        } else if (Character.isDigit((char) ch))
            return readNumber(ch);

        else if (Character.isJavaIdentifierStart((char) ch))
            return readIdentifier(ch);

        else
            throw new IOException(localize("UnknownChar") +
                    " '" + (char) ch + '\'');
    }

    /**
     Reads everything that is an identifier character
     beginning with the letter (or '_' or '$') of the
     specified start character.
     @param start the first character
     @return a token holding the read identifier */
    private Token readIdentifier(final int start) throws IOException {
        StringBuffer sb = new StringBuffer(16);
        int ch = start;

        // ':' is accepted inside an identifier but not at its start, so "a:b" is one token.
        while (Character.isJavaIdentifierPart((char) ch) || ch == ':') {
            sb.append((char) ch);
            ch = readChar();
        }
        // The character that ended the identifier, possibly -1, is pushed back for the next token.
        unreadChar(ch);

        return new Token(sb.toString());
    }

    /**
     Reads a string literal up to the closing quote. A backslash
     before a quote escapes the quote; other backslashes are kept.
     @param start the opening quote character
     @return a token holding the read text */
    public Token readString(final int start) throws IOException {
        StringBuffer sb = new StringBuffer(16);
        int ch;
        int ch2 = 0;

        // The closing quote is consumed. An unterminated string ends silently at end of input.
        while ((ch2 = readChar()) != '\"' && ch2 >= 0) {
            ch = ch2;
            if (ch2 == '\\') {
                ch2 = readChar();
                if (ch2 < 0) break;
                // \" yields a quote, while any other backslash is kept with its following
                // character, e.g. \n stays as two characters. A backslash at end of input is
                // dropped.
                if (ch2 != '\"') {
                    sb.append((char) ch);
                }
            }
            sb.append((char) ch2);
        }

        return new Token().asIdentifier(sb.toString());
    }

    /**
     Reads everything that is a number digit beginning with
     the letter the specified start character.
     @param start the first digit
     @return a token holding the read number */
    private Token readNumber(int start) throws IOException {
        boolean isLong = true;

        StringBuffer sb = new StringBuffer(16);

        int ch = start;
        while (Character.isDigit((char) ch)) {
            sb.append((char) ch);
            ch = readChar();
        }

        if (ch == '.') {
            // double literal
            isLong = false;
            sb.append('.');
            ch = readChar();
            while (Character.isDigit((char) ch)) {
                sb.append((char) ch);
                ch = readChar();
            }
        }

        // 'E' is normalized to 'e'. For example, "12" becomes a Long, "1.5" and "2E3" become
        // Doubles, and "1e" fails to parse.
        if (ch == 'e' || ch == 'E') {
            // exponent for double literal
            isLong = false;
            sb.append('e');
            ch = readChar();
            if (ch == '+' || ch == '-') {
                sb.append((char) ch);
                ch = readChar();
            }
            while (Character.isDigit((char) ch)) {
                sb.append((char) ch);
                ch = readChar();
            }
        }
        unreadChar(ch);

        try {
            if (isLong)
                return new Token(new Long(sb.toString()));
            else
                return new Token(new Double(sb.toString()));
        } catch (NumberFormatException e) {
            // Malformed numbers and values that overflow a Long are both reported as IOException.
            throw new IOException(localize("WrongNumberFormat"));
        }
    }

    /**
     Convenience method that reads the next character and
     handles the EOF (returning -1).
     @return the next character or -1 if EOF is reached
     @throws IOException on I/O error */
    private int readChar() throws IOException {
        // A pushed-back character is returned before anything new is read from the reader.
        if (pushedBack != -99) {
            int ch = pushedBack;
            pushedBack = -99;
            return ch;
        }
        return reader.read();
    }

    /**
     Pushes back the previously read character.
     Only pushes back one character, may not be called twice in a row.
     @param ch the character that has been read last */
    private void unreadChar(int ch) {
        // Only one character can be pushed back; a second push without a read in between throws an
        // Error.
        if (pushedBack != -99)
            throw new Error("unget called twice");
        pushedBack = ch;
    }

    protected static String localize(String key) {
        return Messages.getString("VectorForms", "Formula." + key + ".text");
    }
}
