<?xml version="1.0" encoding="UTF-8"?>
<!-- Standardstil Offene Posten (OpenEntryXMLModel) -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
	<xsl:template match="/openentrylist">
		<fo:root font-family="Helvetica" font-size="8pt">
			<fo:layout-master-set>
				<fo:simple-page-master master-name="A4q" page-width="297mm" page-height="210mm" margin="12mm">
					<fo:region-body/>
				</fo:simple-page-master>
			</fo:layout-master-set>
			<fo:page-sequence master-reference="A4q">
				<fo:flow flow-name="xsl-region-body">
					<fo:block font-size="14pt" font-weight="bold">Offene Posten</fo:block>
					<fo:block space-after="3mm"><xsl:value-of select="meta/user/name"/>, <xsl:value-of select="meta/date/day"/>.<xsl:value-of select="meta/date/month"/>.<xsl:value-of select="meta/date/year"/></fo:block>
					<xsl:if test="entry">
						<fo:table table-layout="fixed" width="100%">
							<fo:table-column column-width="18mm"/>
							<fo:table-column column-width="18mm"/>
							<fo:table-column column-width="80mm"/>
							<fo:table-column column-width="30mm"/>
							<fo:table-column column-width="22mm"/>
							<fo:table-column column-width="22mm"/>
							<fo:table-column column-width="18mm"/>
							<fo:table-column column-width="35mm"/>
							<fo:table-header font-weight="bold">
								<fo:table-row>
									<fo:table-cell><fo:block>Kd.-Nr.</fo:block></fo:table-cell>
									<fo:table-cell><fo:block>Konto</fo:block></fo:table-cell>
									<fo:table-cell><fo:block>Kunde</fo:block></fo:table-cell>
									<fo:table-cell><fo:block>Rechnung</fo:block></fo:table-cell>
									<fo:table-cell><fo:block>Datum</fo:block></fo:table-cell>
									<fo:table-cell><fo:block>Fällig</fo:block></fo:table-cell>
									<fo:table-cell><fo:block>Mahnstufe</fo:block></fo:table-cell>
									<fo:table-cell><fo:block text-align="right">Offen</fo:block></fo:table-cell>
								</fo:table-row>
							</fo:table-header>
							<fo:table-body>
								<xsl:for-each select="entry">
									<fo:table-row>
										<fo:table-cell><fo:block><xsl:value-of select="customer/id"/></fo:block></fo:table-cell>
										<fo:table-cell><fo:block><xsl:value-of select="customer/account"/></fo:block></fo:table-cell>
										<fo:table-cell><fo:block><xsl:value-of select="customer/name"/></fo:block></fo:table-cell>
										<fo:table-cell><fo:block><xsl:value-of select="invoiceNumber"/></fo:block></fo:table-cell>
										<fo:table-cell><fo:block><xsl:value-of select="date"/></fo:block></fo:table-cell>
										<fo:table-cell><fo:block><xsl:value-of select="duedate"/></fo:block></fo:table-cell>
										<fo:table-cell><fo:block><xsl:value-of select="dunninglevel"/></fo:block></fo:table-cell>
										<fo:table-cell><fo:block text-align="right"><xsl:value-of select="balance"/><xsl:text> </xsl:text><xsl:value-of select="currency/symbol"/></fo:block></fo:table-cell>
									</fo:table-row>
								</xsl:for-each>
							</fo:table-body>
						</fo:table>
					</xsl:if>
					<xsl:for-each select="meta/total">
						<fo:block text-align="right" font-weight="bold" space-before="2mm">Summe <xsl:value-of select="@currency"/>: <xsl:value-of select="."/></fo:block>
					</xsl:for-each>
				</fo:flow>
			</fo:page-sequence>
		</fo:root>
	</xsl:template>
</xsl:stylesheet>
