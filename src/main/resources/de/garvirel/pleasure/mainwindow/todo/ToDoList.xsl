<?xml version="1.0" encoding="UTF-8"?>
<!-- Aufgabenliste (ToDoListPrinter) -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
	<xsl:template match="/todolist">
		<fo:root font-family="Helvetica" font-size="9pt">
			<fo:layout-master-set>
				<fo:simple-page-master master-name="A4" page-width="210mm" page-height="297mm" margin="15mm">
					<fo:region-body/>
				</fo:simple-page-master>
			</fo:layout-master-set>
			<fo:page-sequence master-reference="A4">
				<fo:flow flow-name="xsl-region-body">
					<fo:block font-size="16pt" font-weight="bold">Aufgaben</fo:block>
					<fo:block space-after="4mm"><xsl:value-of select="meta/user/name"/>, <xsl:value-of select="meta/date/day"/>.<xsl:value-of select="meta/date/month"/>.<xsl:value-of select="meta/date/year"/></fo:block>
					<xsl:for-each select="list/todo">
						<fo:block keep-together.within-page="always" space-before="4mm" border-top="0.5pt solid black" padding-top="1mm">
							<fo:block font-weight="bold"><xsl:value-of select="subject"/></fo:block>
							<fo:block>Von <xsl:value-of select="from_user"/> an <xsl:value-of select="to_user"/> · <xsl:value-of select="priority"/> · <xsl:value-of select="state"/></fo:block>
							<fo:block><xsl:value-of select="from_date"/><xsl:if test="until_date"> bis <xsl:value-of select="until_date"/></xsl:if></fo:block>
							<xsl:if test="customer">
								<fo:block>Kunde <xsl:value-of select="customer/id"/>: <xsl:value-of select="customer/name"/><xsl:if test="customer/person">, <xsl:value-of select="customer/person/name"/></xsl:if></fo:block>
							</xsl:if>
							<xsl:for-each select="communication/*">
								<fo:block><xsl:value-of select="name()"/>: <xsl:value-of select="."/></fo:block>
							</xsl:for-each>
							<fo:block linefeed-treatment="preserve" space-before="1mm"><xsl:value-of select="body"/></fo:block>
						</fo:block>
					</xsl:for-each>
				</fo:flow>
			</fo:page-sequence>
		</fo:root>
	</xsl:template>
</xsl:stylesheet>
