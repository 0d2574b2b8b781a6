/*
 * Runs each test suite class returned by getTests through its static main, capturing what each
 * prints, then totals the "earned / possible" scores and sets the process exit code. All the work
 * happens in the constructor: System.out is masked during the run, each suite's output is
 * collected separately, and the output is then printed to the real stream. When the concrete class
 * name contains "Grading", the run also prints team names, writes markdown results into the
 * feedback file and prints the test and manual scores.
 */
package tests;

import cse332.exceptions.NotYetImplementedException;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class GradingUtility 
{
	private Format fmt;
	private PrintStream System_out;
	private PrintStream Masked_out;
	private int numPassed;
	private int unit_test_points_earned;
	private int unit_test_points_possible;
	private boolean GITLAB_CI;
	
	public GradingUtility()
	{
		fmt = new Format();
		numPassed = 0;
		unit_test_points_earned = 0;
		unit_test_points_possible = 0;

		// A subclass whose name lacks "Grading" is treated as a CI run and skips the feedback
		// file.
		GITLAB_CI = !(this.getClass().getName().contains("Grading"));

		try
		{
			System_out = System.out;
			Masked_out = new PrintStream(new ByteArrayOutputStream());
			FeedbackFile feedback = new FeedbackFile();

			if(!GITLAB_CI)
				System_out.println(feedback.getStudentNames());

			System.setOut(Masked_out);
			String test_output = runTests();
			System_out.print(test_output);

			String test_result = getTestScore(test_output);
			String man_result = "";

			if(!GITLAB_CI)
			{
				man_result = feedback.getManualScore();
				test_output = fmt.resultsToMarkdown(test_output);
				feedback.writeToFile(test_output);
				System_out.print(test_result);
				System_out.print(man_result);
			}
			// Exits with 0 only when the count of passing summary lines equals the number of
			// suites, e.g. 3 passes out of 4 suites gives 1.
			System.exit(numPassed == getTests().length ? 0 : 1);
		}
		catch (Exception e)
		{
			e.printStackTrace(System_out);
		}
	}

	protected abstract Class<?>[] getTests();

	private String runTests()
	{
		StringBuffer output = new StringBuffer();
		for (Class<?> clz : getTests())
			output.append(runTestSuite(clz));
		return output.toString();
	}

	private String getTestScore(String test_output)
	{
		numPassed = 0;

		// Lines starting with a space are dropped, so only unindented suite summary lines are
		// counted as passes.
		String[] pieces = Arrays.stream(test_output.split("\n")).filter(x -> !x.startsWith(" ")).toArray(String[]::new);

		String PASSED_STRING = TestsUtility.RESULT.PASSED.toString().trim() + " Test(s)";
		for(int i=0; i<pieces.length; i++)
			numPassed += pieces[i].contains(PASSED_STRING) ? 1 : 0;

		unit_test_points_earned = 0;
		unit_test_points_possible = 0;

		// Matches every score pair, including those printed by Format.points, and sums both sides.
		Matcher matcher = Pattern.compile("([0-9]+) /([ 0-9]+)").matcher(test_output);
		while(matcher.find()) 
		{
			unit_test_points_earned += Integer.parseInt(matcher.group(1));
			unit_test_points_possible += Integer.parseInt(matcher.group(2).trim());
		}

		return fmt.justifiedLine("Tests Score", fmt.points(unit_test_points_earned, unit_test_points_possible));
	}

	public String runTestSuite(Class<?> clazz) 
	{
		ByteArrayOutputStream main_stream = new ByteArrayOutputStream();
		PrintStream Main_out = new PrintStream(main_stream);
		// Each suite writes into its own buffer, and System.out is afterwards restored to the real
		// stream, not to the mask.
		System.setOut(Main_out);
		String output = "";
		try 
		{
			clazz.getMethod("main", String[].class).invoke(null, new Object[] {null});
			output = main_stream.toString();
			main_stream.reset();
		} 
		catch (NotYetImplementedException | NoSuchMethodException | IllegalAccessException | InvocationTargetException  e) 
		{ 
			// What the suite printed is kept, and a line tells what its main threw or that it has none.
			output = main_stream.toString() + fmt.justifiedLine(clazz.getSimpleName() + " " + TestsUtility.RESULT.EXCEPTION + " " + TestsUtility.getCause(e));
		}
		System.setOut(System_out);
		return output;
	}
}
