/*
 * Stamps or refreshes a one-line revision header of the form "$Header: file version date time
 * author noship $" inside template and data-definition bytes. The typed updateHeader first
 * rewrites every existing header it finds and falls back to addHeaders only when none is found or
 * the scan fails. addHeaders inserts a new header in a type-specific place: after the last byte
 * for PDF, in an RTF group before the last closing brace, or as XML comments after the first "?>".
 * Rewriting bumps the minor version, replaces the date and can replace the author. Text is
 * converted as ISO-8859-1, and failures yield null or the input unchanged.
 */
package oracle.apps.xdo.oa.util;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;

import oracle.apps.fnd.common.VersionInfo;

/**
 * ARCS header support
 */

public class ARCSHelper 
{
  public static final String RCS_ID = "$Header: ARCSHelper.java 115.0 2003/09/26 22:06:04 jdoe noship $";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.util");

  public static void main(String[] args) {
  }
  
  /*==============================================
   * ARCS Header Support
   *==============================================*/
  static byte[] addHeaders(byte[] pData, String pType, String pFile,
                                  Date pDate, String pAuthor)
  {
    try {
      // A missing author becomes xdouser and a missing date becomes the current time.
      if (pAuthor == null) pAuthor = "xdouser";
      if (pDate == null) pDate = new Date();

      // The new header always starts at version 115.0 and has eight space-separated tokens when
      // the file name and author contain no spaces. updateHeaderElements requires exactly that
      // shape to rewrite it later.
      SimpleDateFormat mSDF = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
      String mDate = mSDF.format(pDate);
      String mHeader = new StringBuffer("$Header: ").append(pFile)
                                .append(" 115.0 ")
                                .append(mDate).append(" ")
                                .append(pAuthor)
                                .append(" noship ")
                                .append("$").toString();

      byte[] mPDF = null, mRTF = null;

      // PDF: the header is appended on a new line after the last byte, leaving the original bytes
      // unchanged in front.
      if ("PDF".equals(pType)) {
        mRTF = new StringBuffer("\n").append(mHeader).toString().
               getBytes("ISO-8859-1");
        mPDF = new byte[pData.length + mRTF.length];

        System.arraycopy(pData, 0, mPDF, 0, pData.length);
        System.arraycopy(mRTF, 0, mPDF, pData.length, mRTF.length);

        return mPDF;

      } else if ("RTF".equals(pType) ||
                 "RTF-ETEXT".equals(pType)) {
        // RTF: the header goes in an ignorable destination group marked by the \* control symbol,
        // which RTF readers that do not know the control word skip.
        mRTF = new StringBuffer("\n{\\*\\oraclearcsheader\n")
               .append(mHeader).append("\n}").
                                    toString().getBytes("ISO-8859-1");

        // insert before the last closing right bracket
        int mLast = pData.length-1;
        // Scans backwards for the last '}', the document's closing brace, so the header can be
        // spliced in just before it and stay inside the outer group.
        while (mLast > 0 && pData[mLast] != '}') {
          mLast--;
        }

        mPDF = new byte[pData.length + mRTF.length];
        // Three copies: the bytes before the brace, the header, then the brace and anything after
        // it. The result is exactly pData.length plus the header length.
        System.arraycopy(pData, 0, mPDF, 0, mLast);
        System.arraycopy(mRTF, 0, mPDF, mLast, mRTF.length);
        System.arraycopy(pData, mLast, mPDF, mLast+mRTF.length, pData.length-mLast);

        return mPDF;

      } else if ("XSD".equals(pType) ||
                 "XML".equals(pType) ||
                 "XSL-ETEXT".equals(pType) ||
                 "XSL-HTML".equals(pType) ||
                 "XSL-TEXT".equals(pType) ||
                 "XSL-XML".equals(pType) ||
                 "XSL-FO".equals(pType))  {

        String mXML = null;
        // Only XML data definitions get the extra category comment, while XSD and the XSL types
        // get the shorter form.
        if ("XML".equals(pType)) {
          mXML = new StringBuffer("\n<!-- ").
              append(mHeader).append(" -->\n").
              append("<!-- dbdrv: none -->\n").
              append("<!-- GSCC_Category=\"Xdo Data Definition\" -->\n").toString();
        } else {
          mXML = new StringBuffer("\n<!-- ").
              append(mHeader).append(" -->\n").
              append("<!-- dbdrv: none -->\n").
              toString();
        }

        mRTF = mXML.getBytes("ISO-8859-1");

        // insert after the first "?>", or at the start when there is none
        int mLast = 0;
        // Finds the first "?>" pair, such as the end of an XML declaration, and stops one byte
        // short of the end so pData[mLast+1] stays in range.
        while (mLast < pData.length-1 &&
               !(pData[mLast] == ((byte)'?') && pData[mLast+1] == ((byte)'>'))) {
          mLast++;
        }

        // With no pair found, the header goes at offset 0; otherwise it goes just after the two
        // bytes. For content starting <?xml version="1.0"?><a/>, the '?' is at index 19, so
        // insertion happens at 21.
        if (mLast == pData.length-1) mLast = 0;
        else mLast = mLast + 2;

        mPDF = new byte[pData.length + mRTF.length];
        System.arraycopy(pData, 0, mPDF, 0, mLast);
        System.arraycopy(mRTF, 0, mPDF, mLast, mRTF.length);
        System.arraycopy(pData, mLast, mPDF, mLast+mRTF.length, pData.length-mLast);

        return mPDF;
      }

    } catch (java.io.UnsupportedEncodingException e) {
    }

    // Reached for any unrecognised type or when the encoding is unsupported, so callers get null
    // rather than their original bytes.
    return null;
  }

  /**
   * Updates the existing ARCS headers, or adds one when none is found.
   */
  public static byte[] updateHeader(byte[] pData, String pType, String pFile,
                                    Date pDate, String pAuthor) 
  {
    // The three-argument overload returns the very same array when no header was found, so the
    // identity check, not an equals check, detects that case.
    byte[] data = updateHeader(pData, pDate, pAuthor);

    if (pData == data) {
      // pType and pFile are used only on this path, and an existing header keeps its own file
      // name.
      return addHeaders(pData, pType, pFile, pDate, pAuthor);
    }

    return data;
  }

  static byte[] updateHeader(byte[] pData, Date pDate, String pAuthor) 
  {
    // search the ARCS headers and update their version, date and author

    try {
      // Bytes are copied to bos one at a time, and each header span is replaced by its rewritten
      // form.
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      boolean updated = false;

      // Unlike addHeaders, a null author is left null here, so updateHeaderElements keeps the
      // existing author.
      if (pDate == null) pDate = new Date();
      ByteArrayOutputStream header = new ByteArrayOutputStream(50);

      int i = 0;

      while (i<pData.length) {
        switch (pData[i]) {
        // A '$' starts a header only when at least six more bytes follow and they spell Header.
        // Any other '$' is copied through unchanged.
        case '$':
          // new header
          if ((pData.length - i) > 6 && 
              pData[i+1] == 'H' &&
              pData[i+2] == 'e' &&
              pData[i+3] == 'a' &&
              pData[i+4] == 'd' &&
              pData[i+5] == 'e' &&
              pData[i+6] == 'r') 
          {
            int j = 1;
            
            header.reset();
            header.write('$');
            // Collects from the opening '$' up to and including the next '$', or to the end of the
            // data if no closing '$' follows.
            while (pData.length-(i+j) > 0) {
              header.write(pData[i+j]);
              if (pData[i+j] == '$') {
                break;
              }
              j++;
            }
            header.flush(); header.close();

            // The whole span is replaced by its rewritten bytes, which may be longer or shorter
            // than the original.
            bos.write(updateHeaderElements(header.toByteArray(), pDate, pAuthor));
            // i now sits on the closing '$', and the i++ below steps past it so it is not copied a
            // second time.
            i = i+j;
            updated = true;
            
          } // end of "if"
          else {
            bos.write(pData[i]);
          }
          break;

        default:
          bos.write(pData[i]);
        } // end of switch

        i++;
      } // end of "while" loop

      bos.flush(); bos.close();

      String data = new String(bos.toByteArray());

      // A new array is returned only when at least one header was seen. Otherwise the caller's own
      // array is returned, which updateHeader relies on.
      if (updated) return bos.toByteArray();
      return pData;
      

    } catch (Exception e) {}

    // An exception during the scan also returns the input unchanged, which the caller treats as no
    // header found.
    return pData;
    
  }

  // special to the header element
  static byte[] updateHeaderElements(byte[] pData, Date pDate, String pAuthor) {
    try {
      
      String now = new String(pData, "ISO-8859-1");

      SimpleDateFormat mSDF = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
      String mDate = mSDF.format(pDate);

      StringBuffer newHeader = new StringBuffer();
      // Tokens are split on spaces after trimming, and runs of spaces count as a single separator.
      StringTokenizer token = new StringTokenizer(now.trim(), " ");

      // Anything but exactly eight tokens, such as a header whose file name holds a space, leaves
      // the header as it was.
      if ( token.countTokens() != 8 ) return pData;

      newHeader.append(token.nextToken()).append(' ');//$Header:
      newHeader.append(token.nextToken()).append(' ');//file name
      // The third token is the version, so 115.3 becomes 115.4.
      newHeader.append(updateVersion(token.nextToken()));
      newHeader.append(' ');
      newHeader.append(mDate);
      newHeader.append(' ');
      // Skips the old date and time tokens, which mDate has already replaced.
      token.nextToken(); token.nextToken();
      // A non-null author replaces the old one, while null keeps the existing author token.
      if (pAuthor != null) {
        newHeader.append(pAuthor);
        token.nextToken();
      } else {
        newHeader.append(token.nextToken());
      }
      newHeader.append(' ');
      // The last two tokens, noship and the closing '$', are copied as they were.
      newHeader.append(token.nextToken()).append(' ');
      newHeader.append(token.nextToken());  //$

      return newHeader.toString().getBytes("ISO-8859-1");

    } catch (UnsupportedEncodingException e) { 
    }
    return pData;
  }

  static String updateVersion(String pVersion) {
    try {
      // Increments only the part after the first dot, so 115.9 gives 115.10. With no dot, or a
      // non-numeric part after the first dot, an exception is raised and the version is returned
      // unchanged.
      int mLast = Integer.parseInt(pVersion.
                                   substring(pVersion.indexOf('.')+1));
      mLast++;
      return new StringBuffer(pVersion.
                              substring(0, pVersion.indexOf('.'))).
                              append('.').append(mLast).
                              toString();
    } catch (Exception e) {}

    return pVersion;
  }

  
} // ARCSHelper
