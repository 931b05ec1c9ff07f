/*
 * Reads a text file of name=value lines once, when constructed, and keeps each line as a Hashtable
 * with keys "FieldName" and "FieldValue", in file order, in the Vector that getWholePairs returns.
 * Lines starting with '#' are skipped.
 */
package oracle.apps.xdo.template.pdf.xfdf;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

/**
 * FIFParser Java Class :<br><br>
 * Parser for FIF
 */
public class FIFParser {
  public static final String RCS_ID =
    "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.xfdf");

  private String inputPath;
  private Vector wholeParamPairs = new Vector();

  /**
   * constructor
   */
  public FIFParser(String inputPath) {
    this.inputPath = inputPath;
    initialize();
  }

  /**
   * initialize
   **/
  private void initialize() {
    try {
      BufferedReader br = new BufferedReader(new FileReader(this.inputPath));
      String line = null, fieldName = null, fieldValue = null;
      Hashtable keyValues = null;
      while((line = br.readLine()) != null) {
        if (line.length() > 0 && "#".equals(line.substring(0, 1))) {
          continue; // ignore '#' line
        }

        // create Hashtable
        keyValues = new Hashtable();
        //FieldName
        StringTokenizer st = new StringTokenizer(line.trim(), "=");
        // A blank or all-'=' line yields no tokens, yet its empty Hashtable is still added below.
        if (st.countTokens() >= 1) {
          fieldName = st.nextToken();
          try {
            // Only the second token is kept, so "a=b=c" stores "b".
            fieldValue = st.nextToken();
          } catch (NoSuchElementException e) {
            // A line without '=', such as "a", gets a single space as its value.
            fieldValue = " "; // value is null.
          }
          keyValues.put("FieldName", fieldName);
          keyValues.put("FieldValue", fieldValue);
        }
        wholeParamPairs.addElement(keyValues);
      }
      br.close();
    } catch(Exception e) {
      // Errors are only printed, so the list holds whatever lines were read before the failure.
      e.printStackTrace();
    }
  }

  /**
   *
   * @return
   */
  public Vector getWholePairs() {
    return this.wholeParamPairs;
  }
}
