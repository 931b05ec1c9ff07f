/*
 * Stand-in for the enterprise-suite host business-component runtime: a binary
 * large-object attribute.
 */
package oracle.jbo.domain;

import java.io.OutputStream;

public class BlobDomain extends BaseLobDomain
{
  public BlobDomain()
  {
  }

  public BlobDomain(byte[] data)
  {
    super(data);
  }

  public OutputStream getBinaryOutputStream()
  {
    return getOutputStream();
  }
}
