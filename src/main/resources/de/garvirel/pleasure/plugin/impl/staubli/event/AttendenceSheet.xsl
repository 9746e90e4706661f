<?xml version="1.0" encoding="UTF-8"?>
<!-- Anwesenheitsliste einer Veranstaltung (AttendenceSheetXMLModel): je Teilnehmer eine Zeile, je Termin eine Spalte zum Abhaken -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
	<xsl:template match="/attendencesheet">
		<fo:root font-family="Helvetica" font-size="8pt">
			<fo:layout-master-set>
				<fo:simple-page-master master-name="A4q" page-width="297mm" page-height="210mm" margin="12mm">
					<fo:region-body/>
				</fo:simple-page-master>
			</fo:layout-master-set>
			<fo:page-sequence master-reference="A4q">
				<fo:flow flow-name="xsl-region-body">
					<fo:block font-size="14pt" font-weight="bold">Anwesenheitsliste: <xsl:value-of select="event/name"/></fo:block>
					<fo:block space-after="3mm"><xsl:value-of select="event/location"/><xsl:text> </xsl:text><xsl:value-of select="event/dayinfo"/><xsl:text> </xsl:text><xsl:value-of select="event/timeinfo"/></fo:block>
					<xsl:if test="registrations/registration">
						<fo:table table-layout="fixed" width="100%" border="0.5pt solid black">
							<fo:table-column column-width="45mm"/>
							<fo:table-column column-width="10mm"/>
							<fo:table-column column-width="18mm"/>
							<xsl:for-each select="dates/date"><fo:table-column column-width="proportional-column-width(1)"/></xsl:for-each>
							<fo:table-header font-weight="bold">
								<fo:table-row>
									<fo:table-cell border="0.5pt solid black"><fo:block>Name</fo:block></fo:table-cell>
									<fo:table-cell border="0.5pt solid black"><fo:block>Alter</fo:block></fo:table-cell>
									<fo:table-cell border="0.5pt solid black"><fo:block>Gesundheit</fo:block></fo:table-cell>
									<xsl:for-each select="dates/date">
										<fo:table-cell border="0.5pt solid black"><fo:block font-size="6pt"><xsl:value-of select="."/></fo:block></fo:table-cell>
									</xsl:for-each>
								</fo:table-row>
							</fo:table-header>
							<fo:table-body>
								<xsl:variable name="dates" select="dates/date"/>
								<xsl:for-each select="registrations/registration">
									<fo:table-row height="6mm">
										<fo:table-cell border="0.5pt solid black"><fo:block><xsl:value-of select="lastname"/>, <xsl:value-of select="firstname"/></fo:block><fo:block font-size="6pt"><xsl:value-of select="customer/name"/></fo:block></fo:table-cell>
										<fo:table-cell border="0.5pt solid black"><fo:block><xsl:value-of select="age"/></fo:block></fo:table-cell>
										<fo:table-cell border="0.5pt solid black"><fo:block><xsl:value-of select="health"/></fo:block></fo:table-cell>
										<xsl:for-each select="$dates">
											<fo:table-cell border="0.5pt solid black"><fo:block/></fo:table-cell>
										</xsl:for-each>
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
