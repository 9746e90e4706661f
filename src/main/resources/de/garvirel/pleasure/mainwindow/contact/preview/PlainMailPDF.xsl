<?xml version="1.0" encoding="UTF-8"?>
<!-- E-Mail-Kontakt als PDF (PreviewView, ContactXMLModel); der HTML-Text wird absatzweise gesetzt. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
	<xsl:template match="/contact">
		<fo:root font-family="Helvetica" font-size="10pt">
			<fo:layout-master-set>
				<fo:simple-page-master master-name="A4" page-width="210mm" page-height="297mm" margin="20mm">
					<fo:region-body/>
				</fo:simple-page-master>
			</fo:layout-master-set>
			<fo:page-sequence master-reference="A4">
				<fo:flow flow-name="xsl-region-body">
					<fo:block font-size="8pt" color="#555555">
						Von: <xsl:value-of select="user/name"/> &lt;<xsl:value-of select="user/mail"/>&gt;
					</fo:block>
					<fo:block font-size="8pt" color="#555555">An: <xsl:value-of select="customer/name"/><xsl:if test="customer/person">, <xsl:value-of select="customer/person"/></xsl:if></fo:block>
					<xsl:if test="date">
						<fo:block font-size="8pt" color="#555555">Datum: <xsl:value-of select="date/day"/>.<xsl:value-of select="date/month"/>.<xsl:value-of select="date/year"/></fo:block>
					</xsl:if>
					<fo:block font-weight="bold" space-before="4mm" space-after="4mm"><xsl:value-of select="subject"/></fo:block>
					<xsl:if test="salutation"><fo:block space-after="3mm"><xsl:value-of select="salutation"/></fo:block></xsl:if>
					<fo:block><xsl:apply-templates select="content"/></fo:block>
					<xsl:if test="signature/text"><fo:block space-before="4mm"><xsl:apply-templates select="signature/text"/></fo:block></xsl:if>
					<xsl:if test="signature/file"><fo:block><fo:external-graphic src="{signature/file}" content-width="40mm"/></fo:block></xsl:if>
				</fo:flow>
			</fo:page-sequence>
		</fo:root>
	</xsl:template>
	<xsl:template match="p|div|h1|h2|h3|li|tr">
		<fo:block space-after="2mm"><xsl:apply-templates/></fo:block>
	</xsl:template>
	<xsl:template match="br"><fo:block/></xsl:template>
	<xsl:template match="b|strong"><fo:inline font-weight="bold"><xsl:apply-templates/></fo:inline></xsl:template>
	<xsl:template match="i|em"><fo:inline font-style="italic"><xsl:apply-templates/></fo:inline></xsl:template>
	<xsl:template match="head|style|script"/>
</xsl:stylesheet>
