/*
 * Token kind numbers for the parser; each number is also an index into tokenImage, the display
 * text of that kind, so tokenImage[COLON] is ":".
 */
package xes.eas.easHttp.parser;

/**
 * Token kinds and images of the parser
 */
public interface JbaParser2Constants
{
  int EOF = 0;
  int INTEGER_LITERAL = 4;
  int ASCII_CODES = 5;
  int DECIMAL_LITERAL = 6;
  int HEX_LITERAL = 7;
  int OCTAL_LITERAL = 8;
  int QUOTE = 9;
  int QUOTED_STRING = 10;
  int HALF_QUOTED_STRING = 11;
  int ALPHANUM_CHAR = 12;
  int HEADER = 13;
  int DATETIME = 14;
  int IDENTIFIER = 15;
  int DEVICE_NAME = 16;
  int STRING = 17;
  int NUMBER = 18;
  int BLANK_LINE = 19;
  int NAME = 20;
  int DIGIT = 21;
  int COLON = 22;
  int DAY = 23;
  int MONTH = 24;
  int TIME = 25;
  int ACCT_INFO = 26;

  int DEFAULT = 0;

  /**
   * Entries 1 to 3 are space, newline and tab with no named kind, and entry 27, the equals sign,
   * has none either; there are 28 entries in all.
   */
  String[] tokenImage = {
    "<EOF>",
    "\" \"",
    "\"\\n\"",
    "\"\\t\"",
    "<INTEGER_LITERAL>",
    "<ASCII_CODES>",
    "<DECIMAL_LITERAL>",
    "<HEX_LITERAL>",
    "<OCTAL_LITERAL>",
    "<QUOTE>",
    "<QUOTED_STRING>",
    "<HALF_QUOTED_STRING>",
    "<ALPHANUM_CHAR>",
    "<HEADER>",
    "<DATETIME>",
    "<IDENTIFIER>",
    "<DEVICE_NAME>",
    "<STRING>",
    "<NUMBER>",
    "<BLANK_LINE>",
    "<NAME>",
    "<DIGIT>",
    "\":\"",
    "<DAY>",
    "<MONTH>",
    "<TIME>",
    "\"accounting-information\"",
    "\"=\"",
  };
}
