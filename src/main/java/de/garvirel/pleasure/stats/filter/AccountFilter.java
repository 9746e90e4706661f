/*
 * Keeps report rows whose account matches a comma-separated pattern text. The constructor turns
 * each "a-b" token into an inclusive numeric range and any other token into a prefix match on the
 * account's digits. isValid accepts a row if any token matches, or if no token was parsed.
 */
package de.garvirel.pleasure.stats.filter;

import de.garvirel.pleasure.backend.model.misc.PositionReportModel;

import java.util.Collection;
import java.util.HashSet;
import java.util.StringTokenizer;

import org.apache.commons.lang.StringUtils;

public class AccountFilter implements Filter {

    /**
     * The set is filled only by the constructor and read by isValid.
     */
    private Collection<TokenFilter> tokenFilters = new HashSet<TokenFilter>();

    public AccountFilter(String filterText) {
        // StringTokenizer skips empty pieces, so "100,,200" gives two tokens, and an empty text
        // gives none.
        StringTokenizer tokens = new StringTokenizer(filterText, ",");
        while (tokens.hasMoreTokens()) {
            String token = tokens.nextToken();
            token = token.trim();
            // For example "4000-4999" becomes the range 4000 to 4999, while "-5" or "12-ab" fails
            // to parse and adds nothing.
            if (token.contains("-")) {
                try {
                    Integer first = new Integer(StringUtils.substringBefore(token, "-"));
                    Integer last  = new Integer(StringUtils.substringAfter(token, "-"));
                    tokenFilters.add(new RangeTokenFilter(first, last));
                } catch (NumberFormatException e) {
                    // unparsable ranges are skipped
                }
            } else {
                // A blank token such as " " trims to an empty prefix, which matches every account.
                tokenFilters.add(new SingleTokenFilter(token));
            }
        }
    }

    public boolean isValid(PositionReportModel positionReportModel) {
        for (TokenFilter tokenFilter : tokenFilters) {
            // Any single matching token accepts the account.
            if (tokenFilter.isValid(positionReportModel.getAccount())) return true;
        }
        // With no tokens every row passes; with tokens but no match the row is rejected.
        return tokenFilters.isEmpty();
    }

    private interface TokenFilter {
        boolean isValid(Integer integer);
    }

    private class SingleTokenFilter implements TokenFilter {

        private String account;

        private SingleTokenFilter(String account) {
            this.account = account;
        }

        public boolean isValid(Integer integer) {
            // The account is compared as text, so "41" matches 41, 410 and 4123. A null account
            // becomes "null".
            String s = String.valueOf(integer);
            s = s.toLowerCase();
            return s.startsWith(account);
        }

    }

    private class RangeTokenFilter implements TokenFilter {

        private Integer startAccount;
        private Integer endAccount;

        private RangeTokenFilter(Integer startAccount, Integer endAccount) {
            this.startAccount = startAccount;
            this.endAccount = endAccount;
        }

        public boolean isValid(Integer integer) {
            // Both bounds are inclusive. A null account throws NullPointerException when it is
            // unboxed.
            return startAccount <= integer && integer <= endAccount;
        }

    }

}
