package oracle.apps.xdo.template.rtf.xpath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.StringReader;

import org.junit.Test;

public class XPathParserTest
{
  // The grammar written back, with each mark shown as <id>
  static String grammar(String expr)
    throws ParseException
  {
    XPathParser parser = new XPathParser(new StringReader(expr));
    parser.parse();
    StringBuilder sb = new StringBuilder();
    for (Object o : parser.getGrammar())
    {
      sb.append(o instanceof XPathControlToken ? "<" + ((XPathControlToken)o).getId() + ">"
                                               : o.toString());
    }
    return sb.toString();
  }

  @Test
  public void marksRelativePathsOutsidePredicatesAndKeepsOperatorBlanks()
    throws Exception
  {
    assertEquals("sum(<4>A<5>) div 2", grammar("sum(A) div 2"));
    assertEquals("<4>A<5> or <4>B<5> and <4>C<5> - 1", grammar("A or B and C - 1"));
    assertEquals("/A/B", grammar("/A/B"));
    assertEquals("<4>LINE[AMOUNT>0]/ITEM<5>", grammar("LINE[AMOUNT>0]/ITEM"));
    assertEquals("$x/A|current-group()", grammar("$x/A | current-group()"));
    assertEquals("<4>div/text()<5>", grammar("div/text()"));
  }

  @Test
  public void valuesAfterTheExpression()
    throws Exception
  {
    assertEquals("<4>AMOUNT<5><1><6>'999G999D99'", grammar("AMOUNT;'999G999D99'"));
    assertEquals("<4>X<5><1><2>order'descending'<6>'a'", grammar("X;order='descending';'a'"));
  }

  @Test
  public void rejectsWhatIsNoExpression()
  {
    String[] bad = { "A B", "X;./K", "f(1", "" };
    for (String expr : bad)
    {
      try
      {
        grammar(expr);
        fail(expr);
      }
      catch (ParseException expected)
      {
      }
    }
  }
}
