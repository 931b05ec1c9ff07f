<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
  <xsl:param name="_XDOLOCALE" select="'none'"/>
  <xsl:template match="/">
    <fo:root>
      <fo:page-sequence master-reference="m">
        <fo:flow flow-name="body">
          <fo:block font-size="10pt"><fo:inline font-weight="bold">Invoices for <xsl:value-of select="$_XDOLOCALE"/></fo:inline> &amp; more</fo:block>
          <xsl:for-each-group select="/r/inv" group-by="@cust">
            <fo:block space-before="2pt"><fo:inline>Customer </fo:inline><xsl:value-of select="current-grouping-key()"/>: <xsl:value-of select="sum(current-group()/@amt)"/></fo:block>
          </xsl:for-each-group>
          <fo:block color="{/r/@c}">end</fo:block>
        </fo:flow>
      </fo:page-sequence>
    </fo:root>
  </xsl:template>
</xsl:stylesheet>
