package oracle.apps.xdo.template.rtf;

import org.w3c.dom.Element;

/**
 * Holds the start context: the element that new blocks are attached to.
 */
public interface RTFContextProvider
{
  public Element getStartContext();

  public void setStartContext(Element context);
}
