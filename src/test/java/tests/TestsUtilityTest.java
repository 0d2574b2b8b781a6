/*
 * Runs suites inside this JVM with System.out captured and compares the printed summary exactly.
 * Each test method still runs in a child JVM, which is given the nested suite's binary name, such
 * as tests.TestsUtilityTest$FaultySuite.
 */
package tests;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

import example.ExampleSuite;

class TestsUtilityTest
{
	/**
	 * Names are padded to 32 columns and labels to 9, and stripTrailing drops the spaces after
	 * Passed, which carries no message.
	 */
	static final String EXAMPLE_OUTPUT =
		"ExampleSuite Failed Test(s)                                    1 /  3\n" +
		"    smallestFirst                    Failed    the smallest value is not first\n" +
		"    sorts                            Exception not yet implemented\n" +
		"    sumIsSix                         Passed\n";

	// A suite without init whose tests fail without a message, give no report, or run too long.
	public static class FaultySuite extends TestsUtility
	{
		public static boolean exits()
		{
			// The child ends before printing any report line, so runTest reads null and keeps
			// EXCEPTION with an empty message.
			System.exit(0);
			return true;
		}

		/**
		 * Never returns, so runTest kills the child after TIME_LIMIT, and the test using this
		 * suite takes at least five seconds.
		 */
		public static boolean loops()
		{
			while (true);
		}

		public static boolean returnsFalse()
		{
			return false;
		}
	}

	public static class PassingSuite extends TestsUtility
	{
		public static void main(String[] args)
		{
			new PassingSuite();
		}

		public static boolean passes()
		{
			return true;
		}
	}

	// A CI run, its name without "Grading", whose suites all pass.
	public static class PassingCI extends GradingUtility
	{
		public static void main(String[] args)
		{
			new PassingCI();
		}

		protected Class<?>[] getTests()
		{
			return new Class<?>[] {PassingSuite.class, PassingSuite.class};
		}
	}

	/**
	 * Restores System.out even if the constructor throws, so later tests print normally.
	 */
	static String output(Runnable suite)
	{
		PrintStream out = System.out;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		System.setOut(new PrintStream(captured));
		try
		{
			suite.run();
		}
		finally
		{
			System.setOut(out);
		}
		return captured.toString();
	}

	@Test
	void suitePrintsItsSummaryThenEachTest()
	{
		assertEquals(EXAMPLE_OUTPUT, output(ExampleSuite::new));
	}

	@Test
	void testsWithoutReportPastTimeLimitOrReturningFalseFail()
	{
		assertEquals(
			"FaultySuite Failed Test(s)                                     0 /  3\n" +
			"    exits                            Exception\n" +
			"    loops                            Time Out\n" +
			"    returnsFalse                     Failed\n", output(FaultySuite::new));
	}
}
