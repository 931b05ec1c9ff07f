package oracle.apps.xdo.template.eft.func;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.StringReader;
import java.util.Vector;

import org.junit.Test;

public class SqlExpressionTest
{
  private static String postfix(String expr) throws ParseException
  {
    SqlExpression.ReInit(new StringReader(expr));
    SqlExpression parser = new SqlExpression(new StringReader(expr));
    try
    {
      parser.parse();
      return parser.getGrammerStack().toString();
    }
    finally
    {
      parser.getGrammerStack().removeAllElements();
    }
  }

  @Test
  public void expressionsComeOutInPostfixOrder() throws Exception
  {
    assertEquals("[COLUMN_XPATH: Payee/Name, NUMBER: 1, NUMBER: 3, FUNCTION: SUBSTR(3), "
                 + "COLUMN_XPATH: Payment/Amount, FUNCTION: SUM(1), FUNCTION: TO_CHAR(1), CALCUATION: ||]",
                 postfix("SUBSTR([Payee/Name],1,3) || TO_CHAR(SUM([Payment/Amount]))"));
    assertEquals("[COLUMN: Type, STRING: 'A', STRING: 'X', STRING: 'Y', FUNCTION: DECODE(4)]",
                 postfix("DECODE(Type,'A','X','Y')"));
    // a slash between names is a path, a slash between operands divides; * binds before +
    assertEquals("[COLUMN_XPATH: LINE[TYPE='A']/AMT, NUMBER: 2, CALCUATION: /, NUMBER: 1, NUMBER: 0, "
                 + "COLUMN: c, CALCUATION: -, CALCUATION: *, CALCUATION: +]",
                 postfix("LINE[TYPE='A']/AMT / 2 + 1*-c"));
    // a doubled quote in a literal, a double-quoted column
    assertEquals("[STRING: \"it's\", COLUMN_XPATH: Emp ID, CALCUATION: ||]",
                 postfix("'it''s' || \"Emp ID\""));
  }

  @Test
  public void conditionsBecomeComparisonsAndFunctions() throws Exception
  {
    assertEquals("[COLUMN: X, NUMBER: 1, OP(4000,4006): >=, COLUMN: X, NUMBER: 5, "
                 + "OP(4000,4007): <=, OP(4000,4001): AND]",
                 postfix("X BETWEEN 1 AND 5"));
    assertEquals("[COLUMN: Y, STRING: 'a', OP(4000,4008): =, COLUMN: Y, STRING: 'b', "
                 + "OP(4000,4008): =, OP(4000,4002): OR, FUNCTION: NOT(1)]",
                 postfix("Y not in ('a','b')"));
    assertEquals("[COLUMN: A, FUNCTION: ISNOTNULL(1), COLUMN: B, NUMBER: -2.5, "
                 + "OP(4000,4009): <>, OP(4000,4002): OR]",
                 postfix("A IS NOT NULL OR B != -2.5"));
  }

  @Test
  public void badInputIsRejected() throws Exception
  {
    try
    {
      postfix("1 +");
      fail("no operand after +");
    }
    catch (ParseException e)
    {
      assertEquals(true, e.getMessage().startsWith("Encountered \"<EOF>\" at line 1, column 4."));
    }
    try
    {
      postfix("SUBSTR(a, 1");
      fail("unclosed call");
    }
    catch (ParseException e)
    {
      assertEquals(true, e.getMessage().indexOf("\")\"") > 0);
    }
    try
    {
      postfix("'abc");
      fail("unterminated literal");
    }
    catch (TokenMgrError e)
    {
      assertEquals(1, e.getColumn());
    }
  }
}
