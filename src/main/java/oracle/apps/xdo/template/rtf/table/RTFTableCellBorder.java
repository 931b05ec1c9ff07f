/*
 * Represents one border of a table cell. The clbrdr* setters choose the side it belongs to, and
 * the style, width and color fields inherited from RTFBorder are filled by keyword parsing.
 * toString turns it back into RTF keywords. RTFTableCell's addBorder and parseDefaultKeyword
 * create instances and keep them in the cell's border list.
 */
package oracle.apps.xdo.template.rtf.table;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.apps.xdo.template.rtf.basic.RTFBorder;

/**
 * Table Border Class
 */
public final class RTFTableCellBorder extends RTFBorder
  implements Cloneable {
    public static final String RCS_ID =
      "$Header: /export/home/mktdev/cvsroot/ej/java/rtf/table/RTFTableCellBorder.java,v 1.4 2005/04/23 05:18:16 dev.user Exp $";
    public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.table");

    public RTFTableCellBorder() {
      super();
    }

    /**
     * Location codes 1 to 6 are the values RTFTableCell.addBorder compares and toString maps back
     * to keywords; codes 2 and 3 give the left and right widths used when columns are adjusted.
     */
    public void setClbrdrt() {
      this.mLocation = 1;
    }

    public void setClbrdrl() {
      this.mLocation = 2;
    }

    public void setClbrdrr() {
      this.mLocation = 3;
    }

    public void setClbrdrb() {
      this.mLocation = 4;
    }

    public void setClbrdrv() {
      this.mLocation = 5;
    }

    public void setClbrdrh() {
      this.mLocation = 6;
    }

    public String toString() {
      StringBuffer buff = new StringBuffer(20);

      // An unknown location gives an empty string, so such a border adds nothing to the cell's
      // RTF.
      switch (this.mLocation) {
      case 1:
        buff.append("\\clbrdrt");
        break;
      case 2:
        buff.append("\\clbrdrl");
        break;
      case 3:
        buff.append("\\clbrdrr");
        break;
      case 4:
        buff.append("\\clbrdrb");
        break;
      case 5:
        buff.append("\\clbrdrv");
        break;
      case 6:
        buff.append("\\clbrdrh");
        break;
      default:
        return "";
      }

      // Only style codes 0 and 1 have a keyword; any other style writes none, but the width is
      // still written.
      switch (this.mType) {
      case 0:
        buff.append("\\brdrnone");
        break;
      case 1:
        buff.append("\\brdrs");
        break;
      default:
        break;
      }

      buff.append("\\brdrw").append(String.valueOf(this.mWidth));

      // A color index of 0 or below writes no brdrcf.
      if (mColor > 0) {
        buff.append("\\brdrcf").append(String.valueOf(this.mColor));
      }

      return buff.toString();
    }

    public final synchronized Object clone() {
      Object o = null;

      // Called outside a try block, so RTFBorder.clone must not declare
      // CloneNotSupportedException.
      o = super.clone();
      return (RTFTableCellBorder)o;
    }

    /**
     * Small manual check: builds a left border with no style and width 20 through parseKeyword,
     * then logs its RTF form.
     */
    public final static void main(String args[]) {
      RTFProperty border = new RTFTableCellBorder();
      border.parseKeyword("clbrdrl");
      border.parseKeyword("brdrnone");
      border.parseKeyword("brdrw", 20);
      Logger.log(String.valueOf(border), 5);
    }
  }
