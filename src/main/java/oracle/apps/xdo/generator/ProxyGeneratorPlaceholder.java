package oracle.apps.xdo.generator;

import java.io.Serializable;
import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;

/**
 * A piece of output whose content is known only after the first pass of a
 * ProxyGenerator (for example a page-number citation). The ProxyGenerator
 * serializes the placeholder when it is inserted and, on replay, asks it to
 * draw itself into the real generator.
 *
 * version $Header$
 */
public interface ProxyGeneratorPlaceholder extends Serializable
{
  public static final String RCS_ID =
    "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator");

  /**
   * Draw the placeholder's final content.
   *
   * @param g                   the real generator the recording is replayed into
   * @param generatorInfoTable  the values put with ProxyGenerator.putProperty
   */
  public void generatePlaceholderOutput(Generator g, Hashtable generatorInfoTable);
}
