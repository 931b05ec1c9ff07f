package oracle.apps.xdo.template.pdf.util;

import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.image.ImageReader;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.pdf.PDFString;
import oracle.apps.xdo.common.pdf.filter.DeflateFilter;
import oracle.apps.xdo.common.security.PDFStandardSecurity;
import oracle.apps.xdo.generator.pdf.PDFProperties;
import oracle.apps.xdo.template.pdf.PDFParser;
import oracle.apps.xdo.template.pdf.common.Constants;
import oracle.apps.xdo.template.pdf.font.FontController;

/**
 * Adds content to the pages of a parsed PDF. A page's own content may leave the graphics state
 * changed (a transformation, a colour), so content added after it is drawn only after the page's
 * content has been wrapped in "q" ... "Q": the two small content streams holding these operators
 * are shared by all pages and made on first use.
 * <p>
 * On top of that it draws page numbers and watermarks (text or image), and encrypts the whole
 * document with the standard security handler.
 */
public class ContentsUtil implements Constants
{
  public static final String RCS_ID="$Header$";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.util");

  private PDFParser           mParser;
  private PDFObjectDictionary mODic;
  private String              mRef_q;
  private String              mRef_Q;
  private FontController      mFontCtr;
  private int                 mImageNo;

  public ContentsUtil(PDFParser parser)
  {
    mParser = parser;
    mODic = parser.getPDFObjectDictionary();
  }

  /**
   * @return the reference of a content stream holding "q", made on first call
   */
  public String getRef_q()
  {
    if (mRef_q == null)
    {
      mRef_q = addContentStream("q") + " 0 R";
    }
    return mRef_q;
  }

  /**
   * @return the reference of a content stream holding "Q", made on first call
   */
  public String getRef_Q()
  {
    if (mRef_Q == null)
    {
      mRef_Q = addContentStream("Q") + " 0 R";
    }
    return mRef_Q;
  }

  /**
   * Adds an uncompressed content stream object.
   * @return its object number
   */
  public Integer addContentStream(String content)
  {
    StringBuffer sb = new StringBuffer();
    sb.append("0 0 obj\r\n<< /Length ").append(content.length()).append(" >>\r\nstream\r\n");
    sb.append(content).append("\r\nendstream\r\nendobj\r\n");
    return mODic.addObject(sb.toString());
  }

  /**
   * Appends a content stream to a page, after its own content wrapped in q ... Q (done once per
   * page).
   */
  public void appendToPage(Integer pageKey, Integer contentKey)
  {
    Hashtable storage = mParser.getObjectStorage();
    String page = FormUtil.getObjectText(storage, pageKey);
    String contents = FormUtil.getValue(page, "/Contents");
    StringBuffer sb = new StringBuffer("[");

    if (contents != null)
    {
      String resolved = contents.trim();
      if (FormUtil.isReference(resolved))
      {
        String target = FormUtil.getObjectBody(FormUtil.getObjectText(storage,
                                                                     FormUtil.getRefKey(resolved)));
        // an indirect array of streams, or one stream
        if (target.startsWith("["))
        {
          resolved = target;
        }
      }
      java.util.Vector elements = resolved.startsWith("[") ? FormUtil.getArrayElements(resolved)
                                                            : null;
      String q = getRef_q();
      boolean wrapped = elements != null && elements.size() > 0
                        && q.equals(((String)elements.elementAt(0)).trim());
      if (!wrapped)
      {
        sb.append(q).append(' ');
      }
      if (elements == null)
      {
        sb.append(resolved);
      }
      else
      {
        for (int i = 0; i < elements.size(); i++)
        {
          if (i > 0)
          {
            sb.append(' ');
          }
          sb.append(((String)elements.elementAt(i)).trim());
        }
      }
      if (!wrapped)
      {
        sb.append(' ').append(getRef_Q());
      }
      sb.append(' ');
    }
    sb.append(contentKey).append(" 0 R]");
    page = FormUtil.getObjectText(storage, pageKey);
    storage.put(pageKey, FormUtil.setValue(page, "/Contents", sb.toString()));
  }

  public void setFontController(FontController fontCtr)
  {
    mFontCtr = fontCtr;
  }

  private FontController getFontController()
  {
    if (mFontCtr == null)
    {
      mFontCtr = new FontController();
    }
    return mFontCtr;
  }

  /**
   * Adds a named resource (a font, an XObject) to a page's resources, unless the page has the
   * name already. A page that inherits its resources gets its own copy of them first.
   * @param category "/Font" or "/XObject"
   * @param name resource name without slash
   * @param ref reference of the resource object
   */
  public void addPageResource(Integer pageKey, String category, String name, String ref)
  {
    Hashtable storage = mParser.getObjectStorage();
    String page = FormUtil.getObjectText(storage, pageKey);
    String res = FormUtil.getValue(page, "/Resources");
    Integer resKey = null;
    if (res == null)
    {
      res = findInheritedResources(storage, page);
    }
    else if (FormUtil.isReference(res))
    {
      resKey = FormUtil.getRefKey(res);
      res = FormUtil.getObjectBody(FormUtil.getObjectText(storage, resKey));
    }
    if (res == null || !res.trim().startsWith("<<"))
    {
      res = "<< >>";
    }
    String dict = FormUtil.getValue(res, category);
    Integer dictKey = null;
    if (dict == null)
    {
      dict = "<< >>";
    }
    else if (FormUtil.isReference(dict))
    {
      dictKey = FormUtil.getRefKey(dict);
      dict = FormUtil.getObjectBody(FormUtil.getObjectText(storage, dictKey));
    }
    if (FormUtil.getValue(dict, "/" + name) != null)
    {
      return;
    }
    dict = FormUtil.setValue(dict, "/" + name, ref);
    if (dictKey != null)
    {
      replaceBody(dictKey, dict);
    }
    else
    {
      res = FormUtil.setValue(res, category, dict);
    }
    if (resKey != null)
    {
      replaceBody(resKey, res);
    }
    else
    {
      storage.put(pageKey, FormUtil.setValue(FormUtil.getObjectText(storage, pageKey),
                                             "/Resources", res));
    }
  }

  private void replaceBody(Integer key, String body)
  {
    Hashtable storage = mParser.getObjectStorage();
    String obj = FormUtil.getObjectText(storage, key);
    storage.put(key, obj.substring(0, FormUtil.getBodyStartIdx(obj)) + "\r\n" + body
                     + "\r\nendobj\r\n");
  }

  private static String findInheritedResources(Hashtable storage, String page)
  {
    Integer parent = FormUtil.getRefKey(FormUtil.getValue(page, "/Parent"));
    for (int guard = 0; parent != null && guard < 64; guard++)
    {
      String node = FormUtil.getObjectText(storage, parent);
      String res = FormUtil.getResolvedValue(storage, node, "/Resources");
      if (res != null)
      {
        return res;
      }
      parent = FormUtil.getRefKey(FormUtil.getValue(node, "/Parent"));
    }
    return null;
  }

  /**
   * Adds a simple font object for a standard font.
   * @return its reference
   */
  private String addType1Font(String baseFont)
  {
    String std = getFontController().getStandardFontName(baseFont);
    StringBuffer sb = new StringBuffer("0 0 obj\r\n<< /Type /Font /Subtype /Type1 /BaseFont /");
    sb.append(std);
    if (!"Symbol".equals(std) && !"ZapfDingbats".equals(std))
    {
      sb.append(" /Encoding /WinAnsiEncoding");
    }
    sb.append(" >>\r\nendobj\r\n");
    return mODic.addObject(sb.toString()) + " 0 R";
  }

  private static float toFloat(Object value, float defaultValue)
  {
    if (value instanceof Number)
    {
      return ((Number)value).floatValue();
    }
    if (value != null)
    {
      try
      {
        return Float.parseFloat(value.toString().trim());
      }
      catch (NumberFormatException nfe)
      {
        Logger.log("Not a number: " + value, 4);
      }
    }
    return defaultValue;
  }

  private static String fmt(float f)
  {
    if (f == Math.round(f))
    {
      return Integer.toString(Math.round(f));
    }
    return new java.math.BigDecimal(f).setScale(3, java.math.BigDecimal.ROUND_HALF_UP)
           .stripTrailingZeros().toPlainString();
  }

  /**
   * Text for a content stream in the given font: a WinAnsi literal string, or the glyph ids of
   * a substituted TrueType font.
   */
  private String showText(String font, String text)
  {
    FontController fc = getFontController();
    if (fc.isTrueType(font))
    {
      return "<" + fc.getSubset(font, mODic).addString(text) + ">";
    }
    try
    {
      return "(" + new String(PDFString.escape(text.getBytes("windows-1252")), DEF_ENCODING) + ")";
    }
    catch (java.io.UnsupportedEncodingException uee)
    {
      return "()";
    }
  }

  /**
   * @return the reference of the font object a text in this font is drawn with
   */
  private String getFontRef(String font, Integer fontKey)
  {
    FontController fc = getFontController();
    if (fc.isTrueType(font))
    {
      return fc.getSubsetRef(font, mODic);
    }
    if (fontKey != null)
    {
      return fontKey + " 0 R";
    }
    return addType1Font(font);
  }

  /**
   * Draws page numbers.
   * @param field the page-number field's table (FieldCoordinate, PageKey, FontSize, FontName,
   *        FontKey, BaseFontName, FieldValue = the first number), or the merger's table with
   *        pageNumberStartIdx (0-based page index) and pageNumberStartPos (x, y)
   * @return the number after the last page's
   */
  public int addPageNumbers(Hashtable field)
  {
    return addPageNumbers(field, null);
  }

  /**
   * Draws page numbers, and the number of the last page where the total field is.
   * @return the number after the last page's
   */
  public int addPageNumbers(Hashtable num, Hashtable total)
  {
    Vector pages = FormUtil.getPageKeys(mParser.getRootKey(), mParser.getObjectStorage());
    int startIdx = 0;
    if (num.get(PAGE_NUMBER_START_INDEX) != null)
    {
      startIdx = (int)toFloat(num.get(PAGE_NUMBER_START_INDEX), 0);
    }
    else if (num.get(PAGE_KEY) != null && pages.indexOf(num.get(PAGE_KEY)) != -1)
    {
      startIdx = pages.indexOf(num.get(PAGE_KEY));
    }
    int first = 1;
    Object value = num.get(ATTR_V);
    if (value != null && value.toString().trim().length() > 0)
    {
      first = (int)toFloat(value, 1);
    }
    int last = first + pages.size() - startIdx - 1;
    for (int i = Math.max(startIdx, 0); i < pages.size(); i++)
    {
      Integer pageKey = (Integer)pages.elementAt(i);
      StringBuffer content = new StringBuffer();
      content.append(drawNumber(pageKey, num, Integer.toString(first + i - startIdx)));
      if (total != null)
      {
        content.append(drawNumber(pageKey, total, Integer.toString(last)));
      }
      appendToPage(pageKey, addContentStream(content.toString()));
    }
    return last + 1;
  }

  private String drawNumber(Integer pageKey, Hashtable field, String text)
  {
    String font = (String)field.get(FONT_BASE_NAME);
    if (font == null)
    {
      font = "Helvetica";
    }
    float size = toFloat(field.get(FONT_SIZE), 0);
    if (size <= 0)
    {
      size = 10;
    }
    String alias = (String)field.get(FONT_NAME);
    if (alias == null || getFontController().isTrueType(font))
    {
      alias = (String)field.get("xdoFontAlias");
      if (alias == null)
      {
        alias = FPUtil.getAvailableFontName(mParser);
        field.put("xdoFontAlias", alias);
      }
    }
    String ref = (String)field.get("xdoFontRef");
    if (ref == null)
    {
      ref = getFontRef(font, (Integer)field.get(FONT_KEY));
      field.put("xdoFontRef", ref);
    }
    addPageResource(pageKey, "/Font", alias, ref);
    float x;
    float y;
    Object pos = field.get(PAGE_NUMBER_START_POSITION);
    if (pos instanceof String[])
    {
      x = toFloat(((String[])pos)[0], 0);
      y = toFloat(((String[])pos)[1], 0);
    }
    else
    {
      String[] r = (String[])field.get(FIELD_COORDINATE);
      float llx = toFloat(r[0], 0);
      float lly = toFloat(r[1], 0);
      float h = toFloat(r[3], 0) - lly;
      FontController fc = getFontController();
      x = llx + 2;
      y = lly + (h - fc.getAscent(font, size) - fc.getDescent(font, size)) / 2
          + fc.getDescent(font, size);
    }
    String color = (String)field.get(FONT_COLOR);
    return "BT /" + alias + " " + fmt(size) + " Tf " + (color == null ? "0 g" : color) + " "
           + fmt(x) + " " + fmt(y) + " Td " + showText(font, text) + " Tj ET\r\n";
  }

  /**
   * Draws a watermark: a text (bg.text.value, else bg.text.default.value) at bg.text.start.pos
   * in BaseFontName and FontSize, turned by bg.text.angle degrees, in bg.text.color (r,g,b from
   * 0 to 1), and/or an image (bg.Image.Value) at bg.image.coords (x, y[, width, height]); on
   * the page bg.where (0-based), or on every page.
   * @param fontRefs names of the fonts that the config substituted (unused when empty)
   */
  public void setWaterMark(Hashtable wm, Vector fontRefs)
  {
    Vector pages = FormUtil.getPageKeys(mParser.getRootKey(), mParser.getObjectStorage());
    Vector targets = new Vector();
    int where = (int)toFloat(wm.get(BG_WHERE), -1);
    if (where >= 0)
    {
      if (where < pages.size())
      {
        targets.addElement(pages.elementAt(where));
      }
    }
    else
    {
      targets.addAll(pages);
    }
    StringBuffer content = new StringBuffer();
    String fontAlias = null;
    String fontRef = null;
    String imageName = null;
    String imageRef = null;

    String text = (String)wm.get(BG_TEXT_VALUE);
    if (text == null)
    {
      text = (String)wm.get(BG_TEXT_DEFAULT_VALUE);
    }
    if (text != null)
    {
      String font = (String)wm.get(FONT_BASE_NAME);
      if (font == null)
      {
        font = "Helvetica";
      }
      float size = toFloat(wm.get(FONT_SIZE), 48);
      float x = 50;
      float y = 300;
      if (wm.get(BG_TEXT_START_POS) instanceof float[])
      {
        x = ((float[])wm.get(BG_TEXT_START_POS))[0];
        y = ((float[])wm.get(BG_TEXT_START_POS))[1];
      }
      double angle = Math.toRadians(toFloat(wm.get(BG_TEXT_ANGLE), 0));
      float[] color = {0.8f, 0.8f, 0.8f};
      Object c = wm.get(BG_TEXT_COLOR);
      if (c instanceof float[] && ((float[])c).length == 3)
      {
        color = (float[])c;
      }
      else if (c instanceof String)
      {
        String[] parts = ((String)c).split(",");
        if (parts.length == 3)
        {
          for (int i = 0; i < 3; i++)
          {
            color[i] = toFloat(parts[i], color[i]);
          }
        }
      }
      font = getFontController().resolveFont(font, text);
      fontAlias = FPUtil.getAvailableFontName(mParser);
      fontRef = getFontRef(font, null);
      float cos = (float)Math.cos(angle);
      float sin = (float)Math.sin(angle);
      content.append("q ").append(fmt(color[0])).append(' ').append(fmt(color[1])).append(' ')
             .append(fmt(color[2])).append(" rg BT /").append(fontAlias).append(' ')
             .append(fmt(size)).append(" Tf ").append(fmt(cos)).append(' ').append(fmt(sin))
             .append(' ').append(fmt(-sin)).append(' ').append(fmt(cos)).append(' ')
             .append(fmt(x)).append(' ').append(fmt(y)).append(" Tm ")
             .append(showText(font, text)).append(" Tj ET Q\r\n");
    }
    Object image = wm.get(BG_IMAGE_VALUE);
    if (image instanceof InputStream)
    {
      try
      {
        float[] coords = (float[])wm.get(BG_IMAGE_COORDINATES);
        float[] size = new float[2];
        imageRef = addImage((InputStream)image, size);
        imageName = XDO_IMAGE_NAME + (mImageNo++);
        float x = coords != null && coords.length > 0 ? coords[0] : 0;
        float y = coords != null && coords.length > 1 ? coords[1] : 0;
        float w = coords != null && coords.length > 3 ? coords[2] : size[0];
        float h = coords != null && coords.length > 3 ? coords[3] : size[1];
        content.append("q ").append(fmt(w)).append(" 0 0 ").append(fmt(h)).append(' ')
               .append(fmt(x)).append(' ').append(fmt(y)).append(" cm /").append(imageName)
               .append(" Do Q\r\n");
      }
      catch (Exception e)
      {
        Logger.log("The watermark image cannot be read", 4);
        Logger.log(e);
      }
    }
    if (content.length() == 0)
    {
      return;
    }
    Integer stream = addContentStream(content.toString());
    for (int i = 0; i < targets.size(); i++)
    {
      Integer pageKey = (Integer)targets.elementAt(i);
      if (fontRef != null)
      {
        addPageResource(pageKey, "/Font", fontAlias, fontRef);
      }
      if (imageRef != null)
      {
        addPageResource(pageKey, "/XObject", imageName, imageRef);
      }
      appendToPage(pageKey, stream);
    }
  }

  /**
   * Adds an image XObject: a JPEG as it is, other formats as deflated RGB.
   * @param size receives the image size in points (72 dpi)
   * @return its reference
   */
  private String addImage(InputStream in, float[] size) throws Exception
  {
    byte[] bytes = FPUtil.getBytes(in);
    ImageReader reader = new ImageReader();
    if (!reader.load(bytes))
    {
      throw new IllegalArgumentException("Unknown image format");
    }
    int w = reader.getWidth();
    int h = reader.getHeight();
    size[0] = w;
    size[1] = h;
    byte[] data;
    String filter;
    String colorSpace = "/DeviceRGB";
    if (reader.getFormat() == ImageReader.JPEG)
    {
      data = bytes;
      filter = "/DCTDecode";
      int components = getJpegComponents(bytes);
      colorSpace = components == 1 ? "/DeviceGray" : components == 4 ? "/DeviceCMYK" : "/DeviceRGB";
    }
    else
    {
      data = DeflateFilter.deflate(reader.getRGBData());
      filter = "/FlateDecode";
    }
    String head = "0 0 obj\r\n<< /Type /XObject /Subtype /Image /Width " + w + " /Height " + h
                  + " /ColorSpace " + colorSpace + " /BitsPerComponent 8 /Filter " + filter
                  + " /Length " + data.length + " >>\r\nstream\r\n";
    Integer key = mODic.getNextObjectNumber();
    head = key + head.substring(1);
    byte[] h1 = head.getBytes(DEF_ENCODING);
    byte[] tail = "\r\nendstream\r\nendobj\r\n".getBytes(DEF_ENCODING);
    byte[] obj = new byte[h1.length + data.length + tail.length];
    System.arraycopy(h1, 0, obj, 0, h1.length);
    System.arraycopy(data, 0, obj, h1.length, data.length);
    System.arraycopy(tail, 0, obj, h1.length + data.length, tail.length);
    return mODic.addObject(obj) + " 0 R";
  }

  /**
   * @return the number of colour components in a JPEG's frame header (3 if none is found)
   */
  private static int getJpegComponents(byte[] b)
  {
    int i = 2;
    while (i + 9 < b.length)
    {
      if ((b[i] & 0xff) != 0xff)
      {
        i++;
        continue;
      }
      int marker = b[i + 1] & 0xff;
      if (marker >= 0xc0 && marker <= 0xcf && marker != 0xc4 && marker != 0xc8 && marker != 0xcc)
      {
        return b[i + 9] & 0xff;
      }
      i += 2 + (((b[i + 2] & 0xff) << 8) | (b[i + 3] & 0xff));
    }
    return 3;
  }

  /**
   * Encrypts the document when pdf-security is "true": every string and stream of every object
   * with the RC4 standard security handler (40-bit, or 128-bit for pdf-encryption-level 1 and
   * up), the passwords pdf-open-password and pdf-permissions-password, and the permissions of
   * the pdf-* switches. The file identifier is the document's own, pdf-fileid, or a new MD5.
   */
  public void setSecurity(Properties props)
  {
    PDFProperties pdfProps = new PDFProperties();
    for (Enumeration e = props.keys(); e.hasMoreElements(); )
    {
      String key = (String)e.nextElement();
      pdfProps.setProperty(key, props.getProperty(key));
    }
    if (!pdfProps.mDoEncrypt)
    {
      return;
    }
    try
    {
      String[] fileID = mParser.getFileID();
      if (pdfProps.mFileID != null)
      {
        fileID = new String[]{pdfProps.mFileID, pdfProps.mFileID};
      }
      if (fileID == null || fileID.length < 2 || fileID[0] == null)
      {
        MessageDigest md = MessageDigest.getInstance("MD5");
        String id = PDFString.dump(md.digest((System.currentTimeMillis() + "_" + Math.random())
                                             .getBytes(DEF_ENCODING)));
        fileID = new String[]{id, id};
      }
      byte[] first = FormUtil.decodePDFStringBytes("<" + fileID[0] + ">");

      int keyLen = pdfProps.getRC4KeyLen();
      int revision = keyLen == 128 ? 3 : 2;
      int permissions = pdfProps.getPermissions() & 0xfffffffc;
      permissions |= revision == 2 ? 0xffffffc0 : 0xfffff0c0;
      PDFStandardSecurity security = new PDFStandardSecurity(pdfProps.mUserPass,
                                                             pdfProps.mOwnerPass, first,
                                                             revision, permissions, keyLen);
      // every object present now is encrypted; the Encrypt dictionary is added after
      Hashtable storage = mParser.getObjectStorage();
      Vector numbers = mParser.getObjectNumbers();
      Vector gens = mParser.getReuseNumbers();
      Hashtable encrypted = new Hashtable();
      for (int i = 0; i < numbers.size(); i++)
      {
        Integer key = (Integer)numbers.elementAt(i);
        String obj = FormUtil.getObjectText(storage, key);
        if (obj == null || obj.length() == 0)
        {
          continue;
        }
        encrypted.put(key, encryptObject(obj, key.intValue(),
                                       ((Integer)gens.elementAt(i)).intValue(), security, storage));
      }
      StringBuffer enc = new StringBuffer("0 0 obj\r\n<< /Filter /Standard /V ");
      enc.append(revision == 3 ? "2 /R 3 /Length 128" : "1 /R 2 /Length 40");
      enc.append(" /P ").append(permissions);
      enc.append(" /O <").append(PDFString.dump(security.getO())).append('>');
      enc.append(" /U <").append(PDFString.dump(security.getU())).append('>');
      enc.append(" >>\r\nendobj\r\n");
      storage.putAll(encrypted);
      mParser.setSecurityObjectID(mODic.addObject(enc.toString()));
      mParser.setFileID(fileID);
    }
    catch (Exception e)
    {
      Logger.log("The document cannot be encrypted", 5);
      Logger.log(e);
    }
  }

  /**
   * @return the object with its strings (as hexadecimal strings) and its stream data encrypted
   */
  private static String encryptObject(String obj, int objNo, int gen, PDFStandardSecurity security,
                                      Hashtable storage) throws Exception
  {
    int body = FormUtil.getBodyStartIdx(obj);
    StringBuffer out = new StringBuffer(obj.length() + 64);
    out.append(obj.substring(0, body));
    int idx = body;
    int len = obj.length();
    int streamData = -1;
    while (idx < len)
    {
      char c = obj.charAt(idx);
      if (obj.startsWith("<<", idx))
      {
        out.append("<<");
        idx += 2;
        continue;
      }
      if (c == '(' || c == '<')
      {
        int end = FormUtil.getValueEndIdx(obj, idx);
        byte[] plain = FormUtil.decodePDFStringBytes(obj.substring(idx, end));
        out.append('<').append(PDFString.dump(security.encrypt(objNo, gen, plain))).append('>');
        idx = end;
        continue;
      }
      if (c == '%')
      {
        int end = FormUtil.skipWhite(obj, idx);
        out.append(obj.substring(idx, end));
        idx = end;
        continue;
      }
      if (obj.startsWith("stream", idx) && !obj.startsWith("endstream", idx - 3))
      {
        int start = idx + 6;
        if (start < len && obj.charAt(start) == '\r')
        {
          start++;
        }
        if (start < len && obj.charAt(start) == '\n')
        {
          start++;
        }
        out.append(obj.substring(idx, start));
        streamData = start;
        break;
      }
      out.append(c);
      idx++;
    }
    if (streamData == -1)
    {
      return out.toString();
    }
    int dataEnd = -1;
    String length = FormUtil.resolve(storage, FormUtil.getValue(obj, "/Length"));
    try
    {
      dataEnd = streamData + Integer.parseInt(length.trim());
      if (!obj.startsWith("endstream", FormUtil.skipWhite(obj, dataEnd)))
      {
        dataEnd = -1;
      }
    }
    catch (Exception e)
    {
      dataEnd = -1;
    }
    if (dataEnd == -1)
    {
      dataEnd = obj.lastIndexOf("endstream");
      while (dataEnd > streamData && (obj.charAt(dataEnd - 1) == '\n' || obj.charAt(dataEnd - 1) == '\r'))
      {
        dataEnd--;
      }
    }
    byte[] data = obj.substring(streamData, dataEnd).getBytes(DEF_ENCODING);
    out.append(new String(security.encrypt(objNo, gen, data), DEF_ENCODING));
    out.append(obj.substring(dataEnd));
    return out.toString();
  }
}
