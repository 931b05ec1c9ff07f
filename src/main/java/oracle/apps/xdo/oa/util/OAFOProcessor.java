/*
 * Adapts the FO processor to templates named by application short name, code, language and
 * territory. The constructor checks OA properties, builds an apps context and registers protocol
 * handlers. setTemplate opens a template through that context immediately, while the add methods
 * queue templates, data and XLIFF streams. generate hands each non-empty queue to the base class
 * as an array and then runs the base generation, so queued items must be added before generate is
 * called.
 */
package oracle.apps.xdo.oa.util;

import java.io.InputStream;
import java.util.Vector;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.oa.schema.server.TemplateInputStream;
import oracle.apps.xdo.template.FOProcessor;

/**
 * XSL-FO wrapper for AOL.
 */
public final class OAFOProcessor extends FOProcessor
{
  public static final String RCS_ID = "$Header: OAFOProcessor.java 115.0 2003/09/26 22:06:04 jdoe noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.util");

  private AppsContext mContext;
  private Vector mTemplates = new Vector(5);
  private Vector mData      = new Vector(5);
  private Vector mXliffs    = new Vector(5);
  
  
  public OAFOProcessor() throws XDOException 
  {
    OAHelper.checkOAProperties();
    // The context is kept for every later TemplateInputStream this object opens.
    mContext = OAHelper.createAppsContext();
    oracle.apps.xdo.common.net.XDOStreamHandlerFactory.registerNewProtocols();
  }

  public void setTemplate(String pAppShortName, String pTemplateCode,
                          String pLang,         String pTerr) throws XDOException {
    // Sets the single template right away, whereas addTemplate only queues one for generate.
    super.setTemplate(new TemplateInputStream(mContext, pAppShortName,
                                              pTemplateCode, pLang, pTerr));
  }

  public void addTemplate(String pAppShortName, String pTemplateCode,
                          String pLang,         String pTerr) throws XDOException {
    // The queued form passes an extra null argument to the stream constructor, unlike setTemplate.
    mTemplates.addElement(new TemplateInputStream(mContext, pAppShortName,
                                                  pTemplateCode, pLang, pTerr, null));
  }

  public void addTemplate(InputStream pTemplate) {
    mTemplates.addElement(pTemplate);
  }

  public void addData(InputStream pData) {
    mData.addElement(pData);
  }

  public void addXLIFF(InputStream pXliff) {
    mXliffs.addElement(pXliff);
  }

  public void generate() throws XDOException
  {
    InputStream[] mT = null;
    
    // An empty queue is skipped, leaving whatever was set directly on the base class untouched.
    if (mTemplates.size() > 0) {
      // mT is reused as a fresh array sized to each queue, and copyInto keeps the order in which
      // items were added.
      mT = new InputStream[mTemplates.size()];
      mTemplates.copyInto(mT);
      super.setTemplate(mT);
    }

    if (mData.size() > 0) {
      mT = new InputStream[mData.size()];
      mData.copyInto(mT);
      super.setData(mT);
    }

    if (mXliffs.size() > 0) {
      mT = new InputStream[mXliffs.size()];
      mXliffs.copyInto(mT);
      super.setXLIFF(mT);
    }

    super.generate();
  }
} // OAFOProcessor
