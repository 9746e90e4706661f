<?xml version="1.0" encoding="UTF-8"?>
<!-- Standardstil Produkt-Preisliste (ProductListXMLModel ohne Bestand) -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
	<xsl:template match="/inventory">
		<fo:root font-family="Helvetica" font-size="9pt">
			<fo:layout-master-set>
				<fo:simple-page-master master-name="A4" page-width="210mm" page-height="297mm" margin="15mm">
					<fo:region-body/>
				</fo:simple-page-master>
			</fo:layout-master-set>
			<fo:page-sequence master-reference="A4">
				<fo:flow flow-name="xsl-region-body">
					<fo:block font-size="14pt" font-weight="bold">Preisliste<xsl:if test="commongroup">: <xsl:value-of select="commongroup/name"/></xsl:if></fo:block>
					<fo:block space-after="3mm"><xsl:value-of select="commongroup/corporation"/> · <xsl:value-of select="meta/created/date"/></fo:block>
					<xsl:for-each select="products/product">
						<fo:block keep-together.within-page="always" space-before="3mm" border-top="0.5pt solid #999999">
							<fo:block font-weight="bold"><xsl:value-of select="stockno"/><xsl:text> </xsl:text><xsl:value-of select="title"/></fo:block>
							<fo:block font-size="8pt"><xsl:value-of select="group"/><xsl:if test="category"> · <xsl:value-of select="category"/></xsl:if><xsl:if test="barcode"> · EAN <xsl:value-of select="barcode"/></xsl:if></fo:block>
							<fo:block linefeed-treatment="preserve" font-size="8pt"><xsl:value-of select="description"/></fo:block>
							<xsl:for-each select="prices/price">
								<fo:block text-align="right"><xsl:value-of select="amount"/><xsl:text> </xsl:text><xsl:value-of select="currency/symbol"/>
									<xsl:choose><xsl:when test="netto = 'true'"> netto</xsl:when><xsl:otherwise> brutto</xsl:otherwise></xsl:choose>
									je <xsl:value-of select="unit/singleTitle"/> (MwSt. <xsl:value-of select="mwst/name"/>)</fo:block>
							</xsl:for-each>
						</fo:block>
					</xsl:for-each>
				</fo:flow>
			</fo:page-sequence>
		</fo:root>
	</xsl:template>
</xsl:stylesheet>
