package example;

import tests.GradingUtility;

// The CI run: its class name lacks "Grading".
public class ExampleCI extends GradingUtility
{
	public static void main(String[] args)
	{
		new ExampleCI();
	}

	protected Class<?>[] getTests()
	{
		return new Class<?>[] {ExampleSuite.class};
	}
}
