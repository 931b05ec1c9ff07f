package oracle.apps.xdo.common.xliff;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

/**
 * One translatable string of a template (an XLIFF trans-unit): its id, the source text, the
 * target text, a note for translators and the pieces of the source that must not be translated.
 * The target starts as the source text, as in a document not yet translated.
 */
public class TransUnit
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.xliff");

  protected String mKeyword;
  protected String mSourceValue;
  protected String mTargetValue;
  protected String mNote;
  protected Vector mUntransList;

  /**
   * @param keyword      the unit id.
   * @param source       the source text.
   * @param note         note for translators, may be null.
   * @param untransList  the pieces of the source that must not be translated, may be null.
   */
  public TransUnit(String keyword, String source, String note, Vector untransList)
  {
    mKeyword = keyword;
    mSourceValue = source;
    mTargetValue = source;
    mNote = note;
    mUntransList = untransList;
  }

  public String getKeyword()
  {
    return mKeyword;
  }

  public String getSourceValue()
  {
    return mSourceValue;
  }

  public String getTargetValue()
  {
    return mTargetValue;
  }

  /**
   * @param target the translated text, or null for none.
   */
  public void setTargetValue(String target)
  {
    mTargetValue = target;
  }

  public String getNote()
  {
    return mNote;
  }

  /**
   * @return the pieces that must not be translated, or null.
   */
  public Vector getUntransList()
  {
    return mUntransList;
  }
}
