<?xml version="1.0" encoding="UTF-8"?>
<!-- Standardstil Produkte nach Einnahmen (report/productsbyincome/XMLModel) -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
	<xsl:template match="/productsbyincome">
		<fo:root font-family="Helvetica" font-size="9pt">
			<fo:layout-master-set>
				<fo:simple-page-master master-name="A4" page-width="210mm" page-height="297mm" margin="15mm">
					<fo:region-body/>
				</fo:simple-page-master>
			</fo:layout-master-set>
			<fo:page-sequence master-reference="A4">
				<fo:flow flow-name="xsl-region-body">
					<fo:block font-size="14pt" font-weight="bold">Produkte nach Einnahmen</fo:block>
					<fo:block space-after="3mm"><xsl:value-of select="meta/user/name"/>, <xsl:value-of select="meta/date/day"/>.<xsl:value-of select="meta/date/month"/>.<xsl:value-of select="meta/date/year"/></fo:block>
					<fo:table table-layout="fixed" width="100%">
						<fo:table-column column-width="30mm"/>
						<fo:table-column column-width="100mm"/>
						<fo:table-column column-width="25mm"/>
						<fo:table-column column-width="25mm"/>
						<fo:table-header font-weight="bold">
							<fo:table-row>
								<fo:table-cell><fo:block>Art.-Nr.</fo:block></fo:table-cell>
								<fo:table-cell><fo:block>Titel</fo:block></fo:table-cell>
								<fo:table-cell><fo:block text-align="right">Menge</fo:block></fo:table-cell>
								<fo:table-cell><fo:block text-align="right">Netto</fo:block></fo:table-cell>
							</fo:table-row>
						</fo:table-header>
						<fo:table-body>
							<xsl:for-each select="data/product">
								<fo:table-row>
									<fo:table-cell><fo:block><xsl:value-of select="stockNo"/></fo:block></fo:table-cell>
									<fo:table-cell><fo:block><xsl:value-of select="title"/></fo:block></fo:table-cell>
									<fo:table-cell><fo:block text-align="right"><xsl:value-of select="quantity"/></fo:block></fo:table-cell>
									<fo:table-cell><fo:block text-align="right"><xsl:value-of select="netto"/></fo:block></fo:table-cell>
								</fo:table-row>
							</xsl:for-each>
							<fo:table-row font-weight="bold">
								<fo:table-cell number-columns-spanned="2"><fo:block>Summe</fo:block></fo:table-cell>
								<fo:table-cell><fo:block text-align="right"><xsl:value-of select="meta/total/quantity"/></fo:block></fo:table-cell>
								<fo:table-cell><fo:block text-align="right"><xsl:value-of select="meta/total/netto"/></fo:block></fo:table-cell>
							</fo:table-row>
						</fo:table-body>
					</fo:table>
				</fo:flow>
			</fo:page-sequence>
		</fo:root>
	</xsl:template>
</xsl:stylesheet>
