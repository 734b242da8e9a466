/*
 * The host's part, as the message editing and validation engine plays it: reads a message,
 * recognises it, reads it through the package's parser and runs one checkUser exit on it.
 *
 * java -cp target/classes example/ValidateMessage.java MESSAGE.xml [EXIT XPATH [PARAMETER-LINE...]]
 */
import com.ibm.dni.msgval.MessageEditingAndValidationApi;
import com.ibm.dni.msgval.ValidationError;
import com.ibm.dni.msgval.check.Result;
import com.ibm.dni.msgval.swiftFunds40.UserExits;
import com.ibm.dnp.nlsutil.LocException;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

public class ValidateMessage {

	public static void main(String[] args) throws Exception {
		if (args.length == 0) {
			System.out.println("usage: ValidateMessage MESSAGE.xml [EXIT XPATH [PARAMETER-LINE...]]");
			System.exit(2);
		}
		String text = Files.readString(Path.of(args[0]));
		String tag = UserExits.isPackageForMessage(text);
		if (tag == null) {
			System.out.println(args[0] + " is not a SWIFT Funds 4.0 message.");
			System.exit(1);
		}
		UserExits exits = new UserExits();
		MessageEditingAndValidationApi api = new MessageEditingAndValidationApi(exits);
		try {
			exits.getParser(tag).parse(text);
			System.out.println("Message definition: " + exits.getDefinition());
			if (args.length > 2) {
				int exit = Integer.parseInt(args[1]);
				String xpath = args[2];
				String parameters = String.join("\n", Arrays.copyOfRange(args, 3, args.length));
				Result result = exits.checkUser(exit, parameters, "UserExit" + exit, xpath, xpath, api.getNamespaces(), "", 0);
				ValidationError error = result.getValidationError();
				if (error == null) {
					System.out.println("checkUser exit " + exit + " passed at " + xpath);
				} else {
					exits.tidyUpErrorArgument(error);
					System.out.println(error.getRuleName() + ": " + error.getMessage());
				}
			}
		} catch (LocException e) {
			// a ParseException is a LocException too
			System.out.println(e.getMessage());
			System.exit(1);
		}
	}
}
