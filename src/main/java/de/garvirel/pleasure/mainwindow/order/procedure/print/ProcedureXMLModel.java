/*
 * Turns one procedure into a dom4j XML document for printing, building the whole tree once in the
 * constructor. A ProcedureCalculator bound to the same model supplies the sums, VAT breakdowns and
 * rate list. The model and its customer, person, ressort and positions supply the descriptive
 * data, and the number formats follow the customer's locale. The constructor fills the root
 * "procedure" element in a fixed order: meta and currency, the table-style mwst summary, the flat
 * vat rate list, the positions, then the footnote. Callers then read the finished tree through
 * getRoot, getDocument or toXML, and getFileName derives a PDF name from the serial number.
 */
package de.garvirel.pleasure.mainwindow.order.procedure.print;

import de.garvirel.pleasure.accounting.payment.esr.ESRUtility;
import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.logic.order.AddonCalculationStep;
import de.garvirel.pleasure.backend.logic.order.PositionCalculator;
import de.garvirel.pleasure.backend.logic.order.ProcedureCalculator;
import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.customer.PositionModel;
import de.garvirel.pleasure.backend.model.customer.PositionNoteModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureItem;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.backend.model.global.MwstModel;
import de.garvirel.pleasure.backend.model.global.ProductModel;
import de.garvirel.pleasure.backend.model.global.UnitModel;
import de.garvirel.pleasure.backend.model.global.UserModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.backend.model.misc.Xmlizable;
import de.garvirel.pleasure.textmodule.ContextDataModel;
import de.garvirel.pleasure.util.velocity.VelocityRenderer;
import de.garvirel.util.DateUtilities;
import de.garvirel.util.math.Round;

import java.io.IOException;
import java.io.StringWriter;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Currency;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

/**
 * Every element is added during construction and the tree is not rebuilt later, so an instance
 * reflects the model as it was when it was created.
 */
public class ProcedureXMLModel implements Xmlizable {
    /**
     * These shared formatters split a date into separate day, month and year elements; they serve
     * both the procedure date and position delivery dates.
     */
    private static final SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
    private static final SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
    private static final SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");

    /**
     * All three formats are created per instance in the customer's locale, so decimal and grouping
     * separators follow the customer rather than the running system.
     */
    private NumberFormat percentFormat;
    private NumberFormat quantityFormat;
    private NumberFormat decimalFormat;

    /**
     * The document and root are created at field initialisation, before the constructor body runs,
     * so root already exists when the add methods append to it.
     */
    private Document xdoc = DocumentHelper.createDocument();
    private Element root = xdoc.addElement("procedure");

    private ProcedureModel model = null;
    /**
     * The calculator is bound to the model in the constructor before any add method runs. Every
     * procedure-wide sum and VAT value in the document comes from it, while per-position sums are
     * read from the positions themselves.
     */
    private ProcedureCalculator calculator;

    /**
     * The formats and the calculator must be set up before the add methods run, because addMetas,
     * both VAT summaries and addPositions read them. The call order also fixes the order of the
     * root's child elements.
     */
    public ProcedureXMLModel(ProcedureModel m) {
        this.model = m;
        this.calculator = new ProcedureCalculator();
        calculator.setModel(model);

        // Percentages get up to two decimals and none when whole, so a rate of 0.077 prints as 7.7
        // and 0.08 prints as 8, with the locale's separator.
        percentFormat = NumberFormat.getNumberInstance(m.getCustomer().getLocale());
        percentFormat.setMaximumFractionDigits(2);
        percentFormat.setMinimumFractionDigits(0);

        // Unlike the other two formats, quantityFormat keeps the locale's default fraction
        // settings, so whole quantities and weights print without decimals.
        quantityFormat = NumberFormat.getNumberInstance(m.getCustomer().getLocale());
        // Money values always get exactly two decimals, so 4 prints as 4.00 and 12.5 prints as
        // 12.50.
        decimalFormat = NumberFormat.getNumberInstance(m.getCustomer().getLocale());
        decimalFormat.setMaximumFractionDigits(2);
        decimalFormat.setMinimumFractionDigits(2);

        addMetas();
        addMWSTSummary();
        addMWSTSummaryNew();
        addPositions();

        // The footnote element is always added, even without a footer text, so the
        // displayautofooter attribute is always present. The footer is rendered as a text module
        // with the customer and contact person as context. A null render result leaves the element
        // without text.
        Element footerElement = root.addElement("footnote");

        if (model.getFooter() != null) {
            PersonModel person = model.getPerson();
            ContextDataModel context = new ContextDataModel(model.getCustomer(), person);

            String body = VelocityRenderer.renderTextModule(model.getFooter(), context);
            if (body != null) {
                footerElement.addCDATA(body);
            }
        }
        footerElement.addAttribute("displayautofooter", model.displayAutoFooter() ? "true" : "false");
    }


    public String getFileName() {
        return getFileName(null);
    }

    /**
     * The name starts from the serial number, with the suffix joined by a dash when one is given.
     */
    public String getFileName(String suffix) {
        String filename = model.getSerialNumber();

        if (suffix != null) {
            filename = filename + "-" + suffix;
        }

        // Slashes, dots and backslashes become dashes after the suffix is appended, so a serial
        // "R/17.3" with suffix "copy" yields "R-17-3-copy.pdf", and dots in the suffix are
        // replaced too.
        filename = StringUtils.replace(filename, "/", "-");
        filename = StringUtils.replace(filename, ".", "-");
        filename = StringUtils.replace(filename, "\\", "-");
        filename = filename + ".pdf";
        return filename;
    }

    /**
     * Fills the meta element with the header data: recipient, user, date, numbers, references,
     * corporation, bank, payment, sconto, totals, weight and quantity. It also adds the currency
     * element directly under the root. Most optional values produce an element only when they are
     * non-null, so readers of the XML must cope with absent elements.
     */
    private void addMetas() {
        Element meta = root.addElement("meta");

        // The address label goes in as CDATA, so line breaks and special characters reach the
        // output unescaped.
        meta.addElement("label").addCDATA(model.getAddressLabel());

        if (model.getPerson() != null) {
            Element personElement = meta.addElement("person");

            PersonModel person = model.getPerson();

            if (person.getSex() != null) {
                personElement.addElement("sex").setText(person.getSex().getCode());
            }

            if (person.getCompositeName() != null) {
                personElement.addElement("fullname").setText(person.getCompositeName());
            }
            if (person.getFirstName() != null) {
                personElement.addElement("firstname").setText(person.getFirstName());
            }
            if (person.getLastName() != null) {
                personElement.addElement("lastname").setText(person.getLastName());
            }
            if (person.getTitle() != null) {
                personElement.addElement("title").setText(person.getTitle());
            }
            if (person.getDivision() != null) {
                personElement.addElement("division").setText(person.getDivision());
            }
            if (person.getPosition() != null) {
                personElement.addElement("position").setText(person.getPosition());
            }
        }

        // The user named on the procedure is looked up by login; if none is found,
        // Application.getUser() is used instead. The user element is therefore always written, and
        // name and mail are set without null checks.
        UserModel userModel = ModelHelper.getServices().getUserService().getByLogin(model.getUserName());

        if (userModel == null) {
            userModel = Application.getUser();
        }

        Element user = meta.addElement("user");
        user.addElement("name").setText(userModel.getFullName());
        user.addElement("mail").setText(userModel.getEmail());

        if (userModel.getTelNumber() != null) user.addElement("tel").setText(userModel.getTelNumber());
        if (userModel.getFaxNumber() != null) user.addElement("fax").setText(userModel.getFaxNumber());

        Element date = meta.addElement("date");
        date.addElement("day").setText(dayFormat.format(model.getDate()));
        date.addElement("month").setText(monthFormat.format(model.getDate()));
        date.addElement("year").setText(yearFormat.format(model.getDate()));

        // customer_no and name go through String.valueOf, but debi_no calls toString, so getDebiNo
        // must be non-null.
        meta.addElement("customer_no").setText(String.valueOf(model.getCustomer().getID()));
        meta.addElement("name").setText(String.valueOf(model.getCustomer().getName()));
        meta.addElement("debi_no").setText(model.getCustomer().getDebiNo().toString());

        if (model.getCustomer().getImportReference() != null) {
            meta.addElement("import_reference").setText(String.valueOf(model.getCustomer().getImportReference()));
        }

        // A proforma document shows the literal "Proforma" as its number instead of the serial
        // number. Otherwise the no element appears only when a serial number exists.
        if (model.isProforma()) {
            meta.addElement("proforma").setText("true");
            meta.addElement("no").setText("Proforma");
        } else if (model.getSerialNumber() != null) {
            meta.addElement("no").setText(model.getSerialNumber());
        }

        if (StringUtils.isNotBlank(model.getCustomer().getTaxID())) {
            meta.addElement("tax_id").setText(model.getCustomer().getTaxID());
        }

        if (model.getOrderNumber() != null) {
            meta.addElement("project_no").setText(model.getOrderNumber());
        }

        // A reference shared by all positions is lifted to the header; see
        // getCommonCustomerReference for how it is chosen.
        String commonReference = getCommonCustomerReference();
        if (commonReference != null) {
            meta.addElement("commonreference").setText(commonReference);
        }

        if (model.getCustomerReference() != null) {
            meta.addElement("customerreference").setText(model.getCustomerReference());
        }

        AddressModel address = model.getCustomer().getMainAddress();

        if (address != null) {
            meta.addElement("country").setText(address.getCountry().getISO());
        }

        if (model.getDescription() != null) {
            meta.addElement("description").addCDATA(model.getDescription());
        }

        if (model.getShippingType() != null) {
            meta.addElement("shippingType").setText(model.getShippingType());
        }

        // The type attribute carries the state code. showprices is false only for the DELIVER
        // state and true for every other state.
        Element state = meta.addElement("state");
        state.addAttribute("type", model.getState().getCode());
        if (model.getState().equals(ProcedureState.DELIVER)) state.addAttribute("showprices", "false");
        else state.addAttribute("showprices", "true");

        CorporationModel corporation = model.getRessort().getCorporation();
        Element corporationElement = meta.addElement("corporation");
        corporationElement.addElement("name").setText(corporation.getName());

        if (corporation.getStreet() != null) corporationElement.addElement("street").setText(corporation.getStreet());
        if (corporation.getZip() != null) corporationElement.addElement("zip").setText(corporation.getZip());
        if (corporation.getCity() != null) corporationElement.addElement("city").setText(corporation.getCity());
        if (corporation.getTelephone() != null)
            corporationElement.addElement("telephone").setText(corporation.getTelephone());
        if (corporation.getFax() != null) corporationElement.addElement("fax").setText(corporation.getFax());
        if (corporation.getEmail() != null) corporationElement.addElement("email").setText(corporation.getEmail());
        if (corporation.getInternet() != null) corporationElement.addElement("internet").setText(corporation.getInternet());
        if (corporation.getSepaCreditorID() != null)
            corporationElement.addElement("sepaCreditorID").setText(corporation.getSepaCreditorID());

        // The country element is written unconditionally, so the corporation must have a country.
        Element countryElement = corporationElement.addElement("country");
        countryElement.addElement("iso").setText(corporation.getCountry().getISO());
        countryElement.addElement("name").setText(corporation.getCountry().getGermanName());

        // The bank element appears when either an account number or an IBAN is set. Its children
        // are then added one by one, so an IBAN-only account gives a bank element without blz or
        // account.
        if (model.getBankAccountNo() != null || model.getBankIBAN() != null) {
            Element bank = meta.addElement("bank");

            if (model.getBankBLZ() != null) bank.addElement("blz").setText(model.getBankBLZ());
            if (model.getBankAccountNo() != null) bank.addElement("account").setText(model.getBankAccountNo());
            if (model.getBankName() != null) bank.addElement("name").setText(model.getBankName());
            if (model.getBankBIC() != null) bank.addElement("bic").setText(model.getBankBIC());
            if (model.getBankIBAN() != null) bank.addElement("iban").setText(model.getBankIBAN());
            if (model.getBankHolder() != null) bank.addElement("holder").setText(model.getBankHolder());
        }


        // This is null unless the ESR conditions in createESRElementIfNeeded hold; the element is
        // built detached and only attached here.
        Element esr = createESRElementIfNeeded();

        if (esr != null) {
            meta.add(esr);
        }

        // Customer bank data follows the same rule as the company bank: an account number or an
        // IBAN triggers the element.
        if (model.getCustomerBankAccountNo() != null || model.getCustomerBankIBAN() != null) {
            Element bank = meta.addElement("customerbank");

            if (model.getCustomerBankBLZ() != null) bank.addElement("blz").setText(model.getCustomerBankBLZ());
            if (model.getCustomerBankAccountNo() != null) bank.addElement("account").setText(model.getCustomerBankAccountNo());
            if (model.getCustomerBankName() != null) bank.addElement("name").setText(model.getCustomerBankName());
            if (model.getCustomerBankBIC() != null) bank.addElement("bic").setText(model.getCustomerBankBIC());
            if (model.getCustomerBankIBAN() != null) bank.addElement("iban").setText(model.getCustomerBankIBAN());
            if (model.getCustomerBankHolder() != null) bank.addElement("holder").setText(model.getCustomerBankHolder());

            // The sepa element is added to meta, not to customerbank, and only when customer bank
            // data and a mandate ID both exist.
            if (model.getSepaMandateID() != null) {
                Element sepa = meta.addElement("sepa");
                sepa.addElement("mandateID").setText(model.getSepaMandateID());

                if (model.getSepaMandateDate() != null) {
                    sepa.addElement("date").setText(DateUtilities.format(model.getSepaMandateDate()));
                }
            }
        }

        // The payment element appears if either field is set and carries only the attributes that
        // are non-null.
        if (model.getPaymentDays() != null || model.getPaymentType() != null) {
            Element payment = meta.addElement("payment");
            if (model.getPaymentType() != null) payment.addAttribute("type", model.getPaymentType().getCode());
            if (model.getPaymentDays() != null) payment.addAttribute("days", String.valueOf(model.getPaymentDays()));
        }

        // getSconto is a fraction: with a sum of 200.00 and a sconto of 0.02, percent reads 2,
        // amount reads 4.00 and total reads 196.00. Both amounts use the raw calculator sum, not
        // the CHF-rounded getSum.
        if (model.getSconto() > 0) {
            Element sconto = meta.addElement("sconto");
            sconto.addElement("percent").setText(quantityFormat.format(model.getSconto() * 100));
            if (model.getScontoDays() != null) sconto.addElement("days").setText(String.valueOf(model.getScontoDays()));

            double scontoAmount = calculator.getSum() * model.getSconto();
            scontoAmount = Round.twoDecimals(scontoAmount);
            double scontoSum = calculator.getSum() - scontoAmount;
            scontoSum = Round.twoDecimals(scontoSum);

            sconto.addElement("amount").setText(decimalFormat.format(scontoAmount));
            sconto.addElement("total").setText(decimalFormat.format(scontoSum));
        }

        // The ressort name is read without a null check, and costcenter is added only when it is
        // set.
        Element ressortElement = meta.addElement("ressort");
        ressortElement.addElement("name").setText(model.getRessort().getName());
        if (model.getRessort().getCostCenter() != null) ressortElement.addElement("costcenter").setText(model.getRessort().getCostCenter());

        // currency is attached to the root, not to meta, so it sits between meta and the mwst
        // table.
        Element currency = root.addElement("currency");
        currency.addElement("symbol").setText(model.getCurrency().getSymbol());
        currency.addElement("code").setText(model.getCurrency().getCurrencyCode());

        // vat is the calculator sum minus the net position sum. total uses getSum and is therefore
        // rounded to 0.05 for CHF, while valueofgoods, vat and positionsum are not rounded.
        double vat = calculator.getSum() - calculator.getNettoPositionSum();
        meta.addElement("total").setText(decimalFormat.format(getSum()));
        meta.addElement("valueofgoods").setText(decimalFormat.format(calculator.getNettoPositionSum()));
        meta.addElement("vat").setText(decimalFormat.format(vat));
        meta.addElement("positionsum").setText(decimalFormat.format(calculator.getPositionSum()));

        // Quantity, Unit and Weight
        Double weight = null;
        double quantity = 0;

        // quantity counts only countable positions, while weight includes every position that has
        // a weight, countable or not. weight stays null until a weighted position is seen, so no
        // weight element appears when no position has a weight.
        for (PositionModel position : model.getPositions()) {
            if (position.isCountable()) {
                quantity += position.getQuantity();
            }

            if (position.getWeight() != null) {
                if (weight == null) {
                    weight = 0D;
                }

                // A weight applies per unit and is multiplied by the quantity, so 400 per unit
                // times 3 adds 1200.
                weight = weight + position.getWeight() * position.getQuantity();
            }
        }

        if (weight != null) {
            String unit = "g";
            // Only totals above 1000 switch to kg: 1200 g becomes 1.2 kg, while exactly 1000 stays
            // 1000 g.
            if (weight > 1000) {
                weight = weight / 1000;
                unit = "kg";
            }

            Element weightElement = meta.addElement("weight");
            weightElement.setText(quantityFormat.format(weight));
            weightElement.addAttribute("unit", unit);
        }

        // quantity is always written and reads 0 when no position is countable.
        meta.addElement("quantity").setText(quantityFormat.format(quantity));
    }

    /**
     * Returns the calculator sum, adjusted only for CHF; other currencies pass through unchanged.
     * It is used for the meta total and the ESR amount.
     */
    private double getSum() {
        double sum = calculator.getSum();

        // CHF amounts are rounded to 0.05
        if (model.getCurrency().getCurrencyCode().equals("CHF")) {
            // Scaling by 20 turns 0.05 steps into whole numbers. 10.03 gives 200.6, which rounds
            // to 201 and then 10.05; 10.02 gives 200.4, which rounds to 200 and then 10.00.
            sum = sum * 20;
            sum = Math.round(sum);
            sum = sum / 20;
        }

        return sum;
    }

    /**
     * Returns a detached esr element, or null unless a member number and a reference are set and
     * the state qualifies.
     */
    private Element createESRElementIfNeeded() {
        if (model.getEsrMemberNumber() == null) {
            return null;
        }

        if (model.getEsrReference() == null) {
            return null;
        }

        // The esr is only filled out for invoices and refunds.
        if (!(model.getState().equals(ProcedureState.INVOICE) || model.getState().equals(ProcedureState.REFUND))) {
            return null;
        }

        // The amount comes from getSum, so CHF sums are already on 0.05 steps before being scaled
        // to cents.
        double sum = getSum() * 100;

        // The cents are passed through Round.twoDecimals and then truncated to an int.
        int bigAmount = new Double(Round.twoDecimals(sum)).intValue();

        // The integer part comes from flooring the cents divided by 100, and the fraction is what
        // remains of the rounded cents. For 123.45 this gives 12345 cents, integer 123 and
        // fraction 45.
        int amountInteger = (int) Math.floor(sum / 100);
        int amountFraction = bigAmount - amountInteger * 100;

        String ganzZahlString = String.valueOf(amountInteger);
        String dezimalString = String.valueOf(amountFraction);

        // Padding the integer to 8 digits and the fraction to 2 gives a fixed 10-digit amount:
        // 123.45 becomes 0000012345 and 1.05 becomes 0000000105.
        String amountString = StringUtils.leftPad(ganzZahlString, 8, "0") + StringUtils.leftPad(dezimalString, 2, "0");

        Element esrElement = DocumentHelper.createElement("esr");
        esrElement.addElement("memberNumber").setText(model.getEsrMemberNumber());

        Element esrReferenceElement = esrElement.addElement("reference");
        esrReferenceElement.addElement("reference").setText(model.getEsrReference());
        esrReferenceElement.addElement("readable").setText(model.getReadableEsrReference());
        // The member number appears twice: raw on esr and in the form produced by ESRUtility under
        // reference.
        esrReferenceElement.addElement("memberNumber").setText(ESRUtility.getInstance().memberNumberToString(model.getEsrMemberNumber()));

        Element amountElement = esrReferenceElement.addElement("amount");
        amountElement.addElement("value").setText(amountString);

        // A checksum is computed for each of five two-digit prefixes joined to the padded amount,
        // for example "01" + "0000012345", and all five are written.
        int amountChecksum01 = ESRUtility.getInstance().checkSum("01" + amountString);
        int amountChecksum02 = ESRUtility.getInstance().checkSum("02" + amountString);
        int amountChecksum04 = ESRUtility.getInstance().checkSum("04" + amountString);
        int amountChecksum21 = ESRUtility.getInstance().checkSum("21" + amountString);
        int amountChecksum31 = ESRUtility.getInstance().checkSum("31" + amountString);

        Element checkSums = amountElement.addElement("checksum");
        checkSums.addElement("type01").setText(String.valueOf(amountChecksum01));
        checkSums.addElement("type02").setText(String.valueOf(amountChecksum02));
        checkSums.addElement("type04").setText(String.valueOf(amountChecksum04));
        checkSums.addElement("type21").setText(String.valueOf(amountChecksum21));
        checkSums.addElement("type31").setText(String.valueOf(amountChecksum31));

        // The total repeats the amount with an unpadded integer part and a fraction padded to two
        // digits, so 1.05 gives integer 1 and fraction 05.
        Element totalElement = esrElement.addElement("total");
        totalElement.addElement("integer").setText(ganzZahlString);
        totalElement.addElement("fraction").setText(StringUtils.leftPad(dezimalString, 2, "0"));

        return esrElement;
    }


    /**
     * Collects each position's customer reference in a set, and exactly one distinct value is
     * returned. No positions, or differing references, give null. If every position has a null
     * reference, the single value is null as well.
     */
    private String getCommonCustomerReference() {
        HashSet<String> set = new HashSet<String>();

        for (PositionModel position : model.getPositionList()) {
            set.add(position.getCustomerReference());
        }

        if (set.size() == 1) {
            return set.iterator().next();
        }

        return null;
    }

    /**
     * Walks the items in getSortedItems order, so positions and notes interleave as sorted.
     * Positions in a currency other than the procedure's are left out, and items of any other type
     * are skipped.
     */
    private void addPositions() {
        Element positionListElement = root.addElement("positions");
        Currency procedureCurrency = model.getCurrency();

        for (ProcedureItem item : model.getSortedItems()) {
            if (item instanceof PositionModel) {
                PositionModel position = (PositionModel) item;

                if (procedureCurrency == position.getCurrency()) {
                    addPosition(positionListElement, position);
                }
            } else if (item instanceof PositionNoteModel) {
                PositionNoteModel note = (PositionNoteModel) item;
                addPositionNote(positionListElement, note);
            }
        }
    }

    /**
     * A note becomes a position element with type "note". Its name fills both name and
     * producttype, and blank names or descriptions produce no element.
     */
    private void addPositionNote(Element positionListElement, PositionNoteModel note) {
        Element positionElement = positionListElement.addElement("position");
        positionElement.addAttribute("type", "note");

        if (StringUtils.isNotBlank(note.getName())) {
            positionElement.addElement("name").setText(note.getName());
            positionElement.addElement("producttype").setText(note.getName());
        }

        if (StringUtils.isNotBlank(note.getDescription())) {
            positionElement.addElement("descr").addCDATA(note.getDescription());
        }
    }

    /**
     * Appends one position element with quantity, unit, price, product details, texts, delivery
     * date, weight, sums, VAT text and addon steps. Most values are written only when present.
     */
    private void addPosition(Element positionListElement, PositionModel position) {
        Element positionElement = positionListElement.addElement("position");
        // orderByNo is always written and carries the position's order value.
        positionElement.addElement("orderByNo").setText(String.valueOf(position.getOrderBy()));

        // Countable. (e.g. 10 paper bags vs. implementation & installation of business process)
        if (position.isCountable()) {
            positionElement.addElement("quantity").setText(quantityFormat.format(position.getQuantity()));
        }

        // Unit.
        if (position.getUnit() != null) {
            UnitModel unit = position.getUnit();
            Element unitElement = positionElement.addElement("unit");
            unitElement.addElement("abbreviation").setText(unit.getAbbreviation());
            unitElement.addElement("singleTitle").setText(unit.getSingleTitle());
            unitElement.addElement("group").setText(unit.getUnitGroup().getCode());
        }

        // The price is always written in the two-decimal format, even for non-countable positions.
        positionElement.addElement("price").setText(decimalFormat.format(position.getPrice()));

        if (position.getAccount() != null) positionElement.addElement("account").setText(position.getAccount().toString());
        if (position.getInventoryBatch() != null) positionElement.addElement("inventoryBatch").setText(position.getInventoryBatch());

        // Further product informations.
        if (StringUtils.isNotBlank(position.getStockNo())) {
            positionElement.addElement("stockNo").setText(position.getStockNo());

            // Product details are looked up by stock number; when no product matches, only stockNo
            // is written. The product group is read without a null check, unlike category, image
            // URL and barcode.
            ProductModel product = ModelHelper.getServices().getProductService().getProductForStockNo(position.getStockNo());

            if (product != null) {
                positionElement.addElement("productGroup").setText(product.getProductGroup().getName());
                if (product.getProductCategory() != null) positionElement.addElement("productCategory").setText(product.getProductCategory());
                if (product.getImageURL() != null)positionElement.addElement("productImageURL").setText(product.getImageURL());
                if (product.getBarcode() != null)positionElement.addElement("barcode").setText(product.getBarcode());
            }
        }

        // Optional positions get their name prefixed, so "Setup" prints as "Optional: Setup".
        if (StringUtils.isNotBlank(position.getName())) {
            if (position.isOptional()) {
                positionElement.addElement("name").setText("Optional: " + position.getName());
            } else {
                positionElement.addElement("name").setText(position.getName());
            }
        }

        if (StringUtils.isNotBlank(position.getDescription())) {
            positionElement.addElement("descr").addCDATA(position.getDescription());
        }

        if (StringUtils.isNotBlank(position.getProductType())) {
            positionElement.addElement("productType").addCDATA(position.getProductType());
        }

        if (StringUtils.isNotBlank(position.getInfo())) {
            positionElement.addElement("info").addCDATA(position.getInfo());
        }

        if (StringUtils.isNotBlank(position.getStatsGroup())) {
            positionElement.addElement("group").setText(position.getStatsGroup());
        }

        if (StringUtils.isNotBlank(position.getStatsSubGroup())) {
            positionElement.addElement("subgroup").setText(position.getStatsSubGroup());
        }

        if (StringUtils.isNotBlank(position.getProjectInfo())) {
            positionElement.addElement("projectinfo").setText(position.getProjectInfo());
        }

        if (position.getRecommendedRetailPrice() != null) {
            positionElement.addElement("rrp").setText(decimalFormat.format(position.getRecommendedRetailPrice()));
        }

        // Delivery date
        if (position.getDeliverDate() != null) {
            Element e = positionElement.addElement("deliver");
            Element date = e.addElement("date");
            date.addElement("day").setText(dayFormat.format(position.getDeliverDate()));
            date.addElement("month").setText(monthFormat.format(position.getDeliverDate()));
            date.addElement("year").setText(yearFormat.format(position.getDeliverDate()));
        }

        // Group on invoice ? (positiongroup)
        if (position.showGroup()) {
            positionElement.addElement("showgroup").setText("true");
        }

        // Customer reference
        if (StringUtils.isNotBlank(position.getCustomerReference())) {
            positionElement.addElement("customerreference").setText(position.getCustomerReference());
        }

        // Weight
        if (position.getWeight() != null) {
            // Single and total weight switch to kg independently: 400 per unit times 3 gives a
            // single weight of 400 g and a total of 1.2 kg.
            String singleUnit = "g";
            String totalUnit = "g";

            Double singleWeight = position.getWeight();
            Double totalWeight = position.getWeight() * position.getQuantity();

            if (singleWeight > 1000) {
                singleWeight = singleWeight / 1000;
                singleUnit = "kg";
            }

            if (totalWeight > 1000) {
                totalWeight = totalWeight / 1000;
                totalUnit = "kg";
            }

            Element weightElement = positionElement.addElement("weight");
            Element singleWeightElement = weightElement.addElement("single");
            Element totalWeightElement = weightElement.addElement("total");

            singleWeightElement.setText(quantityFormat.format(singleWeight));
            singleWeightElement.addAttribute("unit", singleUnit);

            totalWeightElement.setText(quantityFormat.format(totalWeight));
            totalWeightElement.addAttribute("unit", totalUnit);
        }

        // sum and total come straight from the position, not from the procedure calculator.
        positionElement.addElement("sum").setText(decimalFormat.format(position.getSum()));
        positionElement.addElement("total").setText(decimalFormat.format(position.getTotal()));

        // A position without a VAT rate gets an empty mwst element rather than none.
        positionElement.addElement("mwst").setText(position.getMwst() == null ? "" : position.getMwst().getDeclarationText());

        // A PositionCalculator is built from the position's sum, rate, netto flag and sorted
        // addons. Each calculation step renders its own XML in the customer's locale and is
        // appended to the position.
        PositionCalculator calc = new PositionCalculator(position.getSum(), position.getMwst(), position.isNetto(), position.getSortedAddonProxys());
        for (AddonCalculationStep step : calc.getSteps()) {
            positionElement.add(step.toXML(model.getCustomer().getLocale()));
        }
    }


    /**
     * Builds a table-like mwst element: a header with one cell per rate from getAllMwsts, plus a
     * total column only when there is more than one rate. The body has a valueofgoods row,
     * followed by brutto and netto rows only when the calculator reports such values. Every row
     * has one cell per rate in the same order, so the columns line up.
     */
    private void addMWSTSummary() {
        List<MwstModel> mwsts = calculator.getAllMwsts();

        Element mwstElement = root.addElement("mwst");
        Element headerElement = mwstElement.addElement("header");
        Element bodyElement = mwstElement.addElement("body");

        // Header
        for (MwstModel mwst : mwsts) {
            Element cell = headerElement.addElement("cell");
            cell.addAttribute("type", "value");
            // A null rate is shown as 0 percent, both here and in every row's percent attribute.
            cell.setText(percentFormat.format(mwst == null ? 0 : mwst.getValue() * 100));
        }

        if (mwsts.size() > 1) {
            Element cell = headerElement.addElement("cell");
            // The header's total cell has no text and only marks the extra column.
            cell.addAttribute("type", "total");
        }

        // Body with netto positions
        Element valueOfGoodsRowElement = bodyElement.addElement("row");
        valueOfGoodsRowElement.addAttribute("type", "valueofgoods");

        for (MwstModel mwst : mwsts) {
            Double d = calculator.getNettoSumByMwst(mwst);
            Element cell = valueOfGoodsRowElement.addElement("cell");
            cell.addAttribute("type", "value");
            cell.addAttribute("percent", percentFormat.format(mwst == null ? 0 : mwst.getValue() * 100));

            // A rate without a net sum keeps an empty cell, so its column still lines up.
            if (d != null ) {
                cell.setText(decimalFormat.format(d));
            }
        }

        if (mwsts.size() > 1) {
            Element cell = valueOfGoodsRowElement.addElement("cell");
            cell.addAttribute("type", "total");
            cell.setText(decimalFormat.format(calculator.getNettoPositionSum()));
        }

        // Body with brutto positions
        if (calculator.hasBruttoValues()) {
            Element bruttoElement = bodyElement.addElement("row");
            bruttoElement.addAttribute("type", "brutto");
            // The row total adds only non-null amounts: with 16.00 and 1.25 in two rate columns,
            // the total cell reads 17.25.
            double total = 0;

            for (MwstModel mwst : mwsts) {
                // The brutto row passes false to getMwstValue and the netto row passes true; the
                // new summary below reuses the same two calls.
                Double d = calculator.getMwstValue(false, mwst);

                Element cell = bruttoElement.addElement("cell");
                cell.addAttribute("type", "value");
                cell.addAttribute("percent", percentFormat.format(mwst == null ? 0 : mwst.getValue() * 100));

                if (d != null) {
                    total += d;
                    cell.setText(decimalFormat.format(d));
                }
            }

            if (mwsts.size() > 1) {
                Element cell = bruttoElement.addElement("cell");
                cell.addAttribute("type", "total");
                cell.setText(decimalFormat.format(total));
            }
        }

        // Body with netto values
        if (calculator.hasNettoValues()) {
            Element nettoElement = bodyElement.addElement("row");
            nettoElement.addAttribute("type", "netto");
            double total = 0;

            for (MwstModel mwst : mwsts) {
                Double d = calculator.getMwstValue(true, mwst);

                Element cell = nettoElement.addElement("cell");
                cell.addAttribute("type", "value");
                cell.addAttribute("percent", percentFormat.format(mwst == null ? 0 : mwst.getValue() * 100));

                if (d != null) {
                    total += d;
                    cell.setText(decimalFormat.format(d));
                }
            }

            if (mwsts.size() > 1) {
                Element cell = nettoElement.addElement("cell");
                cell.addAttribute("type", "total");
                cell.setText(decimalFormat.format(total));
            }

            // Price
            nettoElement.addAttribute("price", decimalFormat.format(total));
        }
    }


    /**
     * Writes a flat list of rate elements under vat, one per rate, using attributes instead of a
     * table. The total combines the amounts from netto and brutto positions and uses whichever
     * exists when only one is non-null. Netto 16.00 with brutto 1.50 gives 17.50, and netto 16.00
     * alone gives 16.00.
     */
    private void addMWSTSummaryNew() {
        List<MwstModel> mwsts = calculator.getAllMwsts();
        
        Element vats = root.addElement("vat");


        for (MwstModel mwst : mwsts) {
            Double nettoSum = calculator.getMwstValue(true, mwst);
            Double bruttoSum = calculator.getMwstValue(false, mwst);
            Double totalSum;

            if (nettoSum == null) {
                totalSum = bruttoSum;
            } else if (bruttoSum == null) {
                totalSum = nettoSum;
            } else {
                totalSum = nettoSum + bruttoSum;
            }

            // The value of goods per rate is the same figure as the valueofgoods row in the mwst
            // table.
            Double valueOfGoods = calculator.getNettoSumByMwst(mwst);

            Element vat = vats.addElement("rate");
            vat.addAttribute("percentage", percentFormat.format(mwst == null ? 0 : mwst.getValue() * 100));
            
            if (nettoSum != null) {
                vat.addAttribute("from_netto_positions", decimalFormat.format(nettoSum));
            }
            
            if (bruttoSum != null) {
                vat.addAttribute("from_brutto_positions", decimalFormat.format(bruttoSum));
            }

            vat.addAttribute("total", decimalFormat.format(totalSum));
            vat.addAttribute("value_of_goods", decimalFormat.format(valueOfGoods));
        }
    }
    
    /**
     * Returns the live root, not a copy, so elements added through it appear in getDocument and
     * toXML.
     */
    public Element getRoot() {
        return root;
    }

    public Document getDocument() {
        return xdoc;
    }
    
    /**
     * Serialises the document pretty-printed through dom4j's XMLWriter into a string. An
     * IOException yields null instead of being thrown.
     */
    @Override
    public String toXML() {
        try {
            StringWriter sw = new StringWriter();
            XMLWriter xw = new XMLWriter(sw, OutputFormat.createPrettyPrint());
            xw.write(xdoc);
            xw.flush();
            xw.close();
            return sw.toString();
        } catch (IOException exc) {
            return null;
        }
    }
}
