/*
 * Adds the Funds 4.0 message checks on top of the generic user-exit base class: numbered
 * cross-field checks, prompt lists, an internal variable, parser selection, and tidying of error
 * arguments. The switch-based exit methods handle their own numbers and pass unknown ones to the
 * superclass, except getVariable, which logs and throws. Every check reads the message only
 * through the inherited api object. It counts instances with numberOf and reads text with read, on
 * XPaths built as parent + "/" + step + "[n]" with 1-based n. The value checks in checkUser share
 * two recursive walkers that split a relative path on '/' and visit every instance of each step.
 * The static isPackageForMessage inspects raw XML text for the first child of a Document root and
 * returns the parser tag that getParser turns into a parser.
 */
package com.ibm.dni.msgval.swiftFunds40;

import com.ibm.dni.msgval.MessageEditingAndValidationUserExits;
import com.ibm.dni.msgval.ValidationError;
import com.ibm.dni.msgval.cc.GetCountryCode;
import com.ibm.dni.msgval.check.Result;
import com.ibm.dni.msgval.codeword.CodeWord;
import com.ibm.dni.msgval.currency.GetCurrency;
import com.ibm.dni.msgval.general.PassedVariable;
import com.ibm.dni.msgval.general.Reference;
import com.ibm.dni.msgval.general.ValidationMessages;
import com.ibm.dni.msgval.parser.MessageEditingAndValidationParser;
import com.ibm.dnp.nlsutil.LocException;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * User exit implementation for the Swift Funds 4.0 message.
 */
public class UserExits extends MessageEditingAndValidationUserExits {

	/** Private constants */
	private final static String CLS = UserExits.class.getName();

	/**
	 * Get the logger.
	 */
	private static final Logger LOGGER = Logger.getLogger(CLS);

	/**
	 * Method names used for logging
	 */
	private static final String MTHgetVariable = "getVariable";
	private static final String MTHgetParser = "getParser";

	/**
	 * Calls the base constructor first, then registers the SwiftValidationMessages class with the
	 * inherited messageConstLookup. The SWIFT-specific codes used in the ValidationErrors and
	 * Results below come from that class.
	 */
	public UserExits() {
		super();

	    // Register the Swift Funds 4.0 specific message constants
	    messageConstLookup.addMessageConstants(SwiftValidationMessages.class, true);
	}

	/**
	 * User Exits
	 */
	@Override
	public void checkBulkCrossFieldValidations(int exitNumber, String parentElementName, String parentXPath, List<ValidationError> errorReport)
	    throws LocException
	{
	    int legCount;
	    int parentElementCount;
	    String childXPath;
	    // Only exit 1 is handled here. It returns directly, so the superclass call after the
	    // switch runs only for other exit numbers.
	    switch (exitNumber)
	    {
	        case 1:
	            // When the parent element repeats, its RedLegDtls and SbcptLegDtls children
	            // must not repeat.
	            parentElementCount = api.numberOf(parentElementName, parentXPath);
	            // With zero or one parent instance, nothing is checked, even if a child repeats.
	            // For example, a count of 1 with three RedLegDtls children adds no error.
	            if (parentElementCount <= 1)
	            {
	                return;
	            }
	            for (int i=1; i <= parentElementCount; i++)
	            {
	                // Builds an indexed path per parent instance. For parentXPath "/Document/X"
	                // and parent name "P", instance 2 gives "/Document/X/P[2]", and the leg counts
	                // below are taken relative to that instance.
	                childXPath = parentXPath + "/" + parentElementName + "[" + Integer.toString(i) + "]";
	                legCount = api.numberOf("RedLegDtls", childXPath);
	                if (legCount > 1)
	                {
	                    Object[] arg = new Object[] { childXPath, "RedLegDtls" };
	                    // The message and arguments are the same in both branches; only the rule
	                    // name differs. A parent named "SwtchExctnDtls" reports
	                    // MultipleSwitchExecutionRule, and every other parent name reports
	                    // MultipleSwitchOrderRule.
	                    if (parentElementName.equals("SwtchExctnDtls"))
	                    {
	                        errorReport.add(new ValidationError(SwiftValidationMessages.ERROR_FUNDS40_ELEMENT_CHILD_CANNOT_REPEAT_WHEN_PARENT_REPEATS_2, arg, childXPath, "MultipleSwitchExecutionRule"));
	                    }
	                    else
	                    {
	                        errorReport.add(new ValidationError(SwiftValidationMessages.ERROR_FUNDS40_ELEMENT_CHILD_CANNOT_REPEAT_WHEN_PARENT_REPEATS_2, arg, childXPath, "MultipleSwitchOrderRule"));
	                    }
	                }
	                // SbcptLegDtls is checked independently of RedLegDtls. One parent instance can
	                // add two errors, so n instances can add up to 2n.
	                legCount = api.numberOf("SbcptLegDtls", childXPath);
	                if (legCount > 1)
	                {
	                    Object[] arg = new Object[] { childXPath, "SbcptLegDtls" };
	                    if (parentElementName.equals("SwtchExctnDtls"))
	                    {
	                        errorReport.add(new ValidationError(SwiftValidationMessages.ERROR_FUNDS40_ELEMENT_CHILD_CANNOT_REPEAT_WHEN_PARENT_REPEATS_2, arg, childXPath, "MultipleSwitchExecutionRule"));
	                    }
	                    else
	                    {
	                        errorReport.add(new ValidationError(SwiftValidationMessages.ERROR_FUNDS40_ELEMENT_CHILD_CANNOT_REPEAT_WHEN_PARENT_REPEATS_2, arg, childXPath, "MultipleSwitchOrderRule"));
	                    }
	                }
	            }
	            // Returns without calling the superclass, because exit 1 is fully handled here.
	            return;
	        default:
	            // Other exit numbers are handled by the superclass
	            break;
	    }
	    super.checkBulkCrossFieldValidations(exitNumber, parentElementName, parentXPath, errorReport);
	}

    /**
     * Execute the passed user exit on the given element value and the value of related fields.
     * 
     * @param exitNumber
     *            The number of the user exit to be called for this validation.
     * 
     * @param theStringToSearch
     *            The parameters of the user exit, one per line.
     * 
     * @param rulePrompt
     *            The name reported in the result.
     * 
     * @param fullXPath
     *            The XPath of the element being validated.
     * 
     * @param rule
     *            The path used in the error arguments.
     * 
     * @param namespaces
     *            Passed on to the superclass.
     * 
     * @param extra
     *            Passed on to the superclass.
     * 
     * @param flags
     *            Passed on to the superclass.
     * 
     * @return A Result, carrying a validation error if the check fails.
     */
    @Override
    public Result checkUser(int exitNumber, String theStringToSearch, String rulePrompt, String fullXPath, String rule,
                                  Hashtable<String, PassedVariable> namespaces, String extra, int flags)
        throws LocException
    {
        // Scratch variables shared by the cases below; each case sets them before reading them.
        int i;
        boolean sameServicer;
        String var1;
        String var2;
        int tot;
        String modificationScope;

        // Split up the search string and work with an Array - one array element for each line.
        String pieces[] = new String[0];
        // Splits the parameter string on "\n" into one entry per line, keeping empty lines. For
        // example, "a\n\nb" becomes ["a", "", "b"].
        List<String> stringPieces = new ArrayList<String>();
        int endOfLine;
        int startOfLine = 0;
        endOfLine = theStringToSearch.indexOf("\n");
        while (endOfLine != -1)
        {
            // Two adjacent newlines produce an empty entry, so line positions stay aligned with
            // the parameter lines.
            if (endOfLine - startOfLine == 0)
            {
                stringPieces.add("");
            } 
            else
            {
                stringPieces.add(theStringToSearch.substring(startOfLine, endOfLine));
            }
            // The next search starts just past the newline, so each newline is consumed once.
            startOfLine = endOfLine + 1;
            endOfLine = theStringToSearch.indexOf("\n", startOfLine);
        }
        // Adds the text after the last newline, or "" when the string ends with a newline. The
        // list therefore always has at least one entry: "" gives [""], and "a\n" gives ["a", ""].
        if (theStringToSearch.length() - startOfLine == 0)
        {
            stringPieces.add("");    // To insert a final blank line
        } 
        else
        {
            stringPieces.add(theStringToSearch.substring(startOfLine, theStringToSearch.length()));
        }
        // The array and the list hold the same entries in the same order. Cases 2 and 4 index the
        // array and pass the list to the helpers.
        pieces = stringPieces.toArray(pieces);

        switch (exitNumber)
        {
            // Nominee Account and Client Account must not have the same Account Servicer. The servicers are compared
            // by BIC, by proprietary id or by name and address.
            case 1:
                // Every branch below overwrites this value; the final else sets it to false.
                sameServicer = true;

                // A form of identification is compared only when both accounts have it. BIC is
                // tried first, then proprietary id, then name and address. If no form is present
                // on both sides, for example BIC on one side and only a proprietary id on the
                // other, the final else treats the servicers as different.
                if (api.numberOf("NmneeAcct/Svcr/BICOrBEI", fullXPath)!=0 && api.numberOf("ClntAcct/Svcr/BICOrBEI", fullXPath)!=0)
                {
                    var1 = api.read(fullXPath + "/NmneeAcct/Svcr/BICOrBEI/#text");
                    var2 = api.read(fullXPath + "/ClntAcct/Svcr/BICOrBEI/#text");
                    // For this mandatory value, both texts must be present and equal. Two missing
                    // texts count as different.
                    if (var1!= null && var2!=null && var1.equals(var2))
                    {
                        sameServicer = true;
                    }
                    else
                    {
                        sameServicer = false;
                    }
                }
                else if (api.numberOf("NmneeAcct/Svcr/PrtryId", fullXPath)!=0 && api.numberOf("ClntAcct/Svcr/PrtryId", fullXPath)!=0)
                {
                    var1 = api.read(fullXPath + "/NmneeAcct/Svcr/PrtryId/Id/#text");
                    var2 = api.read(fullXPath + "/ClntAcct/Svcr/PrtryId/Id/#text");
                    if (var1!= null && var2!=null && var1.equals(var2))
                    {
                        sameServicer = true;
                    }
                    else
                    {
                        sameServicer = false;
                    }
                    // Each later comparison runs only while the servicers still match. For these
                    // optional fields, both absent counts as equal, while one absent or differing
                    // text makes the servicers different.
                    if (sameServicer)
                    {
                        var1 = api.read(fullXPath + "/NmneeAcct/Svcr/PrtryId/SchmeNm/#text");
                        var2 = api.read(fullXPath + "/ClntAcct/Svcr/PrtryId/SchmeNm/#text");
                        // Setting true here keeps the current match result. Only a mismatch can
                        // change it.
                        if (var1 == null && var2 == null)
                        {
                            sameServicer = true;
                        }
                        else if (var1 == null || var2 == null || !var1.equals(var2))
                        {
                            sameServicer = false;
                        }
                    }
                    if (sameServicer)
                    {
                        var1 = api.read(fullXPath + "/NmneeAcct/Svcr/PrtryId/Issr/#text");
                        var2 = api.read(fullXPath + "/ClntAcct/Svcr/PrtryId/Issr/#text");
                        if (var1 == null && var2 == null)
                        {
                            sameServicer = true;
                        }
                        else if (var1 == null || var2 == null || !var1.equals(var2))
                        {
                            sameServicer = false;
                        }
                    }
                }
                else if (api.numberOf("NmneeAcct/Svcr/NmAndAdr", fullXPath)!=0 && api.numberOf("ClntAcct/Svcr/NmAndAdr", fullXPath)!=0)
                {
                    var1 = api.read(fullXPath + "/NmneeAcct/Svcr/NmAndAdr/Nm/#text");
                    var2 = api.read(fullXPath + "/ClntAcct/Svcr/NmAndAdr/Nm/#text");
                    // The name behaves like the BIC: it must be present on both sides and equal,
                    // or the address fields are not compared at all.
                    if (var1!= null && var2!=null && var1.equals(var2))
                    {
                        sameServicer = true;
                    }
                    else
                    {
                        sameServicer = false;
                    }
                    if (sameServicer)
                    {
                        var1 = api.read(fullXPath + "/NmneeAcct/Svcr/NmAndAdr/Adr/AdrTp/#text");
                        var2 = api.read(fullXPath + "/ClntAcct/Svcr/NmAndAdr/Adr/AdrTp/#text");
                        if (var1 == null && var2 == null)
                        {
                            sameServicer = true;
                        }
                        else if (var1 == null || var2 == null || !var1.equals(var2))
                        {
                            sameServicer = false;
                        }
                    }
                    if (sameServicer)
                    {
                        // Address lines are compared by count first. For example, 2 lines against
                        // 3 makes the servicers different without reading any text.
                        tot = api.numberOf("AdrLine", fullXPath + "/NmneeAcct/Svcr/NmAndAdr/Adr");
                        if (tot != api.numberOf("AdrLine", fullXPath + "/ClntAcct/Svcr/NmAndAdr/Adr"))
                        {
                            sameServicer = false;
                        }
                        else
                        {
                            // The loop condition includes sameServicer, so comparison stops at the
                            // first differing line. Lines are matched by position, not by content
                            // anywhere in the list.
                            for (i = 1; i <= tot && sameServicer; i++)
                            {
                                var1 = api.read(fullXPath + "/NmneeAcct/Svcr/NmAndAdr/Adr/AdrLine["+ i +"]/#text");
                                var2 = api.read(fullXPath + "/ClntAcct/Svcr/NmAndAdr/Adr/AdrLine["+ i +"]/#text");
                                if (var1 == null && var2 == null)
                                {
                                    sameServicer = true;
                                }
                                else if (var1 == null || var2 == null || !var1.equals(var2))
                                {
                                    sameServicer = false;
                                }
                            }
                        }
                    }
                    if (sameServicer)
                    {
                        var1 = api.read(fullXPath + "/NmneeAcct/Svcr/NmAndAdr/Adr/StrtNm/#text");
                        var2 = api.read(fullXPath + "/ClntAcct/Svcr/NmAndAdr/Adr/StrtNm/#text");
                        if (var1 == null && var2 ==  null)
                        {
                            sameServicer = true;
                        }
                        else if (var1 == null || var2 == null || !var1.equals(var2))
                        {
                            sameServicer = false;
                        }
                    }
                    if (sameServicer)
                    {
                        var1 = api.read(fullXPath + "/NmneeAcct/Svcr/NmAndAdr/Adr/BldgNb/#text");
                        var2 = api.read(fullXPath + "/ClntAcct/Svcr/NmAndAdr/Adr/BldgNb/#text");
                        if (var1 == null && var2 == null)
                        {
                            sameServicer = true;
                        }
                        else if (var1 == null || var2 == null || !var1.equals(var2))
                        {
                            sameServicer = false;
                        }
                    }
                    if (sameServicer)
                    {
                        var1 = api.read(fullXPath + "/NmneeAcct/Svcr/NmAndAdr/Adr/PstCd/#text");
                        var2 = api.read(fullXPath + "/ClntAcct/Svcr/NmAndAdr/Adr/PstCd/#text");
                        if (var1 == null && var2 == null)
                        {
                            sameServicer = true;
                        }
                        else if (var1 == null || var2 == null || !var1.equals(var2))
                        {
                            sameServicer = false;
                        }
                    }
                    if (sameServicer)
                    {
                        var1 = api.read(fullXPath + "/NmneeAcct/Svcr/NmAndAdr/Adr/TwnNm/#text");
                        var2 = api.read(fullXPath + "/ClntAcct/Svcr/NmAndAdr/Adr/TwnNm/#text");
                        if (var1 == null && var2 == null)
                        {
                            sameServicer = true;
                        }
                        else if (var1 == null || var2 == null || !var1.equals(var2))
                        {
                            sameServicer = false;
                        }
                    }
                    if (sameServicer)
                    {
                        var1 = api.read(fullXPath + "/NmneeAcct/Svcr/NmAndAdr/Adr/CtrySubDvsn/#text");
                        var2 = api.read(fullXPath + "/ClntAcct/Svcr/NmAndAdr/Adr/CtrySubDvsn/#text");
                        if (var1 == null && var2 == null)
                        {
                            sameServicer = true;
                        }
                        else if (var1 == null || var2 == null || !var1.equals(var2))
                        {
                            sameServicer = false;
                        }
                    }
                    if (sameServicer)
                    {
                        var1 = api.read(fullXPath + "/NmneeAcct/Svcr/NmAndAdr/Adr/Ctry/#text");
                        var2 = api.read(fullXPath + "/ClntAcct/Svcr/NmAndAdr/Adr/Ctry/#text");
                        if (var1 == null && var2 == null)
                        {
                            sameServicer = true;
                        }
                        else if (var1 == null || var2 == null || !var1.equals(var2))
                        {
                            sameServicer = false;
                        }
                    }
                }
                else
                {
                    sameServicer = false;
                }
                // The rule fails when the servicers match. The error points at the nominee
                // servicer, and its arguments read rule/NmneeAcct/Svcr != rule/ClntAcct/Svcr.
                if (sameServicer)
                {
                    return (new Result(rulePrompt, fullXPath + "/NmneeAcct/Svcr", ValidationMessages.ERROR_TWO_ELEMENTS_COMPARE_2, new Object[] { rule + "/NmneeAcct/Svcr", "!=", rule + "/ClntAcct/Svcr" }));
                }
                // A Result without a message code means the check passed.
                return (new Result(rulePrompt, fullXPath));

                // Check whether any instance of the element named on the first line has one of the values on the following lines.
            case 2:
                // The parameters need the element path line plus at least one value line. "Path"
                // alone throws, while "Path\n" passes with a single empty value because of the
                // trailing-line rule above.
                if (pieces.length < 2)
                {
                    throw new LocException(ValidationMessages.ERROR_PROGRAMMING_ERROR_1, new Object[] { "Cross Field Exit 2, invalid parameters passed" });
                }
                // The whole list is passed in, and the helper compares from index 1, so the path
                // line itself is never a candidate value. For example, "Sts/Cd\nACCP\nREJT" passes
                // when any Sts/Cd text is ACCP or REJT.
                if (checkAnyInRSEquals(fullXPath, pieces[0], stringPieces))
                {
                    return (new Result(rulePrompt, fullXPath));
                }
                // The error names the path, but only the first listed value (pieces[1]) appears in
                // its arguments, even when more values are allowed.
                return (new Result(rulePrompt, fullXPath + "/" + pieces[0], ValidationMessages.ERROR_LITERAL_3, new Object[] { rule + "/" + pieces[0], "=", pieces[1] }));

                // When the modification scope is "INSE", at least one party must have a modified postal address whose scope
                // indication is "INSE". The same check is applied to each kind of party.
            case 3:
                // When ModScpIndctn is absent, read is compared against null here and the check
                // passes at the end of the case.
                modificationScope = api.read(fullXPath + "/ModScpIndctn/#text");
                if (modificationScope != null && modificationScope.equals("INSE"))
                {
                    // Index 0 is a placeholder, because the helpers skip it. Only "INSE" is
                    // compared against each party's ModScpIndctn.
                    List<String> param = new ArrayList<String>();
                    param.add("");
                    param.add("INSE");
                    // Parties are tried in a fixed order, and the first match returns success. The
                    // order changes only how many reads happen, not the outcome.
                    if (checkAddressRule(fullXPath, "NodelessChoice1/PmryOwnr", param))
                    {
                        return new Result(rulePrompt, fullXPath);
                    }
                    if (checkAddressRule(fullXPath, "NodelessChoice1/Trstee", param))
                    {
                        return new Result(rulePrompt, fullXPath);
                    }
                    if (checkAddressRule(fullXPath, "NodelessChoice1/CtdnForMnr", param))
                    {
                        return new Result(rulePrompt, fullXPath);
                    }
                    if (checkAddressRule(fullXPath, "NodelessChoice1/Nmnee", param))
                    {
                        return new Result(rulePrompt, fullXPath);
                    }
                    if (checkAddressRule(fullXPath, "NodelessChoice1/JntOwnr", param))
                    {
                        return new Result(rulePrompt, fullXPath);
                    }
                    // These parties sit directly under fullXPath rather than under
                    // NodelessChoice1.
                    if (checkAddressRule(fullXPath, "ScndryOwnr", param))
                    {
                        return new Result(rulePrompt, fullXPath);
                    }
                    if (checkAddressRule(fullXPath, "Bnfcry", param))
                    {
                        return new Result(rulePrompt, fullXPath);
                    }
                    if (checkAddressRule(fullXPath, "PwrOfAttny", param))
                    {
                        return new Result(rulePrompt, fullXPath);
                    }
                    if (checkAddressRule(fullXPath, "LglGuardn", param))
                    {
                        return new Result(rulePrompt, fullXPath);
                    }
                    if (checkAddressRule(fullXPath, "SucssrOnDth", param))
                    {
                        return new Result(rulePrompt, fullXPath);
                    }
                    if (checkAddressRule(fullXPath, "Admstr", param))
                    {
                        return new Result(rulePrompt, fullXPath);
                    }
                    if (checkAddressRule(fullXPath, "Grntr", param))
                    {
                        return new Result(rulePrompt, fullXPath);
                    }
                    if (checkAddressRule(fullXPath, "Sttlr", param))
                    {
                        return new Result(rulePrompt, fullXPath);
                    }
                    // OthrPty can repeat. Each instance is addressed by index, and its OthrPtyDtls
                    // is checked the same way as the named parties.
                    tot = api.numberOf("OthrPty", fullXPath);
                    for (i = 1; i <= tot; i++)
                    {
                        if (checkAddressRule(fullXPath + "/OthrPty[" + Integer.toString(i) + "]", "OthrPtyDtls", param))
                        {
                            return new Result(rulePrompt, fullXPath);
                        }

                    }
                    // No party had an INSE modified address, so the error is reported against the
                    // element with rule as its only argument.
                    return new Result(rulePrompt, fullXPath, SwiftValidationMessages.ERROR_FUNDS40_ADDRESS_RULE_1, new Object[] { rule });
                }
                return new Result(rulePrompt, fullXPath);
                
            case 4:
                // Check that every present instance of the element named on the first line has one of the values
                // on the following lines.
                if (pieces.length < 2)
                {
                    throw new LocException(ValidationMessages.ERROR_PROGRAMMING_ERROR_1, new Object[] { "Cross Field Exit 4, invalid parameters passed" });
                }
                // The helper returns true when the element has no instances, so an absent element
                // passes this check.
                if (checkAllChildrenInRSIfPresentEquals(fullXPath, pieces[0], stringPieces))
                {
                    return (new Result(rulePrompt, fullXPath));
                }
                // Same error shape as exit 2: the path and only the first allowed value are
                // quoted.
                return (new Result(rulePrompt, fullXPath + "/" + pieces[0], ValidationMessages.ERROR_LITERAL_3, new Object[] { rule + "/" + pieces[0], "=", pieces[1] }));
            default:
                // Other exit numbers are handled by the superclass
                return super.checkUser(exitNumber, theStringToSearch, rulePrompt, fullXPath, rule, namespaces, extra, flags);
        }
    }

    /**
     * Checks whether any instance of the given party has a modified postal address whose scope indication is one of the values in
     * the list (from index 1 on).
     */
    boolean checkAddressRule(String fullXPath, String partyXPath, List<String> pieces) throws LocException
    {
        // Number of instances of the party path under fullXPath; the loop below is 1-based up to
        // it.
        int tot;     // how many
        String partyInstanceXPath;

        tot = api.numberOf(partyXPath, fullXPath);
        for (int i = 1; i <= tot; i++)
        {
            // The index is attached to the last step of partyXPath. "NodelessChoice1/PmryOwnr"
            // with i = 1 gives fullXPath + "/NodelessChoice1/PmryOwnr[1]".
            partyInstanceXPath = fullXPath + "/" + partyXPath + "[" + Integer.toString(i) + "]";
            // The organisation form is tried before the individual form. Either one matching on
            // any instance makes the whole party match.
            if (checkAnyInRSEquals(partyInstanceXPath, "NodelessChoice1/Org/ModfdPstlAdr/ModScpIndctn", pieces))
            {
                return true;
            }
            else if (checkAnyInRSEquals(partyInstanceXPath, "NodelessChoice1/IndvPrsn/ModfdPstlAdr/ModScpIndctn", pieces))
            {
                return true;
            }

        }
        // Reached when the party has no instances, or when none of its modified addresses carries
        // a listed scope value.
        return false;
    }

    /**
     * Checks that every instance of the element at the given relative path, if present, has one of the values in the list (from
     * index 1 on). The steps of the path are separated by '/' and every instance of each step is visited.
     */
    boolean checkAllChildrenInRSIfPresentEquals(String fullXPath, String relativeXPath, List<String> pieces) throws LocException
    {
        int tot;
        int i;    // current instance
        int j;
        String firstStep;
        String remainingSteps;
        String elementXPath;
        String text;
        boolean found;

        // Splits off the first step. For "A/B/C", firstStep is "A" and remainingSteps is "B/C",
        // which is handled by recursion for each A instance.
        i = relativeXPath.indexOf('/');
        if (i == -1)
        {
            firstStep = relativeXPath;
            remainingSteps = "";
        } 
        else
        {
            firstStep = relativeXPath.substring(0, i);
            remainingSteps = relativeXPath.substring(i + 1, relativeXPath.length());
        }

        // With zero instances of the first step, the loop does not run and the result is true, so
        // an absent path passes.
        tot = api.numberOf(firstStep, fullXPath);
        for (i = 1; i <= tot; i++)
        {
            elementXPath = fullXPath + "/" + firstStep + "[" + Integer.toString(i) + "]";
            if (remainingSteps.length() == 0)
            {
                // Now have complete xpath to a field
                text = api.read(elementXPath + "/#text");
                // Candidates start at index 1, skipping the path or placeholder at index 0. A
                // missing text is null, which never equals a String, so an instance with no text
                // fails.
                found = false;
                for (j = 1; j < pieces.size() && !found; j++)
                {
                    if (pieces.get(j).equals(text))
                    {
                        found = true;
                    }
                }

                if (!found)
                {
                    // The first instance whose text is not in the list ends the whole walk with
                    // false.
                    return false;
                }
            } 
            else
            {
                // recurs down thru XML
                if (!checkAllChildrenInRSIfPresentEquals(elementXPath, remainingSteps, pieces))
                {
                    return false;
                }
            }

        }
        // All instances at this level, and all instances below them, held an allowed value.
        return true;
    }

    /**
     * Checks whether any instance of the element at the given relative path has one of the values in the list (from index 1 on).
     * The steps of the path are separated by '/' and every instance of each step is visited.
     */
    boolean checkAnyInRSEquals(String fullXPath, String relativeXPath, List<String> pieces) throws LocException
    {
        int tot;
        int i;    // current instance
        int j;
        String firstStep;
        String remainingSteps;
        String elementXPath;
        String text;

        // Splits the path the same way as checkAllChildrenInRSIfPresentEquals, but the outcome is
        // inverted: one match anywhere is enough.
        i = relativeXPath.indexOf('/');
        if (i == -1)
        {
            firstStep = relativeXPath;
            remainingSteps = "";
        }
        else
        {
            firstStep = relativeXPath.substring(0, i);
            remainingSteps = relativeXPath.substring(i + 1, relativeXPath.length());
        }

        tot = api.numberOf(firstStep, fullXPath);
        for (i = 1; i <= tot; i++)
        {
            elementXPath = fullXPath + "/" + firstStep + "[" + Integer.toString(i) + "]";
            if (remainingSteps.length() ==  0 )
            {
                // Now have complete xpath to a field
                text = api.read(elementXPath + "/#text");
                // Compares from index 1. A null text from a missing element matches no entry.
                for (j = 1; j < pieces.size(); j++)
                {
                    if (pieces.get(j).equals(text))
                    {
                        return true;
                    }
                }
            }
            else
            {
                // recurs down thru XML
                if (checkAnyInRSEquals(elementXPath, remainingSteps, pieces))
                {
                    // The first match found deep in the tree returns true at once, skipping the
                    // remaining instances.
                    return true;
                }
            }
        }
        // False when there are no instances at any level, or no text equals a listed value.
        return false;
    }

    /**
     * Sets default settings for the XML parser by delegating to the superclass.
     * 
     * @param comp
     *            The Parser Component
     * @param featureName
     *            The Parser Feature
     * @param featureValue
     *            The Parser Feature Value
     */
    @Override
    public void defaultSetting(String comp, String featureName, String featureValue) throws LocException
    {
        // Passes the setting to the superclass unchanged.
        super.defaultSetting(comp, featureName, featureValue);
    }

    /**
     * Returns the parser for the given tag.
     */
    public MessageEditingAndValidationParser getParser(String tag) throws LocException
    {
        // The tag is matched exactly and case-sensitively. Both known tags build the same parser
        // class and differ only in the boolean argument; "XML_BEAUTIFIED" is also the tag that
        // isPackageForMessage returns.
        if (tag.equals("XML"))
        {
            return new FundsXMLParserForW3Dom(api, this, false);
        }
        else if (tag.equals("XML_BEAUTIFIED"))
        {
            return new FundsXMLParserForW3Dom(api, this, true);
        }
        else
        {
            Object[] args = new Object[] { tag };
            // The unknown tag is logged at SEVERE, with the same message code and arguments that
            // the thrown exception carries.
            LOGGER.logp(Level.SEVERE, CLS, MTHgetParser, ValidationMessages.ERROR_UNKNOWN_PARSER_1.getMessageCode(null).msg(), args);
            throw new LocException(ValidationMessages.ERROR_UNKNOWN_PARSER_1, args);
        }
    }

    /**
     * Get the prompt values for a field: currencies for exit 1, country codes for exit 2. Other exit numbers are handled by the
     * superclass.
     * 
     * @param exitNumber
     *            The number used to determine what prompt values to return.
     * 
     * @param theStringToSearch
     *            A String representation of the XML document that has been build so far.
     * 
     * @param extra
     *            Extra information for the request.
     * 
     * @return the prompt values.
     * 
     * @throws LocException
     *             If an internal error occurs.
     */
    @Override
    public List<CodeWord> getPrompts(int exitNumber, String theStringToSearch, String extra) throws LocException
    {
        switch (exitNumber)
        {
            // Exit 1 passes the search string to GetCurrency. Exit 2 does not use it.
            case 1:
                return GetCurrency.getPrompts(api, theStringToSearch);
            case 2:
                return GetCountryCode.getPrompts(api);
            default:
                return super.getPrompts(exitNumber, theStringToSearch, extra);
        }
    }

    /**
     * Execute user exit when fast validation requires the resolution of a purely internal variable.
     * 
     * @param exitNumber
     *            The user exit that is required.
     * 
     * @param currentXPath
     *            The XPath location in the XML the variable is being required for.
     * 
     * @param expression
     *            The Expression that is to be resolved into a value.
     * 
     * @return The value as a String
     * 
     * @throws LocException
     *             if the exit number is unknown.
     */
    public String getVariable(int exitNumber, String currentXPath, StringBuilder expression) throws LocException
    {
        String expressionValue;

        // The builder is only read, never modified here.
        expressionValue = expression.toString();

        switch (exitNumber)
        {
            case 3:
                // Determine the number of instances of the element given by the expression.
                if (expressionValue.length() < 2)
                {
                    return "0";
                }
                // The first character of the expression is dropped before counting. "xRedLegDtls"
                // counts RedLegDtls instances under currentXPath, or under "/" when currentXPath
                // is empty.
                if (currentXPath.length() > 0)
                {
                    // Relative to the current XPath
                    return Integer.toString(api.numberOf(expressionValue.substring(1, expressionValue.length()), currentXPath));
                } 
                return Integer.toString(api.numberOf(expressionValue.substring(1, expressionValue.length()), "/"));
            default:
                // Unlike the other exit methods, unknown numbers are not delegated. They are
                // logged at SEVERE and then thrown.
                Object[] args = new Object[] { "GetVariable.getVariable", Integer.toString(exitNumber) };
                LOGGER.logp(Level.SEVERE, CLS, MTHgetVariable, ValidationMessages.ERROR_UNKNOWN_USER_EXIT_NUMBER_2.getMessageCode(null).msg(), args);
                throw new LocException(ValidationMessages.ERROR_UNKNOWN_USER_EXIT_NUMBER_2, args);
        }

    }

    /**
     * This model supports the formatted view.
     */
    public boolean isFormattedViewSupported()
    {
        // Always true for this message family.
        return true;
    }

    /**
     * Returns the index of the next '<' at or after startPosition that does not open a processing
     * instruction or a comment, or -1 if there is none. For "<?xml?><Document>", it jumps from 0
     * to the '?' at 5, steps over '>' at 6, and returns 7.
     */
    private static int findPositionOfNextNode(String xmlMessage, int startPosition)
    {
        int i = startPosition;
        while (i < xmlMessage.length())
        {
            if (xmlMessage.startsWith("<?", i))
            {
                // Jumps to the closing marker; the i++ below then moves past its first character,
                // and later passes step over the rest.
                i = xmlMessage.indexOf("?>", i);
            }
            else if (xmlMessage.startsWith("<!--", i))
            {
                i = xmlMessage.indexOf("-->", i);
            }
            else if (xmlMessage.substring(i, i + 1).equals("<"))
            {
                return i;
            }
            // An unterminated instruction or comment makes indexOf return -1, which ends the
            // search with no node.
            if (i == -1)
            {
                return -1;
            }
            i++;
        }
        return -1;
    }

    /**
     * Find the name of the node that is at a position in an XML message. It is assumed that the character at position is a '<'.
     * The name ends at the first space or '>' following position; a namespace prefix and a trailing '/' are removed.
     */
    private static String getNodeName(String xmlMessage, int position)
    {
        String nodeName;
        int firstSpaceAfterStart;
        int nextCloseTag;

        // The name ends at whichever comes first: the first space or the first '>'. When there is
        // no space, the '>' is used. "<Document xmlns=...>" gives "Document", and "<Ordr>" gives
        // "Ordr".
        firstSpaceAfterStart = xmlMessage.indexOf(' ', position);
        nextCloseTag = xmlMessage.indexOf('>', position);
        if (firstSpaceAfterStart == -1 || (nextCloseTag < firstSpaceAfterStart && nextCloseTag != -1))
        {
            firstSpaceAfterStart = nextCloseTag;
        }
        nodeName = xmlMessage.substring(position + 1, firstSpaceAfterStart);
        // Reuses the variable for the colon position and strips a namespace prefix: "ns:Document"
        // becomes "Document".
        firstSpaceAfterStart = nodeName.indexOf(':');
        if (firstSpaceAfterStart != -1)
        {
            nodeName = nodeName.substring(firstSpaceAfterStart + 1, nodeName.length());
        }
        // A self-closing tag without a space, such as "<Empty/>", yields "Empty/", so the trailing
        // slash is removed.
        if (nodeName.charAt(nodeName.length() - 1) == '/')
        {
            return nodeName.substring(0, nodeName.length() - 1);
        }
        return nodeName;
    }

    /**
     * Returns the parser tag for a recognised Funds message sample, or null otherwise. The root
     * element must be named Document, with any prefix ignored, and its first child node must be
     * one of the names below.
     */
    public static String isPackageForMessage(String sampleMessage)
    {
        int messageStartNodePosition;
        int nextCloseTag;
        String nextNodeName;

        // Skips any XML declaration, processing instructions and comments before the root.
        messageStartNodePosition = findPositionOfNextNode(sampleMessage, 0);
        if (messageStartNodePosition == -1)
        {
            return null;
        }
        if (!getNodeName(sampleMessage, messageStartNodePosition).equals("Document"))
        {
            return null;
        }
        // The search for the next node starts at the first '>' after the root's '<', which is
        // where the Document start tag ends.
        nextCloseTag = sampleMessage.indexOf('>', messageStartNodePosition);
        if (nextCloseTag == -1)
        {
            return null;
        }
        // Finds the first element after the Document start tag, again skipping comments and
        // processing instructions. For "<Document xmlns=\"...\"><SwtchOrdrV03>", this yields
        // "SwtchOrdrV03".
        nextCloseTag = findPositionOfNextNode(sampleMessage, nextCloseTag);
        if (nextCloseTag == -1)
        {
            return null;
        }
        nextNodeName = getNodeName(sampleMessage, nextCloseTag);
        // Names are compared exactly, including the version suffix, so "SwtchOrdrV02" would return
        // null. Every match returns the same tag, so a new message type needs another test like
        // these.
        if (nextNodeName.equals("AcctOpngInstrV02"))
        {
            return "XML_BEAUTIFIED";
        }
        if (nextNodeName.equals("AcctDtlsConfV02"))
        {
            return "XML_BEAUTIFIED";
        }
        if (nextNodeName.equals("AcctModInstrV02"))
        {
            return "XML_BEAUTIFIED";
        }
        if (nextNodeName.equals("GetAcctDtlsV02"))
        {
            return "XML_BEAUTIFIED";
        }
        if (nextNodeName.equals("ReqForAcctMgmtStsRptV02"))
        {
            return "XML_BEAUTIFIED";
        }
        if (nextNodeName.equals("AcctMgmtStsRptV02"))
        {
            return "XML_BEAUTIFIED";
        }
        if (nextNodeName.equals("FndEstmtdCshFcstRptV03"))
        {
            return "XML_BEAUTIFIED";
        }
        if (nextNodeName.equals("FndConfdCshFcstRptV03"))
        {
            return "XML_BEAUTIFIED";
        }
        if (nextNodeName.equals("FndDtldEstmtdCshFcstRptV03"))
        {
            return "XML_BEAUTIFIED";
        }
        if (nextNodeName.equals("FndDtldConfdCshFcstRptV03"))
        {
            return "XML_BEAUTIFIED";
        }
        if (nextNodeName.equals("FndConfdCshFcstRptCxlV02"))
        {
            return "XML_BEAUTIFIED";
        }
        if (nextNodeName.equals("FndDtldConfdCshFcstRptCxlV02"))
        {
            return "XML_BEAUTIFIED";
        }
        if (nextNodeName.equals("PricRptV03"))
        {
            return "XML_BEAUTIFIED";
        }
        if (nextNodeName.equals("PricRptCxlV03"))
        {
            return "XML_BEAUTIFIED";
        }
        if (nextNodeName.equals("PricRptCrrctnV03"))
        {
            return "XML_BEAUTIFIED";
        }
        if (nextNodeName.equals("SctiesMsgRjctnV02"))
        {
            return "XML_BEAUTIFIED";
        }
        if (nextNodeName.equals("CtdyStmtOfHldgsV02"))
        {
            return "XML_BEAUTIFIED";
        }
        if (nextNodeName.equals("AcctgStmtOfHldgsV02"))
        {
            return "XML_BEAUTIFIED";
        }
        if (nextNodeName.equals("CtdyStmtOfHldgsCxlV02"))
        {
            return "XML_BEAUTIFIED";
        }
        if (nextNodeName.equals("AcctgStmtOfHldgsCxlV02"))
        {
            return "XML_BEAUTIFIED";
        }
        if (nextNodeName.equals("StmtOfInvstmtFndTxsV02"))
        {
            return "XML_BEAUTIFIED";
        }
        if (nextNodeName.equals("StmtOfInvstmtFndTxsCxlV02"))
        {
            return "XML_BEAUTIFIED";
        }
        if (nextNodeName.equals("TrfOutInstrV02"))
        {
            return "XML_BEAUTIFIED";
        }
        if (nextNodeName.equals("TrfOutCxlReqV02"))
        {
            return "XML_BEAUTIFIED";
        }
        if (nextNodeName.equals("TrfOutConfV02"))
        {
            return "XML_BEAUTIFIED";
        }
        if (nextNodeName.equals("RvslOfTrfOutConfV02"))
        {
            return "XML_BEAUTIFIED";
        }
        if (nextNodeName.equals("TrfInInstrV02"))
        {
            return "XML_BEAUTIFIED";
        }
        if (nextNodeName.equals("TrfInCxlReqV02"))
        {
            return "XML_BEAUTIFIED";
        }
        if (nextNodeName.equals("TrfInConfV02"))
        {
            return "XML_BEAUTIFIED";
        }
        if (nextNodeName.equals("RvslOfTrfInConfV02"))
        {
            return "XML_BEAUTIFIED";
        }
        if (nextNodeName.equals("ReqForTrfStsRptV02"))
        {
            return "XML_BEAUTIFIED";
        }
        

        if (nextNodeName.equals("TrfCxlStsRptV02"))
        {
            return "XML_BEAUTIFIED";
        }
        if (nextNodeName.equals("TrfInstrStsRptV02"))
        {
            return "XML_BEAUTIFIED";
        }
        if (nextNodeName.equals("PEPOrISAOrPrtflTrfInstrV02"))
        {
            return "XML_BEAUTIFIED";
        }
        if (nextNodeName.equals("PEPOrISAOrPrtflTrfConfV02"))
        {
            return "XML_BEAUTIFIED";
        }
        if (nextNodeName.equals("PEPOrISAOrPrtflTrfCxlReqV02"))
        {
            return "XML_BEAUTIFIED";
        }
        if (nextNodeName.equals("PEPOrISAOrPrtflInfV01"))
        {
            return "XML_BEAUTIFIED";
        }
        if (nextNodeName.equals("ReqForPEPOrISAOrPrtflInfV01"))
        {
            return "XML_BEAUTIFIED";
        }
        if (nextNodeName.equals("RedBlkOrdrV03"))
        {
            return "XML_BEAUTIFIED";
        }
        if (nextNodeName.equals("RedBlkOrdrCxlReqV03"))
        {
            return "XML_BEAUTIFIED";
        }
        if (nextNodeName.equals("RedBlkOrdrConfV03"))
        {
            return "XML_BEAUTIFIED";
        }
        if (nextNodeName.equals("RedOrdrV03"))
        {
            return "XML_BEAUTIFIED";
        }
        if (nextNodeName.equals("RedOrdrCxlReqV03"))
        {
            return "XML_BEAUTIFIED";
        }
        if (nextNodeName.equals("RedOrdrConfV03"))
        {
            return "XML_BEAUTIFIED";
        }
        if (nextNodeName.equals("SbcptBlkOrdrV03"))
        {
            return "XML_BEAUTIFIED";
        }
        if (nextNodeName.equals("SbcptBlkOrdrCxlReqV03"))
        {
            return "XML_BEAUTIFIED";
        }
        if (nextNodeName.equals("SbcptBlkOrdrConfV03"))
        {
            return "XML_BEAUTIFIED";
        }
        if (nextNodeName.equals("SbcptOrdrV03"))
        {
            return "XML_BEAUTIFIED";
        }
        if (nextNodeName.equals("SbcptOrdrCxlReqV03"))
        {
            return "XML_BEAUTIFIED";
        }
        if (nextNodeName.equals("SbcptOrdrConfV03"))
        {
            return "XML_BEAUTIFIED";
        }
        if (nextNodeName.equals("SwtchOrdrV03"))
        {
            return "XML_BEAUTIFIED";
        }
        if (nextNodeName.equals("SwtchOrdrCxlReqV03"))
        {
            return "XML_BEAUTIFIED";
        }
        if (nextNodeName.equals("SwtchOrdrConfV03"))
        {
            return "XML_BEAUTIFIED";
        }
        if (nextNodeName.equals("OrdrInstrStsRptV03"))
        {
            return "XML_BEAUTIFIED";
        }
        if (nextNodeName.equals("OrdrCxlStsRptV03"))
        {
            return "XML_BEAUTIFIED";
        }
        if (nextNodeName.equals("ReqForOrdrStsRptV03"))
        {
            return "XML_BEAUTIFIED";
        }
        if (nextNodeName.equals("SbcptOrdrConfCxlInstrV01"))
        {
            return "XML_BEAUTIFIED";
        }
        if (nextNodeName.equals("SbcptOrdrConfAmdmntV01"))
        {
            return "XML_BEAUTIFIED";
        }
        if (nextNodeName.equals("SbcptBlkOrdrConfCxlInstrV01"))
        {
            return "XML_BEAUTIFIED";
        }
        if (nextNodeName.equals("SbcptBlkOrdrConfAmdmntV01"))
        {
            return "XML_BEAUTIFIED";
        }
        if (nextNodeName.equals("RedOrdrConfCxlInstrV01"))
        {
            return "XML_BEAUTIFIED";
        }
        if (nextNodeName.equals("RedOrdrConfAmdmntV01"))
        {
            return "XML_BEAUTIFIED";
        }
        if (nextNodeName.equals("RedBlkOrdrConfCxlInstrV01"))
        {
            return "XML_BEAUTIFIED";
        }
        if (nextNodeName.equals("RedBlkOrdrConfAmdmntV01"))
        {
            return "XML_BEAUTIFIED";
        }
        if (nextNodeName.equals("SwtchOrdrConfCxlInstrV01"))
        {
            return "XML_BEAUTIFIED";
        }
        if (nextNodeName.equals("SwtchOrdrConfAmdmntV01"))
        {
            return "XML_BEAUTIFIED";
        }
        if (nextNodeName.equals("OrdrConfStsRptV01"))
        {
            return "XML_BEAUTIFIED";
        }
        if (nextNodeName.equals("ReqForOrdrConfStsRptV01"))
        {
            return "XML_BEAUTIFIED";
        }
        // Any root child not listed above means the sample is not recognised here.
        return null;
    }

    /**
     * Tidy up error arguments. Namespace prefixes, "[1]" indexes and Nodeless steps are removed from string arguments, and the
     * rule name of the fraction length error is set to CurrencyAndAmount.
     */
    public void tidyUpErrorArgument(ValidationError ve)
    {
        // Only this one message constant has its rule name replaced; the argument tidying below
        // applies to all errors.
        if (ve.getMessageConst().equals(ValidationMessages.ERROR_AMOUNT_MAXIMUM_FRACTION_LENGTH_2))
        {
            ve.setRuleName("CurrencyAndAmount");
        }
        
        Object[] args = ve.getArguments();
        // With no arguments, the rule-name change above is the only effect.
        if (args == null)
        {
            return;
        }
        for (int i = 0; i < args.length; i++)
        {
            // Arguments that are not Strings are left as they are.
            if (args[i] instanceof String)
            {
                // Namespace prefixes are removed using the namespaces held by the api before the
                // path text is edited further.
                String argString = Reference.removePrefixFromArgument((String) args[i], api.getNamespaces());
                StringBuilder argBuffer = new StringBuilder(argString);
                // Remove all "[1]" indexes from the XPath
                int index = argBuffer.indexOf("[1]");
                while (index != -1)
                {
                    argBuffer.delete(index, index + 3);
                    // Searches again from the same index, because the deletion shifted the
                    // following text left onto it.
                    index = argBuffer.indexOf("[1]", index);
                }
                // The Nodeless steps are not shown in the rule paths.
                // So Nodeless/blah = blah2 shows as blah = blah2.
                index = argBuffer.indexOf("Nodeless");
                while (index != -1)
                {
                    // Deletes from the slash before the Nodeless step up to, but not including,
                    // the slash after it. "a/NodelessChoice1/PmryOwnr" becomes "a/PmryOwnr".
                    int prevSlash = argBuffer.lastIndexOf("/", index);
                    int nextSlash = argBuffer.indexOf("/", prevSlash+1);
                    // When nothing follows the Nodeless step, it is kept and the loop ends.
                    // "a/NodelessChoice1" is left unchanged.
                    if (nextSlash == -1)
                    {
                        // The Nodeless step is the last one - leave it in place
                        index = -1;
                    }
                    else
                    {
                        argBuffer.delete(prevSlash, nextSlash);
                        // Searches again from the start, since the deletion may have moved a later
                        // Nodeless step to an earlier position.
                        index = argBuffer.indexOf("Nodeless");
                    }
                }
                // The tidied string replaces the argument at the same position in the array
                // returned by getArguments.
                args[i] = argBuffer.toString();
            }
        }
    }
}
