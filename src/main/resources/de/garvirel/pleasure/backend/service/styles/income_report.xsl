<?xml version="1.0" encoding="UTF-8"?>
<!-- Standardstil Einnahmen nach Steuern (report/taxbyincome/XMLModel); je Steuersatz ein Abschnitt -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
	<xsl:template match="/incomereport">
		<fo:root font-family="Helvetica" font-size="8pt">
			<fo:layout-master-set>
				<fo:simple-page-master master-name="A4q" page-width="297mm" page-height="210mm" margin="12mm">
					<fo:region-body/>
				</fo:simple-page-master>
			</fo:layout-master-set>
			<fo:page-sequence master-reference="A4q">
				<fo:flow flow-name="xsl-region-body">
					<fo:block font-size="14pt" font-weight="bold">Einnahmen nach Steuern</fo:block>
					<fo:block space-after="3mm"><xsl:value-of select="meta/user/name"/>, <xsl:value-of select="meta/date/day"/>.<xsl:value-of select="meta/date/month"/>.<xsl:value-of select="meta/date/year"/></fo:block>
					<xsl:for-each select="data/section[entry]">
						<fo:block font-weight="bold" space-before="4mm"><xsl:value-of select="entry[1]/vat"/>: netto <xsl:value-of select="@netto"/>, Steuer <xsl:value-of select="@vat"/></fo:block>
						<fo:table table-layout="fixed" width="100%">
							<fo:table-column column-width="20mm"/>
							<fo:table-column column-width="25mm"/>
							<fo:table-column column-width="15mm"/>
							<fo:table-column column-width="60mm"/>
							<fo:table-column column-width="25mm"/>
							<fo:table-column column-width="35mm"/>
							<fo:table-column column-width="22mm"/>
							<fo:table-column column-width="22mm"/>
							<fo:table-column column-width="49mm"/>
							<fo:table-header font-weight="bold">
								<fo:table-row>
									<fo:table-cell><fo:block>Datum</fo:block></fo:table-cell>
									<fo:table-cell><fo:block>Rechnung</fo:block></fo:table-cell>
									<fo:table-cell><fo:block>Kd.-Nr.</fo:block></fo:table-cell>
									<fo:table-cell><fo:block>Kunde</fo:block></fo:table-cell>
									<fo:table-cell><fo:block>Status</fo:block></fo:table-cell>
									<fo:table-cell><fo:block>Gruppe</fo:block></fo:table-cell>
									<fo:table-cell><fo:block text-align="right">Netto</fo:block></fo:table-cell>
									<fo:table-cell><fo:block text-align="right">Steuer</fo:block></fo:table-cell>
									<fo:table-cell><fo:block>Notiz</fo:block></fo:table-cell>
								</fo:table-row>
							</fo:table-header>
							<fo:table-body>
								<xsl:for-each select="entry">
									<fo:table-row>
										<fo:table-cell><fo:block><xsl:value-of select="date"/></fo:block></fo:table-cell>
										<fo:table-cell><fo:block><xsl:value-of select="serialnumber"/></fo:block></fo:table-cell>
										<fo:table-cell><fo:block><xsl:value-of select="customer/id"/></fo:block></fo:table-cell>
										<fo:table-cell><fo:block><xsl:value-of select="customer/name"/></fo:block></fo:table-cell>
										<fo:table-cell><fo:block><xsl:value-of select="state"/></fo:block></fo:table-cell>
										<fo:table-cell><fo:block><xsl:value-of select="groupname"/></fo:block></fo:table-cell>
										<fo:table-cell><fo:block text-align="right"><xsl:value-of select="netto_amount"/></fo:block></fo:table-cell>
										<fo:table-cell><fo:block text-align="right"><xsl:value-of select="vat_amount"/></fo:block></fo:table-cell>
										<fo:table-cell><fo:block><xsl:value-of select="note"/></fo:block></fo:table-cell>
									</fo:table-row>
								</xsl:for-each>
							</fo:table-body>
						</fo:table>
					</xsl:for-each>
					<fo:block space-before="4mm" font-weight="bold" text-align="right">Summe netto <xsl:value-of select="meta/total/netto"/> · Steuer <xsl:value-of select="meta/total/vat"/></fo:block>
				</fo:flow>
			</fo:page-sequence>
		</fo:root>
	</xsl:template>
</xsl:stylesheet>
