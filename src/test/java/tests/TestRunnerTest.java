/*
 * Starts TestRunner in its own JVM on single ExampleSuite tests and checks the report line and
 * exit status: the report is what TestsUtility.runTest parses, and the status is 0 on a true
 * result and 1 otherwise.
 */
package tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class TestRunnerTest
{
	// sumIsSix needs the data that init sets, and init's own output is hidden.
	@Test
	void passingTestPrintsOnlyItsResultAfterInit() throws Exception
	{
		assertEquals(new JavaRun(0, "RESULT:true\n"), JavaRun.start(null, "tests.TestRunner", "example.ExampleSuite", "sumIsSix"));
	}

	@Test
	void informativeExceptionPrintsItsMessageAndFails() throws Exception
	{
		assertEquals(new JavaRun(1, "INFORMATIVE:the smallest value is not first\n"), JavaRun.start(null, "tests.TestRunner", "example.ExampleSuite", "smallestFirst"));
	}

	@Test
	void otherExceptionPrintsItsMessageAndStackTraceAndFails() throws Exception
	{
		JavaRun run = JavaRun.start(null, "tests.TestRunner", "example.ExampleSuite", "sorts");
		assertEquals(1, run.exit());
		// runTest reads only the first line, so the stack trace after it reaches no summary.
		assertTrue(run.output().startsWith("UNEXPECTED: not yet implemented\ncse332.exceptions.NotYetImplementedException"), run.output());
		assertTrue(run.output().contains("at example.ExampleSuite.sort("), run.output());
	}
}
