package oracle.apps.xdo.template.fo.datatype;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.util.Convert;

/**
 * The page size that the property fo-papersize-override puts in place of the page masters'
 * page-width and page-height.
 * <p>
 * The value is a paper name (letter, legal, executive, ledger, tabloid, a3, a4, a5, b4, b5),
 * optionally followed by "landscape" (for example "a4 landscape" or "a4-landscape"), or two
 * lengths "WIDTH HEIGHT" (for example "8.5in 11in"). A name that is not known gives the locale's
 * usual paper: letter for US and Canadian English, French Canadian and Spanish (US, Mexico),
 * A4 elsewhere. For a screen (flow generators: HTML, RTF, Excel), where there is no paper to
 * fall back to, an unknown name keeps the size in force.
 */
public final class Papersize
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
                              VersionInfo.recordClassVersion(RCS_ID,
                                                             "oracle.apps.xdo.template.fo.datatype");

  /** name, width, height (millipoints) */
  private static final Object[][] SIZES = {
    {"letter",    Integer.valueOf(612000),  Integer.valueOf(792000)},
    {"legal",     Integer.valueOf(612000),  Integer.valueOf(1008000)},
    {"executive", Integer.valueOf(522000),  Integer.valueOf(756000)},
    {"ledger",    Integer.valueOf(1224000), Integer.valueOf(792000)},
    {"tabloid",   Integer.valueOf(792000),  Integer.valueOf(1224000)},
    {"a3",        Integer.valueOf(841890),  Integer.valueOf(1190551)},
    {"a4",        Integer.valueOf(595276),  Integer.valueOf(841890)},
    {"a5",        Integer.valueOf(419528),  Integer.valueOf(595276)},
    {"b4",        Integer.valueOf(708661),  Integer.valueOf(1000630)},
    {"b5",        Integer.valueOf(498898),  Integer.valueOf(708661)},
  };

  private String  mLocale;
  private boolean mScreen;
  private int     mWidth;
  private int     mHeight;

  /**
   * @param aName the paper name or sizes
   * @param aLocale locale string such as "en-US", for an unknown name
   */
  public Papersize(String aName, String aLocale)
  {
    mLocale = aLocale;
    mScreen = false;
    setDefault();
    setPaperSize(aName);
  }

  /**
   * Marks the output as a screen rather than paper.
   */
  public void setScreenFlag(boolean aFlag)
  {
    mScreen = aFlag;
  }

  /**
   * Sets the size from a paper name or "WIDTH HEIGHT".
   */
  public void setPaperSize(String aName)
  {
    if (aName == null)
      return;
    String name = aName.trim().toLowerCase();
    boolean landscape = false;
    if (name.endsWith("landscape"))
    {
      landscape = true;
      name = name.substring(0, name.length() - "landscape".length()).trim();
      if (name.endsWith("-") || name.endsWith("_"))
        name = name.substring(0, name.length() - 1);
    }

    int w = -1, h = -1;
    for (int i = 0; i < SIZES.length; i++)
    {
      if (SIZES[i][0].equals(name))
      {
        w = ((Integer)SIZES[i][1]).intValue();
        h = ((Integer)SIZES[i][2]).intValue();
        break;
      }
    }
    if (w < 0)
    {
      String[] parts = name.split("[\\s,x]+");
      if (parts.length == 2 && Character.isDigit(parts[0].charAt(0))
          && parts[1].length() > 0 && Character.isDigit(parts[1].charAt(0)))
      {
        w = Convert.convertLength(parts[0]);
        h = Convert.convertLength(parts[1]);
      }
    }
    if (w <= 0 || h <= 0)
    {
      if (mScreen)
        return;
      setDefault();
      w = mWidth;
      h = mHeight;
    }
    if (landscape)
    {
      mWidth = h;
      mHeight = w;
    }
    else
    {
      mWidth = w;
      mHeight = h;
    }
  }

  public int getPageWidth()
  {
    return mWidth;
  }

  public int getPageHeight()
  {
    return mHeight;
  }

  private void setDefault()
  {
    String loc = (mLocale == null) ? "" : mLocale.replace('_', '-').toLowerCase();
    if (loc.equals("en-us") || loc.equals("en-ca") || loc.equals("fr-ca")
        || loc.equals("es-us") || loc.equals("es-mx"))
    {
      mWidth = 612000;
      mHeight = 792000;
    }
    else
    {
      mWidth = 595276;
      mHeight = 841890;
    }
  }
}
