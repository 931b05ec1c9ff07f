/*
 * Stand-in for the enterprise-suite host page framework: making a
 * root application module over an application context, plain or from its
 * definition.
 */
package oracle.apps.fnd.framework.server;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.framework.OAApplicationModule;
import oracle.apps.fnd.framework.OAException;
import oracle.jbo.server.ViewObjectImpl;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class OAApplicationModuleUtil
{
  /** @return a new application module whose transaction works on the context's connection. */
  public static OAApplicationModule getOAApplicationModule(AppsContext context)
  {
    OAApplicationModuleImpl am = new OAApplicationModuleImpl();
    am.setDBTransaction(new OADBTransactionImpl(context));
    return am;
  }

  /**
   * Makes the application module of a definition (for example
   * oracle.apps.xdo.oa.common.server.DocumentViewerAM): an instance of the class
   * named like it with "Impl" added, working on the context's connection,
   * holding the view objects that the definition (the resource named like it
   * with ".xml" added) lists as &lt;ViewObject Name=".." Definition=".."&gt;query&lt;/ViewObject&gt;;
   * one with Table=".." Key="COLUMN ..." writes its rows to that table (see setUpdatableTable).
   */
  public static OAApplicationModule getOAApplicationModule(AppsContext context, String definitionName)
  {
    String resource = "/" + definitionName.replace('.', '/') + ".xml";
    try (InputStream in = OAApplicationModuleUtil.class.getResourceAsStream(resource))
    {
      if (in == null)
      {
        throw new OAException("No application module definition " + resource);
      }
      OAApplicationModuleImpl am = (OAApplicationModuleImpl)
        Class.forName(definitionName + "Impl").getDeclaredConstructor().newInstance();
      am.setDBTransaction(new OADBTransactionImpl(context));
      NodeList vos = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                       .getElementsByTagName("ViewObject");
      for (int i = 0; i < vos.getLength(); i++)
      {
        Element vo = (Element) vos.item(i);
        ViewObjectImpl impl = (ViewObjectImpl) am.createViewObject(vo.getAttribute("Name"),
                                                                   vo.getAttribute("Definition"));
        impl.setQuery(vo.getTextContent().trim());
        if (vo.hasAttribute("Table"))
        {
          impl.setUpdatableTable(vo.getAttribute("Table"), vo.getAttribute("Key").split(" "));
        }
      }
      return am;
    }
    catch (IOException | ParserConfigurationException | SAXException | ReflectiveOperationException e)
    {
      throw OAException.wrapperException(e);
    }
  }
}
