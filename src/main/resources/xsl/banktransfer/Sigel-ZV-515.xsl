<?xml version="1.0" encoding="UTF-8"?>
<!-- Überweisungsträger (Sigel ZV 515) zu einem Vorgang: Empfänger ist die eigene Firma mit ihrer
     Bankverbindung, Betrag und Verwendungszweck kommen aus dem Vorgang (Vorgangs-XML: procedure/meta). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
	<xsl:template name="field">
		<xsl:param name="label"/>
		<xsl:param name="value"/>
		<fo:block font-size="6pt" color="#CC3300" space-before="2mm"><xsl:value-of select="$label"/></fo:block>
		<fo:block font-family="Courier" font-size="11pt" border="0.5pt solid #CC3300" padding="1mm" min-height="5mm"><xsl:value-of select="$value"/></fo:block>
	</xsl:template>
	<xsl:template match="/procedure">
		<fo:root font-family="Helvetica">
			<fo:layout-master-set>
				<fo:simple-page-master master-name="ZV515" page-width="210mm" page-height="106mm" margin="8mm">
					<fo:region-body/>
				</fo:simple-page-master>
			</fo:layout-master-set>
			<fo:page-sequence master-reference="ZV515">
				<fo:flow flow-name="xsl-region-body">
					<fo:block font-size="9pt" font-weight="bold">SEPA-Überweisung</fo:block>
					<xsl:call-template name="field">
						<xsl:with-param name="label">Name des Zahlungsempfängers</xsl:with-param>
						<xsl:with-param name="value" select="meta/corporation/name"/>
					</xsl:call-template>
					<xsl:call-template name="field">
						<xsl:with-param name="label">IBAN</xsl:with-param>
						<xsl:with-param name="value" select="meta/bank/iban"/>
					</xsl:call-template>
					<xsl:call-template name="field">
						<xsl:with-param name="label">BIC des Kreditinstituts</xsl:with-param>
						<xsl:with-param name="value" select="meta/bank/bic"/>
					</xsl:call-template>
					<xsl:call-template name="field">
						<xsl:with-param name="label">Betrag (<xsl:value-of select="currency/code"/>)</xsl:with-param>
						<xsl:with-param name="value" select="meta/total"/>
					</xsl:call-template>
					<xsl:call-template name="field">
						<xsl:with-param name="label">Verwendungszweck</xsl:with-param>
						<xsl:with-param name="value" select="concat('Rechnung ', meta/no, ' Kd.-Nr. ', meta/customer_no)"/>
					</xsl:call-template>
					<xsl:call-template name="field">
						<xsl:with-param name="label">Kontoinhaber / Zahler</xsl:with-param>
						<xsl:with-param name="value" select="meta/name"/>
					</xsl:call-template>
					<xsl:call-template name="field">
						<xsl:with-param name="label">IBAN des Zahlers</xsl:with-param>
						<xsl:with-param name="value" select="meta/customerbank/iban"/>
					</xsl:call-template>
				</fo:flow>
			</fo:page-sequence>
		</fo:root>
	</xsl:template>
</xsl:stylesheet>
