<?xml version="1.0" encoding="UTF-8"?>
<!-- Verarbeitungsprotokoll (GGVProcessLogViewer; je Meldung ein "event" aus ProcessLogEvent.toXML) -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
	<xsl:template match="/errors">
		<fo:root font-family="Helvetica" font-size="9pt">
			<fo:layout-master-set>
				<fo:simple-page-master master-name="A4" page-width="210mm" page-height="297mm" margin="15mm">
					<fo:region-body/>
				</fo:simple-page-master>
			</fo:layout-master-set>
			<fo:page-sequence master-reference="A4">
				<fo:flow flow-name="xsl-region-body">
					<fo:block font-size="16pt" font-weight="bold">Protokoll</fo:block>
					<fo:block space-after="4mm"><xsl:value-of select="meta/username"/>, <xsl:value-of select="meta/date"/></fo:block>
					<xsl:for-each select="event">
						<fo:block space-before="2mm" font-weight="bold">
							<xsl:choose>
								<xsl:when test="@level = 3">Fehler</xsl:when>
								<xsl:when test="@level = 2">Warnung</xsl:when>
								<xsl:when test="@level = 1">Info</xsl:when>
								<xsl:otherwise>OK</xsl:otherwise>
							</xsl:choose>
							<xsl:text> </xsl:text><xsl:value-of select="date"/>
							<xsl:if test="customer"> · Kunde <xsl:value-of select="customer"/></xsl:if>
						</fo:block>
						<fo:block linefeed-treatment="preserve"><xsl:value-of select="message"/></fo:block>
					</xsl:for-each>
				</fo:flow>
			</fo:page-sequence>
		</fo:root>
	</xsl:template>
</xsl:stylesheet>
