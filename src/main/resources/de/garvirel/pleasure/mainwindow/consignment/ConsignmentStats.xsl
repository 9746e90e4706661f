<?xml version="1.0" encoding="UTF-8"?>
<!-- Kommissionsstatistik eines Kunden (consignment/Printer) -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
	<xsl:template name="state">
		<xsl:param name="s"/>
		<fo:table-cell><fo:block text-align="right"><xsl:value-of select="$s/quantity"/></fo:block></fo:table-cell>
		<fo:table-cell><fo:block text-align="right"><xsl:value-of select="$s/sum"/></fo:block></fo:table-cell>
	</xsl:template>
	<xsl:template name="states">
		<xsl:call-template name="state"><xsl:with-param name="s" select="deliver"/></xsl:call-template>
		<xsl:call-template name="state"><xsl:with-param name="s" select="return"/></xsl:call-template>
		<xsl:call-template name="state"><xsl:with-param name="s" select="invoice"/></xsl:call-template>
		<xsl:call-template name="state"><xsl:with-param name="s" select="refund"/></xsl:call-template>
		<xsl:call-template name="state"><xsl:with-param name="s" select="saldo"/></xsl:call-template>
	</xsl:template>
	<xsl:template match="/consignmentstats">
		<fo:root font-family="Helvetica" font-size="8pt">
			<fo:layout-master-set>
				<fo:simple-page-master master-name="A4q" page-width="297mm" page-height="210mm" margin="12mm">
					<fo:region-body/>
				</fo:simple-page-master>
			</fo:layout-master-set>
			<fo:page-sequence master-reference="A4q">
				<fo:flow flow-name="xsl-region-body">
					<fo:block font-size="14pt" font-weight="bold">Kommission: <xsl:value-of select="meta/customer/name"/></fo:block>
					<fo:block space-after="3mm">Kd.-Nr. <xsl:value-of select="meta/customer/id"/>, Debitor <xsl:value-of select="meta/customer/debitor"/>
						· <xsl:value-of select="meta/user/name"/>, <xsl:value-of select="meta/date/day"/>.<xsl:value-of select="meta/date/month"/>.<xsl:value-of select="meta/date/year"/></fo:block>
					<xsl:for-each select="list/block">
						<fo:block font-weight="bold" space-before="4mm"><xsl:value-of select="header"/></fo:block>
						<fo:table table-layout="fixed" width="100%">
							<fo:table-column column-width="20mm"/>
							<fo:table-column column-width="55mm"/>
							<fo:table-column column-width="18mm"/>
							<fo:table-column column-width="18mm" number-columns-repeated="10"/>
							<fo:table-header font-weight="bold">
								<fo:table-row>
									<fo:table-cell><fo:block>Art.-Nr.</fo:block></fo:table-cell>
									<fo:table-cell><fo:block>Titel</fo:block></fo:table-cell>
									<fo:table-cell><fo:block text-align="right">Preis</fo:block></fo:table-cell>
									<fo:table-cell number-columns-spanned="2"><fo:block text-align="center">Lieferung</fo:block></fo:table-cell>
									<fo:table-cell number-columns-spanned="2"><fo:block text-align="center">Rücksendung</fo:block></fo:table-cell>
									<fo:table-cell number-columns-spanned="2"><fo:block text-align="center">Rechnung</fo:block></fo:table-cell>
									<fo:table-cell number-columns-spanned="2"><fo:block text-align="center">Gutschrift</fo:block></fo:table-cell>
									<fo:table-cell number-columns-spanned="2"><fo:block text-align="center">Saldo</fo:block></fo:table-cell>
								</fo:table-row>
							</fo:table-header>
							<fo:table-body>
								<xsl:for-each select="product">
									<fo:table-row>
										<fo:table-cell><fo:block><xsl:value-of select="stockno"/></fo:block></fo:table-cell>
										<fo:table-cell><fo:block><xsl:value-of select="title"/></fo:block></fo:table-cell>
										<fo:table-cell><fo:block text-align="right"><xsl:value-of select="price"/></fo:block></fo:table-cell>
										<xsl:call-template name="states"/>
									</fo:table-row>
								</xsl:for-each>
								<xsl:for-each select="total">
									<fo:table-row font-weight="bold" border-top="0.5pt solid black">
										<fo:table-cell number-columns-spanned="3"><fo:block>Summe</fo:block></fo:table-cell>
										<xsl:call-template name="states"/>
									</fo:table-row>
								</xsl:for-each>
							</fo:table-body>
						</fo:table>
					</xsl:for-each>
				</fo:flow>
			</fo:page-sequence>
		</fo:root>
	</xsl:template>
</xsl:stylesheet>
