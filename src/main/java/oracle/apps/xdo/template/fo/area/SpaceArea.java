/*
 * Represents a space between glyphs. Its output draws no glyph, only the text decoration, using
 * the font's underline offset and thickness after the absolute position is computed.
 */
package oracle.apps.xdo.template.fo.area;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.font.Font;
import oracle.apps.xdo.generator.Generator;
import oracle.apps.xdo.template.fo.datatype.FOProperties;

/**
 * space area (space between glyphs)
 */
public class SpaceArea extends GlyphArea
{
    public final static String RCS_ID = "$Header$";
    public final static boolean RCS_ID_RECORDED = 
        VersionInfo.recordClassVersion(RCS_ID, 
                                       "oracle.apps.xdo.template.fo.area");

    public SpaceArea(AreaTree pAreaTree, AreaInfo pAvailableSpace,
        FOProperties pFo)
    {
        super(pAreaTree, pAvailableSpace, pFo);
    }

    public void doOutput(Generator pGen)
    {
        Font font = getFont(pGen);

        // The absolute position must be set before the decoration is drawn at it.
        calculateAbsolutePosition();

        // text decoration
        outTextDecor(pGen, font.getUnderlineOffset(), font.getUnderlineThickness());
    }
}
