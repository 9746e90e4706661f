<?xml version="1.0" encoding="UTF-8"?>
<!-- Paketliste eines Versandtags (ParcelListPrinter, ParcelListXMLModel) -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
	<xsl:template match="/parcels">
		<fo:root font-family="Helvetica" font-size="8pt">
			<fo:layout-master-set>
				<fo:simple-page-master master-name="A4q" page-width="297mm" page-height="210mm" margin="12mm">
					<fo:region-body/>
				</fo:simple-page-master>
			</fo:layout-master-set>
			<fo:page-sequence master-reference="A4q">
				<fo:flow flow-name="xsl-region-body">
					<fo:block font-size="14pt" font-weight="bold">Paketliste vom <xsl:value-of select="meta/date"/></fo:block>
					<fo:block space-after="3mm"><xsl:value-of select="meta/name"/>, <xsl:value-of select="meta/address"/> · Kundennummer <xsl:value-of select="meta/customer_number"/> · <xsl:value-of select="meta/count"/> Pakete</fo:block>
					<xsl:if test="parcel">
						<fo:table table-layout="fixed" width="100%">
							<fo:table-column column-width="8mm"/>
							<fo:table-column column-width="16mm"/>
							<fo:table-column column-width="50mm"/>
							<fo:table-column column-width="45mm"/>
							<fo:table-column column-width="12mm"/>
							<fo:table-column column-width="35mm"/>
							<fo:table-column column-width="30mm"/>
							<fo:table-column column-width="22mm"/>
							<fo:table-column column-width="40mm"/>
							<fo:table-column column-width="15mm"/>
							<fo:table-header font-weight="bold">
								<fo:table-row>
									<fo:table-cell><fo:block>#</fo:block></fo:table-cell>
									<fo:table-cell><fo:block>Kd.-Nr.</fo:block></fo:table-cell>
									<fo:table-cell><fo:block>Firma</fo:block></fo:table-cell>
									<fo:table-cell><fo:block>Name</fo:block></fo:table-cell>
									<fo:table-cell><fo:block>PLZ</fo:block></fo:table-cell>
									<fo:table-cell><fo:block>Ort</fo:block></fo:table-cell>
									<fo:table-cell><fo:block>Referenz</fo:block></fo:table-cell>
									<fo:table-cell><fo:block>Vorgang</fo:block></fo:table-cell>
									<fo:table-cell><fo:block>Paketnummer</fo:block></fo:table-cell>
									<fo:table-cell><fo:block text-align="right">Gewicht</fo:block></fo:table-cell>
								</fo:table-row>
							</fo:table-header>
							<fo:table-body>
								<xsl:for-each select="parcel">
									<fo:table-row>
										<fo:table-cell><fo:block><xsl:value-of select="counter"/></fo:block></fo:table-cell>
										<fo:table-cell><fo:block><xsl:value-of select="customerID"/></fo:block></fo:table-cell>
										<fo:table-cell><fo:block><xsl:value-of select="company"/></fo:block></fo:table-cell>
										<fo:table-cell><fo:block><xsl:value-of select="name"/></fo:block></fo:table-cell>
										<fo:table-cell><fo:block><xsl:value-of select="zip"/></fo:block></fo:table-cell>
										<fo:table-cell><fo:block><xsl:value-of select="city"/></fo:block></fo:table-cell>
										<fo:table-cell><fo:block><xsl:value-of select="reference"/></fo:block></fo:table-cell>
										<fo:table-cell><fo:block><xsl:value-of select="procedure"/></fo:block></fo:table-cell>
										<fo:table-cell><fo:block><xsl:value-of select="number"/></fo:block></fo:table-cell>
										<fo:table-cell><fo:block text-align="right"><xsl:value-of select="weight"/></fo:block></fo:table-cell>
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
