/*
 * Extends shape handling to RTF shape groups, whose instruction part holds a list of child shapes.
 * While parsing, the instruction or result part is also stored in mExt, which receives text and
 * group events until the nesting level falls below the one where it was created. For output,
 * getTransformedFO wraps a sized svg in an instream-foreign-object and calls the recursive group
 * transform. That transform positions and scales each child, recursing into nested groups through
 * a new <g> element. It then stores the group's metrics and lets the transcoder finish the group
 * element.
 */
package oracle.apps.xdo.template.rtf.shape;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.util.ContextCache;
import oracle.apps.xdo.template.rtf.FOTemplate;
import oracle.apps.xdo.template.rtf.SVGTransformable;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class RTFShapeGroup extends RTFShape 
{
  public static final String RCS_ID = "$Header: /export/home/devuser/cvsroot/ej/java/rtf/shape/RTFShapeGroup.java,v 1.22 2005/05/25 22:05:33 dev.author Exp $";

  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.shape");

  /**
   * Level recorded when mExt was last created; endgroup compares mLevel against it to decide when
   * to stop forwarding.
   */
  protected int         mExtLevel = 1000;          //the level of inst/rslt for shape group

  public RTFShapeGroup() {
    super();
  }

  /*
   * The following methods are for create Ext, not for change the Ext to this Ext :)
   */
  public void setShpinstEX() {
    mInInstruction = true;
    // Also stores the new part in mExt and records the current level, so events reach this part
    // until the level drops below that value.
    mExt = mShpinst = new RTFShapeGroupInstruction(mProvider);

    mExtLevel = mLevel;
  }

  public RTFShapeGroupInstruction getShapeGroupInstruction() {
    return (RTFShapeGroupInstruction)mShpinst;
  }

  public RTFShapeGroupResult getShapeGroupResult() {
    return (RTFShapeGroupResult)mShprslt;
  }

  public void setShprslt() {
    mInInstruction = false;
    mExt = mShprslt = new RTFShapeGroupResult(mProvider);

    mExtLevel = mLevel;
  }

  /**
   * Overload taking an Element and a nesting level; level 0 is the outermost group and is passed
   * to calculateMetrics as true.
   */
  public Node getTransformedSVG(XMLDocument doc, Element root,
                   float x, float y, int level,
                   float xScale, float yScale,
                   float ox, float oy) {
    RTFShapeProperties sps = mShpinst.getSps();
    Vector shapes = ((RTFShapeGroupInstruction)mShpinst).getShapes();

    Node newroot = root;
    float xscale = xScale;
    float yscale = yScale;

    // first, get the post pos for this group
    sps.calculateMetrics(doc, 1.0f, 1.0f, 0, 0, level == 0);

    float grpx1 = sps.getGroupLeft();
    float grpy1 = sps.getGroupTop();

    float cx = sps.gl();
    float cy = sps.gt();
    float cw = sps.gw();
    float ch = sps.gh();

    // The origin moves by the group's offset from the parent origin ox/oy in scaled units, e.g. x
    // 0, cx 1500, ox 1000 and scale 0.05 give 25.
    float newx = x + (cx - ox) * xScale;
    float newy = y + (cy - oy) * yScale;

    // Nested groups multiply the scale by their size over their own coordinate range, e.g. cw 100
    // over a range of 2000 multiplies it by 0.05; the outermost group keeps the scale passed in.
    if (level > 0) {
      xscale = xscale * (cw / (sps.getGroupRight() - sps.getGroupLeft()));
      yscale = yscale * (ch / (sps.getGroupBottom() - sps.getGroupTop()));
    }

    // there is also a global ratio which we should take care of
    float gx = sps.getGlobalRatioX();
    float gy = sps.getGlobalRatioY();

    // Flip and rotation are applied to root itself, using values divided by the global ratios.
    handleGroupAttributes(root, newx / gx, newy / gy, cw / gx, ch / gy);

    for (int i = 0; i < shapes.size(); i++) {
      Object svgobj = shapes.elementAt(i);

      // Each nested group gets a fresh <g> under the current root and takes this group's left/top
      // as its origin.
      if (svgobj instanceof RTFShapeGroup) {
        RTFShapeGroup group = (RTFShapeGroup)svgobj;
        Element childelem = FOTemplate.createSVGElement(doc, "g");
        newroot.appendChild(childelem);

        // because the transform will be done by group, we will set new demension here
        group.getTransformedSVG(doc, childelem, newx, newy, level + 1, xscale, yscale, grpx1, grpy1);
      } else {
        // Other children get the origin truncated to int, and the node they return becomes the
        // root for the children that follow.
        if (svgobj instanceof SVGTransformable)
          newroot = ((SVGTransformable)svgobj).getTransformedSVG(doc, (Element)newroot, 
                                   (int)newx, (int)newy, xscale, yscale, grpx1, grpy1);
      }
    }

    // store the computed metrics for this group
    sps.setMetrics(newx / gx, newy / gy, cw / gx, ch / gy);

    RTFShapeSVGTranscoder transcoder = (RTFShapeSVGTranscoder)sps;

    // root must have a parent element, since the transcoder receives it together with root and the
    // shape description.
    transcoder.parseShapeContext(doc, (Element)root.getParentNode(), root, 
                                   (String)sps.getProperty("wzDescription"));

    return newroot;
  }

  /**
   * Builds a transform that pivots on the group's centre: moving the centre to the origin is the
   * rightmost step, then a -1 scale flips each flagged axis, the rotation follows, and the
   * leftmost translate moves the centre back. For example, rotation 5898240 gives rotate(90.0).
   * With no flip and no rotation, no transform attribute is set.
   */
  private void handleGroupAttributes(Element root, float ptx, float pty, float cw, float ch) {
    RTFShapeProperties sps = mShpinst.getSps();

    StringBuffer buffer = new StringBuffer(200);
    float x = ptx + cw / 2; //rotate mid point x
    float y = pty + ch / 2; //rotate mid point y

    boolean relfliph = sps.getFRelFlipH();
    boolean relflipv = sps.getFRelFlipV();
    int rotation = sps.getRotation();

    if (relfliph || relflipv || (rotation != 0)) {
      buffer.append("translate(").append(x).append(' ').append(y).append(") ");

      if (relfliph || relflipv) {
        buffer.append("scale(").append(relfliph ? -1 : 1).append(' ').append((relflipv ? -1 : 1)).append(") ");
      }

      if (rotation != 0) {
        // rotation is stored in 1/65536 degree units
        buffer.append("rotate(").append((double)rotation/((double)65536)).append(") ");
      }

      buffer.append("translate(").append(-x).append(' ').append(-y).append(") ");
    }

    if (buffer.length() > 0)
      root.setAttribute("transform", buffer.toString());
  }

  /**
   * The shape box divided by 20 gives the svg size in points, e.g. 2880 wide gives 144.0. The
   * cached ratios then hold group units per point, e.g. a range of 21600 over 144 gives 150. The
   * top call uses level 0 and scale 1, and the group's left/top serve as both position and origin.
   */
  public Node getTransformedFO(XMLDocument doc, Node root, Node curelem) {
    RTFShapeProperties sps = mShpinst.getSps();

    float swidth  = (float)(mShpinst.getShpright() - mShpinst.getShpleft()) / 20f;
    float sheight = (float)(mShpinst.getShpbottom() - mShpinst.getShptop()) / 20f;

    int grwidth  = sps.getGroupRight() - sps.getGroupLeft();
    int grheight = sps.getGroupBottom() - sps.getGroupTop();

    Element objelem = RTFShape.createObjectElement(doc, swidth, sheight, mShpinst.getShplid());
    Element svgroot = FOTemplate.createSVGElement(doc, "svg");
    svgroot.setAttribute("xmlns:xdofo", "http://xmlns.oracle.com/oxp/fo/extensions".toString());

    curelem.appendChild(objelem);
    objelem.appendChild(svgroot);

    svgroot.setAttribute("width", String.valueOf(swidth));
    svgroot.setAttribute("height", String.valueOf(sheight));

    // ratio between group coordinates and the shape size in points
    ContextCache.addContext(doc, 61, new Float(grwidth / swidth));
    ContextCache.addContext(doc, 62, new Float(grheight / sheight));

    getTransformedSVG(doc, svgroot, sps.getGroupLeft(), sps.getGroupTop(), 0,
                      1.0f, 1.0f, sps.getGroupLeft(), sps.getGroupTop());

    return curelem;
  }

  /**
   * While mExt is set it takes the text instead of the inherited routing.
   */
  public boolean parseText(String text) {
    if (mExt != null)
      return mExt.parseText(text);

    return super.parseText(text);
  }

  public void begingroup() {
    super.begingroup();

    if (mExt != null)
      mExt.begingroup();
  }

  public void endgroup() {
    super.endgroup();

    // Checked after super.endgroup() has run: once mLevel is below the recorded level, mExt is
    // dropped instead of receiving the event.
    if (mExt != null) {
      if (mLevel < mExtLevel)
        mExt = null;
      else
        mExt.endgroup();
    }
  }

  /**
   * Same marker as the single-shape one, with shpgrp marking a group.
   */
  public String toString() {
    StringBuffer buf = new StringBuffer(100);
    buf.append("{\\shpgrp{\\*\\shpinst\\shplid")
        .append(mShpinst.getShplid())
        .append("}}");

    return buf.toString();
  }
}
