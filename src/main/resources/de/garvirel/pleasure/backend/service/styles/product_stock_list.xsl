<?xml version="1.0" encoding="UTF-8"?>
<!-- Standardstil Produkt-Lagerliste (ProductListXMLModel mit Bestand) -->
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
					<fo:block font-size="14pt" font-weight="bold">Lagerliste<xsl:if test="commongroup">: <xsl:value-of select="commongroup/name"/></xsl:if></fo:block>
					<fo:block space-after="3mm"><xsl:value-of select="meta/user/fullname"/>, <xsl:value-of select="meta/created/date"/></fo:block>
					<xsl:if test="products/product">
						<fo:table table-layout="fixed" width="100%">
							<fo:table-column column-width="28mm"/>
							<fo:table-column column-width="90mm"/>
							<fo:table-column column-width="35mm"/>
							<fo:table-column column-width="27mm"/>
							<fo:table-header font-weight="bold">
								<fo:table-row>
									<fo:table-cell><fo:block>Art.-Nr.</fo:block></fo:table-cell>
									<fo:table-cell><fo:block>Titel</fo:block></fo:table-cell>
									<fo:table-cell><fo:block text-align="right">Bestand</fo:block></fo:table-cell>
									<fo:table-cell><fo:block text-align="right">Inventur</fo:block></fo:table-cell>
								</fo:table-row>
							</fo:table-header>
							<fo:table-body>
								<xsl:for-each select="products/product">
									<fo:table-row>
										<fo:table-cell><fo:block><xsl:value-of select="stockno"/></fo:block></fo:table-cell>
										<fo:table-cell><fo:block><xsl:value-of select="title"/></fo:block></fo:table-cell>
										<fo:table-cell><fo:block text-align="right"><xsl:choose><xsl:when test="deliverable = 'true'"><xsl:value-of select="quantity"/></xsl:when><xsl:otherwise>–</xsl:otherwise></xsl:choose></fo:block></fo:table-cell>
										<fo:table-cell><fo:block text-align="right"><xsl:value-of select="inventoryDate"/></fo:block></fo:table-cell>
									</fo:table-row>
								</xsl:for-each>
							</fo:table-body>
						</fo:table>
					</xsl:if>
				</fo:flow>
			</fo:page-sequence>
		</fo:root>
	</xsl:template>
</xsl:stylesheet>
