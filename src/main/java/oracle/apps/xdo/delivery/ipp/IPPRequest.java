package oracle.apps.xdo.delivery.ipp;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

/**
 * An IPP request. The operation attributes start with attributes-charset,
 * attributes-natural-language and printer-uri, in this order, as IPP
 * requires; job-name and document-format follow. copies,
 * orientation-requested and sides are job template attributes.
 */
public class IPPRequest extends IPPMessage
{
  public static final String RCS_ID =
    "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.ipp");

  /**
   * @param version the IPP version, 256 (0x100) for 1.0
   * @param operationId the operation, e.g. 2 for Print-Job
   * @param requestId the request id, echoed by the response
   * @param charset attributes-charset; utf-8 when null
   * @param naturalLanguage attributes-natural-language; en-us when null
   * @param printerUri printer-uri, the target of the operation
   * @param jobName job-name, or null
   */
  public IPPRequest(int version, int operationId, int requestId,
                    String charset, String naturalLanguage,
                    String printerUri, String jobName)
  {
    super();
    setVersionNo(version);
    setOperationId(operationId);
    setRequestId(requestId);
    // IPP takes charset and language values in lower case only ("en-us").
    setAttributesCharacterSet(charset == null ? "utf-8" : charset.toLowerCase());
    setAttributesNaturalLanguage(naturalLanguage == null ? "en-us" : naturalLanguage.toLowerCase());
    if (printerUri != null)
    {
      addOperationAttribute(new IPPAttribute(TAG_URI, "printer-uri", printerUri));
    }
    if (jobName != null)
    {
      setJobName(jobName);
    }
  }

  /**
   * Sets job-name, replacing an earlier one.
   */
  public void setJobName(String jobName)
  {
    putAttribute(mOperationAttrs, new IPPAttribute(TAG_NAME, "job-name", jobName));
  }

  /**
   * Sets document-format, the MIME type of the document (e.g.
   * application/pdf), replacing an earlier one.
   */
  public void setDocumentFormat(String documentFormat)
  {
    putAttribute(mOperationAttrs,
                 new IPPAttribute(TAG_MIME_MEDIA_TYPE, "document-format", documentFormat));
  }

  /**
   * Sets copies, the number of copies to print.
   */
  public void setNumberOfCopy(int copies)
  {
    putAttribute(mJobAttrs, new IPPAttribute(TAG_INTEGER, "copies", new Integer(copies)));
  }

  /**
   * Sets orientation-requested: 3 portrait, 4 landscape, 5 reverse-landscape,
   * 6 reverse-portrait.
   */
  public void setOrientation(int orientation)
  {
    putAttribute(mJobAttrs,
                 new IPPAttribute(TAG_ENUM, "orientation-requested", new Integer(orientation)));
  }

  /**
   * Sets sides: one-sided, two-sided-long-edge or two-sided-short-edge.
   */
  public void setSide(String sides)
  {
    putAttribute(mJobAttrs, new IPPAttribute(TAG_KEYWORD, "sides", sides));
  }

  /**
   * Replaces the attribute of the same name in the group, or adds it at the
   * end.
   */
  private static void putAttribute(Vector group, IPPAttribute attr)
  {
    for (int i = 0; i < group.size(); i++)
    {
      if (((IPPAttribute) group.elementAt(i)).getName().equals(attr.getName()))
      {
        group.setElementAt(attr, i);
        return;
      }
    }
    group.addElement(attr);
  }
}
