<?xml version="1.0" encoding="UTF-8"?>
<!-- Standardstil Leistungsrapport (mainwindow/activityrecord/.../ActivityRecordsXMLModel) -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
	<xsl:template match="date">
		<xsl:value-of select="day"/>.<xsl:value-of select="month"/>.<xsl:value-of select="year"/>
	</xsl:template>
	<xsl:template match="/activityrecords">
		<fo:root font-family="Helvetica" font-size="8pt">
			<fo:layout-master-set>
				<fo:simple-page-master master-name="A4" page-width="210mm" page-height="297mm" margin="15mm">
					<fo:region-body/>
				</fo:simple-page-master>
			</fo:layout-master-set>
			<fo:page-sequence master-reference="A4">
				<fo:flow flow-name="xsl-region-body">
					<fo:block font-size="14pt" font-weight="bold">Leistungsrapport<xsl:if test="project">: <xsl:value-of select="project/title"/></xsl:if></fo:block>
					<xsl:if test="project/customer"><fo:block>Kunde <xsl:value-of select="project/customer/id"/>: <xsl:value-of select="project/customer/name"/></fo:block></xsl:if>
					<fo:block space-after="3mm">Zeitraum <xsl:apply-templates select="timerange/min/date"/> bis <xsl:apply-templates select="timerange/max/date"/> · <xsl:value-of select="meta/user/name"/>, <xsl:apply-templates select="meta/date"/></fo:block>
					<xsl:if test="list/record">
						<fo:table table-layout="fixed" width="100%">
							<fo:table-column column-width="18mm"/>
							<fo:table-column column-width="22mm"/>
							<fo:table-column column-width="80mm"/>
							<fo:table-column column-width="25mm"/>
							<fo:table-column column-width="25mm"/>
							<fo:table-header font-weight="bold">
								<fo:table-row>
									<fo:table-cell><fo:block>Datum</fo:block></fo:table-cell>
									<fo:table-cell><fo:block>Benutzer</fo:block></fo:table-cell>
									<fo:table-cell><fo:block>Leistung</fo:block></fo:table-cell>
									<fo:table-cell><fo:block text-align="right">Menge</fo:block></fo:table-cell>
									<fo:table-cell><fo:block text-align="right">Preis</fo:block></fo:table-cell>
								</fo:table-row>
							</fo:table-header>
							<fo:table-body>
								<xsl:for-each select="list/record">
									<fo:table-row>
										<fo:table-cell><fo:block><xsl:apply-templates select="date"/></fo:block></fo:table-cell>
										<fo:table-cell><fo:block><xsl:value-of select="username"/></fo:block></fo:table-cell>
										<fo:table-cell>
											<fo:block><xsl:value-of select="product/stockno"/><xsl:text> </xsl:text><xsl:value-of select="product/title"/><xsl:if test="module"> (<xsl:value-of select="module"/>)</xsl:if></fo:block>
											<fo:block linefeed-treatment="preserve"><xsl:value-of select="description"/></fo:block>
										</fo:table-cell>
										<fo:table-cell><fo:block text-align="right"><xsl:value-of select="quantity"/><xsl:text> </xsl:text><xsl:value-of select="unit/abbreviation"/></fo:block></fo:table-cell>
										<fo:table-cell><fo:block text-align="right"><xsl:value-of select="price"/><xsl:text> </xsl:text><xsl:value-of select="currency/symbol"/></fo:block></fo:table-cell>
									</fo:table-row>
								</xsl:for-each>
							</fo:table-body>
						</fo:table>
					</xsl:if>
					<fo:block space-before="3mm" font-weight="bold" text-align="right">Summe: <xsl:value-of select="meta/total"/><xsl:text> </xsl:text><xsl:value-of select="meta/currency/symbol"/></fo:block>
					<xsl:for-each select="project[budget]">
						<fo:block text-align="right">Budget <xsl:value-of select="budget"/> · verrechnet <xsl:value-of select="invoiced"/> · Saldo <xsl:value-of select="saldo"/> · Leistungen <xsl:value-of select="sum"/> · Budgetrest <xsl:value-of select="budget_balance"/></fo:block>
					</xsl:for-each>
				</fo:flow>
			</fo:page-sequence>
		</fo:root>
	</xsl:template>
</xsl:stylesheet>
