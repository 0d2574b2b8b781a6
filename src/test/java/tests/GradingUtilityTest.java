/*
 * Runs the example's CI and grading mains in their own JVMs from a temporary team folder and
 * checks their exit status, standard output and feedback.md. copyExample rebuilds the folder
 * before each test because the grading run rewrites feedback.md and one test deletes files. The
 * expected suite lines reuse TestsUtilityTest's constants.
 */
package tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GradingUtilityTest
{
	/**
	 * Markdown form of ExampleSuite's results, in the same order as EXAMPLE_OUTPUT: the padded
	 * label and message of a failing test sit in backticks, and the passing line has none.
	 */
	static final String FEEDBACK_RESULTS = "## Unit Tests ##\n\n" +
		"**ExampleSuite** Failed Test(s) `(1/3)`\n" +
		"> `Failed    the smallest value is not first` *smallestFirst* <br>\n" +
		"> `Exception not yet implemented` *sorts* <br>\n" +
		"> Passed *sumIsSix* <br>\n\n";

	@TempDir
	Path root;
	File team;
	Path feedback;

	// A copy of the example's submissions folder, with the team folder and projects.json.
	@BeforeEach
	void copyExample() throws Exception
	{
		team = Files.createDirectories(root.resolve("submissions/team1")).toFile();
		feedback = team.toPath().resolve("feedback.md");
		// Relative paths resolve against the directory the JUnit run starts in, and projects.json
		// lands two levels above the team folder.
		Files.copy(Path.of("example/projects.json"), root.resolve("projects.json"));
		Files.copy(Path.of("example/submissions/team1/feedback.md"), feedback);
	}

	@Test
	void ciRunPrintsSuitesAndFailsUnlessEveryOnePassed() throws Exception
	{
		String before = Files.readString(feedback);
		// The CI run exits 1 because only one of ExampleSuite's three tests passes, and it leaves
		// feedback.md unchanged.
		assertEquals(new JavaRun(1, TestsUtilityTest.EXAMPLE_OUTPUT), JavaRun.start(team, "example.ExampleCI"));
		assertEquals(before, Files.readString(feedback));

		String passing = TestsUtilityTest.output(TestsUtilityTest.PassingSuite::new);
		// PassingCI lists PassingSuite twice, so the expected output is that suite's output twice,
		// with exit 0 since every test passes.
		assertEquals(new JavaRun(0, passing + passing), JavaRun.start(team, "tests.TestsUtilityTest$PassingCI"));
	}

	@Test
	void gradingRunPrintsNamesAndScoresAndRewritesFeedback() throws Exception
	{
		// Tests Score 1 / 3 is ExampleSuite's count, and Manual Score 12 / 15 is the feedback's
		// 4/5 plus 8/10.
		assertEquals(new JavaRun(1, "team1: Ada Lovelace (1815) and Alan Turing (1912)\n" + TestsUtilityTest.EXAMPLE_OUTPUT +
			"Tests Score                                                    1 /  3\n" +
			"Manual Score                                                  12 / 15\n"), JavaRun.start(team, "example.ExampleGrading"));
		assertEquals("# Project Feedback #\n\n**Team:** Ada Lovelace (1815) and Alan Turing (1912) <br />\n**Graded By:** Grace Hopper <br />\n\n" +
			FEEDBACK_RESULTS + "## Manual Grading ##\n\n- Code style `(4/5)`\n- Write-up `(8/10)`\n", Files.readString(feedback));
	}

	@Test
	void gradingRunWithoutProjectsFeedbackOrManualSection() throws Exception
	{
		Files.delete(root.resolve("projects.json"));
		Files.delete(feedback);
		String scores = TestsUtilityTest.EXAMPLE_OUTPUT + "Tests Score                                                    1 /  3\n";
		// Without projects.json the first line is the bare folder name, and without feedback.md no
		// Manual Score is printed and no file is written.
		assertEquals(new JavaRun(1, "team1\n" + scores), JavaRun.start(team, "example.ExampleGrading"));
		assertFalse(feedback.toFile().exists());

		Files.copy(Path.of("example/projects.json"), root.resolve("projects.json"));
		Files.writeString(feedback, "**Team:** <br />\n\n## Unit Tests ##\nold results\n");
		assertEquals(new JavaRun(1, "team1: Ada Lovelace (1815) and Alan Turing (1912)\n" + scores), JavaRun.start(team, "example.ExampleGrading"));
		// The old Unit Tests section is replaced and the Team line filled in, and no Manual
		// Grading section is added.
		assertEquals("**Team:** Ada Lovelace (1815) and Alan Turing (1912) <br />\n\n" + FEEDBACK_RESULTS + "\n", Files.readString(feedback));
	}
}
