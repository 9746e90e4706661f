<?xml version="1.0" encoding="UTF-8"?>
<!-- Notizen eines Kunden (NotePrinter) -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
	<xsl:template match="/notes">
		<fo:root font-family="Helvetica" font-size="10pt">
			<fo:layout-master-set>
				<fo:simple-page-master master-name="A4" page-width="210mm" page-height="297mm" margin="20mm">
					<fo:region-body/>
				</fo:simple-page-master>
			</fo:layout-master-set>
			<fo:page-sequence master-reference="A4">
				<fo:flow flow-name="xsl-region-body">
					<fo:block font-size="16pt" font-weight="bold" space-after="2mm">Notizen: <xsl:value-of select="customer_name"/></fo:block>
					<fo:block>Kundennummer: <xsl:value-of select="customer_no"/></fo:block>
					<fo:block space-after="4mm">Gedruckt von <xsl:value-of select="printed_by"/> am <xsl:value-of select="printed_at"/></fo:block>
					<xsl:for-each select="communication">
						<fo:block><xsl:value-of select="."/></fo:block>
					</xsl:for-each>
					<xsl:for-each select="list/note">
						<fo:block space-before="5mm" border-top="0.5pt solid black" padding-top="1mm" font-size="8pt" color="#555555">
							<xsl:value-of select="when"/> · <xsl:value-of select="who"/>
							<xsl:if test="person"> · <xsl:value-of select="person"/></xsl:if>
						</fo:block>
						<fo:block font-weight="bold"><xsl:value-of select="subject"/></fo:block>
						<fo:block linefeed-treatment="preserve"><xsl:value-of select="body"/></fo:block>
					</xsl:for-each>
				</fo:flow>
			</fo:page-sequence>
		</fo:root>
	</xsl:template>
</xsl:stylesheet>
