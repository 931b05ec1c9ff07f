package oracle.apps.xdo.template.rtf.xliff;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.xliff.TransUnit;

/**
 * A translatable string of an RTF template. Besides what every trans-unit holds, it keeps the
 * maximum length of the translation: the length limit of the form field the string comes from,
 * or -1 when the string has no limit (XLIFFUtil then writes the default width).
 */
public class XLIFFTransUnit extends TransUnit
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.xliff");

  // Maximum length of the translation, -1 (or 0) for none
  protected int mMaxLen;

  /**
   * A unit with no untranslatable pieces.
   *
   * @param id      the unit id.
   * @param source  the source text.
   * @param note    note for translators.
   * @param maxLen  the maximum length of the translation, -1 for none.
   */
  public XLIFFTransUnit(String id, String source, String note, int maxLen)
  {
    this(id, source, note, maxLen, null);
  }

  /**
   * @param id           the unit id.
   * @param source       the source text.
   * @param note         note for translators.
   * @param maxLen       the maximum length of the translation, -1 for none.
   * @param untransList  the placeholders of the source ([&1], [&2] ...), which are not translated.
   */
  public XLIFFTransUnit(String id, String source, String note, int maxLen, Vector untransList)
  {
    super(id, source, note, untransList);
    mMaxLen = maxLen;
  }

  /**
   * @return the maximum length of the translation, -1 for none.
   */
  public int getMaxLen()
  {
    return mMaxLen;
  }
}
