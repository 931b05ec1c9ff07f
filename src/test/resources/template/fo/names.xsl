<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
 <xsl:template match="/">
  <fo:root>
   <fo:layout-master-set>
    <fo:simple-page-master master-name="p" page-width="8.5in" page-height="11in" margin="0.5in"><fo:region-body/></fo:simple-page-master>
   </fo:layout-master-set>
   <fo:page-sequence master-reference="p">
    <fo:flow flow-name="xsl-region-body">
     <xsl:for-each select="ROWSET/ROW"><fo:block><xsl:value-of select="NAME"/></fo:block></xsl:for-each>
     <fo:block id="last">End</fo:block>
    </fo:flow>
   </fo:page-sequence>
  </fo:root>
 </xsl:template>
</xsl:stylesheet>
