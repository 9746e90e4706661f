<?xml version="1.0" encoding="UTF-8"?>
<!-- Abonnement-Liste (SubscriptionsReportController, XMLPrintModel) -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
	<xsl:template match="/subscriptions">
		<fo:root font-family="Helvetica" font-size="9pt">
			<fo:layout-master-set>
				<fo:simple-page-master master-name="A4" page-width="210mm" page-height="297mm" margin="15mm">
					<fo:region-body/>
				</fo:simple-page-master>
			</fo:layout-master-set>
			<fo:page-sequence master-reference="A4">
				<fo:flow flow-name="xsl-region-body">
					<fo:block font-size="16pt" font-weight="bold">Abonnements</fo:block>
					<fo:block space-after="4mm">Erstellt von <xsl:value-of select="meta/user/fullname"/> am <xsl:value-of select="meta/created/date"/></fo:block>
					<xsl:if test="list/subscription">
						<fo:table table-layout="fixed" width="100%">
							<fo:table-column column-width="12mm"/>
							<fo:table-column column-width="18mm"/>
							<fo:table-column column-width="55mm"/>
							<fo:table-column column-width="55mm"/>
							<fo:table-column column-width="20mm"/>
							<fo:table-column column-width="20mm"/>
							<fo:table-header font-weight="bold">
								<fo:table-row>
									<fo:table-cell><fo:block>Menge</fo:block></fo:table-cell>
									<fo:table-cell><fo:block>Kd.-Nr.</fo:block></fo:table-cell>
									<fo:table-cell><fo:block>Kunde</fo:block></fo:table-cell>
									<fo:table-cell><fo:block>Beschreibung</fo:block></fo:table-cell>
									<fo:table-cell><fo:block text-align="right">Preis</fo:block></fo:table-cell>
									<fo:table-cell><fo:block text-align="right">bis Rechn.</fo:block></fo:table-cell>
								</fo:table-row>
							</fo:table-header>
							<fo:table-body>
								<xsl:for-each select="list/subscription">
									<fo:table-row>
										<xsl:if test="@active = 'false'"><xsl:attribute name="color">#888888</xsl:attribute></xsl:if>
										<fo:table-cell><fo:block><xsl:value-of select="quantity"/></fo:block></fo:table-cell>
										<fo:table-cell><fo:block><xsl:value-of select="customer/id"/></fo:block></fo:table-cell>
										<fo:table-cell><fo:block><xsl:value-of select="customer/name"/></fo:block></fo:table-cell>
										<fo:table-cell><fo:block><xsl:value-of select="description"/></fo:block></fo:table-cell>
										<fo:table-cell><fo:block text-align="right"><xsl:choose><xsl:when test="@free = 'true'">gratis</xsl:when><xsl:otherwise><xsl:value-of select="price"/></xsl:otherwise></xsl:choose></fo:block></fo:table-cell>
										<fo:table-cell><fo:block text-align="right"><xsl:value-of select="duni"/></fo:block></fo:table-cell>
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
