<?xml version="1.0" encoding="UTF-8"?>
<!-- HTML-Text einer E-Mail ohne eigenen Stil (ContactMailer, ContactXMLModel) -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="html" encoding="UTF-8"/>
	<xsl:template match="/contact">
		<html>
			<body style="font-family: Helvetica, Arial, sans-serif; font-size: 10pt;">
				<xsl:if test="salutation"><p><xsl:value-of select="salutation"/></p></xsl:if>
				<!-- der Text kommt meist als ganzes HTML-Dokument: nur den Inhalt von body übernehmen -->
				<xsl:copy-of select="content/html/body/node() | content[not(html)]/node()"/>
				<xsl:if test="signature">
					<div>
						<xsl:copy-of select="signature/text/node()"/>
						<xsl:if test="signature/file"><img src="cid:signature" alt=""/></xsl:if>
					</div>
				</xsl:if>
				<xsl:if test="dunning">
					<table cellpadding="3">
						<xsl:for-each select="dunning/entry">
							<tr>
								<td><xsl:value-of select="date/day"/>.<xsl:value-of select="date/month"/>.<xsl:value-of select="date/year"/></td>
								<td><xsl:value-of select="type"/></td>
								<td><xsl:value-of select="serialnumber"/></td>
								<td><xsl:value-of select="additional_info"/></td>
								<td align="right"><xsl:value-of select="amount"/></td>
							</tr>
						</xsl:for-each>
						<tr>
							<td colspan="4"><b>Saldo</b></td>
							<td align="right"><b><xsl:value-of select="dunning/saldo"/><xsl:text> </xsl:text><xsl:value-of select="dunning/currency/symbol"/></b></td>
						</tr>
					</table>
				</xsl:if>
			</body>
		</html>
	</xsl:template>
</xsl:stylesheet>
