package tests;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ProcessBuilder.Redirect;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.TimeUnit;

public class TestsUtility
{
	// Seconds a test's process may run before it is destroyed.
	public static final int TIME_LIMIT = 5;

	public enum RESULT
	{
		PASSED("Passed"), FAILED("Failed"), EXCEPTION("Exception"), TIMEOUT("Time Out");

		private final String label;

		RESULT(String label)
		{
			this.label = label;
		}

		// Every label is padded to one width, so the messages after it line up.
		public String toString()
		{
			return String.format("%-9s", label);
		}
	}

	private Format fmt;
	private int numPassed;

	// A suite's main constructs it. Its tests are its public static methods without arguments,
	// init aside, each run in its own process by TestRunner.
	public TestsUtility()
	{
		fmt = new Format();
		numPassed = 0;
		Method[] tests = Arrays.stream(getClass().getDeclaredMethods())
			.filter(m -> Modifier.isPublic(m.getModifiers()) && Modifier.isStatic(m.getModifiers()))
			.filter(m -> m.getParameterCount() == 0 && !m.getName().equals("init"))
			.sorted(Comparator.comparing(Method::getName)).toArray(Method[]::new);

		StringBuffer results = new StringBuffer();
		for (Method test : tests)
			results.append(runTest(test.getName()));

		String label = (numPassed == tests.length ? RESULT.PASSED : RESULT.FAILED).toString().trim();
		System.out.print(fmt.justifiedLine(getClass().getSimpleName() + " " + label + " Test(s)", fmt.points(numPassed, tests.length)));
		System.out.print(results);
	}

	private String runTest(String name)
	{
		RESULT result = RESULT.EXCEPTION;
		String message = "";
		try
		{
			String java = System.getProperty("java.home") + "/bin/java";
			Process process = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "tests.TestRunner", getClass().getName(), name)
				.redirectError(Redirect.DISCARD).start();
			if (!process.waitFor(TIME_LIMIT, TimeUnit.SECONDS))
			{
				process.destroyForcibly();
				result = RESULT.TIMEOUT;
			}
			else
			{
				// Only the first line is the report. Without one, the result stays EXCEPTION.
				String report = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
				if (report != null && report.startsWith("RESULT:"))
					result = report.equals("RESULT:true") ? RESULT.PASSED : RESULT.FAILED;
				else if (report != null)
				{
					result = report.startsWith("INFORMATIVE:") ? RESULT.FAILED : RESULT.EXCEPTION;
					message = report.substring(report.indexOf(':') + 1).trim();
				}
			}
		}
		catch (IOException | InterruptedException e)
		{
			message = e.toString();
		}

		numPassed += result == RESULT.PASSED ? 1 : 0;
		return String.format("    %-32s %s %s", name, result, message).stripTrailing() + "\n";
	}

	// The exception that the test itself threw, without the reflection wrapper.
	public static Throwable getCause(Throwable e)
	{
		return e instanceof InvocationTargetException ? e.getCause() : e;
	}
}
