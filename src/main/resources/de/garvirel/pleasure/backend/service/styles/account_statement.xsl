<?xml version="1.0" encoding="UTF-8"?>
<!-- Standardstil Kontoauszug (AccountStatementXMLModel); Teilbuchungen (subentry) stehen eingerückt unter ihrer Buchung -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
	<xsl:template match="/statement">
		<fo:root font-family="Helvetica" font-size="9pt">
			<fo:layout-master-set>
				<fo:simple-page-master master-name="A4" page-width="210mm" page-height="297mm" margin="15mm">
					<fo:region-body/>
				</fo:simple-page-master>
			</fo:layout-master-set>
			<fo:page-sequence master-reference="A4">
				<fo:flow flow-name="xsl-region-body">
					<fo:block font-size="14pt" font-weight="bold">Kontoauszug <xsl:value-of select="meta/account"/></fo:block>
					<fo:block><xsl:value-of select="meta/title"/></fo:block>
					<fo:block space-after="3mm"><xsl:value-of select="meta/user/name"/>, <xsl:value-of select="meta/date/day"/>.<xsl:value-of select="meta/date/month"/>.<xsl:value-of select="meta/date/year"/></fo:block>
					<xsl:if test="entries/entry">
						<fo:table table-layout="fixed" width="100%">
							<fo:table-column column-width="20mm"/>
							<fo:table-column column-width="15mm"/>
							<fo:table-column column-width="30mm"/>
							<fo:table-column column-width="25mm"/>
							<fo:table-column column-width="30mm"/>
							<fo:table-column column-width="30mm"/>
							<fo:table-column column-width="30mm"/>
							<fo:table-header font-weight="bold">
								<fo:table-row>
									<fo:table-cell><fo:block>Datum</fo:block></fo:table-cell>
									<fo:table-cell><fo:block>Art</fo:block></fo:table-cell>
									<fo:table-cell><fo:block>Rechnung</fo:block></fo:table-cell>
									<fo:table-cell><fo:block>Gegenkonto</fo:block></fo:table-cell>
									<fo:table-cell><fo:block text-align="right">Soll</fo:block></fo:table-cell>
									<fo:table-cell><fo:block text-align="right">Haben</fo:block></fo:table-cell>
									<fo:table-cell><fo:block text-align="right">Saldo</fo:block></fo:table-cell>
								</fo:table-row>
							</fo:table-header>
							<fo:table-body>
								<xsl:for-each select="entries/entry">
									<fo:table-row>
										<xsl:if test="@subentry = 'true'"><xsl:attribute name="color">#666666</xsl:attribute></xsl:if>
										<fo:table-cell><fo:block><xsl:if test="date"><xsl:value-of select="date/day"/>.<xsl:value-of select="date/month"/>.<xsl:value-of select="date/year"/></xsl:if></fo:block></fo:table-cell>
										<fo:table-cell><fo:block><xsl:value-of select="group"/></fo:block></fo:table-cell>
										<fo:table-cell><fo:block><xsl:value-of select="invoicenumber"/></fo:block></fo:table-cell>
										<fo:table-cell><fo:block><xsl:if test="@subentry = 'true'">  </xsl:if><xsl:value-of select="account"/></fo:block></fo:table-cell>
										<fo:table-cell><fo:block text-align="right"><xsl:value-of select="debit"/></fo:block></fo:table-cell>
										<fo:table-cell><fo:block text-align="right"><xsl:value-of select="credit"/></fo:block></fo:table-cell>
										<fo:table-cell><fo:block text-align="right"><xsl:value-of select="saldo"/><xsl:if test="saldo"><xsl:text> </xsl:text><xsl:value-of select="currency/symbol"/></xsl:if></fo:block></fo:table-cell>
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
