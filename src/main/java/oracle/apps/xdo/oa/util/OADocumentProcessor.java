/*
 * Extends the batch document processor so that, after the base class has taken its source and set
 * arguments, the OA properties are checked and extra URL protocol handlers are registered. Both
 * constructors run the same two steps in the same order after super.
 */
package oracle.apps.xdo.oa.util;

import java.io.FileNotFoundException;
import java.io.InputStream;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.batch.DocumentProcessor;

/**
 * Document Processor Wrapper support
 */
public final class OADocumentProcessor extends DocumentProcessor
{
  public static final String RCS_ID = "$Header: OADocumentProcessor.java 115.0 2003/09/26 22:06:04 jdoe noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.util");

  
  public OADocumentProcessor(String pSource, String pSet) throws XDOException, FileNotFoundException
  {
    super(pSource, pSet);
    OAHelper.checkOAProperties();
    oracle.apps.xdo.common.net.XDOStreamHandlerFactory.registerNewProtocols();
  }

  public OADocumentProcessor(final InputStream pIS, String pSet) throws XDOException, FileNotFoundException
  {
    super(pIS, pSet);
    OAHelper.checkOAProperties();
    oracle.apps.xdo.common.net.XDOStreamHandlerFactory.registerNewProtocols();
  }
  
}
