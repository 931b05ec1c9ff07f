/*
 * Stand-in for the enterprise-suite host page framework: the host's part in
 * the requests of one page, run from the command line:
 *
 *   PageRunner <dbc> <page> [name=value ...] [--form name=value ...] ...
 *
 * The page is the definition named like the resource <page>.xml: its root
 * application module (AM, made from the module's definition and kept for all
 * the requests), its application, and its beans in tree order as
 * <Bean ID=".." Style=".." [Controller=".."] [View=".."] [Rendered="false"]>;
 * a bean with a controller is a region, a bean with a view shows that view
 * object's rows. The first request shows the page: the beans are made and each
 * region's processRequest runs. Each --form is a submit of the page as shown:
 * processFormRequest of each region; when that forwards to the page itself, it
 * is shown anew with the same parameters. The arguments after the page are
 * its URL's parameters, sent again with each submit: name=value is a request
 * parameter, session.name=value, txn.name=value and lov.name=value a session
 * value, a transaction value and a list-of-values criterion that a page before
 * would have set; a submit's Bean:Attribute:row=value sets an attribute of a
 * row shown in that bean (a table's selection). After each request it prints
 * each bean's id, value and whether it is hidden, the rows of the view object
 * it shows, the messages and the page forwarded to.
 */
package oracle.apps.fnd.framework.webui;

import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.framework.OAApplicationModule;
import oracle.apps.fnd.framework.OAException;
import oracle.apps.fnd.framework.server.OAApplicationModuleUtil;
import oracle.apps.fnd.framework.webui.beans.OAHTMLWebBean;
import oracle.apps.fnd.framework.webui.beans.OAWebBean;
import oracle.apps.fnd.framework.webui.beans.message.OAMessageChoiceBean;
import oracle.cabo.ui.beans.BaseWebBean;
import oracle.cabo.ui.beans.ImageBean;
import oracle.jbo.Row;
import oracle.jbo.RowSet;
import oracle.jbo.server.ViewObjectImpl;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class PageRunner
{
  /** The bean attribute naming the view object whose rows a bean shows. */
  private static final String VIEW = "View";

  public static void main(String[] args) throws Exception
  {
    if (args.length < 2)
    {
      System.err.println("usage: PageRunner <dbc> <page> [name=value ...] [--form name=value ...] ...");
      System.exit(2);
    }
    run(args, System.out);
  }

  /** Runs the requests of the arguments and prints each; returns the last request's context. */
  public static OAPageContext run(String[] args, PrintStream out) throws Exception
  {
    Element page;
    try (InputStream in = PageRunner.class.getResourceAsStream("/" + args[1].replace('.', '/') + ".xml"))
    {
      if (in == null)
      {
        throw new OAException("No page definition " + args[1]);
      }
      page = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
    }
    OAApplicationModule am =
      OAApplicationModuleUtil.getOAApplicationModule(new AppsContext(args[0]), page.getAttribute("AM"));
    List<String> url = new ArrayList<String>();
    int at = 2;
    while (at < args.length && !"--form".equals(args[at]))
    {
      url.add(args[at++]);
    }

    OAPageContext pc = new OAPageContext(am, page.getAttribute("Application"));
    pc.setCurrentUrl(args[1]);
    List<Object[]> regions = show(pc, page, url);
    print(pc, out, "request 1: " + args[1]);
    for (int n = 2; at < args.length; n++)
    {
      int end = at + 1;
      while (end < args.length && !"--form".equals(args[end]))
      {
        end++;
      }
      pc = new OAPageContext(pc, false);
      put(pc, url);
      put(pc, Arrays.asList(args).subList(at + 1, end));
      call(pc, regions, true);
      String forward = pc.getForward();
      if (forward != null && forward.split("\\?")[0].equals(args[1]))
      {
        pc = new OAPageContext(pc, true);
        regions = show(pc, page, new ArrayList<String>());
      }
      print(pc, out, "request " + n + ": submit " + Arrays.asList(args).subList(at + 1, end));
      at = end;
    }
    return pc;
  }

  /** Makes the page's beans, sets the values, and runs each region's processRequest. */
  private static List<Object[]> show(OAPageContext pc, Element page, List<String> values) throws Exception
  {
    List<Object[]> regions = new ArrayList<Object[]>();
    addBeans(pc, page, pc.getPageLayoutBean(), regions);
    put(pc, values);
    call(pc, regions, false);
    return regions;
  }

  private static void addBeans(OAPageContext pc, Element def, OAWebBean parent, List<Object[]> regions)
    throws Exception
  {
    for (Node n = def.getFirstChild(); n != null; n = n.getNextSibling())
    {
      if (n instanceof Element)
      {
        Element e = (Element) n;
        OAWebBean bean =
          new OAControllerImpl().createWebBean(pc, e.getAttribute("Style"), null, e.getAttribute("ID"));
        bean.setRendered(!"false".equals(e.getAttribute("Rendered")));
        ((BaseWebBean) bean).setAttributeValue(VIEW, e.hasAttribute(VIEW) ? e.getAttribute(VIEW) : null);
        parent.addIndexedChild(bean);
        if (e.hasAttribute("Controller"))
        {
          regions.add(new Object[] {
            Class.forName(e.getAttribute("Controller")).getDeclaredConstructor().newInstance(), bean });
        }
        addBeans(pc, e, bean, regions);
      }
    }
  }

  private static void put(OAPageContext pc, List<String> values)
  {
    for (String v : values)
    {
      int eq = v.indexOf('=');
      String name = v.substring(0, eq);
      String value = v.substring(eq + 1);
      String[] cell = name.split(":");
      if (name.startsWith("session."))
      {
        pc.putSessionValueDirect(name.substring(8), value);
      }
      else if (name.startsWith("txn."))
      {
        pc.putTransactionValue(name.substring(4), value);
      }
      else if (name.startsWith("lov."))
      {
        pc.getLovCriteriaItems().put(name.substring(4), value);
      }
      else if (cell.length == 3)
      {
        String view = (String) pc.getPageLayoutBean().findDescendant(cell[0]).getAttributeValue(VIEW);
        RowSet vo = (RowSet) pc.getRootApplicationModule().findViewObject(view);
        vo.getRowAtRangeIndex(Integer.parseInt(cell[2])).setAttribute(cell[1], value);
      }
      else
      {
        pc.putParameter(name, value);
      }
    }
  }

  /** Runs each region's processRequest, or processFormRequest; an error stops it as a message. */
  private static void call(OAPageContext pc, List<Object[]> regions, boolean form)
  {
    try
    {
      for (Object[] r : regions)
      {
        if (form)
        {
          ((OAControllerImpl) r[0]).processFormRequest(pc, (OAWebBean) r[1]);
        }
        else
        {
          ((OAControllerImpl) r[0]).processRequest(pc, (OAWebBean) r[1]);
        }
      }
    }
    catch (OAException e)
    {
      pc.putDialogMessage(e);
    }
  }

  private static void print(OAPageContext pc, PrintStream out, String title)
  {
    out.println("== " + title);
    String forward = pc.getForward();
    if (forward == null)
    {
      printBeans(pc, pc.getPageLayoutBean(), "", out);
    }
    for (Object m : pc.getDialogMessages())
    {
      out.println("message: " + ((OAException) m).getMessage());
    }
    if (forward != null)
    {
      out.println("forward: " + forward);
    }
  }

  private static void printBeans(OAPageContext pc, BaseWebBean parent, String indent, PrintStream out)
  {
    for (int i = 0; i < parent.getIndexedChildCount(); i++)
    {
      BaseWebBean b = parent.getIndexedChild(i);
      String line = indent + (b.getID() != null ? b.getID() : ((OAHTMLWebBean) b).getHTMLName());
      if (!b.isRendered())
      {
        out.println(line + " (hidden)");
        continue;
      }
      Object value = b instanceof OAMessageChoiceBean ? ((OAMessageChoiceBean) b).getValue(pc)
                     : b instanceof ImageBean ? ((ImageBean) b).getDestination() : b.getAttributeValue("src");
      out.println(value == null ? line : line + " = " + value);
      String view = (String) b.getAttributeValue(VIEW);
      if (view != null)
      {
        ViewObjectImpl vo = (ViewObjectImpl) pc.getRootApplicationModule().findViewObject(view);
        if (b instanceof OAMessageChoiceBean)
        {
          vo.getAllRowsInRange(); // a poplist runs its query when it is shown
        }
        for (int r = 0; r < vo.getFetchedRowCount(); r++)
        {
          Row row = vo.getRowAtRangeIndex(r);
          StringBuffer sb = new StringBuffer(indent + "  [" + r + "]");
          for (int c = 0; c < vo.getColumnNames().length; c++)
          {
            if (row.getAttribute(c) != null)
            {
              sb.append(' ').append(vo.getColumnNames()[c]).append('=').append(row.getAttribute(c));
            }
          }
          out.println(sb);
        }
      }
      printBeans(pc, b, indent + "  ", out);
    }
  }
}
