<?xml version="1.0" encoding="UTF-8"?>
<!-- Standardstil Geburtstagsliste (BirthdaysXMLModel) -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
	<xsl:template match="/birthdays">
		<fo:root font-family="Helvetica" font-size="9pt">
			<fo:layout-master-set>
				<fo:simple-page-master master-name="A4" page-width="210mm" page-height="297mm" margin="15mm">
					<fo:region-body/>
				</fo:simple-page-master>
			</fo:layout-master-set>
			<fo:page-sequence master-reference="A4">
				<fo:flow flow-name="xsl-region-body">
					<fo:block font-size="14pt" font-weight="bold">Geburtstage</fo:block>
					<fo:block space-after="3mm"><xsl:value-of select="meta/user/fullname"/>, <xsl:value-of select="meta/created/date"/></fo:block>
					<xsl:if test="list/person">
						<fo:table table-layout="fixed" width="100%">
							<fo:table-column column-width="22mm"/>
							<fo:table-column column-width="45mm"/>
							<fo:table-column column-width="55mm"/>
							<fo:table-column column-width="30mm"/>
							<fo:table-column column-width="28mm"/>
							<fo:table-header font-weight="bold">
								<fo:table-row>
									<fo:table-cell><fo:block>Geburtstag</fo:block></fo:table-cell>
									<fo:table-cell><fo:block>Name</fo:block></fo:table-cell>
									<fo:table-cell><fo:block>Kunde</fo:block></fo:table-cell>
									<fo:table-cell><fo:block>Notiz</fo:block></fo:table-cell>
									<fo:table-cell><fo:block>Bearbeiter</fo:block></fo:table-cell>
								</fo:table-row>
							</fo:table-header>
							<fo:table-body>
								<xsl:for-each select="list/person">
									<fo:table-row>
										<fo:table-cell><fo:block><xsl:value-of select="birthday"/></fo:block></fo:table-cell>
										<fo:table-cell><fo:block><xsl:value-of select="lastname"/>, <xsl:value-of select="firstname"/></fo:block></fo:table-cell>
										<fo:table-cell><fo:block><xsl:value-of select="customer/id"/>: <xsl:value-of select="customer/name"/></fo:block></fo:table-cell>
										<fo:table-cell><fo:block><xsl:value-of select="note"/></fo:block></fo:table-cell>
										<fo:table-cell><fo:block><xsl:value-of select="editor"/></fo:block></fo:table-cell>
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
