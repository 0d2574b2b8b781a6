/*
 * Builds the fixed-width text lines used in score reports and turns raw test suite output into
 * markdown for the feedback file.
 */
package tests;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Format
{
	public final int LINE_LENGTH = 69;
	
	public String justifiedLine(String left)
	{
		return justifiedLine(left, "");
	}
	
	public String justifiedLine(String left, String right)
	{
		// Pads with spaces so left and right together span 69 characters; if they are already
		// longer, no padding is added and the line runs over.
		int middle_length = Math.max(0, LINE_LENGTH - left.length() - right.length());
		String middle = new String(new char[middle_length]).replace('\0', ' ');
		return left + middle + right + "\n";
	}
	
	public String points(int points_earned, int points)
	{
		// The space flag with width 3 gives e.g. points(7, 10) = "   7 / 10", the "n /  m" shape
		// that the score parser in GradingUtility matches.
		return String.format(" % 3d /% 3d", points_earned, points);
	}
	
	public String resultsToMarkdown(String results)
	{
		StringBuffer out = new StringBuffer();
		// Group 1 is the leading word, group 2 the digit-free text after it, and groups 4 and 5 an
		// optional "earned / possible" pair. A line with a pair becomes a bold heading; other
		// lines become quoted result lines, with non-passing messages in code style.
		Pattern p = Pattern.compile("([A-Za-z0-9_]+)([^0-9\n]*)(([0-9]+)[ ]*/[ ]*([0-9]+))?\n");
		Matcher m = p.matcher(results);
		while(m.find())
		{
			if(m.group(4) != null)
				out.append(String.format("\n**%s** %s `(%s/%s)`\n", m.group(1), m.group(2).trim(), m.group(4), m.group(5)));
			else if(m.group(2).contains("Passed"))
				out.append(String.format("> %s *%s* <br>\n", m.group(2).trim(), m.group(1)));
			else
				out.append(String.format("> `%s` *%s* <br>\n", m.group(2).trim(), m.group(1)));
		}
		out.append("\n");
		return out.toString();
	}
}
